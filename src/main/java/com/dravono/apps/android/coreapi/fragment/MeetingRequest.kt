/*
 * Converts the MeetingRequest fragment, a received meeting request, between response data and a
 * tree of nested data classes. The fragment holds an optional user and event person, a message, a
 * send time, a seen flag, a status and an optional meeting. The companion invoke reads the
 * top-level fields by RESPONSE_FIELDS index and hands each nested object to that class's own
 * invoke. Place and the meeting's Exhibitor read plain fields. User, EventPerson and Event each
 * pass the same reader to a Fragments holder that reads a shared fragment. marshaller() walks the
 * same tree in the same index order to write it back, and at the top level only __typename and id
 * are required.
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
 * The top-level status is kept as a raw String, unlike Meeting.status, which is converted to
 * Core_MeetingStatus. date holds the value of the aliased sentAt field.
 */
data class MeetingRequest(
  val __typename: String = "Core_MeetingRequestReceived",
  val id: String,
  val user: User?,
  val eventPerson: EventPerson?,
  val message: String?,
  val date: String?,
  val seen: Boolean?,
  val status: String?,
  val meeting: Meeting?
) {
  /**
   * Writes each field at the index invoke reads it from. Each absent nested object is written as
   * null, and date goes out under its response name, following the alias declared at index 5.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@MeetingRequest.__typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@MeetingRequest.id)
    writer.writeObject(RESPONSE_FIELDS[2], this@MeetingRequest.user?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[3], this@MeetingRequest.eventPerson?.marshaller())
    writer.writeString(RESPONSE_FIELDS[4], this@MeetingRequest.message)
    writer.writeCustom(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField, this@MeetingRequest.date)
    writer.writeBoolean(RESPONSE_FIELDS[6], this@MeetingRequest.seen)
    writer.writeString(RESPONSE_FIELDS[7], this@MeetingRequest.status)
    writer.writeObject(RESPONSE_FIELDS[8], this@MeetingRequest.meeting?.marshaller())
  }

  /**
   * The __typename default names a union type, but invoke always stores the __typename found in
   * the response. All of the user's other data comes from BasicUserInfo.
   */
  data class User(
    val __typename: String = "Core_UserUnion",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@User.__typename)
      // The fragment's fields go into the user's own object, which mirrors Fragments(reader)
      // reading them from the same reader.
      this@User.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val basicUserInfo: BasicUserInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.basicUserInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The !! makes a missing BasicUserInfo a NullPointerException, so every non-null user in
         * the response must satisfy that fragment.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val basicUserInfo = reader.readFragment<BasicUserInfo>(RESPONSE_FIELDS[0]) { reader ->
            BasicUserInfo(reader)
          }!!
          return Fragments(
            basicUserInfo = basicUserInfo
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

      operator fun invoke(reader: ResponseReader): User {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return User(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<User> = ResponseFieldMapper { reader ->
        User(reader)
      }
    }
  }

  /**
   * Has the same shape as User but is backed by BasicEventPersonInfo. invoke reads __typename
   * before the fragment, so a missing __typename fails first.
   */
  data class EventPerson(
    val __typename: String = "Core_EventPerson",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@EventPerson.__typename)
      this@EventPerson.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val basicEventPersonInfo: BasicEventPersonInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.basicEventPersonInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // As with User, a null fragment result stops parsing of the whole MeetingRequest through
          // the !!.
          val basicEventPersonInfo = reader.readFragment<BasicEventPersonInfo>(RESPONSE_FIELDS[0]) { reader ->
            BasicEventPersonInfo(reader)
          }!!
          return Fragments(
            basicEventPersonInfo = basicEventPersonInfo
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

      operator fun invoke(reader: ResponseReader): EventPerson {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return EventPerson(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<EventPerson> = ResponseFieldMapper { reader ->
        EventPerson(reader)
      }
    }
  }

  /**
   * Only __typename and id are required. beginsAt and endsAt are ISO8601 datetimes kept as
   * Strings, and status is the only field in this fragment that becomes an enum.
   */
  data class Meeting(
    val __typename: String = "Core_Meeting",
    val id: String,
    val beginsAt: String?,
    val endsAt: String?,
    val status: Core_MeetingStatus?,
    val place: Place?,
    val event: Event?,
    val exhibitor: Exhibitor?
  ) {
    /**
     * status is written as the enum's rawValue, so a null status writes a null string. The three
     * nested objects are each written as null when absent.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Meeting.__typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Meeting.id)
      writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@Meeting.beginsAt)
      writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, this@Meeting.endsAt)
      writer.writeString(RESPONSE_FIELDS[4], this@Meeting.status?.rawValue)
      writer.writeObject(RESPONSE_FIELDS[5], this@Meeting.place?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[6], this@Meeting.event?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[7], this@Meeting.exhibitor?.marshaller())
    }

    /**
     * This is a narrower selection than the MeetingPlace fragment. Only id is required here, and
     * name is nullable even though MeetingPlace declares it as required.
     */
    data class Place(
      val __typename: String = "Core_MeetingPlace",
      val id: String,
      val name: String?,
      val group: String?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Place.__typename)
        writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Place.id)
        writer.writeString(RESPONSE_FIELDS[2], this@Place.name)
        writer.writeString(RESPONSE_FIELDS[3], this@Place.group)
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
            ResponseField.forString("name", "name", null, true, null),
            ResponseField.forString("group", "group", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): Place {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          // The ID custom type is read as a String, and a null value throws here through !!.
          val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
          val name = reader.readString(RESPONSE_FIELDS[2])
          val group = reader.readString(RESPONSE_FIELDS[3])
          return Place(
            __typename = __typename,
            id = id,
            name = name,
            group = group
          )
        }

        fun Mapper(): ResponseFieldMapper<Place> = ResponseFieldMapper { reader ->
          Place(reader)
        }
      }
    }

    /**
     * All of the event's data comes from the EventBasicInfo fragment, which is read from the same
     * reader as the event's __typename.
     */
    data class Event(
      val __typename: String = "Core_Event",
      val fragments: Fragments
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Event.__typename)
        this@Event.fragments.marshaller().marshal(writer)
      }

      data class Fragments(
        val eventBasicInfo: EventBasicInfo
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(this@Fragments.eventBasicInfo.marshaller())
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forFragment("__typename", "__typename", null)
          )

          operator fun invoke(reader: ResponseReader): Fragments {
            // A null EventBasicInfo result throws through !!, which fails the enclosing Meeting
            // and, in turn, the whole MeetingRequest.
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
     * This is a different class from MeetingParticipant.Exhibitor. It selects only a nullable name
     * and uses no fragment.
     */
    data class Exhibitor(
      val __typename: String = "Core_Exhibitor",
      val name: String?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Exhibitor.__typename)
        writer.writeString(RESPONSE_FIELDS[1], this@Exhibitor.name)
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("name", "name", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): Exhibitor {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          val name = reader.readString(RESPONSE_FIELDS[1])
          return Exhibitor(
            __typename = __typename,
            name = name
          )
        }

        fun Mapper(): ResponseFieldMapper<Exhibitor> = ResponseFieldMapper { reader ->
          Exhibitor(reader)
        }
      }
    }

    companion object {
      /**
       * beginsAt and endsAt carry the argument map format to ISO8601, which FRAGMENT_DEFINITION
       * mirrors as beginsAt(format: ISO8601). status is declared with forEnum, yet invoke reads it
       * with readString and converts it afterwards.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
          ResponseField.forCustomType("beginsAt", "beginsAt", mapOf<String, Any>(
          "format" to "ISO8601"), true, CustomType.CORE_DATETIME, null),
          ResponseField.forCustomType("endsAt", "endsAt", mapOf<String, Any>(
          "format" to "ISO8601"), true, CustomType.CORE_DATETIME, null),
          ResponseField.forEnum("status", "status", null, true, null),
          ResponseField.forObject("place", "place", null, true, null),
          ResponseField.forObject("event", "event", null, true, null),
          ResponseField.forObject("exhibitor", "exhibitor", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Meeting {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val beginsAt = reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)
        val endsAt = reader.readCustomType<String>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)
        // The string is passed to Core_MeetingStatus.safeValueOf only when it is present. A null
        // status stays null without that call being made.
        val status = reader.readString(RESPONSE_FIELDS[4])?.let { Core_MeetingStatus.safeValueOf(it) }
        // Each nested object is built by its own invoke only when the response holds a non-null
        // value for it. Otherwise the property is null.
        val place = reader.readObject<Place>(RESPONSE_FIELDS[5]) { reader ->
          Place(reader)
        }
        val event = reader.readObject<Event>(RESPONSE_FIELDS[6]) { reader ->
          Event(reader)
        }
        val exhibitor = reader.readObject<Exhibitor>(RESPONSE_FIELDS[7]) { reader ->
          Exhibitor(reader)
        }
        return Meeting(
          __typename = __typename,
          id = id,
          beginsAt = beginsAt,
          endsAt = endsAt,
          status = status,
          place = place,
          event = event,
          exhibitor = exhibitor
        )
      }

      fun Mapper(): ResponseFieldMapper<Meeting> = ResponseFieldMapper { reader ->
        Meeting(reader)
      }
    }
  }

  companion object {
    /**
     * Entry 5 is an alias, with response name date, schema field sentAt and a format argument,
     * matching date: sentAt(format: ISO8601) in FRAGMENT_DEFINITION. invoke and marshaller rely on
     * the index order 0..8 of these entries.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forObject("user", "user", null, true, null),
        ResponseField.forObject("eventPerson", "eventPerson", null, true, null),
        ResponseField.forString("message", "message", null, true, null),
        ResponseField.forCustomType("date", "sentAt", mapOf<String, Any>(
        "format" to "ISO8601"), true, CustomType.CORE_DATETIME, null),
        ResponseField.forBoolean("seen", "seen", null, true, null),
        ResponseField.forString("status", "status", null, true, null),
        ResponseField.forObject("meeting", "meeting", null, true, null)
    )

    /**
     * The spreads for BasicUserInfo, BasicEventPersonInfo and EventBasicInfo mean those fragment
     * definitions must go into any document sent along with this text.
     */
    val FRAGMENT_DEFINITION: String = "fragment MeetingRequest on Core_MeetingRequestReceived {\n" +
        "  __typename\n" +
        "  id\n" +
        "  user {\n" +
        "    __typename\n" +
        "    ...BasicUserInfo\n" +
        "  }\n" +
        "  eventPerson {\n" +
        "    __typename\n" +
        "    ...BasicEventPersonInfo\n" +
        "  }\n" +
        "  message\n" +
        "  date: sentAt(format: ISO8601)\n" +
        "  seen\n" +
        "  status\n" +
        "  meeting {\n" +
        "    __typename\n" +
        "    id\n" +
        "    beginsAt(format: ISO8601)\n" +
        "    endsAt(format: ISO8601)\n" +
        "    status\n" +
        "    place {\n" +
        "      __typename\n" +
        "      id\n" +
        "      name\n" +
        "      group\n" +
        "    }\n" +
        "    event {\n" +
        "      __typename\n" +
        "      ...EventBasicInfo\n" +
        "    }\n" +
        "    exhibitor {\n" +
        "      __typename\n" +
        "      name\n" +
        "    }\n" +
        "  }\n" +
        "}"

    /**
     * Reads fields in array order. A missing __typename or id throws through !!, while user,
     * eventPerson and meeting each stay null when the response holds null.
     */
    operator fun invoke(reader: ResponseReader): MeetingRequest {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val user = reader.readObject<User>(RESPONSE_FIELDS[2]) { reader ->
        User(reader)
      }
      val eventPerson = reader.readObject<EventPerson>(RESPONSE_FIELDS[3]) { reader ->
        EventPerson(reader)
      }
      val message = reader.readString(RESPONSE_FIELDS[4])
      // The CORE_DATETIME value is read as a String. For example, an ISO8601 timestamp string in
      // sentAt ends up unchanged in date, and a null ends up as null.
      val date = reader.readCustomType<String>(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField)
      val seen = reader.readBoolean(RESPONSE_FIELDS[6])
      val status = reader.readString(RESPONSE_FIELDS[7])
      val meeting = reader.readObject<Meeting>(RESPONSE_FIELDS[8]) { reader ->
        Meeting(reader)
      }
      return MeetingRequest(
        __typename = __typename,
        id = id,
        user = user,
        eventPerson = eventPerson,
        message = message,
        date = date,
        seen = seen,
        status = status,
        meeting = meeting
      )
    }

    /**
     * Adapter for callers that expect a ResponseFieldMapper. It delegates to invoke, so parsing
     * rules change only there.
     */
    fun Mapper(): ResponseFieldMapper<MeetingRequest> = ResponseFieldMapper { reader ->
      MeetingRequest(reader)
    }
  }
}
