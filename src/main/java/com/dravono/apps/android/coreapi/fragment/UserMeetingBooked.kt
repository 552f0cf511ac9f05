/*
 * Represents the Core_UserMeetingBooked fragment: an id, optional start and end times, and an
 * optional booking that embeds the UserMeetingBooking fragment. invoke(reader) reads fields in
 * RESPONSE_FIELDS order and decodes id, starts and ends through custom scalar types. It then hands
 * the booking object to Booking, whose Fragments reads UserMeetingBooking from that same object.
 * marshaller() mirrors these steps on the write side.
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
 * The __typename default is used only for hand-built instances; invoke passes the value it reads.
 */
data class UserMeetingBooked(
  val __typename: String = "Core_UserMeetingBooked",
  val id: String,
  val starts: String?,
  val ends: String?,
  val booking: Booking?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@UserMeetingBooked.__typename)
    // The casts to CustomTypeField hold because indexes 1 to 3 are built with forCustomType.
    // Reordering the array would make them throw ClassCastException.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@UserMeetingBooked.id)
    writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@UserMeetingBooked.starts)
    writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, this@UserMeetingBooked.ends)
    writer.writeObject(RESPONSE_FIELDS[4], this@UserMeetingBooked.booking?.marshaller())
  }

  data class Booking(
    val __typename: String = "Core_UserMeetingBooking",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Booking.__typename)
      // Fragment fields go into the booking's own writer, alongside its __typename, not into a
      // further nested object.
      this@Booking.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val userMeetingBooking: UserMeetingBooking
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.userMeetingBooking.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // If the booking object yields no UserMeetingBooking, !! throws NullPointerException, so
          // every non-null booking must carry that fragment.
          val userMeetingBooking = reader.readFragment<UserMeetingBooking>(RESPONSE_FIELDS[0]) { reader ->
            UserMeetingBooking(reader)
          }!!
          return Fragments(
            userMeetingBooking = userMeetingBooking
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

      operator fun invoke(reader: ResponseReader): Booking {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Booking(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Booking> = ResponseFieldMapper { reader ->
        Booking(reader)
      }
    }
  }

  companion object {
    /**
     * starts and ends carry the argument format = ISO8601, matching starts(format: ISO8601) in
     * FRAGMENT_DEFINITION. Both use CustomType.CORE_DATETIME but are held as String.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forCustomType("starts", "starts", mapOf<String, Any>(
        "format" to "ISO8601"), true, CustomType.CORE_DATETIME, null),
        ResponseField.forCustomType("ends", "ends", mapOf<String, Any>(
        "format" to "ISO8601"), true, CustomType.CORE_DATETIME, null),
        ResponseField.forObject("booking", "booking", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = "fragment UserMeetingBooked on Core_UserMeetingBooked {\n" +
        "  __typename\n" +
        "  id\n" +
        "  starts(format: ISO8601)\n" +
        "  ends(format: ISO8601)\n" +
        "  booking {\n" +
        "    __typename\n" +
        "    ...UserMeetingBooking\n" +
        "  }\n" +
        "}"

    operator fun invoke(reader: ResponseReader): UserMeetingBooked {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // id is required: a null read makes !! throw NullPointerException.
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      // starts and ends stay null when absent. For example, a response with "ends": null gives
      // ends = null while starts keeps its string.
      val starts = reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)
      val ends = reader.readCustomType<String>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)
      // A null booking object yields booking = null without calling Booking(reader).
      val booking = reader.readObject<Booking>(RESPONSE_FIELDS[4]) { reader ->
        Booking(reader)
      }
      return UserMeetingBooked(
        __typename = __typename,
        id = id,
        starts = starts,
        ends = ends,
        booking = booking
      )
    }

    fun Mapper(): ResponseFieldMapper<UserMeetingBooked> = ResponseFieldMapper { reader ->
      UserMeetingBooked(reader)
    }
  }
}
