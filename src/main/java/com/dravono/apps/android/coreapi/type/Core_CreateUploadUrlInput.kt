/*
 * Input object for requesting an upload URL: contentType is required and always written last,
 * while name is written only when defined.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class Core_CreateUploadUrlInput(
  val name: Input<String> = Input.absent(),
  val contentType: String
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    if (this@Core_CreateUploadUrlInput.name.defined) {
      writer.writeString("name", this@Core_CreateUploadUrlInput.name.value)
    }
    writer.writeString("contentType", this@Core_CreateUploadUrlInput.contentType)
  }
}
