/*
 * Pairs a required phone label with an optional number string.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class Core_PhoneNumberInput(
  val label: Core_PhoneNumberEnum,
  val number: Input<String> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    writer.writeString("label", this@Core_PhoneNumberInput.label.rawValue)
    if (this@Core_PhoneNumberInput.number.defined) {
      writer.writeString("number", this@Core_PhoneNumberInput.number.value)
    }
  }
}
