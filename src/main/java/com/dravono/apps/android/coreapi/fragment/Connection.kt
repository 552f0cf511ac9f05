/*
 * Reads and writes the Connection fragment on Core_ConnectionInterface, with nested Tag and Event
 * objects. Each nested type has its own RESPONSE_FIELDS, invoke and marshaller. The outer invoke
 * reads its fields in index order: each tag through a list reader plus an object reader, and the
 * event through an object reader. marshaller mirrors that order with writeList and writeObject.
 * Inside Tag and Event, RESPONSE_FIELDS resolves to their own companion's array, not the outer
 * one. Only __typename is required at the top level; Event also requires id and title.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.CustomType

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class Connection(
  val __typename: String = "Core_ConnectionInterface",
  val note: String?,
  val tags: List<Tag>?,
  val createdAt: String?,
  val event: Event?,
  val vcardUrl: String?,
  val isScanned: Boolean?,
  val rating: Double?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@Connection.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@Connection.note)
    // Each tag is written as its own object through Tag.marshaller.
    writer.writeList(RESPONSE_FIELDS[2], this@Connection.tags) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    // createdAt is kept as a String and written through the CORE_DATETIME custom scalar; a null
    // value is passed through as null.
    writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, this@Connection.createdAt)
    // Because event is optional, the safe call passes null in place of a marshaller when there is
    // no event.
    writer.writeObject(RESPONSE_FIELDS[4], this@Connection.event?.marshaller())
    writer.writeString(RESPONSE_FIELDS[5], this@Connection.vcardUrl)
    writer.writeBoolean(RESPONSE_FIELDS[6], this@Connection.isScanned)
    writer.writeDouble(RESPONSE_FIELDS[7], this@Connection.rating)
  }

  data class Tag(
    val __typename: String = "Core_Tags",
    val value: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Tag.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Tag.value)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("value", "value", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Tag {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val value = reader.readString(RESPONSE_FIELDS[1])
        return Tag(
          __typename = __typename,
          value = value
        )
      }

      fun Mapper(): ResponseFieldMapper<Tag> = ResponseFieldMapper { reader ->
        Tag(reader)
      }
    }
  }

  /**
   * Event takes its id from the server field _id under the alias id; both id and title are
   * required.
   */
  data class Event(
    val __typename: String = "Core_Event",
    val id: String,
    val title: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Event.__typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Event.id)
      writer.writeString(RESPONSE_FIELDS[2], this@Event.title)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "_id", null, false, CustomType.ID, null),
          ResponseField.forString("title", "title", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Event {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // __typename, id and title are all required here, so a null in any of them throws a
        // NullPointerException.
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val title = reader.readString(RESPONSE_FIELDS[2])!!
        return Event(
          __typename = __typename,
          id = id,
          title = title
        )
      }

      fun Mapper(): ResponseFieldMapper<Event> = ResponseFieldMapper { reader ->
        Event(reader)
      }
    }
  }

  companion object {
    /**
     * createdAt is requested with the argument format: ISO8601 and read through the CORE_DATETIME
     * custom scalar. tags is an optional list and event an optional object.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("note", "note", null, true, null),
        ResponseField.forList("tags", "tags", null, true, null),
        ResponseField.forCustomType("createdAt", "createdAt", mapOf<String, Any>(
        "format" to "ISO8601"), true, CustomType.CORE_DATETIME, null),
        ResponseField.forObject("event", "event", null, true, null),
        ResponseField.forString("vcardUrl", "vcardUrl", null, true, null),
        ResponseField.forBoolean("isScanned", "isScanned", null, true, null),
        ResponseField.forDouble("rating", "rating", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = "fragment Connection on Core_ConnectionInterface {\n" +
        "  __typename\n" +
        "  note\n" +
        "  tags {\n" +
        "    __typename\n" +
        "    value\n" +
        "  }\n" +
        "  createdAt(format: ISO8601)\n" +
        "  event {\n" +
        "    __typename\n" +
        "    id: _id\n" +
        "    title\n" +
        "  }\n" +
        "  vcardUrl\n" +
        "  isScanned\n" +
        "  rating\n" +
        "}"

    operator fun invoke(reader: ResponseReader): Connection {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val note = reader.readString(RESPONSE_FIELDS[1])
      // Each list item is read as a Tag object. A null list gives null tags, but a null item
      // inside the list throws at it!!. For example, two tag objects give a two-element list.
      val tags = reader.readList<Tag>(RESPONSE_FIELDS[2]) { reader ->
        reader.readObject<Tag> { reader ->
          Tag(reader)
        }
      }?.map { it!! }
      // There is no !! here: createdAt is optional and stays null when absent.
      val createdAt = reader.readCustomType<String>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)
      // Unlike the tag items, a null event is allowed and is stored as null.
      val event = reader.readObject<Event>(RESPONSE_FIELDS[4]) { reader ->
        Event(reader)
      }
      val vcardUrl = reader.readString(RESPONSE_FIELDS[5])
      val isScanned = reader.readBoolean(RESPONSE_FIELDS[6])
      val rating = reader.readDouble(RESPONSE_FIELDS[7])
      return Connection(
        __typename = __typename,
        note = note,
        tags = tags,
        createdAt = createdAt,
        event = event,
        vcardUrl = vcardUrl,
        isScanned = isScanned,
        rating = rating
      )
    }

    fun Mapper(): ResponseFieldMapper<Connection> = ResponseFieldMapper { reader ->
      Connection(reader)
    }
  }
}
