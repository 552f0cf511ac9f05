/*
 * Maps a meeting activity entry between a GraphQL response and a value object. The entry holds an
 * optional meeting and a kind string, aliased as meetingKind. The meeting is a lighter view than
 * the standalone Meeting fragment: the person and event come through the BasicEventPersonInfo and
 * EventBasicInfo fragments, and the place is a plain object. Reading goes top-down through the
 * companion invoke functions. Writing goes through marshaller at each level, and each level keeps
 * its own RESPONSE_FIELDS so indices never cross between classes.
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
 * meeting and meetingKind are both nullable. An activity can exist without a meeting or without a
 * kind.
 */
data class MeetingActivity(
  val __typename: String = "Core_MeetingActivity",
  val meeting: Meeting?,
  val meetingKind: String?
) {
  /**
   * meetingKind is written under RESPONSE_FIELDS[2], whose response name is meetingKind, even
   * though the schema field is kind.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@MeetingActivity.__typename)
    writer.writeObject(RESPONSE_FIELDS[1], this@MeetingActivity.meeting?.marshaller())
    writer.writeString(RESPONSE_FIELDS[2], this@MeetingActivity.meetingKind)
  }

  /**
   * Inside MeetingActivity, the unqualified name Meeting resolves to this nested class, not to the
   * Meeting fragment class in the same package. Only __typename and id are required here.
   */
  data class Meeting(
    val __typename: String = "Core_Meeting",
    val id: String,
    val withPerson: WithPerson?,
    val event: Event?,
    val beginsAt: String?,
    val endsAt: String?,
    val status: Core_MeetingStatus?,
    val place: Place?
  ) {
    /**
     * The index order here is id, withPerson, event, beginsAt, endsAt, status, place. It differs
     * from the Meeting fragment, so indices cannot be copied between the two files.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Meeting.__typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Meeting.id)
      writer.writeObject(RESPONSE_FIELDS[2], this@Meeting.withPerson?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[3], this@Meeting.event?.marshaller())
      writer.writeCustom(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField, this@Meeting.beginsAt)
      writer.writeCustom(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField, this@Meeting.endsAt)
      // Sends the status's rawValue, or null when no status was read.
      writer.writeString(RESPONSE_FIELDS[6], this@Meeting.status?.rawValue)
      writer.writeObject(RESPONSE_FIELDS[7], this@Meeting.place?.marshaller())
    }

    /**
     * The person is not read field by field. Its data comes from the BasicEventPersonInfo fragment
     * spread onto the same object.
     */
    data class WithPerson(
      val __typename: String = "Core_EventPerson",
      val fragments: Fragments
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@WithPerson.__typename)
        // Merges the person fragment's fields into the same writer as __typename.
        this@WithPerson.fragments.marshaller().marshal(writer)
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
            // Required once a person object exists. A null fragment result throws, even though
            // withPerson itself is optional.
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

        operator fun invoke(reader: ResponseReader): WithPerson {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          val fragments = Fragments(reader)
          return WithPerson(
            __typename = __typename,
            fragments = fragments
          )
        }

        fun Mapper(): ResponseFieldMapper<WithPerson> = ResponseFieldMapper { reader ->
          WithPerson(reader)
        }
      }
    }

    /**
     * Unlike the Meeting fragment's Event, which reads only title, this one carries the
     * EventBasicInfo fragment.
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
            // A present event object must yield EventBasicInfo, or this throws and the whole
            // activity fails to parse.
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
     * A plain object with no fragment. name, group and isVirtual are all nullable and read
     * directly.
     */
    data class Place(
      val __typename: String = "Core_MeetingPlace",
      val name: String?,
      val group: String?,
      val isVirtual: Boolean?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Place.__typename)
        writer.writeString(RESPONSE_FIELDS[1], this@Place.name)
        writer.writeString(RESPONSE_FIELDS[2], this@Place.group)
        // isVirtual is a nullable Boolean, so unknown is kept as null rather than false.
        writer.writeBoolean(RESPONSE_FIELDS[3], this@Place.isVirtual)
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("name", "name", null, true, null),
            ResponseField.forString("group", "group", null, true, null),
            ResponseField.forBoolean("isVirtual", "isVirtual", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): Place {
          // Only __typename is asserted. The other three place fields accept null.
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          val name = reader.readString(RESPONSE_FIELDS[1])
          val group = reader.readString(RESPONSE_FIELDS[2])
          val isVirtual = reader.readBoolean(RESPONSE_FIELDS[3])
          return Place(
            __typename = __typename,
            name = name,
            group = group,
            isVirtual = isVirtual
          )
        }

        fun Mapper(): ResponseFieldMapper<Place> = ResponseFieldMapper { reader ->
          Place(reader)
        }
      }
    }

    companion object {
      /**
       * Index 2 is withPerson and index 3 is event, both nullable objects. beginsAt and endsAt use
       * the same ISO8601 format argument as in the Meeting fragment.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
          ResponseField.forObject("withPerson", "withPerson", null, true, null),
          ResponseField.forObject("event", "event", null, true, null),
          ResponseField.forCustomType("beginsAt", "beginsAt", mapOf<String, Any>(
          "format" to "ISO8601"), true, CustomType.CORE_DATETIME, null),
          ResponseField.forCustomType("endsAt", "endsAt", mapOf<String, Any>(
          "format" to "ISO8601"), true, CustomType.CORE_DATETIME, null),
          ResponseField.forEnum("status", "status", null, true, null),
          ResponseField.forObject("place", "place", null, true, null)
      )

      /**
       * Each optional object is built only when the response has it. The id and __typename
       * assertions are the only ways this method throws directly.
       */
      operator fun invoke(reader: ResponseReader): Meeting {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val withPerson = reader.readObject<WithPerson>(RESPONSE_FIELDS[2]) { reader ->
          WithPerson(reader)
        }
        val event = reader.readObject<Event>(RESPONSE_FIELDS[3]) { reader ->
          Event(reader)
        }
        val beginsAt = reader.readCustomType<String>(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField)
        val endsAt = reader.readCustomType<String>(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField)
        // Converts a non-null status string through Core_MeetingStatus.safeValueOf. A missing
        // status stays null.
        val status = reader.readString(RESPONSE_FIELDS[6])?.let { Core_MeetingStatus.safeValueOf(it) }
        val place = reader.readObject<Place>(RESPONSE_FIELDS[7]) { reader ->
          Place(reader)
        }
        return Meeting(
          __typename = __typename,
          id = id,
          withPerson = withPerson,
          event = event,
          beginsAt = beginsAt,
          endsAt = endsAt,
          status = status,
          place = place
        )
      }

      fun Mapper(): ResponseFieldMapper<Meeting> = ResponseFieldMapper { reader ->
        Meeting(reader)
      }
    }
  }

  companion object {
    /**
     * The response name meetingKind differs from the field name kind. This matches the alias
     * meetingKind: kind in FRAGMENT_DEFINITION, and the reader finds the value under meetingKind.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("meeting", "meeting", null, true, null),
        ResponseField.forString("meetingKind", "kind", null, true, null)
    )

    /**
     * Every selection here needs a matching entry in the RESPONSE_FIELDS of the class at that
     * nesting level. The spreads need the BasicEventPersonInfo and EventBasicInfo readers used in
     * the Fragments classes.
     */
    val FRAGMENT_DEFINITION: String = "fragment MeetingActivity on Core_MeetingActivity {\n" +
        "  __typename\n" +
        "  meeting {\n" +
        "    __typename\n" +
        "    id\n" +
        "    withPerson {\n" +
        "      __typename\n" +
        "      ...BasicEventPersonInfo\n" +
        "    }\n" +
        "    event {\n" +
        "      __typename\n" +
        "      ...EventBasicInfo\n" +
        "    }\n" +
        "    beginsAt(format: ISO8601)\n" +
        "    endsAt(format: ISO8601)\n" +
        "    status\n" +
        "    place {\n" +
        "      __typename\n" +
        "      name\n" +
        "      group\n" +
        "      isVirtual\n" +
        "    }\n" +
        "  }\n" +
        "  meetingKind: kind\n" +
        "}"

    operator fun invoke(reader: ResponseReader): MeetingActivity {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // Builds the nested Meeting only for a non-null meeting object. A null meeting leaves
      // meeting null.
      val meeting = reader.readObject<Meeting>(RESPONSE_FIELDS[1]) { reader ->
        Meeting(reader)
      }
      // Reads the aliased kind value. It is null when the response sends no kind.
      val meetingKind = reader.readString(RESPONSE_FIELDS[2])
      return MeetingActivity(
        __typename = __typename,
        meeting = meeting,
        meetingKind = meetingKind
      )
    }

    /**
     * Delegates to invoke, giving the library a ResponseFieldMapper for MeetingActivity.
     */
    fun Mapper(): ResponseFieldMapper<MeetingActivity> = ResponseFieldMapper { reader ->
      MeetingActivity(reader)
    }
  }
}
