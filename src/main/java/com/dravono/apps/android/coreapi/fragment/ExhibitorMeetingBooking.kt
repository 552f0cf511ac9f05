/*
 * Models the ExhibitorMeetingBooking fragment: a booking status plus four optional nested objects
 * for the meeting place, exhibitor, assigned user and assigned person. The companion invoke reads
 * fields from a ResponseReader in RESPONSE_FIELDS order, and marshaller writes them back in the
 * same order, converting the status between its enum and raw string forms. Each nested wrapper
 * reads its own __typename and then passes the same reader to a Fragments holder that parses the
 * matching fragment from that object. assignedUser and assignedPerson are aliases for the schema
 * fields withUser and withPerson, so RESPONSE_FIELDS and FRAGMENT_DEFINITION must use the same
 * names.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.Core_EventMeetingStatus

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class ExhibitorMeetingBooking(
  val __typename: String = "Core_ExhibitorMeetingBooking",
  val status: Core_EventMeetingStatus?,
  val place: Place?,
  val exhibitor: Exhibitor?,
  val assignedUser: AssignedUser?,
  val assignedPerson: AssignedPerson?
) {
  /**
   * Fields are written in the index order of RESPONSE_FIELDS. Absent children pass a null
   * marshaller, so the field is written as null.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ExhibitorMeetingBooking.__typename)
    // The enum is written as its rawValue string, the form that invoke reads back through
    // safeValueOf. A null status writes null.
    writer.writeString(RESPONSE_FIELDS[1], this@ExhibitorMeetingBooking.status?.rawValue)
    writer.writeObject(RESPONSE_FIELDS[2], this@ExhibitorMeetingBooking.place?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[3], this@ExhibitorMeetingBooking.exhibitor?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[4], this@ExhibitorMeetingBooking.assignedUser?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[5], this@ExhibitorMeetingBooking.assignedPerson?.marshaller())
  }

  data class Place(
    val __typename: String = "Core_MeetingPlace",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Place.__typename)
      // Fragment fields go into the same writer because MeetingPlace describes this same place
      // object.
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
          // The !! makes a place without MeetingPlace data fail with a NullPointerException rather
          // than yield a Place with no fragment.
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
        // __typename is declared non-optional, so a null here throws before the fragment is read.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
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
   * Unlike the Exhibitor wrapper in ExhibitorMeetingAssignedActivity, this one carries only
   * __typename and BasicExhibitorInfo, with no description or event.
   */
  data class Exhibitor(
    val __typename: String = "Core_Exhibitor",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Exhibitor.__typename)
      this@Exhibitor.fragments.marshaller().marshal(writer)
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
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Exhibitor {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Exhibitor(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Exhibitor> = ResponseFieldMapper { reader ->
        Exhibitor(reader)
      }
    }
  }

  data class AssignedUser(
    val __typename: String = "Core_PublicUserInterface",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AssignedUser.__typename)
      this@AssignedUser.fragments.marshaller().marshal(writer)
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

        operator fun invoke(reader: ResponseReader): Fragments {
          // Throws through !! when the user object lacks BasicUserInfo data.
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

      operator fun invoke(reader: ResponseReader): AssignedUser {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return AssignedUser(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<AssignedUser> = ResponseFieldMapper { reader ->
        AssignedUser(reader)
      }
    }
  }

  data class AssignedPerson(
    val __typename: String = "Core_EventPerson",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AssignedPerson.__typename)
      this@AssignedPerson.fragments.marshaller().marshal(writer)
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
          // A person object without BasicEventPersonInfo data fails here with a
          // NullPointerException.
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

      operator fun invoke(reader: ResponseReader): AssignedPerson {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return AssignedPerson(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<AssignedPerson> = ResponseFieldMapper { reader ->
        AssignedPerson(reader)
      }
    }
  }

  companion object {
    /**
     * The index order is 0 typename, 1 status, 2 place, 3 exhibitor, 4 assignedUser, 5
     * assignedPerson, and marshaller and invoke share it. Every field but __typename is optional.
     * status is declared with forEnum but is read and written as a string.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forEnum("status", "status", null, true, null),
        ResponseField.forObject("place", "place", null, true, null),
        ResponseField.forObject("exhibitor", "exhibitor", null, true, null),
        ResponseField.forObject("assignedUser", "withUser", null, true, null),
        ResponseField.forObject("assignedPerson", "withPerson", null, true, null)
    )

    /**
     * The aliases assignedUser: withUser and assignedPerson: withPerson correspond to the first
     * two arguments of entries 4 and 5 in RESPONSE_FIELDS.
     */
    val FRAGMENT_DEFINITION: String = "fragment ExhibitorMeetingBooking on Core_ExhibitorMeetingBooking {\n" +
        "  __typename\n" +
        "  status\n" +
        "  place {\n" +
        "    __typename\n" +
        "    ...MeetingPlace\n" +
        "  }\n" +
        "  exhibitor {\n" +
        "    __typename\n" +
        "    ...BasicExhibitorInfo\n" +
        "  }\n" +
        "  assignedUser: withUser {\n" +
        "    __typename\n" +
        "    ...BasicUserInfo\n" +
        "  }\n" +
        "  assignedPerson: withPerson {\n" +
        "    __typename\n" +
        "    ...BasicEventPersonInfo\n" +
        "  }\n" +
        "}"

    operator fun invoke(reader: ResponseReader): ExhibitorMeetingBooking {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // The raw string goes through Core_EventMeetingStatus.safeValueOf only when it is non-null.
      // A null status field skips the conversion and leaves status null.
      val status = reader.readString(RESPONSE_FIELDS[1])?.let { Core_EventMeetingStatus.safeValueOf(it) }
      val place = reader.readObject<Place>(RESPONSE_FIELDS[2]) { reader ->
        Place(reader)
      }
      val exhibitor = reader.readObject<Exhibitor>(RESPONSE_FIELDS[3]) { reader ->
        Exhibitor(reader)
      }
      // Read under the response name assignedUser, which is the alias for the schema field
      // withUser.
      val assignedUser = reader.readObject<AssignedUser>(RESPONSE_FIELDS[4]) { reader ->
        AssignedUser(reader)
      }
      // Read under the response name assignedPerson, the alias for withPerson. A null field yields
      // a null assignedPerson.
      val assignedPerson = reader.readObject<AssignedPerson>(RESPONSE_FIELDS[5]) { reader ->
        AssignedPerson(reader)
      }
      return ExhibitorMeetingBooking(
        __typename = __typename,
        status = status,
        place = place,
        exhibitor = exhibitor,
        assignedUser = assignedUser,
        assignedPerson = assignedPerson
      )
    }

    fun Mapper(): ResponseFieldMapper<ExhibitorMeetingBooking> = ResponseFieldMapper { reader ->
      ExhibitorMeetingBooking(reader)
    }
  }
}
