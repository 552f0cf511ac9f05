/*
 * Models one Core_RequestInterface GraphQL selection as an immutable value that can be read from
 * an Apollo ResponseReader and written back through a ResponseWriter. The companion's
 * RESPONSE_FIELDS array is the shared field list: invoke reads by index and marshaller writes by
 * the same index, so both depend on its order. Each of the User, EventPerson and Event wrappers
 * reads its own __typename and then passes the same reader to a Fragments class. That class parses
 * a named fragment (BasicUserInfo, BasicEventPersonInfo or EventBasicInfo) out of the same JSON
 * object. FRAGMENT_DEFINITION is the query text whose shape these arrays mirror.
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
 * Only __typename and id are non-null, matching the two entries in RESPONSE_FIELDS whose optional
 * flag is false. The __typename default applies only when an instance is built by hand, because
 * invoke always passes the value it read.
 */
data class RequestInterface(
  val __typename: String = "Core_RequestInterface",
  val id: String,
  val user: User?,
  val eventPerson: EventPerson?,
  val event: Event?,
  val message: String?,
  val sentAt: String?,
  val seen: Boolean?,
  val status: String?
) {
  /**
   * Writes fields in RESPONSE_FIELDS order. Nested objects are handed over as their own
   * marshallers, and the safe call passes null when user, eventPerson or event is absent.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@RequestInterface.__typename)
    // The cast succeeds only because index 1 was built with forCustomType. If the array is
    // reordered so that a plain field lands here, this line and the matching read in invoke throw
    // ClassCastException.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@RequestInterface.id)
    writer.writeObject(RESPONSE_FIELDS[2], this@RequestInterface.user?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[3], this@RequestInterface.eventPerson?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[4], this@RequestInterface.event?.marshaller())
    writer.writeString(RESPONSE_FIELDS[5], this@RequestInterface.message)
    writer.writeCustom(RESPONSE_FIELDS[6] as ResponseField.CustomTypeField, this@RequestInterface.sentAt)
    writer.writeBoolean(RESPONSE_FIELDS[7], this@RequestInterface.seen)
    writer.writeString(RESPONSE_FIELDS[8], this@RequestInterface.status)
  }

  /**
   * Wraps the nullable user object. Its __typename and its BasicUserInfo fields come from the same
   * JSON object, not from a nested one.
   */
  data class User(
    val __typename: String = "Core_UserUnion",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@User.__typename)
      // Writes the fragment's fields into this same writer, so BasicUserInfo's fields sit beside
      // __typename rather than under a child key.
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
         * A forFragment entry with null conditions carries no type condition, unlike the per-type
         * entries in ScanCodeResult.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! throws NullPointerException if readFragment returns null, so a missing
          // BasicUserInfo fails the whole RequestInterface parse rather than yielding a partial
          // user.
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
        // Fragments is given this same reader, not a child reader, which is why the fragment
        // fields are looked up at the user object's level.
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
   * Has the same shape as User but parses BasicEventPersonInfo for the eventPerson field.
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
   * Has the same shape as User but parses EventBasicInfo for the event field.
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

  companion object {
    /**
     * The index order here is shared by marshaller and invoke: 0 __typename, 1 id, 2–4 nested
     * objects, 5–8 scalars. The sentAt entry carries a format argument that has to match the
     * argument written in FRAGMENT_DEFINITION.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forObject("user", "user", null, true, null),
        ResponseField.forObject("eventPerson", "eventPerson", null, true, null),
        ResponseField.forObject("event", "event", null, true, null),
        ResponseField.forString("message", "message", null, true, null),
        ResponseField.forCustomType("sentAt", "sentAt", mapOf<String, Any>(
        "format" to "ISO8601"), true, CustomType.CORE_DATETIME, null),
        ResponseField.forBoolean("seen", "seen", null, true, null),
        ResponseField.forString("status", "status", null, true, null)
    )

    /**
     * This text has to stay in step with RESPONSE_FIELDS. A field added only here is requested
     * from the server but never read into the class.
     */
    val FRAGMENT_DEFINITION: String = "fragment RequestInterface on Core_RequestInterface {\n" +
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
        "  event {\n" +
        "    __typename\n" +
        "    ...EventBasicInfo\n" +
        "  }\n" +
        "  message\n" +
        "  sentAt(format: ISO8601)\n" +
        "  seen\n" +
        "  status\n" +
        "}"

    /**
     * Reads every field in array order. __typename and id use !!, so a null for either throws. The
     * three objects come back null when the response holds null, and their lambdas then never run.
     */
    operator fun invoke(reader: ResponseReader): RequestInterface {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val user = reader.readObject<User>(RESPONSE_FIELDS[2]) { reader ->
        User(reader)
      }
      val eventPerson = reader.readObject<EventPerson>(RESPONSE_FIELDS[3]) { reader ->
        EventPerson(reader)
      }
      val event = reader.readObject<Event>(RESPONSE_FIELDS[4]) { reader ->
        Event(reader)
      }
      val message = reader.readString(RESPONSE_FIELDS[5])
      // Read as a String through the adapter registered for CustomType.CORE_DATETIME. The value
      // stays text and is not parsed into a date object.
      val sentAt = reader.readCustomType<String>(RESPONSE_FIELDS[6] as ResponseField.CustomTypeField)
      val seen = reader.readBoolean(RESPONSE_FIELDS[7])
      val status = reader.readString(RESPONSE_FIELDS[8])
      return RequestInterface(
        __typename = __typename,
        id = id,
        user = user,
        eventPerson = eventPerson,
        event = event,
        message = message,
        sentAt = sentAt,
        seen = seen,
        status = status
      )
    }

    /**
     * Wraps invoke so that callers that need a ResponseFieldMapper can parse this fragment.
     */
    fun Mapper(): ResponseFieldMapper<RequestInterface> = ResponseFieldMapper { reader ->
      RequestInterface(reader)
    }
  }
}
