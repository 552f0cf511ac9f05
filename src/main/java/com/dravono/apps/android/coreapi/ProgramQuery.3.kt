package com.dravono.apps.android.coreapi

import com.dravono.apps.android.coreapi.fragment.EventView
import com.dravono.apps.android.coreapi.fragment.RedirectEventView
import d3.n_2
import d3.p_2
import d3.r_2
import f3.m_2

class ProgramQuery : p_2<ProgramQuery.Data, ProgramQuery.Data, n_2.c_2> {
  /**
   * Common marshaller contract for type-specific branches of a view, currently only
   * AsCore_EventChatroomView.
   */
  interface ViewCore_PlanningView {
    fun marshaller(): f3.n_2
  }

  public data class AsCore_EventChatroomView(
    public val __typename: String = "Core_EventChatroomView",
    public val fragments: Fragments,
  ) : ViewCore_PlanningView {
    override fun marshaller(): f3.n_2 = f3.n_2 {
      it.i(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(it)
    }

    public data class Fragments(
      public val eventView: EventView?,
    ) {
      public fun marshaller(): f3.n_2 = f3.n_2 {
        // A null eventView is passed on as null, so no fragment fields are written.
        it.f(eventView?.marshaller())
      }

      public companion object {
        /**
         * The EventView fragment is bound to this list of concrete type names, so a new event view
         * type must be added here to carry that fragment.
         */
        private val RESPONSE_FIELDS: Array<r_2> = arrayOf(
            r_2.g.e("__typename", "__typename", listOf(r_2.c_2.a.b(arrayOf(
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

        public fun Mapper(): m_2<Fragments> = m_2 { invoke(it) }

        public operator fun invoke(reader: f3.o): Fragments = Fragments(
            eventView = reader.h<EventView>(RESPONSE_FIELDS[0]) {
                reader ->
              EventView.Companion.invoke(reader)
            })
      }
    }

    public companion object {
      private val RESPONSE_FIELDS: Array<r_2> = arrayOf(
          r_2.g.i("__typename", "__typename", null, false, null),
          r_2.g.i("__typename", "__typename", null, false, null))

      public fun Mapper(): m_2<AsCore_EventChatroomView> = m_2 { invoke(it) }

      /**
       * `!!` makes a missing __typename throw rather than fall back to the constructor default.
       */
      public operator fun invoke(reader: f3.o): AsCore_EventChatroomView = AsCore_EventChatroomView(
          __typename = reader.k(RESPONSE_FIELDS[0])!!,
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
    public fun marshaller(): f3.n_2 = f3.n_2 {
      it.i(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(it)
      it.f(asCore_EventChatroomView?.marshaller())
    }

    public data class Fragments(
      public val redirectEventView: RedirectEventView?,
    ) {
      public fun marshaller(): f3.n_2 = f3.n_2 {
        it.f(redirectEventView?.marshaller())
      }

      public companion object {
        /**
         * Here the RedirectEventView fragment is bound to Core_EventRedirectUrlView alone.
         */
        private val RESPONSE_FIELDS: Array<r_2> = arrayOf(
            r_2.g.e("__typename", "__typename", listOf(r_2.c_2.a.b(arrayOf(
                    "Core_EventRedirectUrlView")))))

        public fun Mapper(): m_2<Fragments> = m_2 { invoke(it) }

        public operator fun invoke(reader: f3.o): Fragments = Fragments(
            redirectEventView = reader.h<RedirectEventView>(RESPONSE_FIELDS[0])
                {
                reader ->
              RedirectEventView.Companion.invoke(reader)
            }
        )
      }
    }

    public companion object {
      private val RESPONSE_FIELDS: Array<r_2> = arrayOf(
          r_2.g.i("__typename", "__typename", null, false, null),
          r_2.g.i("__typename", "__typename", null, false, null),
          r_2.g.e("__typename", "__typename", listOf(r_2.c_2.a.b(arrayOf(
                  "Core_EventChatroomView")))))

      public fun Mapper(): m_2<View> = m_2 { invoke(it) }

      public operator fun invoke(reader: f3.o): View = View(
          __typename = reader.k(RESPONSE_FIELDS[0])!!,
          fragments = Fragments(reader),
          asCore_EventChatroomView = reader.h<AsCore_EventChatroomView>(RESPONSE_FIELDS[2])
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
    public fun marshaller(): f3.n_2 = f3.n_2 {
      it.i(RESPONSE_FIELDS[0], __typename)
      it.h(RESPONSE_FIELDS[1], views) { value, listItemWriter ->
        value.forEach {
          listItemWriter.writeObject(it.marshaller())
        }
      }
    }

    public companion object {
      private val RESPONSE_FIELDS: Array<r_2> = arrayOf(
          r_2.g.i("__typename", "__typename", null, false, null),
          r_2.g.g("views", "views", null, false, null))

      public fun Mapper(): m_2<Contents> = m_2 { invoke(it) }

      public operator fun invoke(reader: f3.o): Contents = Contents(
          __typename = reader.k(RESPONSE_FIELDS[0])!!,
          views = reader.e(RESPONSE_FIELDS[1]) {
            View(it)
          }!!.map { it!! }
      )
    }
  }
}
