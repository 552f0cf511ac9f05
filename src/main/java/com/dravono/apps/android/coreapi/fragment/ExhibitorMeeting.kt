/*
 * Holds the ExhibitorMeeting GraphQL fragment result and converts it in both directions. The
 * companion invoke reads each field from a ResponseReader by index into RESPONSE_FIELDS, and
 * marshaller writes the same fields back in that same index order. The nested Place and Booking
 * wrappers each read their own __typename. They then hand the same reader to a Fragments holder,
 * which parses the MeetingPlace or ExhibitorMeetingBooking fragment from that object. The Mapper
 * functions wrap the invoke operators as ResponseFieldMapper instances, and FRAGMENT_DEFINITION
 * carries the query text whose fields RESPONSE_FIELDS mirrors.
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
data class ExhibitorMeeting(
  val __typename: String = "Core_ExhibitorMeeting",
  val id: String,
  val starts: String?,
  val ends: String?,
  val places: List<Place>,
  val booking: Booking?
) {
  /**
   * Fields are written by index into the companion's RESPONSE_FIELDS, so these indices must stay
   * aligned with that array and with invoke. Indices 1 to 3 are cast to CustomTypeField because
   * they were declared with forCustomType.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ExhibitorMeeting.__typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@ExhibitorMeeting.id)
    writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@ExhibitorMeeting.starts)
    writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, this@ExhibitorMeeting.ends)
    // Each Place is written as one list item through its own marshaller. The null check on value
    // only guards the lambda parameter, since places itself is non-null.
    writer.writeList(RESPONSE_FIELDS[4], this@ExhibitorMeeting.places) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    // A null booking writes a null object, which matches the optional flag (true) on
    // RESPONSE_FIELDS[5].
    writer.writeObject(RESPONSE_FIELDS[5], this@ExhibitorMeeting.booking?.marshaller())
  }

  data class Place(
    val __typename: String = "Core_MeetingPlace",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Place.__typename)
      // Fragment fields go into the same writer rather than a nested object, because the fragment
      // describes this same place object.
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

        /**
         * The fragment is read from the current object, not from a child field. The !! turns
         * missing MeetingPlace data into a NullPointerException, so every place must carry that
         * fragment.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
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
        // __typename is declared non-optional, so a null value throws here before the fragments
        // are read.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The same reader is passed on, so the fragment's fields are read from the place object
        // itself.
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

  data class Booking(
    val __typename: String = "Core_ExhibitorMeetingBooking",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Booking.__typename)
      this@Booking.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val exhibitorMeetingBooking: ExhibitorMeetingBooking
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.exhibitorMeetingBooking.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val exhibitorMeetingBooking = reader.readFragment<ExhibitorMeetingBooking>(RESPONSE_FIELDS[0]) { reader ->
            ExhibitorMeetingBooking(reader)
          }!!
          return Fragments(
            exhibitorMeetingBooking = exhibitorMeetingBooking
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
     * Order matters: marshaller and invoke both address entries by index (0 typename, 1 id, 2
     * starts, 3 ends, 4 places, 5 booking). The fourth argument is the optional flag, so id and
     * places are required while starts, ends and booking may be null. starts and ends also send
     * the argument format ISO8601.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forCustomType("starts", "starts", mapOf<String, Any>(
        "format" to "ISO8601"), true, CustomType.CORE_DATETIME, null),
        ResponseField.forCustomType("ends", "ends", mapOf<String, Any>(
        "format" to "ISO8601"), true, CustomType.CORE_DATETIME, null),
        ResponseField.forList("places", "places", null, false, null),
        ResponseField.forObject("booking", "booking", null, true, null)
    )

    /**
     * The response names in RESPONSE_FIELDS must match the selections in this text, including the
     * format arguments on starts and ends.
     */
    val FRAGMENT_DEFINITION: String = "fragment ExhibitorMeeting on Core_ExhibitorMeeting {\n" +
        "  __typename\n" +
        "  id\n" +
        "  starts(format: ISO8601)\n" +
        "  ends(format: ISO8601)\n" +
        "  places {\n" +
        "    __typename\n" +
        "    ...MeetingPlace\n" +
        "  }\n" +
        "  booking {\n" +
        "    __typename\n" +
        "    ...ExhibitorMeetingBooking\n" +
        "  }\n" +
        "}"

    operator fun invoke(reader: ResponseReader): ExhibitorMeeting {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // id is read as a custom scalar of type ID into a String, and a null id throws.
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val starts = reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)
      val ends = reader.readCustomType<String>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)
      // places must be present and hold no null entries. A null list fails at the outer !! and a
      // null element fails at it!!, each with a NullPointerException. An empty list passes and
      // yields an empty places.
      val places = reader.readList<Place>(RESPONSE_FIELDS[4]) { reader ->
        reader.readObject<Place> { reader ->
          Place(reader)
        }
      }?.map { it!! }!!
      // booking is optional, so a null field yields a null Booking without calling Booking.invoke.
      val booking = reader.readObject<Booking>(RESPONSE_FIELDS[5]) { reader ->
        Booking(reader)
      }
      return ExhibitorMeeting(
        __typename = __typename,
        id = id,
        starts = starts,
        ends = ends,
        places = places,
        booking = booking
      )
    }

    fun Mapper(): ResponseFieldMapper<ExhibitorMeeting> = ResponseFieldMapper { reader ->
      ExhibitorMeeting(reader)
    }
  }
}
