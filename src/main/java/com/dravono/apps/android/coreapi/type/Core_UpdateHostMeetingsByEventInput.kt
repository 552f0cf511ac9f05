/*
 * Carries an optional active flag and writes it only when set, so the default sends no fields.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class Core_UpdateHostMeetingsByEventInput(
  val active: Input<Boolean> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    if (this@Core_UpdateHostMeetingsByEventInput.active.defined) {
      // A flag set to null is written as null, unlike an absent flag, which is left out.
      writer.writeBoolean("active", this@Core_UpdateHostMeetingsByEventInput.active.value)
    }
  }
}
