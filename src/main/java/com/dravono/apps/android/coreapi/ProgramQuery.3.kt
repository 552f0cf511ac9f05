package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.fragment.EventView
import com.dravono.apps.android.coreapi.fragment.RedirectEventView

class ProgramQuery : Query<ProgramQuery.Data, ProgramQuery.Data, Operation.Variables> {
  /**
   * Common marshaller contract for type-specific branches of a view, currently only
   * AsCore_EventChatroomView.
   */
  interface ViewCore_PlanningView {
    fun marshaller(): ResponseFieldMarshaller
  }

  public data class AsCore_EventChatroomView(
    public val __typename: String = "Core_EventChatroomView",
    public val fragments: Fragments,
  ) : ViewCore_PlanningView {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(it)
    }

    public data class Fragments(
      public val eventView: EventView?,
    ) {
      public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        // A null eventView is passed on as null, so no fragment fields are written.
        it.writeFragment(eventView?.marshaller())
      }

      public companion object {
        /**
         * The EventView fragment is bound to this list of concrete type names, so a new event view
         * type must be added here to carry that fragment.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf(
                    "Core_EventBadgeView",
                    "Core_EventChatroomView",
                    "Core_EventExhibitorListView",
                    "Core_EventPellatroView",
                    "Core_EventMyVisitView",
                    "Core_EventPeopleListView",
                    "Core_EventPlanningListView",
                    "Core_EventProductListViewV2",
                    "Core_EventProductListView",
                    "Core_EventRedirectUrlView")))))

        public fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }

        public operator fun invoke(reader: ResponseReader): Fragments = Fragments(
            eventView = reader.readFragment<EventView>(RESPONSE_FIELDS[0]) {
                reader ->
              EventView.Companion.invoke(reader)
            })
      }
    }

    public companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null))

      public fun Mapper(): ResponseFieldMapper<AsCore_EventChatroomView> = ResponseFieldMapper { invoke(it) }

      /**
       * `!!` makes a missing __typename throw rather than fall back to the constructor default.
       */
      public operator fun invoke(reader: ResponseReader): AsCore_EventChatroomView = AsCore_EventChatroomView(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          fragments = Fragments(reader)
      )
    }
  }

  public data class View(
    public val __typename: String = "Core_PlanningView",
    public val fragments: Fragments,
    public val asCore_EventChatroomView: AsCore_EventChatroomView?,
  ) {
    /**
     * Writes __typename, then the fragment, then the chatroom branch, matching the order in which
     * invoke reads them.
     */
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(it)
      it.writeFragment(asCore_EventChatroomView?.marshaller())
    }

    public data class Fragments(
      public val redirectEventView: RedirectEventView?,
    ) {
      public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(redirectEventView?.marshaller())
      }

      public companion object {
        /**
         * Here the RedirectEventView fragment is bound to Core_EventRedirectUrlView alone.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf(
                    "Core_EventRedirectUrlView")))))

        public fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }

        public operator fun invoke(reader: ResponseReader): Fragments = Fragments(
            redirectEventView = reader.readFragment<RedirectEventView>(RESPONSE_FIELDS[0])
                {
                reader ->
              RedirectEventView.Companion.invoke(reader)
            }
        )
      }
    }

    public companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf(
                  "Core_EventChatroomView")))))

      public fun Mapper(): ResponseFieldMapper<View> = ResponseFieldMapper { invoke(it) }

      public operator fun invoke(reader: ResponseReader): View = View(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          fragments = Fragments(reader),
          asCore_EventChatroomView = reader.readFragment<AsCore_EventChatroomView>(RESPONSE_FIELDS[2])
              {
              reader ->
            AsCore_EventChatroomView.Companion.invoke(reader)
          }
      )
    }
  }

  public data class Contents(
    public val __typename: String = "Core_PlanningContents",
    public val views: List<View>,
  ) {
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      it.writeList(RESPONSE_FIELDS[1], views) { value, listItemWriter ->
        value.forEach {
          listItemWriter.writeObject(it.marshaller())
        }
      }
    }

    public companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("views", "views", null, false, null))

      public fun Mapper(): ResponseFieldMapper<Contents> = ResponseFieldMapper { invoke(it) }

      public operator fun invoke(reader: ResponseReader): Contents = Contents(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          views = reader.readList(RESPONSE_FIELDS[1]) {
            View(it)
          }!!.map { it!! }
      )
    }
  }
}
