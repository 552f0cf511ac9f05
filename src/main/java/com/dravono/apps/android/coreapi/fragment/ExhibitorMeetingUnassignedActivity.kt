/*
 * Converts one GraphQL response object of type Core_ExhibitorMeetingUnassignedActivity into a tree
 * of Kotlin data classes, and can write that tree back out. To read, call the companion
 * invoke(reader). It reads the top-level fields in RESPONSE_FIELDS order and passes each nested
 * object to the invoke of Meeting, Exhibitor or RequesterEventPerson. Each of those reads its own
 * __typename and then hands the same reader to a Fragments holder, which parses the shared
 * fragments declared in sibling classes. The marshaller() methods walk the same tree the other way
 * and index the same RESPONSE_FIELDS arrays. An array position therefore has to mean the same
 * field to the reader and to the writer.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Top-level model of the activity. All values except __typename are nullable, because the matching
 * ResponseField entries are declared with the optional flag set to true.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class ExhibitorMeetingUnassignedActivity(
  val __typename: String = "Core_ExhibitorMeetingUnassignedActivity",
  val meeting: Meeting?,
  val exhibitor: Exhibitor?,
  val requesterEventPerson: RequesterEventPerson?,
  val meetingUrl: String?,
  val meetingUnassignedKind: String?
) {
  /**
   * Writes fields 0 to 5 in array order. A null nested object gives a null marshaller through ?.,
   * so writeObject receives null for that field.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ExhibitorMeetingUnassignedActivity.__typename)
    // RESPONSE_FIELDS[1] has response name "meeting" and schema field "meetingV2", so the value is
    // written under the alias key "meeting".
    writer.writeObject(RESPONSE_FIELDS[1], this@ExhibitorMeetingUnassignedActivity.meeting?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[2], this@ExhibitorMeetingUnassignedActivity.exhibitor?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[3], this@ExhibitorMeetingUnassignedActivity.requesterEventPerson?.marshaller())
    writer.writeString(RESPONSE_FIELDS[4], this@ExhibitorMeetingUnassignedActivity.meetingUrl)
    // Written under the key "meetingUnassignedKind", which aliases the schema field "kind"
    // (RESPONSE_FIELDS[5]).
    writer.writeString(RESPONSE_FIELDS[5], this@ExhibitorMeetingUnassignedActivity.meetingUnassignedKind)
  }

  /**
   * Wrapper for the aliased meetingV2 object. It stores only __typename itself; every other field
   * is carried by the Meeting fragment in fragments.
   */
  data class Meeting(
    val __typename: String = "Core_Meeting",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Meeting.__typename)
      // The fragment marshaller is run against this same writer, not as a nested object. Its
      // fields therefore land beside __typename at the same level.
      this@Meeting.fragments.marshaller().marshal(writer)
    }

    /**
     * Holds the parsed Meeting fragment from the fragment package. The fully qualified name keeps
     * it distinct from the enclosing Meeting wrapper class.
     */
    data class Fragments(
      val meeting: com.dravono.apps.android.coreapi.fragment.Meeting
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.meeting.marshaller())
      }

      companion object {
        /**
         * One fragment entry keyed on __typename with no type conditions (null). readFragment uses
         * it to parse the Meeting fragment from the object being read.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The trailing !! turns a null fragment result into a NullPointerException. A meeting
          // whose fragment cannot be built fails the whole parse instead of producing a partial
          // object.
          val meeting = reader.readFragment<com.dravono.apps.android.coreapi.fragment.Meeting>(RESPONSE_FIELDS[0]) { reader ->
            com.dravono.apps.android.coreapi.fragment.Meeting(reader)
          }!!
          return Fragments(
            meeting = meeting
          )
        }

        /**
         * Adapts invoke to the ResponseFieldMapper interface for APIs that take a mapper; it only
         * delegates to invoke.
         */
        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
          Fragments(reader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Meeting {
        // __typename is declared non-null (flag false), so !! rejects a response that lacks it.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Fragments receives the same reader, so the fragment fields are read from this object
        // rather than from a child object.
        val fragments = Fragments(reader)
        return Meeting(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Meeting> = ResponseFieldMapper { reader ->
        Meeting(reader)
      }
    }
  }

  /**
   * Exhibitor node. htmlDescription and event are selected directly; the remaining exhibitor
   * fields arrive through the BasicExhibitorInfo fragment.
   */
  data class Exhibitor(
    val __typename: String = "Core_Exhibitor",
    val htmlDescription: String?,
    val event: Event?,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Exhibitor.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Exhibitor.htmlDescription)
      // event is optional. A null event is written as a null object, and no Event marshaller runs.
      writer.writeObject(RESPONSE_FIELDS[2], this@Exhibitor.event?.marshaller())
      this@Exhibitor.fragments.marshaller().marshal(writer)
    }

    /**
     * Event under an exhibitor. It carries __typename and, through its Fragments, the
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
            // As with the other fragment holders, !! fails the parse if EventBasicInfo cannot be
            // read.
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

    data class Fragments(
      val basicExhibitorInfo: BasicExhibitorInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.basicExhibitorInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val basicExhibitorInfo = reader.readFragment<BasicExhibitorInfo>(RESPONSE_FIELDS[0]) { reader ->
            BasicExhibitorInfo(reader)
          }!!
          return Fragments(
            basicExhibitorInfo = basicExhibitorInfo
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
          Fragments(reader)
        }
      }
    }

    companion object {
      /**
       * Indexes 0 to 2 are used by both invoke and marshaller. Only __typename has the optional
       * flag false; htmlDescription and event are nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("htmlDescription", "htmlDescription", null, true, null),
          ResponseField.forObject("event", "event", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Exhibitor {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val htmlDescription = reader.readString(RESPONSE_FIELDS[1])
        // readObject returns null when event is null in the response, and the Event lambda is then
        // skipped.
        val event = reader.readObject<Event>(RESPONSE_FIELDS[2]) { reader ->
          Event(reader)
        }
        // The fragment is read after the direct fields, from the same exhibitor object.
        val fragments = Fragments(reader)
        return Exhibitor(
          __typename = __typename,
          htmlDescription = htmlDescription,
          event = event,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Exhibitor> = ResponseFieldMapper { reader ->
        Exhibitor(reader)
      }
    }
  }

  /**
   * Wrapper for the person who made the request. Its data is carried by the BasicEventPersonInfo
   * fragment.
   */
  data class RequesterEventPerson(
    val __typename: String = "Core_EventPerson",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@RequesterEventPerson.__typename)
      this@RequesterEventPerson.fragments.marshaller().marshal(writer)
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
          // !! makes a missing BasicEventPersonInfo fragment fatal for the whole parse.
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

      operator fun invoke(reader: ResponseReader): RequesterEventPerson {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return RequesterEventPerson(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<RequesterEventPerson> = ResponseFieldMapper { reader ->
        RequesterEventPerson(reader)
      }
    }
  }

  companion object {
    /**
     * In each entry the first argument is the response key and the second is the schema field. For
     * example, index 5 reads schema field "kind" under the key "meetingUnassignedKind". Reordering
     * this array changes what marshaller and invoke read and write at each index.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("meeting", "meetingV2", null, true, null),
        ResponseField.forObject("exhibitor", "exhibitor", null, true, null),
        ResponseField.forObject("requesterEventPerson", "requesterEventPerson", null, true, null),
        ResponseField.forString("meetingUrl", "meetingUrl", null, true, null),
        ResponseField.forString("meetingUnassignedKind", "kind", null, true, null)
    )

    /**
     * Selection text sent with operations that use this fragment. The spreads (...Meeting,
     * ...BasicExhibitorInfo, ...EventBasicInfo, ...BasicEventPersonInfo) are valid only when those
     * fragment definitions are included in the same document. The aliases here must match the
     * response keys in RESPONSE_FIELDS.
     */
    val FRAGMENT_DEFINITION: String = "fragment ExhibitorMeetingUnassignedActivity on Core_ExhibitorMeetingUnassignedActivity {\n" +
        "  __typename\n" +
        "  meeting: meetingV2 {\n" +
        "    __typename\n" +
        "    ...Meeting\n" +
        "  }\n" +
        "  exhibitor {\n" +
        "    __typename\n" +
        "    ...BasicExhibitorInfo\n" +
        "    htmlDescription\n" +
        "    event {\n" +
        "      __typename\n" +
        "      ...EventBasicInfo\n" +
        "    }\n" +
        "  }\n" +
        "  requesterEventPerson {\n" +
        "    __typename\n" +
        "    ...BasicEventPersonInfo\n" +
        "  }\n" +
        "  meetingUrl\n" +
        "  meetingUnassignedKind: kind\n" +
        "}"

    /**
     * Reads the six top-level fields in array order. Only __typename is required; each nested
     * object or string that is null in the response stays null in the result.
     */
    operator fun invoke(reader: ResponseReader): ExhibitorMeetingUnassignedActivity {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // The lambda runs only for a non-null meeting object and builds the Meeting wrapper from the
      // nested reader.
      val meeting = reader.readObject<Meeting>(RESPONSE_FIELDS[1]) { reader ->
        Meeting(reader)
      }
      val exhibitor = reader.readObject<Exhibitor>(RESPONSE_FIELDS[2]) { reader ->
        Exhibitor(reader)
      }
      val requesterEventPerson = reader.readObject<RequesterEventPerson>(RESPONSE_FIELDS[3]) { reader ->
        RequesterEventPerson(reader)
      }
      // meetingUrl and the kind alias are plain nullable strings and are not checked further.
      val meetingUrl = reader.readString(RESPONSE_FIELDS[4])
      val meetingUnassignedKind = reader.readString(RESPONSE_FIELDS[5])
      return ExhibitorMeetingUnassignedActivity(
        __typename = __typename,
        meeting = meeting,
        exhibitor = exhibitor,
        requesterEventPerson = requesterEventPerson,
        meetingUrl = meetingUrl,
        meetingUnassignedKind = meetingUnassignedKind
      )
    }

    /**
     * Mapper form of invoke, for callers that need a ResponseFieldMapper.
     */
    fun Mapper(): ResponseFieldMapper<ExhibitorMeetingUnassignedActivity> = ResponseFieldMapper { reader ->
      ExhibitorMeetingUnassignedActivity(reader)
    }
  }
}
