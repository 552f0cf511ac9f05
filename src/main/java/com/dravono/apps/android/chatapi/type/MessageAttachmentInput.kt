package com.dravono.apps.android.chatapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

/**
 * Input object for attachments when creating a new message.
 */
data class MessageAttachmentInput(
  /**
   * Optional id of the attachment.
   */
  val id: Input<String> = Input.absent(),
  /**
   * Type of attachment.
   */
  val type: String
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
      writer->
    if (id.defined) {
      writer.writeString("id", id.value)
    }

    writer.writeString("type", type)
  }
}
