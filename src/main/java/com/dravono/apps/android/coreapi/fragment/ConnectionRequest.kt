/*
 * Turns a Core_ConnectionRequestReceived object from a GraphQL response into a ConnectionRequest
 * value, and can write it back out. invoke reads the companion's RESPONSE_FIELDS entries in order,
 * and marshaller writes them by the same indices, so the two must change together. user and
 * eventPerson are optional nested objects. Their data comes from the BasicUserInfo and
 * BasicEventPersonInfo fragments, held in each wrapper's Fragments class. Only __typename and id
 * are required, and everything else may be null.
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
 * The sent time reaches the date property through the alias date: sentAt(format: ISO8601). It is
 * kept as a String even though the field is typed CORE_DATETIME.
 */
data class ConnectionRequest(
  val __typename: String = "Core_ConnectionRequestReceived",
  val id: String,
  val user: User?,
  val eventPerson: EventPerson?,
  val message: String?,
  val date: String?,
  val seen: Boolean?,
  val status: String?
) {
  /**
   * Writes in RESPONSE_FIELDS order. Index 5 (date) is a custom type, so like id it needs the
   * CustomTypeField cast and writeCustom. A null user or eventPerson passes a null marshaller to
   * writeObject.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ConnectionRequest.__typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@ConnectionRequest.id)
    writer.writeObject(RESPONSE_FIELDS[2], this@ConnectionRequest.user?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[3], this@ConnectionRequest.eventPerson?.marshaller())
    writer.writeString(RESPONSE_FIELDS[4], this@ConnectionRequest.message)
    writer.writeCustom(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField, this@ConnectionRequest.date)
    writer.writeBoolean(RESPONSE_FIELDS[6], this@ConnectionRequest.seen)
    writer.writeString(RESPONSE_FIELDS[7], this@ConnectionRequest.status)
  }

  /**
   * Wrapper for the user object. Its default __typename is the union name, but invoke replaces it
   * with the type name the response carries. BasicUserInfo is read with no type condition.
   */
  data class User(
    val __typename: String = "Core_UserUnion",
    val fragments: Fragments
  ) {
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
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! makes BasicUserInfo required whenever a user object is present. A user that is
          // absent never reaches this code.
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
       * Reads __typename and then the fragment from the same object, so the fragment sees the same
       * fields as the wrapper.
       */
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
   * Wrapper for eventPerson, built like User but around the BasicEventPersonInfo fragment.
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
          // The !! makes BasicEventPersonInfo required whenever an eventPerson object is present.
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
     * Entry 2 and entry 3 are nested objects. Entry 5 maps responseName date to server field
     * sentAt and passes the argument format = ISO8601. The optional flag is true for every entry
     * except __typename and id.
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
        ResponseField.forString("status", "status", null, true, null)
    )

    /**
     * Spreads BasicUserInfo and BasicEventPersonInfo, so their definitions must be sent along with
     * this text in any operation that uses it.
     */
    val FRAGMENT_DEFINITION: String = "fragment ConnectionRequest on Core_ConnectionRequestReceived {\n" +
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
        "}"

    /**
     * Reads fields in table order. Example: a response with user null gives user = null without
     * calling User(reader), while a null id throws NullPointerException at !!.
     */
    operator fun invoke(reader: ResponseReader): ConnectionRequest {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val user = reader.readObject<User>(RESPONSE_FIELDS[2]) { reader ->
        User(reader)
      }
      val eventPerson = reader.readObject<EventPerson>(RESPONSE_FIELDS[3]) { reader ->
        EventPerson(reader)
      }
      val message = reader.readString(RESPONSE_FIELDS[4])
      // Read as a String through the custom type entry. The field's format argument asks the
      // server for ISO8601 text.
      val date = reader.readCustomType<String>(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField)
      val seen = reader.readBoolean(RESPONSE_FIELDS[6])
      val status = reader.readString(RESPONSE_FIELDS[7])
      return ConnectionRequest(
        __typename = __typename,
        id = id,
        user = user,
        eventPerson = eventPerson,
        message = message,
        date = date,
        seen = seen,
        status = status
      )
    }

    /**
     * Wraps invoke as a ResponseFieldMapper.
     */
    fun Mapper(): ResponseFieldMapper<ConnectionRequest> = ResponseFieldMapper { reader ->
      ConnectionRequest(reader)
    }
  }
}
