/*
 * Pairs an optional network type with an optional profile ID, writing each only when set.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class Core_SocialNetworkInput(
  val type: Input<Core_SocialNetworkEnum> = Input.absent(),
  val profileId: Input<String> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    if (this@Core_SocialNetworkInput.type.defined) {
      // The type is sent as its raw string; set to null, the safe call makes it null.
      writer.writeString("type", this@Core_SocialNetworkInput.type.value?.rawValue)
    }
    if (this@Core_SocialNetworkInput.profileId.defined) {
      writer.writeString("profileId", this@Core_SocialNetworkInput.profileId.value)
    }
  }
}
