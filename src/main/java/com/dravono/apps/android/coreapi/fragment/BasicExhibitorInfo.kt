/*
 * Maps a Core_Exhibitor response into an immutable value holding the exhibitor's scalar details, a
 * required event and an optional grouping. Event takes its content from the EventBasicInfo
 * fragment through a Fragments holder, and GroupBy reads a single optional name. At every level,
 * invoke and marshaller walk the same RESPONSE_FIELDS indexes. So the arrays, both methods and
 * FRAGMENT_DEFINITION must be changed together.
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
/**
 * id, name and event are required. type here is a plain string, not an enum.
 */
data class BasicExhibitorInfo(
  val __typename: String = "Core_Exhibitor",
  val id: String,
  val name: String,
  val description: String?,
  val logoUrl: String?,
  val booth: String?,
  val type: String?,
  val event: Event,
  val isBookmarked: Boolean?,
  val groupBy: GroupBy?
) {
  /**
   * Writes fields in index order. The cast at index 1 depends on the id entry being built with
   * forCustomType, and a null groupBy writes a null object.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@BasicExhibitorInfo.__typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@BasicExhibitorInfo.id)
    writer.writeString(RESPONSE_FIELDS[2], this@BasicExhibitorInfo.name)
    writer.writeString(RESPONSE_FIELDS[3], this@BasicExhibitorInfo.description)
    writer.writeString(RESPONSE_FIELDS[4], this@BasicExhibitorInfo.logoUrl)
    writer.writeString(RESPONSE_FIELDS[5], this@BasicExhibitorInfo.booth)
    writer.writeString(RESPONSE_FIELDS[6], this@BasicExhibitorInfo.type)
    writer.writeObject(RESPONSE_FIELDS[7], this@BasicExhibitorInfo.event.marshaller())
    writer.writeBoolean(RESPONSE_FIELDS[8], this@BasicExhibitorInfo.isBookmarked)
    writer.writeObject(RESPONSE_FIELDS[9], this@BasicExhibitorInfo.groupBy?.marshaller())
  }

  /**
   * Only __typename is read directly; the event details come from the EventBasicInfo spread held
   * in Fragments.
   */
  data class Event(
    val __typename: String = "Core_Event",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Event.__typename)
      // The fragment is written into the event's own writer, the same writer that invoke reads it
      // from.
      this@Event.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val eventBasicInfo: EventBasicInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.eventBasicInfo.marshaller())
      }

      companion object {
        /**
         * With no type condition, the spread is read whatever the event's type.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * Throws if the EventBasicInfo spread yields null, so every exhibitor carries full event
         * details.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val eventBasicInfo = reader.readFragment<EventBasicInfo>(RESPONSE_FIELDS[0]) { reader ->
            EventBasicInfo(reader)
          }!!
          return Fragments(
            eventBasicInfo = eventBasicInfo
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
          Fragments(reader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Event {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Event(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Event> = ResponseFieldMapper { reader ->
        Event(reader)
      }
    }
  }

  /**
   * Optional grouping for the exhibitor; its name may itself be null.
   */
  data class GroupBy(
    val __typename: String = "Core_GroupBy",
    val name: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@GroupBy.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@GroupBy.name)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("name", "name", null, true, null)
      )

      /**
       * Throws only when __typename is missing, and a missing name stays null.
       */
      operator fun invoke(reader: ResponseReader): GroupBy {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val name = reader.readString(RESPONSE_FIELDS[1])
        return GroupBy(
          __typename = __typename,
          name = name
        )
      }

      fun Mapper(): ResponseFieldMapper<GroupBy> = ResponseFieldMapper { reader ->
        GroupBy(reader)
      }
    }
  }

  companion object {
    /**
     * The id entry asks the server for _id but stores the value under the response key id,
     * matching the id: _id alias in FRAGMENT_DEFINITION. The reader therefore looks up id, never
     * _id.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "_id", null, false, CustomType.ID, null),
        ResponseField.forString("name", "name", null, false, null),
        ResponseField.forString("description", "description", null, true, null),
        ResponseField.forString("logoUrl", "logoUrl", null, true, null),
        ResponseField.forString("booth", "booth", null, true, null),
        ResponseField.forString("type", "type", null, true, null),
        ResponseField.forObject("event", "event", null, false, null),
        ResponseField.forBoolean("isBookmarked", "isBookmarked", null, true, null),
        ResponseField.forObject("groupBy", "groupBy", null, true, null)
    )

    /**
     * The query text. It spreads EventBasicInfo, so that fragment's definition must be sent in the
     * same GraphQL document.
     */
    val FRAGMENT_DEFINITION: String = "fragment BasicExhibitorInfo on Core_Exhibitor {\n" +
        "  __typename\n" +
        "  id: _id\n" +
        "  name\n" +
        "  description\n" +
        "  logoUrl\n" +
        "  booth\n" +
        "  type\n" +
        "  event {\n" +
        "    __typename\n" +
        "    ...EventBasicInfo\n" +
        "  }\n" +
        "  isBookmarked\n" +
        "  groupBy {\n" +
        "    __typename\n" +
        "    name\n" +
        "  }\n" +
        "}"

    /**
     * A missing __typename, id, name or event throws a NullPointerException, and the remaining
     * fields become null. event and groupBy are each read with a reader scoped to their
     * sub-object.
     */
    operator fun invoke(reader: ResponseReader): BasicExhibitorInfo {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val name = reader.readString(RESPONSE_FIELDS[2])!!
      val description = reader.readString(RESPONSE_FIELDS[3])
      val logoUrl = reader.readString(RESPONSE_FIELDS[4])
      val booth = reader.readString(RESPONSE_FIELDS[5])
      val type = reader.readString(RESPONSE_FIELDS[6])
      val event = reader.readObject<Event>(RESPONSE_FIELDS[7]) { reader ->
        Event(reader)
      }!!
      val isBookmarked = reader.readBoolean(RESPONSE_FIELDS[8])
      val groupBy = reader.readObject<GroupBy>(RESPONSE_FIELDS[9]) { reader ->
        GroupBy(reader)
      }
      return BasicExhibitorInfo(
        __typename = __typename,
        id = id,
        name = name,
        description = description,
        logoUrl = logoUrl,
        booth = booth,
        type = type,
        event = event,
        isBookmarked = isBookmarked,
        groupBy = groupBy
      )
    }

    /**
     * Adapts invoke to the ResponseFieldMapper interface.
     */
    fun Mapper(): ResponseFieldMapper<BasicExhibitorInfo> = ResponseFieldMapper { reader ->
      BasicExhibitorInfo(reader)
    }
  }
}
