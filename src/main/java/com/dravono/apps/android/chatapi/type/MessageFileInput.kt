/*
 * Input object carrying one upload id, written as the ID custom scalar under the key 'uploadId'
 * when it is marshalled into request variables.
 */
package com.dravono.apps.android.chatapi.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import kotlin.String
import kotlin.Suppress

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter")
/**
 * uploadId is required, and the marshaller always writes it.
 */
data class MessageFileInput(
  val uploadId: String
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    writer.writeCustom("uploadId", CustomType.ID, this@MessageFileInput.uploadId)
  }
}
