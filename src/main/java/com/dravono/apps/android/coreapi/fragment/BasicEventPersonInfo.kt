/*
 * Maps a Core_EventPerson response into an immutable value with the person's scalar details and
 * three nested objects: a required event, an optional user info and an optional type. The Event
 * and UserInfo wrappers read only __typename themselves. Each hands the rest of its object to a
 * shared fragment, EventBasicInfo or UserInfo, through its own Fragments holder, while Type reads
 * its single value directly. Every class reads and writes its fields by the same RESPONSE_FIELDS
 * indexes, and the parent's order of reads follows FRAGMENT_DEFINITION.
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
 * id and event are required, and every other field may be null.
 */
data class BasicEventPersonInfo(
  val __typename: String = "Core_EventPerson",
  val id: String,
  val userId: String?,
  val firstName: String?,
  val lastName: String?,
  val jobTitle: String?,
  val organization: String?,
  val event: Event,
  val photoUrl: String?,
  val userInfo: UserInfo?,
  val type: Type?
) {
  /**
   * The casts at indexes 1 and 2 rely on those entries being built with forCustomType. event is
   * written unconditionally because it cannot be null, while userInfo and type go through safe
   * calls and may write null.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@BasicEventPersonInfo.__typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@BasicEventPersonInfo.id)
    writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@BasicEventPersonInfo.userId)
    writer.writeString(RESPONSE_FIELDS[3], this@BasicEventPersonInfo.firstName)
    writer.writeString(RESPONSE_FIELDS[4], this@BasicEventPersonInfo.lastName)
    writer.writeString(RESPONSE_FIELDS[5], this@BasicEventPersonInfo.jobTitle)
    writer.writeString(RESPONSE_FIELDS[6], this@BasicEventPersonInfo.organization)
    writer.writeObject(RESPONSE_FIELDS[7], this@BasicEventPersonInfo.event.marshaller())
    writer.writeString(RESPONSE_FIELDS[8], this@BasicEventPersonInfo.photoUrl)
    writer.writeObject(RESPONSE_FIELDS[9], this@BasicEventPersonInfo.userInfo?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[10], this@BasicEventPersonInfo.type?.marshaller())
  }

  /**
   * Wrapper for the event object. Its content comes entirely from the EventBasicInfo fragment
   * spread.
   */
  data class Event(
    val __typename: String = "Core_Event",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Event.__typename)
      // The fragment's fields are written into the event's own writer, mirroring invoke, which
      // reads them from the same reader.
      this@Event.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val eventBasicInfo: EventBasicInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.eventBasicInfo.marshaller())
      }

      companion object {
        /**
         * The spread has no type condition, so it is read for any event type.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The EventBasicInfo result is forced non-null, so a failed fragment read throws instead
         * of yielding an event without its details.
         */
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

  /**
   * This nested class shares its name with the top-level UserInfo fragment. That is why the
   * fragment is referred to by its full package name inside Fragments.
   */
  data class UserInfo(
    val __typename: String = "Core_UserInfo",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@UserInfo.__typename)
      this@UserInfo.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val userInfo: com.dravono.apps.android.coreapi.fragment.UserInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.userInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * Reads the unconditioned UserInfo spread and throws if it comes back null.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val userInfo = reader.readFragment<com.dravono.apps.android.coreapi.fragment.UserInfo>(RESPONSE_FIELDS[0]) { reader ->
            com.dravono.apps.android.coreapi.fragment.UserInfo(reader)
          }!!
          return Fragments(
            userInfo = userInfo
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

      operator fun invoke(reader: ResponseReader): UserInfo {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return UserInfo(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<UserInfo> = ResponseFieldMapper { reader ->
        UserInfo(reader)
      }
    }
  }

  /**
   * The person's type holder, carrying one optional value besides __typename.
   */
  data class Type(
    val __typename: String = "Core_Type",
    val value: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Type.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Type.value)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("value", "value", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Type {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val value = reader.readString(RESPONSE_FIELDS[1])
        return Type(
          __typename = __typename,
          value = value
        )
      }

      fun Mapper(): ResponseFieldMapper<Type> = ResponseFieldMapper { reader ->
        Type(reader)
      }
    }
  }

  companion object {
    /**
     * userId at index 2 is a nullable ID, unlike id at index 1. The object entries at 7, 9 and 10
     * differ only in whether null is allowed, and only event forbids it.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forCustomType("userId", "userId", null, true, CustomType.ID, null),
        ResponseField.forString("firstName", "firstName", null, true, null),
        ResponseField.forString("lastName", "lastName", null, true, null),
        ResponseField.forString("jobTitle", "jobTitle", null, true, null),
        ResponseField.forString("organization", "organization", null, true, null),
        ResponseField.forObject("event", "event", null, false, null),
        ResponseField.forString("photoUrl", "photoUrl", null, true, null),
        ResponseField.forObject("userInfo", "userInfo", null, true, null),
        ResponseField.forObject("type", "type", null, true, null)
    )

    /**
     * The query text. It only spreads EventBasicInfo and UserInfo, so their definitions must be
     * sent in the same GraphQL document.
     */
    val FRAGMENT_DEFINITION: String = "fragment BasicEventPersonInfo on Core_EventPerson {\n" +
        "  __typename\n" +
        "  id\n" +
        "  userId\n" +
        "  firstName\n" +
        "  lastName\n" +
        "  jobTitle\n" +
        "  organization\n" +
        "  event {\n" +
        "    __typename\n" +
        "    ...EventBasicInfo\n" +
        "  }\n" +
        "  photoUrl\n" +
        "  userInfo {\n" +
        "    __typename\n" +
        "    ...UserInfo\n" +
        "  }\n" +
        "  type {\n" +
        "    __typename\n" +
        "    value\n" +
        "  }\n" +
        "}"

    /**
     * Reads in array order. __typename, id and event throw when missing, and everything else falls
     * back to null. Each readObject call gives Event, UserInfo or Type a reader positioned on its
     * own sub-object.
     */
    operator fun invoke(reader: ResponseReader): BasicEventPersonInfo {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val userId = reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)
      val firstName = reader.readString(RESPONSE_FIELDS[3])
      val lastName = reader.readString(RESPONSE_FIELDS[4])
      val jobTitle = reader.readString(RESPONSE_FIELDS[5])
      val organization = reader.readString(RESPONSE_FIELDS[6])
      val event = reader.readObject<Event>(RESPONSE_FIELDS[7]) { reader ->
        Event(reader)
      }!!
      val photoUrl = reader.readString(RESPONSE_FIELDS[8])
      val userInfo = reader.readObject<UserInfo>(RESPONSE_FIELDS[9]) { reader ->
        UserInfo(reader)
      }
      val type = reader.readObject<Type>(RESPONSE_FIELDS[10]) { reader ->
        Type(reader)
      }
      return BasicEventPersonInfo(
        __typename = __typename,
        id = id,
        userId = userId,
        firstName = firstName,
        lastName = lastName,
        jobTitle = jobTitle,
        organization = organization,
        event = event,
        photoUrl = photoUrl,
        userInfo = userInfo,
        type = type
      )
    }

    /**
     * Adapts invoke to the ResponseFieldMapper interface.
     */
    fun Mapper(): ResponseFieldMapper<BasicEventPersonInfo> = ResponseFieldMapper { reader ->
      BasicEventPersonInfo(reader)
    }
  }
}
