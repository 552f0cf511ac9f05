package com.dravono.apps.android.coreapi

import com.dravono.apps.android.coreapi.fragment.PageInfoBis
import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo
import com.dravono.apps.android.coreapi.type.Core_DateRangeInput
import com.dravono.apps.android.coreapi.type.Core_EventPlanningListViewDisplayMode
import com.dravono.apps.android.coreapi.type.CustomType
import d3.k_2
import d3.n_2
import d3.o
import d3.p_2
import d3.q_2
import d3.r_2
import d3.t_2
import f3.f_2
import f3.g_2
import f3.h_2
import f3.m_2

/**
 * Query for the first page of plannings of a planning list view.
 */
data class ProgramListCursorQuery(
    val viewId: String,
    val range: k_2<Core_DateRangeInput> = k_2.c.a(),
    val aggregationIds: k_2<List<String>> = k_2.c.a()
) : p_2<ProgramListCursorQuery.Data, ProgramListCursorQuery.Data, n_2.c_2> {

  override fun operationId(): String {
        return OPERATION_ID
      }

  override fun queryDocument(): String {
        return QUERY_DOCUMENT
      }

  override fun name(): o {
        return OPERATION_NAME
      }

  override fun variables(): n_2.c_2 {
        return variables
      }

  /**
   * Data serves as both the operation data and the wrapped result, so it is returned unchanged.
   */
  override fun wrapData(data: Data): Data {
        return data
      }

  /**
   * Uses the default scalar adapters t_2.d_4. Pass your own to the two-argument form for custom
   * scalars.
   */
  fun parse(source: oe.h_2): q_2<Data> {
        return parse(source, t_2.d_4)
      }

  fun parse(source: oe.h_2, scalarTypeAdapters: t_2): q_2<Data> {
        return f3.q_2.b(source, this, scalarTypeAdapters)
      }

  fun parse(byteString: oe.i_2): q_2<Data> {
        return parse(byteString, t_2.d_4)
      }

  /**
   * Byte input is copied into a buffer and parsed through the source overload.
   */
  fun parse(byteString: oe.i_2, scalarTypeAdapters: t_2): q_2<Data> {
        return parse(oe.f_2().R0(byteString), scalarTypeAdapters)
      }

  /**
   * The defaults are autoPersistQueries = false and withQueryDocument = true, so the full query
   * text goes in the body.
   */
  fun composeRequestBody(): oe.i_2 {
        return h_2.a(this, false, true, t_2.d_4)
      }

  fun composeRequestBody(scalarTypeAdapters: t_2): oe.i_2 {
        return h_2.a(this, false, true, scalarTypeAdapters)
      }

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: t_2
  ) : oe.i_2 {
        return h_2.a(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
      }

  override fun responseFieldMapper(): m_2<Data> {
        return object : m_2<Data> {
          override fun map(responseReader: f3.o): Data {
            return Data.invoke(responseReader)
          }
        }
      }

  @Transient
  private val variables = object : n_2.c_2() {
        override fun valueMap(): Map<String, Any?> {
          val result = mutableMapOf<String, Any?>()
          result["viewId"] = viewId
          // An optional variable is put in the map only when its b flag is set. Otherwise the key
          // is left out entirely rather than sent as null. viewId is always present.
          if (range.b) {
            result["range"] = range.a
          }
          if (aggregationIds.b) {
            result["aggregationIds"] = aggregationIds.a
          }
          return result
        }

        // Keep this in step with valueMap. Both write viewId always and the other two only under
        // the same flags.
        override fun marshaller(): f_2 {
          return object : f_2 {
            override fun marshal(writer: g_2) {
              writer.c("viewId", CustomType.ID, viewId)
              if (range.b) {
                // If the flag is set but the value is null, a null marshaller is passed for range.
                writer.f("range", range.a?.marshaller())
              }
              if (aggregationIds.b) {
                // Each list element is written as an ID scalar. A null list behaves like the range
                // case, and an empty list writes no items.
                writer.b("aggregationIds", aggregationIds.a?.let { aggregationIdsValue ->
                    object : g_2.c_2 {
                      override fun write(listItemWriter: g_2.b_2) {
                        aggregationIdsValue.forEach { item ->
                          listItemWriter.b(CustomType.ID, item)
                        }
                      }
                    }
                  })
              }
            }
          }
        }
      }

  data class Data(
    val core_eventPlanningListView: Core_eventPlanningListView
  ) : n_2.b_2 {
    override fun marshaller(): f3.n_2 {
          return object : f3.n_2 {
            override fun marshal(writer: f3.p_2) {
              writer.e(RESPONSE_FIELDS[0], core_eventPlanningListView.marshaller())
            }
          }
        }

    companion object {
      /**
       * The single root field takes viewId from the viewId variable. It is non-nullable, so
       * Data.invoke forces it with !!.
       */
      private val RESPONSE_FIELDS: Array<r_2> = arrayOf(r_2.g.h("Core_eventPlanningListView", "Core_eventPlanningListView", mapOf(Pair("viewId", mapOf("kind" to "Variable", "variableName" to "viewId"))), false, null))

      fun Mapper(): m_2<Data> {
            return object : m_2<Data> {
              override fun map(responseReader: f3.o): Data {
                return invoke(responseReader)
              }
            }
          }

      /**
       * A missing or null Core_eventPlanningListView throws NullPointerException instead of
       * yielding a partial Data.
       */
      operator fun invoke(reader: f3.o): Data {
            return Data(
              core_eventPlanningListView = reader.c<Core_eventPlanningListView>(RESPONSE_FIELDS[0]) {
                    reader -> Core_eventPlanningListView.invoke(reader)
                  }!!
            )
          }
    }
  }

  /**
   * List of programs (or plannings in Core).
   */
  data class Core_eventPlanningListView(
    val __typename: String = "Core_EventPlanningListView",
    val displayMode: Core_EventPlanningListViewDisplayMode,
    val firstCursor: FirstCursor
  ) {
    fun marshaller(): f3.n_2 {
          return object : f3.n_2 {
            override fun marshal(writer: f3.p_2) {
              writer.i(RESPONSE_FIELDS[0], __typename)
              writer.i(RESPONSE_FIELDS[1], displayMode.rawValue)
              writer.e(RESPONSE_FIELDS[2], firstCursor.marshaller())
            }
          }
        }

    companion object {
      /**
       * Order matters: invoke and marshal read these entries by index. The firstCursor entry is
       * the aliased plannings field with cursor fixed at first = 1, so at most one node is asked
       * for. Its argument keys, including "aggregationsIds", must match the query document.
       */
      private val RESPONSE_FIELDS: Array<r_2> = arrayOf(r_2.g.i("__typename", "__typename", null, false, null), r_2.g.d("displayMode", "displayMode", null, false, null), r_2.g.h("firstCursor", "plannings", mapOf(Pair("cursor", mapOf("first" to "1")), Pair("aggregationsIds", mapOf("kind" to "Variable", "variableName" to "aggregationIds")), Pair("range", mapOf("kind" to "Variable", "variableName" to "range"))), false, null))

      fun Mapper(): m_2<Core_eventPlanningListView> {
            return object : m_2<Core_eventPlanningListView> {
              override fun map(responseReader: f3.o): Core_eventPlanningListView {
                return invoke(responseReader)
              }
            }
          }

      /**
       * All three fields are required. A null __typename, displayMode or firstCursor throws.
       * displayMode is read as a raw string and converted by safeValueOf.
       */
      operator fun invoke(reader: f3.o): Core_eventPlanningListView {
            return Core_eventPlanningListView(
              __typename = reader.k(RESPONSE_FIELDS[0])!!,
              displayMode = reader.k(RESPONSE_FIELDS[1])!!.let { Core_EventPlanningListViewDisplayMode.safeValueOf(it) },
              firstCursor = reader.c<FirstCursor>(RESPONSE_FIELDS[2]) {
                    reader -> FirstCursor.invoke(reader)
                  }!!
            )
          }
    }
  }

  /**
   * List of programs (or plannings in Core).
   */
  data class FirstCursor(
    val __typename: String = "Core_PlanningsConnection",
    val nodes: List<Node>,
    val pageInfo: PageInfo,
    val totalCount: Int
  ) {
    fun marshaller(): f3.n_2 {
          return object : f3.n_2 {
            override fun marshal(writer: f3.p_2) {
              writer.i(RESPONSE_FIELDS[0], __typename)
              // Each node marshals itself into its own list item writer. A null list writes no
              // items.
              writer.h(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
                value?.forEach { value -> listItemWriter.c(value.marshaller()) }
              }
              writer.e(RESPONSE_FIELDS[2], pageInfo.marshaller())
              writer.a(RESPONSE_FIELDS[3], totalCount)
            }
          }
        }

    companion object {
      private val RESPONSE_FIELDS: Array<r_2> = arrayOf(r_2.g.i("__typename", "__typename", null, false, null), r_2.g.g("nodes", "nodes", null, false, null), r_2.g.h("pageInfo", "pageInfo", null, false, null), r_2.g.f("totalCount", "totalCount", null, false, null))

      fun Mapper(): m_2<FirstCursor> {
            return object : m_2<FirstCursor> {
              override fun map(responseReader: f3.o): FirstCursor {
                return invoke(responseReader)
              }
            }
          }

      /**
       * nodes must be present, and every element is forced non-null by map { it!! }. A single null
       * node throws. An empty list is accepted. totalCount must also be present.
       */
      operator fun invoke(reader: f3.o): FirstCursor {
            return FirstCursor(
              __typename = reader.k(RESPONSE_FIELDS[0])!!,
              nodes = reader.e<Node>(RESPONSE_FIELDS[1]) { reader ->
                    reader.b<Node> {
                      reader -> Node.invoke(reader)
                    }
                  }!!.map { it!! },
              pageInfo = reader.c<PageInfo>(RESPONSE_FIELDS[2]) {
                    reader -> PageInfo.invoke(reader)
                  }!!,
              totalCount = reader.g(RESPONSE_FIELDS[3])!!
            )
          }
    }
  }

  data class Node(
    val __typename: String = "Core_Planning",
    val fragments: Fragments
  ) {
    fun marshaller(): f3.n_2 {
          return object : f3.n_2 {
            override fun marshal(writer: f3.p_2) {
              writer.i(RESPONSE_FIELDS[0], __typename)
              // Fragment fields are written into the same writer as __typename, so they sit flat
              // in the node object, not nested under a key.
              fragments.marshaller().marshal(writer)
            }
          }
        }

    companion object {
      /**
       * invoke reads only index 0. Marshalling writes __typename once and then the fragment
       * fields.
       */
      private val RESPONSE_FIELDS: Array<r_2> = arrayOf(r_2.g.i("__typename", "__typename", null, false, null), r_2.g.i("__typename", "__typename", null, false, null))

      fun Mapper(): m_2<Node> {
            return object : m_2<Node> {
              override fun map(responseReader: f3.o): Node {
                return invoke(responseReader)
              }
            }
          }

      /**
       * Fragments are read from the same reader as the node, because the fragment fields live at
       * the node's own level.
       */
      operator fun invoke(reader: f3.o): Node {
            return Node(
              __typename = reader.k(RESPONSE_FIELDS[0])!!,
              fragments = Fragments.invoke(reader)
            )
          }
    }

    data class Fragments(
      val programBasicInfo: ProgramBasicInfo
    ) {
      fun marshaller(): f3.n_2 {
            return object : f3.n_2 {
              override fun marshal(writer: f3.p_2) {
                writer.f(programBasicInfo.marshaller())
              }
            }
          }

      companion object {
        private val RESPONSE_FIELDS: Array<r_2> = arrayOf(r_2.g.e("__typename", "__typename", null))

        fun Mapper(): m_2<Fragments> {
              return object : m_2<Fragments> {
                override fun map(responseReader: f3.o): Fragments {
                  return invoke(responseReader)
                }
              }
            }

        operator fun invoke(reader: f3.o): Fragments {
              // The fragment is read under the __typename condition entry. A null result is forced
              // with !! below, so a node the fragment does not cover throws.
              val programBasicInfo = reader.h<ProgramBasicInfo>(RESPONSE_FIELDS[0]) {
                      reader0 -> ProgramBasicInfo.invoke(reader0)
                    }
              return Fragments(
                programBasicInfo = programBasicInfo!!
              )
            }
      }
    }
  }

  data class PageInfo(
    val __typename: String = "Core_PageInfo",
    val fragments: Fragments
  ) {
    fun marshaller(): f3.n_2 {
          return object : f3.n_2 {
            override fun marshal(writer: f3.p_2) {
              writer.i(RESPONSE_FIELDS[0], __typename)
              fragments.marshaller().marshal(writer)
            }
          }
        }

    companion object {
      private val RESPONSE_FIELDS: Array<r_2> = arrayOf(r_2.g.i("__typename", "__typename", null, false, null), r_2.g.i("__typename", "__typename", null, false, null))

      fun Mapper(): m_2<PageInfo> {
            return object : m_2<PageInfo> {
              override fun map(responseReader: f3.o): PageInfo {
                return invoke(responseReader)
              }
            }
          }

      operator fun invoke(reader: f3.o): PageInfo {
            return PageInfo(
              __typename = reader.k(RESPONSE_FIELDS[0])!!,
              fragments = Fragments.invoke(reader)
            )
          }
    }

    data class Fragments(
      val pageInfoBis: PageInfoBis
    ) {
      fun marshaller(): f3.n_2 {
            return object : f3.n_2 {
              override fun marshal(writer: f3.p_2) {
                writer.f(pageInfoBis.marshaller())
              }
            }
          }

      companion object {
        private val RESPONSE_FIELDS: Array<r_2> = arrayOf(r_2.g.e("__typename", "__typename", null))

        fun Mapper(): m_2<Fragments> {
              return object : m_2<Fragments> {
                override fun map(responseReader: f3.o): Fragments {
                  return invoke(responseReader)
                }
              }
            }

        operator fun invoke(reader: f3.o): Fragments {
              // Same pattern as Node.Fragments: a missing PageInfoBis result throws when forced
              // below.
              val pageInfoBis = reader.h<PageInfoBis>(RESPONSE_FIELDS[0]) {
                      reader0 -> PageInfoBis.invoke(reader0)
                    }
              return Fragments(
                pageInfoBis = pageInfoBis!!
              )
            }
      }
    }
  }

  /**
   * OPERATION_ID identifies this exact query document and must be kept in step with
   * QUERY_DOCUMENT.
   */
  companion object {
    /**
     * Global identifier of the operation.
     */
    const val OPERATION_ID: String = "4294c90c00e2e0d109b746fce2bb6ee802de60e3458f1e05cd84620a3eb042d4"

    /**
     * Every fragment spread in the query (ProgramBasicInfo, Aggregation, RoundtableComponent,
     * PageInfo, PageInfoBis) must be defined in this document, as GraphQL requires. ${'$'} yields
     * a literal $ inside the Kotlin string. Any edit here also changes what OPERATION_ID must
     * identify.
     */
    val QUERY_DOCUMENT: String = f3.k_2.a("query ProgramListCursorQuery(${'$'}viewId: ID!, ${'$'}range: Core_DateRangeInput, ${'$'}aggregationIds: [ID!]) {\n  Core_eventPlanningListView(viewId: ${'$'}viewId) {\n    __typename\n    displayMode\n    firstCursor: plannings(cursor: {first: 1}, aggregationsIds: ${'$'}aggregationIds, range: ${'$'}range) {\n      __typename\n      nodes {\n        __typename\n        ...ProgramBasicInfo\n      }\n      pageInfo {\n        __typename\n        ...PageInfoBis\n      }\n      totalCount\n    }\n  }\n}\nfragment ProgramBasicInfo on Core_Planning {\n  __typename\n  id: _id\n  title\n  beginsAt(format: ISO8601)\n  endsAt(format: ISO8601)\n  isBookmarked\n  htmlDescription\n  categories {\n    __typename\n    value\n    color\n  }\n  configuration {\n    __typename\n    maxSeats\n  }\n  attendees {\n    __typename\n    pageInfo {\n      __typename\n      ...PageInfo\n    }\n  }\n  placeName: place\n  type\n  speakerList {\n    __typename\n    ... on Core_PublicPersonInterface {\n      firstName\n      lastName\n      organization\n    }\n  }\n  evaluation {\n    __typename\n    grade\n    comment\n  }\n  exhibitorList {\n    __typename\n    _id\n    name\n    logoUrl\n    event {\n      __typename\n      id: _id\n    }\n  }\n  event {\n    __typename\n    id: _id\n    configuration {\n      __typename\n      allowPlanningChange\n    }\n  }\n  groupBy {\n    __typename\n    name\n  }\n  canBookmark\n  bannerUrl\n  aggregation {\n    __typename\n    ... Aggregation\n  }\n  roundtable {\n    __typename\n    ...RoundtableComponent\n  }\n  liveStream {\n    __typename\n    isPublic\n  }\n  onDemand {\n    __typename\n    isPublic\n  }\n  preRecorded {\n    __typename\n    isPublic\n  }\n  format\n}\nfragment Aggregation on Core_Aggregation {\n  __typename\n  aggregationId\n  size\n  value {\n    __typename\n    ... on Core_AggregationDateValue {\n      date\n    }\n    ... on Core_AggregationTextValue {\n      text\n    }\n  }\n}\nfragment RoundtableComponent on Core_RoundtableComponent {\n  __typename\n  availableAt\n  availableUntil\n  canJoin\n  audioOnly\n  canModerate\n  moderatedStage\n  videoBackgroundImageUrl\n}\nfragment PageInfo on Core_PageInfoType {\n  __typename\n  totalEdges\n  nextCursor\n  hasNextPage\n  hasPreviousPage\n}\nfragment PageInfoBis on Core_PageInfo {\n  __typename\n  startCursor\n  endCursor\n  hasNextPage\n  hasPreviousPage\n}")

    val OPERATION_NAME: o = object : o {
      override fun name(): String = "ProgramListCursorQuery"
    }
  }
}
