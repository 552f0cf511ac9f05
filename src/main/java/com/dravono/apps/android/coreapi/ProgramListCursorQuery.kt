/*
 * Defines a GraphQL query on the Apollo Android runtime that fetches one planning list view by id,
 * together with the first cursor page of its plannings. The query instance holds the input values.
 * Its variables object turns them into a map, and into writer calls when the request body is
 * composed, leaving out any optional input that is absent. SimpleOperationResponseParser reads a
 * response by calling back into responseFieldMapper, and each nested data class reads its fields
 * from a ResponseReader in the order of its RESPONSE_FIELDS array. Each class also has a
 * marshaller that writes the same fields back in that order, and plannings and page info are
 * handed to the ProgramBasicInfo and PageInfoBis fragment classes.
 */
package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import com.dravono.apps.android.coreapi.fragment.PageInfoBis
import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo
import com.dravono.apps.android.coreapi.type.Core_DateRangeInput
import com.dravono.apps.android.coreapi.type.Core_EventPlanningListViewDisplayMode
import com.dravono.apps.android.coreapi.type.CustomType

/**
 * Query for the first page of plannings of a planning list view.
 */
data class ProgramListCursorQuery(
    val viewId: String,
    val range: Input<Core_DateRangeInput> = Input.absent(),
    val aggregationIds: Input<List<String>> = Input.absent()
) : Query<ProgramListCursorQuery.Data, ProgramListCursorQuery.Data, Operation.Variables> {

  /**
   * Returns the fixed OPERATION_ID, which the request body composer can send to identify the
   * operation when persisted queries are enabled.
   */
  override fun operationId(): String {
        return OPERATION_ID
      }

  /**
   * Returns the document minified once in the companion object, so every call yields the same
   * string.
   */
  override fun queryDocument(): String {
        return QUERY_DOCUMENT
      }

  override fun name(): OperationName {
        return OPERATION_NAME
      }

  /**
   * Returns the single Variables object of this instance; it reads the constructor properties each
   * time valueMap or marshal runs.
   */
  override fun variables(): Operation.Variables {
        return variables
      }

  /**
   * Data is both the operation data type and the wrapped result type, so it is passed through
   * unchanged.
   */
  override fun wrapData(data: Data?): Data? {
        return data
      }

  /**
   * Uses the default scalar adapters ScalarTypeAdapters.DEFAULT. Pass your own to the two-argument form for custom
   * scalars.
   */
  override fun parse(source: BufferedSource): Response<Data> {
        return parse(source, ScalarTypeAdapters.DEFAULT)
      }

  /**
   * All other parse overloads end here; the parser reads the JSON response, builds Data through
   * responseFieldMapper and applies the given adapters to custom scalars such as ID.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
      }

  /**
   * Uses the default scalar adapters, like the stream form.
   */
  override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
      }

  /**
   * The bytes are written into a fresh okio Buffer so they can be read through the BufferedSource
   * overload.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return parse(Buffer().write(byteString), scalarTypeAdapters)
      }

  /**
   * Defaults to no automatic persisted query and includes the query document, so a body built here
   * always carries the full QUERY_DOCUMENT text.
   */
  override fun composeRequestBody(): ByteString {
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
      }

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
      }

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ) : ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
      }

  /**
   * Returns a new mapper on each call, starting the read at the root Data.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return object : ResponseFieldMapper<Data> {
          override fun map(responseReader: ResponseReader): Data {
            return Data.invoke(responseReader)
          }
        }
      }

  @Transient
  private val variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any?> {
          val result = mutableMapOf<String, Any?>()
          // viewId is declared ID! in the document, so it is put in the map every time.
          result["viewId"] = viewId
          // An absent Input leaves the key out, but a defined Input with a null value still adds
          // the key with null, so the server sees an explicit null rather than an omitted
          // variable.
          if (range.defined) {
            result["range"] = range.value
          }
          if (aggregationIds.defined) {
            result["aggregationIds"] = aggregationIds.value
          }
          return result
        }

        override fun marshaller(): InputFieldMarshaller {
          return object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
              // viewId is written as the custom ID scalar, so the adapter for CustomType.ID in the
              // chosen ScalarTypeAdapters decides its JSON form.
              writer.writeCustom("viewId", CustomType.ID, viewId)
              if (range.defined) {
                // The range object writes its own fields through the Core_DateRangeInput
                // marshaller; a defined null value passes a null marshaller, which writes the key
                // as null.
                writer.writeObject("range", range.value?.marshaller())
              }
              if (aggregationIds.defined) {
                // A null list passes a null ListWriter; otherwise each id is written in list order
                // as an ID scalar, so listOf("a", "b") gives a two-item JSON array.
                writer.writeList("aggregationIds", aggregationIds.value?.let { aggregationIdsValue ->
                    object : InputFieldWriter.ListWriter {
                      override fun write(listItemWriter: InputFieldWriter.ListItemWriter) {
                        aggregationIdsValue.forEach { item ->
                          listItemWriter.writeCustom(CustomType.ID, item)
                        }
                      }
                    }
                  })
              }
            }
          }
        }
      }

  /**
   * Root of the response, holding the one top-level field of the query.
   */
  data class Data(
    val core_eventPlanningListView: Core_eventPlanningListView
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
          return object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
              // Writes the root field through the view's own marshaller, using the same
              // ResponseField entry that invoke reads.
              writer.writeObject(RESPONSE_FIELDS[0], core_eventPlanningListView.marshaller())
            }
          }
        }

    companion object {
      /**
       * The field binds its viewId argument to the viewId variable, and the false flag marks the
       * field as non-null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("Core_eventPlanningListView", "Core_eventPlanningListView", mapOf(Pair("viewId", mapOf("kind" to "Variable", "variableName" to "viewId"))), false, null))

      /**
       * Wraps invoke for callers that need a ResponseFieldMapper object rather than a function.
       */
      fun Mapper(): ResponseFieldMapper<Data> {
            return object : ResponseFieldMapper<Data> {
              override fun map(responseReader: ResponseReader): Data {
                return invoke(responseReader)
              }
            }
          }

      /**
       * The !! throws a NullPointerException if the server returns null for the view, so a missing
       * view surfaces as a parse failure and not as a null property.
       */
      operator fun invoke(reader: ResponseReader): Data {
            return Data(
              core_eventPlanningListView = reader.readObject<Core_eventPlanningListView>(RESPONSE_FIELDS[0]) {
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
    fun marshaller(): ResponseFieldMarshaller {
          return object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
              // Fields are written with the same ResponseField entries and in the same order that
              // invoke reads them.
              writer.writeString(RESPONSE_FIELDS[0], __typename)
              // The enum is written as its raw string, the form it was read from.
              writer.writeString(RESPONSE_FIELDS[1], displayMode.rawValue)
              writer.writeObject(RESPONSE_FIELDS[2], firstCursor.marshaller())
            }
          }
        }

    companion object {
      /**
       * Index 2 maps the response key firstCursor to the server field plannings, passes cursor
       * {first: 1} as a literal, and binds the argument keys aggregationsIds and range to the
       * variables aggregationIds and range.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forEnum("displayMode", "displayMode", null, false, null), ResponseField.forObject("firstCursor", "plannings", mapOf(Pair("cursor", mapOf("first" to "1")), Pair("aggregationsIds", mapOf("kind" to "Variable", "variableName" to "aggregationIds")), Pair("range", mapOf("kind" to "Variable", "variableName" to "range"))), false, null))

      fun Mapper(): ResponseFieldMapper<Core_eventPlanningListView> {
            return object : ResponseFieldMapper<Core_eventPlanningListView> {
              override fun map(responseReader: ResponseReader): Core_eventPlanningListView {
                return invoke(responseReader)
              }
            }
          }

      /**
       * Reads __typename, displayMode and firstCursor by index; each !! turns a null from the
       * server into an exception.
       */
      operator fun invoke(reader: ResponseReader): Core_eventPlanningListView {
            return Core_eventPlanningListView(
              __typename = reader.readString(RESPONSE_FIELDS[0])!!,
              displayMode = reader.readString(RESPONSE_FIELDS[1])!!.let { Core_EventPlanningListViewDisplayMode.safeValueOf(it) },
              firstCursor = reader.readObject<FirstCursor>(RESPONSE_FIELDS[2]) {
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
    /**
     * Writes __typename, the node list, page info and totalCount in the order of RESPONSE_FIELDS.
     */
    fun marshaller(): ResponseFieldMarshaller {
          return object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
              writer.writeString(RESPONSE_FIELDS[0], __typename)
              // Each node is written as a nested object through its own marshaller, keeping list
              // order.
              writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
                value?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
              }
              writer.writeObject(RESPONSE_FIELDS[2], pageInfo.marshaller())
              writer.writeInt(RESPONSE_FIELDS[3], totalCount)
            }
          }
        }

    companion object {
      /**
       * The order here is __typename, nodes, pageInfo, totalCount, matching the read order in
       * invoke and the write order in marshaller.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forList("nodes", "nodes", null, false, null), ResponseField.forObject("pageInfo", "pageInfo", null, false, null), ResponseField.forInt("totalCount", "totalCount", null, false, null))

      fun Mapper(): ResponseFieldMapper<FirstCursor> {
            return object : ResponseFieldMapper<FirstCursor> {
              override fun map(responseReader: ResponseReader): FirstCursor {
                return invoke(responseReader)
              }
            }
          }

      operator fun invoke(reader: ResponseReader): FirstCursor {
            return FirstCursor(
              __typename = reader.readString(RESPONSE_FIELDS[0])!!,
              nodes = reader.readList<Node>(RESPONSE_FIELDS[1]) { reader ->
                    reader.readObject<Node> {
                      reader -> Node.invoke(reader)
                    }
                  }!!.map { it!! },
              pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[2]) {
                    reader -> PageInfo.invoke(reader)
                  }!!,
              totalCount = reader.readInt(RESPONSE_FIELDS[3])!!
            )
          }
    }
  }

  /**
   * One planning in the connection, whose fields come entirely from the ProgramBasicInfo fragment.
   */
  data class Node(
    val __typename: String = "Core_Planning",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
          return object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
              writer.writeString(RESPONSE_FIELDS[0], __typename)
              // The fragment fields go into the same writer as __typename, because a fragment
              // spread adds its fields to the node object instead of nesting them.
              fragments.marshaller().marshal(writer)
            }
          }
        }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))

      fun Mapper(): ResponseFieldMapper<Node> {
            return object : ResponseFieldMapper<Node> {
              override fun map(responseReader: ResponseReader): Node {
                return invoke(responseReader)
              }
            }
          }

      operator fun invoke(reader: ResponseReader): Node {
            return Node(
              __typename = reader.readString(RESPONSE_FIELDS[0])!!,
              fragments = Fragments.invoke(reader)
            )
          }
    }

    /**
     * Holds the parsed ProgramBasicInfo fragment of a node.
     */
    data class Fragments(
      val programBasicInfo: ProgramBasicInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
              override fun marshal(writer: ResponseWriter) {
                // writeFragment lets the ProgramBasicInfo marshaller write its fields straight
                // into the enclosing node object.
                writer.writeFragment(programBasicInfo.marshaller())
              }
            }
          }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        fun Mapper(): ResponseFieldMapper<Fragments> {
              return object : ResponseFieldMapper<Fragments> {
                override fun map(responseReader: ResponseReader): Fragments {
                  return invoke(responseReader)
                }
              }
            }

        operator fun invoke(reader: ResponseReader): Fragments {
              // readFragment hands ProgramBasicInfo a reader over the node's object; the result is
              // asserted non-null below, so a missing fragment throws.
              val programBasicInfo = reader.readFragment<ProgramBasicInfo>(RESPONSE_FIELDS[0]) {
                      reader0 -> ProgramBasicInfo.invoke(reader0)
                    }
              return Fragments(
                programBasicInfo = programBasicInfo!!
              )
            }
      }
    }
  }

  /**
   * Page info of the plannings connection; its cursor and paging flags live in the PageInfoBis
   * fragment.
   */
  data class PageInfo(
    val __typename: String = "Core_PageInfo",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
          return object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
              writer.writeString(RESPONSE_FIELDS[0], __typename)
              // As in Node, the fragment writes into the page info object itself.
              fragments.marshaller().marshal(writer)
            }
          }
        }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))

      fun Mapper(): ResponseFieldMapper<PageInfo> {
            return object : ResponseFieldMapper<PageInfo> {
              override fun map(responseReader: ResponseReader): PageInfo {
                return invoke(responseReader)
              }
            }
          }

      operator fun invoke(reader: ResponseReader): PageInfo {
            // Same pattern as Node: __typename first, then the fragment from the same reader.
            return PageInfo(
              __typename = reader.readString(RESPONSE_FIELDS[0])!!,
              fragments = Fragments.invoke(reader)
            )
          }
    }

    /**
     * Holds the parsed PageInfoBis fragment of the page info.
     */
    data class Fragments(
      val pageInfoBis: PageInfoBis
    ) {
      fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
              override fun marshal(writer: ResponseWriter) {
                writer.writeFragment(pageInfoBis.marshaller())
              }
            }
          }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        fun Mapper(): ResponseFieldMapper<Fragments> {
              return object : ResponseFieldMapper<Fragments> {
                override fun map(responseReader: ResponseReader): Fragments {
                  return invoke(responseReader)
                }
              }
            }

        operator fun invoke(reader: ResponseReader): Fragments {
              // A null fragment result fails the !! below and aborts the parse.
              val pageInfoBis = reader.readFragment<PageInfoBis>(RESPONSE_FIELDS[0]) {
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
   * Constants shared by every instance of the query.
   */
  companion object {
    /**
     * Global identifier of the operation.
     */
    const val OPERATION_ID: String = "4294c90c00e2e0d109b746fce2bb6ee802de60e3458f1e05cd84620a3eb042d4"

    /**
     * minify runs once when the companion object loads, and each ${'$'} yields a literal dollar
     * sign so GraphQL variable names are not taken as Kotlin templates. The document also defines
     * every fragment it spreads, including nested ones such as Aggregation, RoundtableComponent
     * and PageInfo, because GraphQL needs each referenced fragment defined in the same document.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query ProgramListCursorQuery(${'$'}viewId: ID!, ${'$'}range: Core_DateRangeInput, ${'$'}aggregationIds: [ID!]) {\n  Core_eventPlanningListView(viewId: ${'$'}viewId) {\n    __typename\n    displayMode\n    firstCursor: plannings(cursor: {first: 1}, aggregationsIds: ${'$'}aggregationIds, range: ${'$'}range) {\n      __typename\n      nodes {\n        __typename\n        ...ProgramBasicInfo\n      }\n      pageInfo {\n        __typename\n        ...PageInfoBis\n      }\n      totalCount\n    }\n  }\n}\nfragment ProgramBasicInfo on Core_Planning {\n  __typename\n  id: _id\n  title\n  beginsAt(format: ISO8601)\n  endsAt(format: ISO8601)\n  isBookmarked\n  htmlDescription\n  categories {\n    __typename\n    value\n    color\n  }\n  configuration {\n    __typename\n    maxSeats\n  }\n  attendees {\n    __typename\n    pageInfo {\n      __typename\n      ...PageInfo\n    }\n  }\n  placeName: place\n  type\n  speakerList {\n    __typename\n    ... on Core_PublicPersonInterface {\n      firstName\n      lastName\n      organization\n    }\n  }\n  evaluation {\n    __typename\n    grade\n    comment\n  }\n  exhibitorList {\n    __typename\n    _id\n    name\n    logoUrl\n    event {\n      __typename\n      id: _id\n    }\n  }\n  event {\n    __typename\n    id: _id\n    configuration {\n      __typename\n      allowPlanningChange\n    }\n  }\n  groupBy {\n    __typename\n    name\n  }\n  canBookmark\n  bannerUrl\n  aggregation {\n    __typename\n    ... Aggregation\n  }\n  roundtable {\n    __typename\n    ...RoundtableComponent\n  }\n  liveStream {\n    __typename\n    isPublic\n  }\n  onDemand {\n    __typename\n    isPublic\n  }\n  preRecorded {\n    __typename\n    isPublic\n  }\n  format\n}\nfragment Aggregation on Core_Aggregation {\n  __typename\n  aggregationId\n  size\n  value {\n    __typename\n    ... on Core_AggregationDateValue {\n      date\n    }\n    ... on Core_AggregationTextValue {\n      text\n    }\n  }\n}\nfragment RoundtableComponent on Core_RoundtableComponent {\n  __typename\n  availableAt\n  availableUntil\n  canJoin\n  audioOnly\n  canModerate\n  moderatedStage\n  videoBackgroundImageUrl\n}\nfragment PageInfo on Core_PageInfoType {\n  __typename\n  totalEdges\n  nextCursor\n  hasNextPage\n  hasPreviousPage\n}\nfragment PageInfoBis on Core_PageInfo {\n  __typename\n  startCursor\n  endCursor\n  hasNextPage\n  hasPreviousPage\n}")

    /**
     * The name matches the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ProgramListCursorQuery"
    }
  }
}
