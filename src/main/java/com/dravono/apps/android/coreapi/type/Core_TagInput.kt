/*
 * Sends a tag as a required ID and a required tag type, both always written.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class Core_TagInput(
  val id: String,
  val type: Core_TagTypeEnum
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    writer.writeCustom("id", CustomType.ID, this@Core_TagInput.id)
    // type is written as its raw string, such as "USER".
    writer.writeString("type", this@Core_TagInput.type.rawValue)
  }
}
