/*
 * Maps a Core_Request object to and from Request, whose four nullable as* properties stand for the
 * concrete request kinds selected by inline fragments. invoke reads __typename, then tries each
 * type-conditioned fragment in turn. Because every condition names a different type, a given
 * __typename fills at most one of the four, and the rest stay null. Each as* class reads its own
 * __typename and the required RequestInterface fragment, plus an optional meeting object for the
 * two meeting kinds. marshaller writes the same pieces back by the same indices.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * Callers tell the request kind by which as* property is non-null. A __typename outside the four
 * named types leaves all four null while still keeping __typename itself.
 */
data class Request(
  val __typename: String = "Core_Request",
  val asCore_ConnectionRequestReceived: AsCore_ConnectionRequestReceived?,
  val asCore_ConnectionRequestSent: AsCore_ConnectionRequestSent?,
  val asCore_MeetingRequestReceived: AsCore_MeetingRequestReceived?,
  val asCore_MeetingRequestSent: AsCore_MeetingRequestSent?
) {
  /**
   * Writes __typename, then each branch through writeFragment. Absent branches pass null instead
   * of a marshaller.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@Request.__typename)
    writer.writeFragment(this@Request.asCore_ConnectionRequestReceived?.marshaller())
    writer.writeFragment(this@Request.asCore_ConnectionRequestSent?.marshaller())
    writer.writeFragment(this@Request.asCore_MeetingRequestReceived?.marshaller())
    writer.writeFragment(this@Request.asCore_MeetingRequestSent?.marshaller())
  }

  /**
   * Branch for Core_ConnectionRequestReceived: its own __typename plus the RequestInterface
   * fragment read from the same object.
   */
  data class AsCore_ConnectionRequestReceived(
    val __typename: String = "Core_ConnectionRequestReceived",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsCore_ConnectionRequestReceived.__typename)
      this@AsCore_ConnectionRequestReceived.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val requestInterface: RequestInterface
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.requestInterface.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // !! makes RequestInterface required for this branch, so a null fragment throws instead
          // of yielding a branch without it.
          val requestInterface = reader.readFragment<RequestInterface>(RESPONSE_FIELDS[0]) { reader ->
            RequestInterface(reader)
          }!!
          return Fragments(
            requestInterface = requestInterface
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

      /**
       * Reads __typename first and then the fragment from the same reader; marshaller writes them
       * in the same order.
       */
      operator fun invoke(reader: ResponseReader): AsCore_ConnectionRequestReceived {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return AsCore_ConnectionRequestReceived(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<AsCore_ConnectionRequestReceived> = ResponseFieldMapper { reader ->
        AsCore_ConnectionRequestReceived(reader)
      }
    }
  }

  /**
   * Branch for Core_ConnectionRequestSent, shaped like the received connection branch.
   */
  data class AsCore_ConnectionRequestSent(
    val __typename: String = "Core_ConnectionRequestSent",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsCore_ConnectionRequestSent.__typename)
      this@AsCore_ConnectionRequestSent.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val requestInterface: RequestInterface
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.requestInterface.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // Same requirement as the other branches: a missing RequestInterface throws.
          val requestInterface = reader.readFragment<RequestInterface>(RESPONSE_FIELDS[0]) { reader ->
            RequestInterface(reader)
          }!!
          return Fragments(
            requestInterface = requestInterface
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

      operator fun invoke(reader: ResponseReader): AsCore_ConnectionRequestSent {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return AsCore_ConnectionRequestSent(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<AsCore_ConnectionRequestSent> = ResponseFieldMapper { reader ->
        AsCore_ConnectionRequestSent(reader)
      }
    }
  }

  /**
   * Branch for Core_MeetingRequestReceived. It adds an optional meeting object next to the
   * RequestInterface fragment.
   */
  data class AsCore_MeetingRequestReceived(
    val __typename: String = "Core_MeetingRequestReceived",
    val meeting: Meeting?,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsCore_MeetingRequestReceived.__typename)
      // meeting is written as a nested object at index 1, or with null in place of a marshaller
      // when no meeting was read.
      writer.writeObject(RESPONSE_FIELDS[1], this@AsCore_MeetingRequestReceived.meeting?.marshaller())
      this@AsCore_MeetingRequestReceived.fragments.marshaller().marshal(writer)
    }

    /**
     * Nested meeting object. Its fragment type below is fully qualified because this Meeting
     * shadows the top-level Meeting fragment class.
     */
    data class Meeting(
      val __typename: String = "Core_Meeting",
      val fragments: Fragments
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Meeting.__typename)
        this@Meeting.fragments.marshaller().marshal(writer)
      }

      data class Fragments(
        val meeting: com.dravono.apps.android.coreapi.fragment.Meeting
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(this@Fragments.meeting.marshaller())
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forFragment("__typename", "__typename", null)
          )

          operator fun invoke(reader: ResponseReader): Fragments {
            // !! requires the Meeting fragment whenever a meeting object is present, although the
            // object itself may still be null one level up.
            val meeting = reader.readFragment<com.dravono.apps.android.coreapi.fragment.Meeting>(RESPONSE_FIELDS[0]) { reader ->
              com.dravono.apps.android.coreapi.fragment.Meeting(reader)
            }!!
            return Fragments(
              meeting = meeting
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

        operator fun invoke(reader: ResponseReader): Meeting {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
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
     * This Fragments belongs to the branch itself, not to Meeting, and carries the
     * RequestInterface fields.
     */
    data class Fragments(
      val requestInterface: RequestInterface
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.requestInterface.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val requestInterface = reader.readFragment<RequestInterface>(RESPONSE_FIELDS[0]) { reader ->
            RequestInterface(reader)
          }!!
          return Fragments(
            requestInterface = requestInterface
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
          Fragments(reader)
        }
      }
    }

    companion object {
      /**
       * Index 0 is __typename and index 1 is the optional meeting; invoke and marshaller both rely
       * on these positions.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("meeting", "meeting", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AsCore_MeetingRequestReceived {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // A missing meeting stays null, while the RequestInterface fragment read next is still
        // required.
        val meeting = reader.readObject<Meeting>(RESPONSE_FIELDS[1]) { reader ->
          Meeting(reader)
        }
        // Fragments is read after meeting, from the same reader, so the RequestInterface fields
        // come from the branch object itself.
        val fragments = Fragments(reader)
        return AsCore_MeetingRequestReceived(
          __typename = __typename,
          meeting = meeting,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<AsCore_MeetingRequestReceived> = ResponseFieldMapper { reader ->
        AsCore_MeetingRequestReceived(reader)
      }
    }
  }

  /**
   * Branch for Core_MeetingRequestSent. It mirrors the received meeting branch but types its
   * meeting as Meeting1.
   */
  data class AsCore_MeetingRequestSent(
    val __typename: String = "Core_MeetingRequestSent",
    val meeting: Meeting1?,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsCore_MeetingRequestSent.__typename)
      // Same nested-object write as the received branch, using Meeting1's marshaller.
      writer.writeObject(RESPONSE_FIELDS[1], this@AsCore_MeetingRequestSent.meeting?.marshaller())
      this@AsCore_MeetingRequestSent.fragments.marshaller().marshal(writer)
    }

    /**
     * Meeting1 has the same fields and fragment as AsCore_MeetingRequestReceived.Meeting, but it
     * is a separate nested class, so the two branch types do not share a meeting type.
     */
    data class Meeting1(
      val __typename: String = "Core_Meeting",
      val fragments: Fragments
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Meeting1.__typename)
        this@Meeting1.fragments.marshaller().marshal(writer)
      }

      data class Fragments(
        val meeting: com.dravono.apps.android.coreapi.fragment.Meeting
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(this@Fragments.meeting.marshaller())
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forFragment("__typename", "__typename", null)
          )

          operator fun invoke(reader: ResponseReader): Fragments {
            // The Meeting fragment is required inside Meeting1, just as it is inside Meeting.
            val meeting = reader.readFragment<com.dravono.apps.android.coreapi.fragment.Meeting>(RESPONSE_FIELDS[0]) { reader ->
              com.dravono.apps.android.coreapi.fragment.Meeting(reader)
            }!!
            return Fragments(
              meeting = meeting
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

        operator fun invoke(reader: ResponseReader): Meeting1 {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          val fragments = Fragments(reader)
          return Meeting1(
            __typename = __typename,
            fragments = fragments
          )
        }

        fun Mapper(): ResponseFieldMapper<Meeting1> = ResponseFieldMapper { reader ->
          Meeting1(reader)
        }
      }
    }

    /**
     * Holds RequestInterface for the sent meeting branch, read from the branch object's own level.
     */
    data class Fragments(
      val requestInterface: RequestInterface
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.requestInterface.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val requestInterface = reader.readFragment<RequestInterface>(RESPONSE_FIELDS[0]) { reader ->
            RequestInterface(reader)
          }!!
          return Fragments(
            requestInterface = requestInterface
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
          Fragments(reader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("meeting", "meeting", null, true, null)
      )

      /**
       * Reads __typename, then the optional meeting, then the required RequestInterface fragment,
       * matching the order marshaller writes them.
       */
      operator fun invoke(reader: ResponseReader): AsCore_MeetingRequestSent {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // A missing meeting is kept as null here too.
        val meeting = reader.readObject<Meeting1>(RESPONSE_FIELDS[1]) { reader ->
          Meeting1(reader)
        }
        val fragments = Fragments(reader)
        return AsCore_MeetingRequestSent(
          __typename = __typename,
          meeting = meeting,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<AsCore_MeetingRequestSent> = ResponseFieldMapper { reader ->
        AsCore_MeetingRequestSent(reader)
      }
    }
  }

  companion object {
    /**
     * Index 0 reads __typename. Indices 1 to 4 are inline fragments on the same key, each with a
     * type condition naming one concrete request kind, in the same order invoke reads them and
     * marshaller writes them.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_ConnectionRequestReceived")))),
        ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_ConnectionRequestSent")))),
        ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_MeetingRequestReceived")))),
        ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_MeetingRequestSent"))))
    )

    /**
     * Each inline fragment spreads RequestInterface, and only the two meeting kinds also select
     * meeting; the branch classes above mirror exactly this shape.
     */
    val FRAGMENT_DEFINITION: String = "fragment Request on Core_Request {\n" +
        "  __typename\n" +
        "  ... on Core_ConnectionRequestReceived {\n" +
        "    ...RequestInterface\n" +
        "  }\n" +
        "  ... on Core_ConnectionRequestSent {\n" +
        "    ...RequestInterface\n" +
        "  }\n" +
        "  ... on Core_MeetingRequestReceived {\n" +
        "    ...RequestInterface\n" +
        "    meeting {\n" +
        "      __typename\n" +
        "      ...Meeting\n" +
        "    }\n" +
        "  }\n" +
        "  ... on Core_MeetingRequestSent {\n" +
        "    ...RequestInterface\n" +
        "    meeting {\n" +
        "      __typename\n" +
        "      ...Meeting\n" +
        "    }\n" +
        "  }\n" +
        "}"

    /**
     * At most one branch matches a given __typename. For example, Core_MeetingRequestSent fills
     * asCore_MeetingRequestSent and leaves the other three null. A matching branch whose required
     * fragments are missing throws instead of returning null.
     */
    operator fun invoke(reader: ResponseReader): Request {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // No !! on the branch results, because a non-matching type condition is expected to yield
      // null.
      val asCore_ConnectionRequestReceived = reader.readFragment<AsCore_ConnectionRequestReceived>(RESPONSE_FIELDS[1]) { reader ->
        AsCore_ConnectionRequestReceived(reader)
      }
      val asCore_ConnectionRequestSent = reader.readFragment<AsCore_ConnectionRequestSent>(RESPONSE_FIELDS[2]) { reader ->
        AsCore_ConnectionRequestSent(reader)
      }
      val asCore_MeetingRequestReceived = reader.readFragment<AsCore_MeetingRequestReceived>(RESPONSE_FIELDS[3]) { reader ->
        AsCore_MeetingRequestReceived(reader)
      }
      val asCore_MeetingRequestSent = reader.readFragment<AsCore_MeetingRequestSent>(RESPONSE_FIELDS[4]) { reader ->
        AsCore_MeetingRequestSent(reader)
      }
      return Request(
        __typename = __typename,
        asCore_ConnectionRequestReceived = asCore_ConnectionRequestReceived,
        asCore_ConnectionRequestSent = asCore_ConnectionRequestSent,
        asCore_MeetingRequestReceived = asCore_MeetingRequestReceived,
        asCore_MeetingRequestSent = asCore_MeetingRequestSent
      )
    }

    /**
     * Delegates to invoke for callers that take a ResponseFieldMapper.
     */
    fun Mapper(): ResponseFieldMapper<Request> = ResponseFieldMapper { reader ->
      Request(reader)
    }
  }
}
