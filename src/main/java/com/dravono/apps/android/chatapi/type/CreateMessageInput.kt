package com.dravono.apps.android.chatapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

/**
 * Input object for creating a message.
 */
data class CreateMessageInput(
  /**
   * Channel's id the message belongs to.
   */
  val channelId: String,
  /**
   * List of files to include to the message.
   */
  val files: List<MessageFileInput> = emptyList(),
  /**
   * List of attachments to include to the message.
   */
  val attachments: List<MessageAttachmentInput> = emptyList(),
  /**
   * List of mentions to include to the message.
   */
  val mentions: List<MessageMentionInput> = emptyList(),
  /**
   * Optional type indicator for the message.
   */
  val type: Input<MessageType> = Input.absent(),
  /**
   * Optional parent id of the message.
   */
  val parentId: Input<String> = Input.absent(),
  /**
   * Text content of the message.
   */
  val textContent: Input<String> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
      writer->
    writer.writeCustom("channelId", CustomType.UUID, channelId)
    // The three lists are always written, so an empty list goes out as an empty array, never
    // omitted.
    writer.writeList("files") { listItemWriter ->
      for (it_ in files) {
        listItemWriter.writeObject(it_.marshaller())
      }
    }

    writer.writeList("attachments") { listItemWriter ->
      for (it_ in attachments) {
        listItemWriter.writeObject(it_.marshaller())
      }
    }

    writer.writeList("mentions") { listItemWriter ->
      for (it_ in mentions) {
        listItemWriter.writeObject(it_.marshaller())
      }
    }

    // Absent optional fields are skipped; an Input defined with a null value still writes the key
    // as null.
    if (type.defined) {
      writer.writeString("type", type.value?.rawValue)
    }

    if (parentId.defined) {
      writer.writeCustom("parentId", CustomType.OBJECTID, parentId.value)
    }

    if (textContent.defined) {
      writer.writeString("textContent", textContent.value)
    }
  }
}
