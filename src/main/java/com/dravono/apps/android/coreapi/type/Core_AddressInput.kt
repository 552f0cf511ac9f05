/*
 * Represents an address as a GraphQL input object: the type enum is required and always written,
 * while the six string fields are sent only when defined.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class Core_AddressInput(
  val type: Core_AddressEnum,
  val street: Input<String> = Input.absent(),
  val city: Input<String> = Input.absent(),
  val zipCode: Input<String> = Input.absent(),
  val state: Input<String> = Input.absent(),
  val country: Input<String> = Input.absent(),
  val place: Input<String> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
    override fun marshal(writer: InputFieldWriter) {
      // Sent as a plain string taken from rawValue, so HOME goes out as "HOME".
      writer.writeString("type", type.rawValue)
      // Each optional field below follows the same rule: if left absent it is skipped entirely,
      // and if set to a defined null it is sent as null.
      if (street.defined) {
        writer.writeString("street", street.value)
      }
      if (city.defined) {
        writer.writeString("city", city.value)
      }
      if (zipCode.defined) {
        writer.writeString("zipCode", zipCode.value)
      }
      if (state.defined) {
        writer.writeString("state", state.value)
      }
      if (country.defined) {
        writer.writeString("country", country.value)
      }
      if (place.defined) {
        writer.writeString("place", place.value)
      }
    }
  }
}
