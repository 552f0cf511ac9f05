/*
 * Builds a connection request for a required user ID, with an optional event ID and an optional
 * message.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class Core_SendConnectionRequestInput(
  val userId: String,
  val eventId: Input<String> = Input.absent(),
  val message: Input<String> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    writer.writeCustom("userId", CustomType.ID, this@Core_SendConnectionRequestInput.userId)
    if (this@Core_SendConnectionRequestInput.eventId.defined) {
      // eventId uses the same ID path, but it is written only when set.
      writer.writeCustom("eventId", CustomType.ID, this@Core_SendConnectionRequestInput.eventId.value)
    }
    if (this@Core_SendConnectionRequestInput.message.defined) {
      writer.writeString("message", this@Core_SendConnectionRequestInput.message.value)
    }
  }
}
