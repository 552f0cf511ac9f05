/*
 * Carries an optional availability flag and writes it only when set, so leaving it unset sends an
 * empty object.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class Core_UpdateHostMeetingInput(
  val available: Input<Boolean> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    if (this@Core_UpdateHostMeetingInput.available.defined) {
      // A flag set to null reaches writeBoolean as null.
      writer.writeBoolean("available", this@Core_UpdateHostMeetingInput.available.value)
    }
  }
}
