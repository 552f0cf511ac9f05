/*
 * Models the Core_UserMeetingBooking fragment: an optional meeting status and three optional
 * nested objects, each wrapping one reusable fragment (MeetingPlace, BasicUserInfo,
 * BasicEventPersonInfo). Every nested type follows one pattern. Its invoke(reader) reads
 * __typename, then passes the same reader to its Fragments, which reads the fragment's fields from
 * that object. Its marshaller() writes __typename and then the fragment into the same writer. The
 * top-level invoke reads the five entries of RESPONSE_FIELDS by index, and marshaller() writes
 * them back by the same indexes.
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
data class UserMeetingBooking(
  val __typename: String = "Core_UserMeetingBooking",
  val status: Core_EventMeetingStatus?,
  val place: Place?,
  val withUser: WithUser?,
  val withPerson: WithPerson?
) {
  /**
   * A null status is written as null through the ?. call on rawValue. Each null nested object is
   * written as a null object because no marshaller is produced.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@UserMeetingBooking.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@UserMeetingBooking.status?.rawValue)
    writer.writeObject(RESPONSE_FIELDS[2], this@UserMeetingBooking.place?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[3], this@UserMeetingBooking.withUser?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[4], this@UserMeetingBooking.withPerson?.marshaller())
  }

  /**
   * Place, WithUser and WithPerson differ only in the fragment they wrap and their __typename
   * default. A change to the shared pattern must be repeated in each of them.
   */
  data class Place(
    val __typename: String = "Core_MeetingPlace",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Place.__typename)
      // Writes the MeetingPlace fields into this place's writer, matching how Fragments(reader)
      // reads them from the place object itself.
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
          // A missing MeetingPlace makes !! throw NullPointerException, so any non-null place must
          // carry that fragment.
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
   * The default names an interface type; invoke replaces it with the concrete object type that the
   * response's __typename reports.
   */
  data class WithUser(
    val __typename: String = "Core_PublicUserInterface",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@WithUser.__typename)
      this@WithUser.fragments.marshaller().marshal(writer)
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
          // As with Place, a null BasicUserInfo read makes !! throw.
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

      operator fun invoke(reader: ResponseReader): WithUser {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return WithUser(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<WithUser> = ResponseFieldMapper { reader ->
        WithUser(reader)
      }
    }
  }

  /**
   * Wraps the BasicEventPersonInfo fragment; unlike withUser, this object's default type is
   * Core_EventPerson.
   */
  data class WithPerson(
    val __typename: String = "Core_EventPerson",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@WithPerson.__typename)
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
          // !! throws NullPointerException when the person object lacks BasicEventPersonInfo.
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
        // Passing the same reader means BasicEventPersonInfo's fields are read from the withPerson
        // object itself, not from a child of it.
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

  companion object {
    /**
     * invoke and marshaller use this index order: 0 __typename, 1 status, 2 place, 3 withUser, 4
     * withPerson. All entries but __typename are nullable.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forEnum("status", "status", null, true, null),
        ResponseField.forObject("place", "place", null, true, null),
        ResponseField.forObject("withUser", "withUser", null, true, null),
        ResponseField.forObject("withPerson", "withPerson", null, true, null)
    )

    /**
     * Each nested selection asks for __typename next to its spread, which is what Place, WithUser
     * and WithPerson read before their fragments.
     */
    val FRAGMENT_DEFINITION: String = "fragment UserMeetingBooking on Core_UserMeetingBooking {\n" +
        "  __typename\n" +
        "  status\n" +
        "  place {\n" +
        "    __typename\n" +
        "    ...MeetingPlace\n" +
        "  }\n" +
        "  withUser {\n" +
        "    __typename\n" +
        "    ...BasicUserInfo\n" +
        "  }\n" +
        "  withPerson {\n" +
        "    __typename\n" +
        "    ...BasicEventPersonInfo\n" +
        "  }\n" +
        "}"

    operator fun invoke(reader: ResponseReader): UserMeetingBooking {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // For example, "status": null skips the let and yields null, while a string value goes to
      // Core_EventMeetingStatus.safeValueOf.
      val status = reader.readString(RESPONSE_FIELDS[1])?.let { Core_EventMeetingStatus.safeValueOf(it) }
      // Each readObject returns null for a null object, so place, withUser and withPerson can each
      // be null independently, for example a booking with a user but no person.
      val place = reader.readObject<Place>(RESPONSE_FIELDS[2]) { reader ->
        Place(reader)
      }
      val withUser = reader.readObject<WithUser>(RESPONSE_FIELDS[3]) { reader ->
        WithUser(reader)
      }
      val withPerson = reader.readObject<WithPerson>(RESPONSE_FIELDS[4]) { reader ->
        WithPerson(reader)
      }
      return UserMeetingBooking(
        __typename = __typename,
        status = status,
        place = place,
        withUser = withUser,
        withPerson = withPerson
      )
    }

    /**
     * Returns a mapper that delegates to invoke, for callers that need a ResponseFieldMapper
     * instead of calling invoke directly.
     */
    fun Mapper(): ResponseFieldMapper<UserMeetingBooking> = ResponseFieldMapper { reader ->
      UserMeetingBooking(reader)
    }
  }
}
