/*
 * Turns a Core_CustomActivity object, made of optional content text and an optional resource, into
 * a CustomActivity value, and can write it back out. The resource is polymorphic. Resource reads
 * __typename, then tries four inline fragments, each guarded by a type condition, so only the
 * branch whose condition names that __typename is filled and the rest stay null. The planning and
 * exhibitor branches read their own fields plus a nested event carrying EventBasicInfo, while the
 * Core_Event branch reads EventBasicInfo directly. Each companion's RESPONSE_FIELDS order binds
 * invoke, marshaller and the matching part of FRAGMENT_DEFINITION.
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
 * content and resource are both optional, and only __typename is required on the activity itself.
 */
data class CustomActivity(
  val __typename: String = "Core_CustomActivity",
  val content: Content?,
  val resource: Resource?
) {
  /**
   * Nested objects are written through their own marshaller. A null content or resource passes a
   * null marshaller to writeObject.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@CustomActivity.__typename)
    writer.writeObject(RESPONSE_FIELDS[1], this@CustomActivity.content?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[2], this@CustomActivity.resource?.marshaller())
  }

  /**
   * Plain text part of the activity: title and message, both nullable, selected inline.
   */
  data class Content(
    val __typename: String = "Core_Content",
    val title: String?,
    val message: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Content.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Content.title)
      writer.writeString(RESPONSE_FIELDS[2], this@Content.message)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forString("message", "message", null, true, null)
      )

      /**
       * Reads __typename, which is required, then title and message, which may be null.
       */
      operator fun invoke(reader: ResponseReader): Content {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val title = reader.readString(RESPONSE_FIELDS[1])
        val message = reader.readString(RESPONSE_FIELDS[2])
        return Content(
          __typename = __typename,
          title = title,
          message = message
        )
      }

      fun Mapper(): ResponseFieldMapper<Content> = ResponseFieldMapper { reader ->
        Content(reader)
      }
    }
  }

  /**
   * One nullable property per inline fragment. To tell which branch applies, check which property
   * is non-null or compare __typename. Example: a resource with __typename "Core_Exhibitor" gives
   * asCore_Exhibitor set and the other three null.
   */
  data class Resource(
    val __typename: String = "Core_Resource",
    val asCore_Planning: AsCore_Planning?,
    val asCore_Exhibitor: AsCore_Exhibitor?,
    val asCore_Event: AsCore_Event?,
    val asCore_ActivityRedirectUrl: AsCore_ActivityRedirectUrl?
  ) {
    /**
     * Each branch is written with writeFragment onto the same writer, so its fields merge into the
     * resource object instead of nesting. Absent branches pass a null marshaller.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Resource.__typename)
      writer.writeFragment(this@Resource.asCore_Planning?.marshaller())
      writer.writeFragment(this@Resource.asCore_Exhibitor?.marshaller())
      writer.writeFragment(this@Resource.asCore_Event?.marshaller())
      writer.writeFragment(this@Resource.asCore_ActivityRedirectUrl?.marshaller())
    }

    /**
     * Planning branch. id, title, beginsAt and endsAt are required, so a planning missing any of
     * them fails the whole parse. event is optional.
     */
    data class AsCore_Planning(
      val __typename: String = "Core_Planning",
      val id: String,
      val title: String,
      val beginsAt: String,
      val endsAt: String,
      val event: Event?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@AsCore_Planning.__typename)
        // id and both timestamps are custom-typed entries, so they need the CustomTypeField cast
        // and writeCustom.
        writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@AsCore_Planning.id)
        writer.writeString(RESPONSE_FIELDS[2], this@AsCore_Planning.title)
        writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, this@AsCore_Planning.beginsAt)
        writer.writeCustom(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField, this@AsCore_Planning.endsAt)
        writer.writeObject(RESPONSE_FIELDS[5], this@AsCore_Planning.event?.marshaller())
      }

      /**
       * Nested event of a planning: __typename plus the EventBasicInfo fragment, which is required
       * once the object exists.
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
              // readFragment parses EventBasicInfo from the event object itself. A null result
              // throws through !!.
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
         * id is aliased from _id. beginsAt and endsAt pass format = ISO8601 as a field argument
         * and are kept as Strings, though typed CORE_DATETIME.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("id", "_id", null, false, CustomType.ID, null),
            ResponseField.forString("title", "title", null, false, null),
            ResponseField.forCustomType("beginsAt", "beginsAt", mapOf<String, Any>(
            "format" to "ISO8601"), false, CustomType.CORE_DATETIME, null),
            ResponseField.forCustomType("endsAt", "endsAt", mapOf<String, Any>(
            "format" to "ISO8601"), false, CustomType.CORE_DATETIME, null),
            ResponseField.forObject("event", "event", null, true, null)
        )

        /**
         * Reads in table order. Example: if endsAt comes back null, !! on entry 4 throws
         * NullPointerException, even though beginsAt was already read, and no AsCore_Planning is
         * built.
         */
        operator fun invoke(reader: ResponseReader): AsCore_Planning {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
          val title = reader.readString(RESPONSE_FIELDS[2])!!
          val beginsAt = reader.readCustomType<String>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)!!
          val endsAt = reader.readCustomType<String>(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField)!!
          val event = reader.readObject<Event>(RESPONSE_FIELDS[5]) { reader ->
            Event(reader)
          }
          return AsCore_Planning(
            __typename = __typename,
            id = id,
            title = title,
            beginsAt = beginsAt,
            endsAt = endsAt,
            event = event
          )
        }

        fun Mapper(): ResponseFieldMapper<AsCore_Planning> = ResponseFieldMapper { reader ->
          AsCore_Planning(reader)
        }
      }
    }

    /**
     * Exhibitor branch. Only __typename and id are required. The exhibitor's event is stored in
     * _event, filled from server field event through the alias _event: event in
     * FRAGMENT_DEFINITION.
     */
    data class AsCore_Exhibitor(
      val __typename: String = "Core_Exhibitor",
      val id: String,
      val name: String?,
      val logoUrl: String?,
      val description: String?,
      val _event: Event1?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@AsCore_Exhibitor.__typename)
        writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@AsCore_Exhibitor.id)
        writer.writeString(RESPONSE_FIELDS[2], this@AsCore_Exhibitor.name)
        writer.writeString(RESPONSE_FIELDS[3], this@AsCore_Exhibitor.logoUrl)
        writer.writeString(RESPONSE_FIELDS[4], this@AsCore_Exhibitor.description)
        writer.writeObject(RESPONSE_FIELDS[5], this@AsCore_Exhibitor._event?.marshaller())
      }

      /**
       * Same shape as AsCore_Planning.Event but a separate class, so values of the two types
       * cannot be assigned to each other.
       */
      data class Event1(
        val __typename: String = "Core_Event",
        val fragments: Fragments
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(RESPONSE_FIELDS[0], this@Event1.__typename)
          this@Event1.fragments.marshaller().marshal(writer)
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

          operator fun invoke(reader: ResponseReader): Event1 {
            val __typename = reader.readString(RESPONSE_FIELDS[0])!!
            val fragments = Fragments(reader)
            return Event1(
              __typename = __typename,
              fragments = fragments
            )
          }

          fun Mapper(): ResponseFieldMapper<Event1> = ResponseFieldMapper { reader ->
            Event1(reader)
          }
        }
      }

      companion object {
        /**
         * Entry 5 uses responseName _event with fieldName event. The property, this entry and the
         * alias in FRAGMENT_DEFINITION must stay in step.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("id", "_id", null, false, CustomType.ID, null),
            ResponseField.forString("name", "name", null, true, null),
            ResponseField.forString("logoUrl", "logoUrl", null, true, null),
            ResponseField.forString("description", "description", null, true, null),
            ResponseField.forObject("_event", "event", null, true, null)
        )

        /**
         * Reads in table order. A null id throws, while null name, logoUrl, description or event
         * give null properties.
         */
        operator fun invoke(reader: ResponseReader): AsCore_Exhibitor {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
          val name = reader.readString(RESPONSE_FIELDS[2])
          val logoUrl = reader.readString(RESPONSE_FIELDS[3])
          val description = reader.readString(RESPONSE_FIELDS[4])
          val _event = reader.readObject<Event1>(RESPONSE_FIELDS[5]) { reader ->
            Event1(reader)
          }
          return AsCore_Exhibitor(
            __typename = __typename,
            id = id,
            name = name,
            logoUrl = logoUrl,
            description = description,
            _event = _event
          )
        }

        fun Mapper(): ResponseFieldMapper<AsCore_Exhibitor> = ResponseFieldMapper { reader ->
          AsCore_Exhibitor(reader)
        }
      }
    }

    /**
     * Event branch. It selects nothing but the EventBasicInfo spread, so all its data sits in
     * fragments.eventBasicInfo.
     */
    data class AsCore_Event(
      val __typename: String = "Core_Event",
      val fragments: Fragments
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@AsCore_Event.__typename)
        this@AsCore_Event.fragments.marshaller().marshal(writer)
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
            // Parses EventBasicInfo from the resource object itself, not from a child field. A
            // null result throws through !!.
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

        operator fun invoke(reader: ResponseReader): AsCore_Event {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          val fragments = Fragments(reader)
          return AsCore_Event(
            __typename = __typename,
            fragments = fragments
          )
        }

        fun Mapper(): ResponseFieldMapper<AsCore_Event> = ResponseFieldMapper { reader ->
          AsCore_Event(reader)
        }
      }
    }

    /**
     * Redirect branch holding a single nullable url.
     */
    data class AsCore_ActivityRedirectUrl(
      val __typename: String = "Core_ActivityRedirectUrl",
      val url: String?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@AsCore_ActivityRedirectUrl.__typename)
        writer.writeString(RESPONSE_FIELDS[1], this@AsCore_ActivityRedirectUrl.url)
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("url", "url", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): AsCore_ActivityRedirectUrl {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          val url = reader.readString(RESPONSE_FIELDS[1])
          return AsCore_ActivityRedirectUrl(
            __typename = __typename,
            url = url
          )
        }

        fun Mapper(): ResponseFieldMapper<AsCore_ActivityRedirectUrl> = ResponseFieldMapper { reader ->
          AsCore_ActivityRedirectUrl(reader)
        }
      }
    }

    companion object {
      /**
       * Entry 0 is the resource's own __typename. Entries 1 to 4 are inline fragments, each with a
       * type condition naming one concrete type, and they line up in order with the four branch
       * properties.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_Planning")))),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_Exhibitor")))),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_Event")))),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_ActivityRedirectUrl"))))
      )

      /**
       * __typename is read before the fragments. Each readFragment then checks its type condition
       * against the object's __typename and returns null when it doesn't match, so no !! is
       * applied here.
       */
      operator fun invoke(reader: ResponseReader): Resource {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val asCore_Planning = reader.readFragment<AsCore_Planning>(RESPONSE_FIELDS[1]) { reader ->
          AsCore_Planning(reader)
        }
        val asCore_Exhibitor = reader.readFragment<AsCore_Exhibitor>(RESPONSE_FIELDS[2]) { reader ->
          AsCore_Exhibitor(reader)
        }
        val asCore_Event = reader.readFragment<AsCore_Event>(RESPONSE_FIELDS[3]) { reader ->
          AsCore_Event(reader)
        }
        val asCore_ActivityRedirectUrl = reader.readFragment<AsCore_ActivityRedirectUrl>(RESPONSE_FIELDS[4]) { reader ->
          AsCore_ActivityRedirectUrl(reader)
        }
        return Resource(
          __typename = __typename,
          asCore_Planning = asCore_Planning,
          asCore_Exhibitor = asCore_Exhibitor,
          asCore_Event = asCore_Event,
          asCore_ActivityRedirectUrl = asCore_ActivityRedirectUrl
        )
      }

      fun Mapper(): ResponseFieldMapper<Resource> = ResponseFieldMapper { reader ->
        Resource(reader)
      }
    }
  }

  companion object {
    /**
     * Both nested objects are optional, and only __typename is required.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("content", "content", null, true, null),
        ResponseField.forObject("resource", "resource", null, true, null)
    )

    /**
     * The Core_Event branch spreads EventBasicInfo straight on the resource, while the planning
     * and exhibitor branches spread it inside their event selection. This text needs the
     * EventBasicInfo definition sent along with it.
     */
    val FRAGMENT_DEFINITION: String = "fragment CustomActivity on Core_CustomActivity {\n" +
        "  __typename\n" +
        "  content {\n" +
        "    __typename\n" +
        "    title\n" +
        "    message\n" +
        "  }\n" +
        "  resource {\n" +
        "    __typename\n" +
        "    ... on Core_Planning {\n" +
        "      id: _id\n" +
        "      title\n" +
        "      beginsAt(format: ISO8601)\n" +
        "      endsAt(format: ISO8601)\n" +
        "      event {\n" +
        "        __typename\n" +
        "        ...EventBasicInfo\n" +
        "      }\n" +
        "    }\n" +
        "    ... on Core_Exhibitor {\n" +
        "      id: _id\n" +
        "      name\n" +
        "      logoUrl\n" +
        "      description\n" +
        "      _event: event {\n" +
        "        __typename\n" +
        "        ...EventBasicInfo\n" +
        "      }\n" +
        "    }\n" +
        "    ... on Core_Event {\n" +
        "      ...EventBasicInfo\n" +
        "    }\n" +
        "    ... on Core_ActivityRedirectUrl {\n" +
        "      url\n" +
        "    }\n" +
        "  }\n" +
        "}"

    /**
     * Reads __typename, then content and resource as nested objects. A null value for either gives
     * a null property without calling its parser. Example: resource {__typename:
     * "Core_ActivityRedirectUrl", url: ...} gives a Resource with only asCore_ActivityRedirectUrl
     * set.
     */
    operator fun invoke(reader: ResponseReader): CustomActivity {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val content = reader.readObject<Content>(RESPONSE_FIELDS[1]) { reader ->
        Content(reader)
      }
      val resource = reader.readObject<Resource>(RESPONSE_FIELDS[2]) { reader ->
        Resource(reader)
      }
      return CustomActivity(
        __typename = __typename,
        content = content,
        resource = resource
      )
    }

    /**
     * Wraps invoke as a ResponseFieldMapper for callers that take a mapper.
     */
    fun Mapper(): ResponseFieldMapper<CustomActivity> = ResponseFieldMapper { reader ->
      CustomActivity(reader)
    }
  }
}
