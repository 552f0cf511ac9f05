/*
 * Carries an optional place ID for a meeting and writes it only when set.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class Core_MeetingPlaceInput(
  val placeId: Input<String> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    if (this@Core_MeetingPlaceInput.placeId.defined) {
      // The ID goes through writeCustom with CustomType.ID, and a value set to null is passed as
      // null.
      writer.writeCustom("placeId", CustomType.ID, this@Core_MeetingPlaceInput.placeId.value)
    }
  }
}
