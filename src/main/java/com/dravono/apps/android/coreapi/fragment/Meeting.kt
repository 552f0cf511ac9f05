/*
 * Maps a full meeting between a GraphQL response and a value object. It covers times, required
 * place and event, status, user rating, and a participant list whose items each spread the
 * MeetingParticipant fragment. invoke reads the top-level fields by index into RESPONSE_FIELDS and
 * hands nested objects to the companion invoke of Place, Event or Participant. The Place and
 * Participant wrappers then read their fragment from the same object. marshaller writes everything
 * back in the same index order, turning status into its raw string and each participant into a
 * list item.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.Core_MeetingStatus
import com.dravono.apps.android.coreapi.type.CustomType

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * place and event are non-null. A response missing either fails in invoke rather than producing a
 * partial Meeting. beginsAt and endsAt are ISO8601 strings, not parsed dates.
 */
data class Meeting(
  val __typename: String = "Core_Meeting",
  val id: String,
  val beginsAt: String?,
  val endsAt: String?,
  val place: Place,
  val status: Core_MeetingStatus?,
  val userRating: Double?,
  val event: Event,
  val participants: List<Participant>?
) {
  /**
   * Writes RESPONSE_FIELDS indices 0 to 8 in order. Each index must name the same field invoke
   * reads there.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@Meeting.__typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Meeting.id)
    writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@Meeting.beginsAt)
    writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, this@Meeting.endsAt)
    // place and event are non-null, so their marshallers are called without a null check, unlike
    // the optional objects elsewhere.
    writer.writeObject(RESPONSE_FIELDS[4], this@Meeting.place.marshaller())
    // The enum goes out as its rawValue string. A null status writes null.
    writer.writeString(RESPONSE_FIELDS[5], this@Meeting.status?.rawValue)
    writer.writeDouble(RESPONSE_FIELDS[6], this@Meeting.userRating)
    writer.writeObject(RESPONSE_FIELDS[7], this@Meeting.event.marshaller())
    // value is the participants list. When it is null the lambda writes no items. Otherwise each
    // participant becomes one object item, in list order.
    writer.writeList(RESPONSE_FIELDS[8], this@Meeting.participants) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
  }

  /**
   * Wraps the MeetingPlace fragment. The place object carries only __typename directly, and its
   * other fields come from the fragment.
   */
  data class Place(
    val __typename: String = "Core_MeetingPlace",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Place.__typename)
      this@Place.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val meetingPlace: MeetingPlace
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.meetingPlace.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // Asserted. A place object that yields no MeetingPlace data throws and aborts the
          // meeting parse.
          val meetingPlace = reader.readFragment<MeetingPlace>(RESPONSE_FIELDS[0]) { reader ->
            MeetingPlace(reader)
          }!!
          return Fragments(
            meetingPlace = meetingPlace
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

      operator fun invoke(reader: ResponseReader): Place {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Reads the MeetingPlace fields from the place object's own reader, next to __typename.
        val fragments = Fragments(reader)
        return Place(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Place> = ResponseFieldMapper { reader ->
        Place(reader)
      }
    }
  }

  /**
   * Holds only the event title, read straight from the event object without a fragment.
   */
  data class Event(
    val __typename: String = "Core_Event",
    val title: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Event.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Event.title)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("title", "title", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Event {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // title is declared non-nullable, so a null or missing title throws NullPointerException.
        val title = reader.readString(RESPONSE_FIELDS[1])!!
        return Event(
          __typename = __typename,
          title = title
        )
      }

      fun Mapper(): ResponseFieldMapper<Event> = ResponseFieldMapper { reader ->
        Event(reader)
      }
    }
  }

  /**
   * One list item: __typename plus the MeetingParticipant fragment, both from the item object.
   */
  data class Participant(
    val __typename: String = "Core_MeetingParticipant",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Participant.__typename)
      this@Participant.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val meetingParticipant: MeetingParticipant
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.meetingParticipant.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // Asserted for every participant. One item without fragment data makes the whole list
          // parse fail.
          val meetingParticipant = reader.readFragment<MeetingParticipant>(RESPONSE_FIELDS[0]) { reader ->
            MeetingParticipant(reader)
          }!!
          return Fragments(
            meetingParticipant = meetingParticipant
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

      operator fun invoke(reader: ResponseReader): Participant {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Participant(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Participant> = ResponseFieldMapper { reader ->
        Participant(reader)
      }
    }
  }

  companion object {
    /**
     * status is declared with forEnum, but invoke reads it with readString and converts it through
     * Core_MeetingStatus. Index 8 is the participants list and is nullable.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forCustomType("beginsAt", "beginsAt", mapOf<String, Any>(
        "format" to "ISO8601"), true, CustomType.CORE_DATETIME, null),
        ResponseField.forCustomType("endsAt", "endsAt", mapOf<String, Any>(
        "format" to "ISO8601"), true, CustomType.CORE_DATETIME, null),
        ResponseField.forObject("place", "place", null, false, null),
        ResponseField.forEnum("status", "status", null, true, null),
        ResponseField.forDouble("userRating", "userRating", null, true, null),
        ResponseField.forObject("event", "event", null, false, null),
        ResponseField.forList("participants", "participants", null, true, null)
    )

    /**
     * Matches RESPONSE_FIELDS field for field, with beginsAt and endsAt requested in ISO8601.
     * Changes to either must be made in both.
     */
    val FRAGMENT_DEFINITION: String = "fragment Meeting on Core_Meeting {\n" +
        "  __typename\n" +
        "  id\n" +
        "  beginsAt(format: ISO8601)\n" +
        "  endsAt(format: ISO8601)\n" +
        "  place {\n" +
        "    __typename\n" +
        "    ...MeetingPlace\n" +
        "  }\n" +
        "  status\n" +
        "  userRating\n" +
        "  event {\n" +
        "    __typename\n" +
        "    title\n" +
        "  }\n" +
        "  participants {\n" +
        "    __typename\n" +
        "    ...MeetingParticipant\n" +
        "  }\n" +
        "}"

    operator fun invoke(reader: ResponseReader): Meeting {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // id is asserted. beginsAt and endsAt may be null and stay as raw strings.
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val beginsAt = reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)
      val endsAt = reader.readCustomType<String>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)
      // The lambda builds a Place only for a non-null object, and the trailing assertion rejects a
      // null place.
      val place = reader.readObject<Place>(RESPONSE_FIELDS[4]) { reader ->
        Place(reader)
      }!!
      // A null status stays null without calling safeValueOf. A non-null string is converted with
      // Core_MeetingStatus.safeValueOf.
      val status = reader.readString(RESPONSE_FIELDS[5])?.let { Core_MeetingStatus.safeValueOf(it) }
      val userRating = reader.readDouble(RESPONSE_FIELDS[6])
      // Same pattern as place: event is required, so a null event object throws.
      val event = reader.readObject<Event>(RESPONSE_FIELDS[7]) { reader ->
        Event(reader)
      }!!
      // Each item is read as an object and mapped through Participant. A null list stays null, but
      // map with !! throws if any single item is null. For example, [p1, null] fails rather than
      // yielding [p1].
      val participants = reader.readList<Participant>(RESPONSE_FIELDS[8]) { reader ->
        reader.readObject<Participant> { reader ->
          Participant(reader)
        }
      }?.map { it!! }
      return Meeting(
        __typename = __typename,
        id = id,
        beginsAt = beginsAt,
        endsAt = endsAt,
        place = place,
        status = status,
        userRating = userRating,
        event = event,
        participants = participants
      )
    }

    /**
     * Delegates to invoke, giving the library a mapper for whole Meeting objects.
     */
    fun Mapper(): ResponseFieldMapper<Meeting> = ResponseFieldMapper { reader ->
      Meeting(reader)
    }
  }
}
