/*
 * Maps the EventBasicInfo fragment over Core_Event between Apollo responses and a tree of data
 * classes: the event's scalars, a Contents object holding a list of views, and a UserStatus
 * object. The companion invoke reads the twelve RESPONSE_FIELDS entries in order. It delegates
 * nested objects to the Contents and UserStatus invoke functions and each list element to View
 * invoke, which in turn reads an optional MyVisitEventView fragment. marshaller() walks the same
 * tree in the same order and by the same indexes, so each class's RESPONSE_FIELDS array is the one
 * layout both directions depend on.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.Core_EventTypeEnum
import com.dravono.apps.android.coreapi.type.CustomType

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class EventBasicInfo(
  val __typename: String = "Core_Event",
  val id: String,
  val title: String,
  val beginsAt: String?,
  val bannerUrl: String?,
  val endsAt: String?,
  val type: Core_EventTypeEnum?,
  val timezone: String?,
  val contents: Contents?,
  val userStatus: UserStatus?,
  val canRegister: Boolean?,
  val ticketUrl: String?
) {
  /**
   * beginsAt and endsAt go through writeCustom, like id, because their entries are custom-type
   * fields. type is written as its rawValue string, or null.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@EventBasicInfo.__typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@EventBasicInfo.id)
    writer.writeString(RESPONSE_FIELDS[2], this@EventBasicInfo.title)
    writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, this@EventBasicInfo.beginsAt)
    writer.writeString(RESPONSE_FIELDS[4], this@EventBasicInfo.bannerUrl)
    writer.writeCustom(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField, this@EventBasicInfo.endsAt)
    writer.writeString(RESPONSE_FIELDS[6], this@EventBasicInfo.type?.rawValue)
    writer.writeString(RESPONSE_FIELDS[7], this@EventBasicInfo.timezone)
    writer.writeObject(RESPONSE_FIELDS[8], this@EventBasicInfo.contents?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[9], this@EventBasicInfo.userStatus?.marshaller())
    writer.writeBoolean(RESPONSE_FIELDS[10], this@EventBasicInfo.canRegister)
    writer.writeString(RESPONSE_FIELDS[11], this@EventBasicInfo.ticketUrl)
  }

  /**
   * Wraps the event's views. The list itself is optional, but its elements are not.
   */
  data class Contents(
    val __typename: String = "Core_Contents",
    val views: List<View>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Contents.__typename)
      // value?.forEach tolerates a null list. Each element is written as a nested object through
      // its own marshaller.
      writer.writeList(RESPONSE_FIELDS[1], this@Contents.views) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    }

    /**
     * One view in the list. Besides __typename, its only content is the optional MyVisitEventView
     * fragment, read from the same JSON object.
     */
    data class View(
      val __typename: String = "Core_PlanningView",
      val fragments: Fragments
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@View.__typename)
        this@View.fragments.marshaller().marshal(writer)
      }

      data class Fragments(
        val myVisitEventView: MyVisitEventView?
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(this@Fragments.myVisitEventView?.marshaller())
        }

        companion object {
          /**
           * The type condition means myVisitEventView is set only for views whose __typename is
           * Core_EventMyVisitView. Other view types leave it null.
           */
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_EventMyVisitView"))))
          )

          operator fun invoke(reader: ResponseReader): Fragments {
            val myVisitEventView = reader.readFragment<MyVisitEventView>(RESPONSE_FIELDS[0]) { reader ->
              MyVisitEventView(reader)
            }
            return Fragments(
              myVisitEventView = myVisitEventView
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

        operator fun invoke(reader: ResponseReader): View {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          // Fragments is read from this view's reader, not from a nested object, because the
          // fragment spread adds its fields to the view itself.
          val fragments = Fragments(reader)
          return View(
            __typename = __typename,
            fragments = fragments
          )
        }

        fun Mapper(): ResponseFieldMapper<View> = ResponseFieldMapper { reader ->
          View(reader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("views", "views", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Contents {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // readList yields nullable items. map { it!! } keeps a null list null but throws if any
        // element is null, so a list such as [view, null] fails the whole read.
        val views = reader.readList<View>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<View> { reader ->
            View(reader)
          }
        }?.map { it!! }
        return Contents(
          __typename = __typename,
          views = views
        )
      }

      fun Mapper(): ResponseFieldMapper<Contents> = ResponseFieldMapper { reader ->
        Contents(reader)
      }
    }
  }

  /**
   * Holds two optional flags read under the event's userStatus key.
   */
  data class UserStatus(
    val __typename: String = "Core_UserStatus",
    val isAdmin: Boolean?,
    val isAttending: Boolean?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@UserStatus.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@UserStatus.isAdmin)
      writer.writeBoolean(RESPONSE_FIELDS[2], this@UserStatus.isAttending)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forBoolean("isAdmin", "isAdmin", null, true, null),
          ResponseField.forBoolean("isAttending", "isAttending", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): UserStatus {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // isAdmin and isAttending are optional Booleans, so a missing value stays null rather than
        // becoming false.
        val isAdmin = reader.readBoolean(RESPONSE_FIELDS[1])
        val isAttending = reader.readBoolean(RESPONSE_FIELDS[2])
        return UserStatus(
          __typename = __typename,
          isAdmin = isAdmin,
          isAttending = isAttending
        )
      }

      fun Mapper(): ResponseFieldMapper<UserStatus> = ResponseFieldMapper { reader ->
        UserStatus(reader)
      }
    }
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "_id", null, false, CustomType.ID, null),
        ResponseField.forString("title", "title", null, false, null),
        ResponseField.forCustomType("beginsAt", "beginsAt", mapOf<String, Any>(
        "format" to "ISO8601"), true, CustomType.CORE_DATETIME, null),
        ResponseField.forString("bannerUrl", "bannerUrl", null, true, null),
        ResponseField.forCustomType("endsAt", "endsAt", mapOf<String, Any>(
        "format" to "ISO8601"), true, CustomType.CORE_DATETIME, null),
        ResponseField.forEnum("type", "type", null, true, null),
        ResponseField.forString("timezone", "timezone", null, true, null),
        ResponseField.forObject("contents", "contents", null, true, null),
        ResponseField.forObject("userStatus", "userStatus", null, true, null),
        ResponseField.forBoolean("canRegister", "canRegister", null, true, null),
        ResponseField.forString("ticketUrl", "ticketUrl", null, true, null)
    )

    /**
     * ...MyVisitEventView refers to a fragment that, under GraphQL rules, must be defined in the
     * same document that uses this one.
     */
    val FRAGMENT_DEFINITION: String = "fragment EventBasicInfo on Core_Event {\n" +
        "  __typename\n" +
        "  id: _id\n" +
        "  title\n" +
        "  beginsAt(format: ISO8601)\n" +
        "  bannerUrl\n" +
        "  endsAt(format: ISO8601)\n" +
        "  type\n" +
        "  timezone\n" +
        "  contents {\n" +
        "    __typename\n" +
        "    views {\n" +
        "      __typename\n" +
        "      ...MyVisitEventView\n" +
        "    }\n" +
        "  }\n" +
        "  userStatus {\n" +
        "    __typename\n" +
        "    isAdmin\n" +
        "    isAttending\n" +
        "  }\n" +
        "  canRegister\n" +
        "  ticketUrl\n" +
        "}"

    operator fun invoke(reader: ResponseReader): EventBasicInfo {
      // Only __typename, id and title are required and asserted with !!. The other nine fields may
      // come back null.
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val title = reader.readString(RESPONSE_FIELDS[2])!!
      val beginsAt = reader.readCustomType<String>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)
      val bannerUrl = reader.readString(RESPONSE_FIELDS[4])
      val endsAt = reader.readCustomType<String>(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField)
      // The enum is read as a string and converted only when present, so a missing type stays
      // null.
      val type = reader.readString(RESPONSE_FIELDS[6])?.let { Core_EventTypeEnum.safeValueOf(it) }
      val timezone = reader.readString(RESPONSE_FIELDS[7])
      // contents and userStatus are optional objects, and the nested invoke builds each one from
      // the reader passed to its lambda.
      val contents = reader.readObject<Contents>(RESPONSE_FIELDS[8]) { reader ->
        Contents(reader)
      }
      val userStatus = reader.readObject<UserStatus>(RESPONSE_FIELDS[9]) { reader ->
        UserStatus(reader)
      }
      // canRegister stays a nullable Boolean, so null is kept distinct from false.
      val canRegister = reader.readBoolean(RESPONSE_FIELDS[10])
      val ticketUrl = reader.readString(RESPONSE_FIELDS[11])
      return EventBasicInfo(
        __typename = __typename,
        id = id,
        title = title,
        beginsAt = beginsAt,
        bannerUrl = bannerUrl,
        endsAt = endsAt,
        type = type,
        timezone = timezone,
        contents = contents,
        userStatus = userStatus,
        canRegister = canRegister,
        ticketUrl = ticketUrl
      )
    }

    /**
     * Wraps invoke as a ResponseFieldMapper.
     */
    fun Mapper(): ResponseFieldMapper<EventBasicInfo> = ResponseFieldMapper { reader ->
      EventBasicInfo(reader)
    }
  }
}
