/*
 * Reads and writes the ChatroomEventView fragment: a __typename plus a required list of channel
 * strings. invoke reads the list item by item through the list reader. marshaller writes each
 * string back through the list item writer, and both use the same RESPONSE_FIELDS indices.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class ChatroomEventView(
  val __typename: String = "Core_EventChatroomView",
  val channels: List<String>
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ChatroomEventView.__typename)
    // The callback types value as nullable. The safe call would skip writing items only when value
    // is null, which cannot happen for this non-null property.
    writer.writeList(RESPONSE_FIELDS[1], this@ChatroomEventView.channels) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeString(value)}
    }
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("channels", "channels", null, false, null)
    )

    val FRAGMENT_DEFINITION: String = "fragment ChatroomEventView on Core_EventChatroomView {\n" +
        "  __typename\n" +
        "  channels\n" +
        "}"

    operator fun invoke(reader: ResponseReader): ChatroomEventView {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // Both the list and each item are required. A null item makes it!! throw, and a null list
      // makes the trailing !! throw. For example, ["lobby", "help"] becomes a two-element
      // List<String>, while ["lobby", null] fails.
      val channels = reader.readList<String>(RESPONSE_FIELDS[1]) { reader ->
        reader.readString()
      }?.map { it!! }!!
      return ChatroomEventView(
        __typename = __typename,
        channels = channels
      )
    }

    fun Mapper(): ResponseFieldMapper<ChatroomEventView> = ResponseFieldMapper { reader ->
      ChatroomEventView(reader)
    }
  }
}
