/*
 * Maps a GraphQL fragment on a connection scan activity between Apollo response readers and
 * writers and immutable Kotlin values. Reading enters through the companion invoke (or Mapper),
 * which reads the top-level fields and descends into Scan. Scan's User and EventPerson each read
 * their typename and then pass the same reader to a Fragments holder, which parses a reused
 * fragment. Writing runs the reverse path: each marshaller writes its own fields and then
 * delegates to nested marshallers, so the output has the same shape as the input. Each class keeps
 * a private RESPONSE_FIELDS array that both directions index by position, so the array and the
 * code must stay aligned.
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
data class ScannedConnectionActivity(
  val __typename: String = "Core_ConnectionScanActivity",
  val scan: Scan?,
  val kind: String?
) {
  /**
   * Writes the three fields in RESPONSE_FIELDS order; a null scan is passed to the writer as a
   * null marshaller, which the nullable descriptor at index 1 allows.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ScannedConnectionActivity.__typename)
    writer.writeObject(RESPONSE_FIELDS[1], this@ScannedConnectionActivity.scan?.marshaller())
    writer.writeString(RESPONSE_FIELDS[2], this@ScannedConnectionActivity.kind)
  }

  data class Scan(
    val __typename: String = "Core_Scan",
    val user: User?,
    val eventPerson: EventPerson?,
    val scannedAt: String?
  ) {
    /**
     * scannedAt goes through the custom-type path so the writer can apply the adapter for the
     * date-time scalar; the cast fails at runtime if index 3 ever stops being a custom-type
     * descriptor.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Scan.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Scan.user?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[2], this@Scan.eventPerson?.marshaller())
      writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, this@Scan.scannedAt)
    }

    data class User(
      val __typename: String = "Core_UserUnion",
      val fragments: Fragments
    ) {
      /**
       * The typename is written first, then the fragment's fields are written into this same
       * object rather than a nested one, since Fragments has no response field of its own.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@User.__typename)
        this@User.fragments.marshaller().marshal(writer)
      }

      data class Fragments(
        val basicUserInfo: BasicUserInfo
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(this@Fragments.basicUserInfo.marshaller())
        }

        companion object {
          /**
           * The single entry is the descriptor handed to readFragment; the fragment is parsed from
           * the user's own reader, not from a child object.
           */
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forFragment("__typename", "__typename", null)
          )

          /**
           * Reads the fragment from the reader passed to User, so its fields come from the same
           * JSON object as the user's typename; the `!!` turns a null result into a
           * NullPointerException, which fails the whole parse.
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

        /**
         * The typename descriptor is non-nullable and `!!` throws if it is absent; Fragments is
         * then built from this same reader, after the typename.
         */
        operator fun invoke(reader: ResponseReader): User {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          val fragments = Fragments(reader)
          return User(
            __typename = __typename,
            fragments = fragments
          )
        }

        /**
         * Wraps invoke for callers that expect a ResponseFieldMapper rather than calling the
         * operator directly.
         */
        fun Mapper(): ResponseFieldMapper<User> = ResponseFieldMapper { reader ->
          User(reader)
        }
      }
    }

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

          /**
           * Same pattern as the user fragment: the event-person fragment is read from the event
           * person's own reader, and `!!` makes its absence fatal.
           */
          operator fun invoke(reader: ResponseReader): Fragments {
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

    companion object {
      /**
       * invoke and marshaller both refer to these entries by index 0 to 3, so inserting a field
       * means renumbering both. user and eventPerson are nullable, so a scan may carry either,
       * both or neither.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("user", "user", null, true, null),
          ResponseField.forObject("eventPerson", "eventPerson", null, true, null),
          ResponseField.forCustomType("scannedAt", "scannedAt", null, true, CustomType.CORE_DATETIME, null)
      )

      /**
       * Example: for a scan whose user is null and whose eventPerson is an object, readObject
       * yields null for user, the event person is parsed through its own invoke, and scannedAt
       * comes back as a String or null.
       */
      operator fun invoke(reader: ResponseReader): Scan {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val user = reader.readObject<User>(RESPONSE_FIELDS[1]) { reader ->
          User(reader)
        }
        val eventPerson = reader.readObject<EventPerson>(RESPONSE_FIELDS[2]) { reader ->
          EventPerson(reader)
        }
        val scannedAt = reader.readCustomType<String>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)
        return Scan(
          __typename = __typename,
          user = user,
          eventPerson = eventPerson,
          scannedAt = scannedAt
        )
      }

      fun Mapper(): ResponseFieldMapper<Scan> = ResponseFieldMapper { reader ->
        Scan(reader)
      }
    }
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("scan", "scan", null, true, null),
        ResponseField.forString("kind", "kind", null, true, null)
    )

    /**
     * Query text for this fragment. The spreads ...BasicUserInfo and ...BasicEventPersonInfo mean
     * that any document sent to the server must also contain those fragment definitions, or
     * GraphQL validation rejects it.
     */
    val FRAGMENT_DEFINITION: String = "fragment ScannedConnectionActivity on Core_ConnectionScanActivity {\n" +
        "  __typename\n" +
        "  scan {\n" +
        "    __typename\n" +
        "    user {\n" +
        "      __typename\n" +
        "      ...BasicUserInfo\n" +
        "    }\n" +
        "    eventPerson {\n" +
        "      __typename\n" +
        "      ...BasicEventPersonInfo\n" +
        "    }\n" +
        "    scannedAt\n" +
        "  }\n" +
        "  kind\n" +
        "}"

    /**
     * Only __typename is mandatory at this level; scan and kind stay null when the response lacks
     * them, so callers must handle a missing scan.
     */
    operator fun invoke(reader: ResponseReader): ScannedConnectionActivity {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val scan = reader.readObject<Scan>(RESPONSE_FIELDS[1]) { reader ->
        Scan(reader)
      }
      val kind = reader.readString(RESPONSE_FIELDS[2])
      return ScannedConnectionActivity(
        __typename = __typename,
        scan = scan,
        kind = kind
      )
    }

    fun Mapper(): ResponseFieldMapper<ScannedConnectionActivity> = ResponseFieldMapper { reader ->
      ScannedConnectionActivity(reader)
    }
  }
}
