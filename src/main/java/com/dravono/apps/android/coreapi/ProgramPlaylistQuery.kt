/*
 * Defines an Apollo GraphQL query that fetches the plannings of one planning list view, starting
 * from a given datetime, and turns the JSON reply into nested data classes. The caller builds the
 * query with viewId and start, and those two values are written as ID and CORE_DATETIME custom
 * scalars when the request body is composed. On parsing, SimpleOperationResponseParser calls
 * responseFieldMapper, which reads Data, then Root, Plannings, Node, Fragments and finally
 * ProgramBasicInfo. The marshallers walk the same path in reverse. Each level reads and writes its
 * fields by index into its own RESPONSE_FIELDS array, so the reader order, the writer order and
 * the array must stay aligned.
 */
package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo
import com.dravono.apps.android.coreapi.type.CustomType
import kotlin.jvm.Transient

/**
 * Both constructor values are captured by the variables object below, so they end up in the value
 * map and in the marshalled request variables.
 */
data class ProgramPlaylistQuery(
  val viewId: String,
  val start: String
) : Query<ProgramPlaylistQuery.Data, ProgramPlaylistQuery.Data, Operation.Variables> {
  override fun operationId(): String {
    return OPERATION_ID
  }

  override fun queryDocument(): String {
    return QUERY_DOCUMENT
  }

  override fun wrapData(data: Data?): Data? {
    return data
  }

  override fun name(): OperationName {
    return OPERATION_NAME
  }

  /**
   * Returns the one variables object built when the query is constructed, not a new one per call.
   */
  override fun variables(): Operation.Variables = variables

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Each call builds a new LinkedHashMap, and insertion order keeps viewId ahead of start.
    override fun valueMap(): Map<String, Any?> = object : LinkedHashMap<String, Any?>() {
      init {
        put("viewId", viewId)
        put("start", start)
      }
    }

    // The keys must match the $viewId and $start variable names in QUERY_DOCUMENT. The CustomType
    // argument picks the scalar adapter used for each value.
    override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller { writer ->
        writer.writeCustom("viewId", CustomType.ID, viewId)
        writer.writeCustom("start", CustomType.CORE_DATETIME, start)
      }
    }
  }

  /**
   * Creates a new mapper on each call that simply delegates to Data.invoke.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
  }

  /**
   * Going by the parameter names of the three-argument overload, both short overloads compose with
   * optimized false and autoPersist true.
   */
  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(optimized: Boolean, autoPersist: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, optimized, autoPersist, scalarTypeAdapters)

  /**
   * Overloads without adapters fall back to ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  /**
   * All parse overloads end up here.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this,
      scalarTypeAdapters)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The ByteString is copied into an okio Buffer, which is a BufferedSource, so parsing reuses the
   * source path above.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString),
      scalarTypeAdapters)

  /**
   * Data is the top-level result and holds only the aliased root object.
   */
  data class Data(val root: Root) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeObject(RESPONSE_FIELDS[0], root.marshaller())
      }
    }

    companion object {
      /**
       * The entry is aliased "root" over Core_eventPlanningListView, and its viewId argument is
       * bound to the query variable. It is marked non-nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("root", "Core_eventPlanningListView", mapOf(
          "viewId" to mapOf(
            "kind" to "Variable",
            "variableName" to "viewId"
          )
      ), false, null)
      )

      /**
       * The !! throws a NullPointerException when the response has no root object.
       */
      operator fun invoke(reader: ResponseReader): Data {
        return Data(root = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
          Root(reader)
        }!!)
      }

      fun Mapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
      }
    }
  }

  /**
   * The default __typename only applies when Root is constructed by hand, because invoke always
   * passes the value it reads.
   */
  data class Root(
    val __typename: String = "Core_EventPlanningListView",
    val plannings: Plannings
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeObject(RESPONSE_FIELDS[1], plannings.marshaller())
      }
    }

    companion object {
      /**
       * The plannings arguments are fixed at first 100, and start comes from the query variable,
       * so one call returns at most 100 nodes and there is no paging here.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("plannings", "plannings", mapOf(
          "cursor" to mapOf(
            "first" to "100"
          ),
          "range" to mapOf(
            "start" to mapOf(
              "kind" to "Variable",
              "variableName" to "start"
            )
          )
      ), false, null)
      )

      /**
       * Reads happen in RESPONSE_FIELDS order, __typename first and plannings second, matching the
       * marshaller.
       */
      operator fun invoke(reader: ResponseReader): Root {
        return Root(__typename = reader.readString(RESPONSE_FIELDS[0])!!, plannings =
            reader.readObject(RESPONSE_FIELDS[1]) { reader ->
          Plannings(reader)
        }!!
            )
      }

      fun Mapper(): ResponseFieldMapper<Root> = object : ResponseFieldMapper<Root> {
        override fun map(responseReader: ResponseReader): Root = Root.invoke(responseReader)
      }
    }
  }

  /**
   * Plannings holds the connection's node list, and every element must be non-null.
   */
  data class Plannings(
    val __typename: String = "Core_PlanningsConnection",
    val nodes: List<Node>
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
          if (value != null) {
            value.forEach { it ->
              listItemWriter.writeObject(it.marshaller())
            }
          }
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forList("nodes", "nodes", null, false, null))

      operator fun invoke(reader: ResponseReader): Plannings {
        // Each list item is read as an object and turned into a Node. A null list throws at the
        // first !!, and a list such as [a, null] throws inside map when it reaches the null
        // element.
        return Plannings(__typename = reader.readString(RESPONSE_FIELDS[0])!!, nodes = reader.readList(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject { reader ->
            Node(reader)
          }
        }!!.map { it!! }
            )
      }

      fun Mapper(): ResponseFieldMapper<Plannings> = object : ResponseFieldMapper<Plannings> {
        override fun map(responseReader: ResponseReader): Plannings = Plannings.invoke(responseReader)
      }
    }
  }

  /**
   * Node carries no fields of its own beyond __typename, and the planning data lives in its
   * ProgramBasicInfo fragment.
   */
  data class Node(
    val __typename: String = "Core_Planning",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // The fragment's fields are written into the same writer as __typename, not as a nested
        // object, because a fragment spread shares the node's JSON object.
        fragments.marshaller().marshal(writer)
      }
    }

    data class Fragments(val programBasicInfo: ProgramBasicInfo) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
          writer.writeFragment(programBasicInfo.marshaller())
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The fragment is read from the node's own reader. The !! throws if readFragment returns
         * null.
         */
        operator fun invoke(reader: ResponseReader): Fragments = Fragments(
            programBasicInfo = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
              ProgramBasicInfo(reader)
            }!!
        )

        fun Mapper(): ResponseFieldMapper<Fragments> = object : ResponseFieldMapper<Fragments> {
          override fun map(responseReader: ResponseReader): Fragments = Fragments.invoke(responseReader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))

      /**
       * The same reader is passed on to Fragments.invoke after __typename is read, so the fragment
       * fields come from this node's object.
       */
      operator fun invoke(reader: ResponseReader): Node = Node(__typename = reader.readString(RESPONSE_FIELDS[0])!!, fragments =
      Fragments.invoke(reader))

      fun Mapper(): ResponseFieldMapper<Node> = object : ResponseFieldMapper<Node> {
        override fun map(responseReader: ResponseReader): Node = Node.invoke(responseReader)
      }
    }
  }

  companion object {
    /**
     * Returned unchanged by operationId().
     */
    const val OPERATION_ID: String = "93706e3d739cc634e105671850d5aeb64c684504c7c95d443d030fb9c88b2064"

    /**
     * Inside the raw string, ${'$'} produces a literal dollar sign, since a bare $ would start a
     * Kotlin string template. trimMargin strips everything up to each leading "|", and minify
     * compacts the result. The fragment definitions are included because ProgramBasicInfo spreads
     * Aggregation, RoundtableComponent and PageInfo. Any field change here must also be made in
     * the RESPONSE_FIELDS arrays and in the ProgramBasicInfo reader.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""query ProgramPlaylistQuery(${'$'}viewId: ID!, ${'$'}start: Core_DateTime!) {
        |  root: Core_eventPlanningListView(viewId: ${'$'}viewId) {
        |    __typename
        |    plannings: plannings(cursor: {first: 100}, range: {start: ${'$'}start}) {
        |      __typename
        |      nodes {
        |        __typename
        |        ...ProgramBasicInfo
        |      }
        |    }
        |  }
        |}
        |fragment ProgramBasicInfo on Core_Planning {
        |  __typename
        |  id: _id
        |  title
        |  beginsAt(format: ISO8601)
        |  endsAt(format: ISO8601)
        |  isBookmarked
        |  htmlDescription
        |  categories {
        |    __typename
        |    value
        |    color
        |  }
        |  configuration {
        |    __typename
        |    maxSeats
        |  }
        |  attendees {
        |    __typename
        |    pageInfo {
        |      __typename
        |      ...PageInfo
        |    }
        |  }
        |  placeName: place
        |  type
        |  speakerList {
        |    __typename
        |    ... on Core_PublicPersonInterface {
        |      firstName
        |      lastName
        |      organization
        |    }
        |  }
        |  evaluation {
        |    __typename
        |    grade
        |    comment
        |  }
        |  exhibitorList {
        |    __typename
        |    _id
        |    name
        |    logoUrl
        |    event {
        |      __typename
        |      id: _id
        |    }
        |  }
        |  event {
        |    __typename
        |    id: _id
        |    configuration {
        |      __typename
        |      allowPlanningChange
        |    }
        |  }
        |  groupBy {
        |    __typename
        |    name
        |  }
        |  canBookmark
        |  bannerUrl
        |  aggregation {
        |    __typename
        |    ... Aggregation
        |  }
        |  roundtable {
        |    __typename
        |    ...RoundtableComponent
        |  }
        |  liveStream {
        |    __typename
        |    isPublic
        |  }
        |  onDemand {
        |    __typename
        |    isPublic
        |  }
        |  preRecorded {
        |    __typename
        |    isPublic
        |  }
        |  format
        |}
        |fragment Aggregation on Core_Aggregation {
        |  __typename
        |  aggregationId
        |  size
        |  value {
        |    __typename
        |    ... on Core_AggregationDateValue {
        |      date
        |    }
        |    ... on Core_AggregationTextValue {
        |      text
        |    }
        |  }
        |}
        |fragment RoundtableComponent on Core_RoundtableComponent {
        |  __typename
        |  availableAt
        |  availableUntil
        |  canJoin
        |  audioOnly
        |  canModerate
        |  moderatedStage
        |  videoBackgroundImageUrl
        |}
        |fragment PageInfo on Core_PageInfoType {
        |  __typename
        |  totalEdges
        |  nextCursor
        |  hasNextPage
        |  hasPreviousPage
        |}""".trimMargin())

    /**
     * Returned by name(). It matches the operation name declared at the start of QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ProgramPlaylistQuery"

    }
  }
}
