/*
 * User-preferences input for a GraphQL operation, written out field by field by its marshaller.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class Core_UserPreferencesInput(
  val hidePresenceStatus: Input<Boolean> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    if (this@Core_UserPreferencesInput.hidePresenceStatus.defined) {
      writer.writeBoolean("hidePresenceStatus", this@Core_UserPreferencesInput.hidePresenceStatus.value)
    }
  }
}
