/*
 * Defines one GraphQL query, for the Apollo runtime, that fetches a planning list view: its
 * display mode, a paged "plannings" connection aliased as program, and an optional short
 * recommended list. The outer data class holds the request variables as Input values, and its
 * variables object turns them into a value map and a typed marshaller for the request body.
 * Responses enter through parse, which passes the operation to SimpleOperationResponseParser; that
 * parser builds Data through responseFieldMapper(). Data then reads Data1, Data1 reads Program and
 * Recommended, and those read Node, Node1 and PageInfo, each through a nested Fragments reader.
 * Every nested class reads and writes its fields in the order of its own RESPONSE_FIELDS array.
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
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.dravono.apps.android.coreapi.fragment.PageInfoBis
import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo
import com.dravono.apps.android.coreapi.type.Core_CursorPaginationInput
import com.dravono.apps.android.coreapi.type.Core_DateRangeInput
import com.dravono.apps.android.coreapi.type.Core_EventPlanningListViewDisplayMode
import com.dravono.apps.android.coreapi.type.Core_EventPlanningListViewFilterInput
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Only viewId is required. Every other variable defaults to Input.absent(), which leaves it out of
 * both the value map and the request body. A variable created as defined but holding null is sent
 * as an explicit null instead. Data class equality covers just these six constructor values,
 * because the variables object is declared in the body.
 */
data class ProgramListQuery (
  val viewId: String,
  val search: Input<String> = Input.absent(),
  val cursor: Input<Core_CursorPaginationInput> = Input.absent(),
  val filters: Input<List<Core_EventPlanningListViewFilterInput>> = Input.absent(),
  val range: Input<Core_DateRangeInput> = Input.absent(),
  val aggregationIds: Input<List<String>> = Input.absent()
) : Query<ProgramListQuery.Data, ProgramListQuery.Data, Operation.Variables> {
  /**
   * Returns the fixed operation hash constant, so every instance reports the same identifier
   * whatever its variables are.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  override fun wrapData(data: Data?): Data? = data

  /**
   * Hands back the single variables object built for this instance; that object reads the
   * constructor values each time it is asked for a map or a marshaller.
   */
  override fun variables(): Operation.Variables = variables

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source,
      ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString,
      ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Data.Mapper is the root of the read chain, and each nested class's invoke reads its own
   * children.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = Data.Mapper()

  /**
   * Defaults to no automatic persisted query and to including the full query document, using the
   * default scalar adapters.
   */
  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false,
      true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * Lets the caller choose both flags, for example sending true for autoPersistQueries and false
   * for withQueryDocument to omit the document text.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Builds the variable map in declaration order, with viewId always first. For example, viewId
    // "v1" with only cursor defined gives two entries, viewId and cursor; the absent search,
    // filters, range and aggregationIds get no key at all.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      put("viewId", viewId)
      if (search.defined) {
        put("search", search.value)
      }

      if (cursor.defined) {
        put("cursor", cursor.value)
      }

      if (filters.defined) {
        put("filters", filters.value)
      }

      if (range.defined) {
        put("range", range.value)
      }

      if (aggregationIds.defined) {
        put("aggregationIds", aggregationIds.value)
      }
    }

    // Writes the same variables as valueMap with the same defined checks, but typed: strings
    // directly, input objects through their own marshallers and lists through ListWriter
    // callbacks. Any change to one of these two methods must be matched in the other.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("viewId", viewId)
      if (search.defined) {
        writer.writeString("search", search.value)
      }

      if (cursor.defined) {
        // A defined cursor holding null reaches writeObject as null, because the safe call skips
        // marshaller().
        writer.writeObject("cursor", cursor.value?.marshaller())
      }

      if (filters.defined) {
        // A defined but null filter list passes null to writeList. A non-null list writes each
        // filter as an object, in list order.
        writer.writeList("filters", filters.value?.let { filterList ->
          InputFieldWriter.ListWriter { listItemWriter ->
            filterList.forEach { filter ->
              listItemWriter.writeObject(filter.marshaller())
            }
          }
        })
      }

      if (range.defined) {
        writer.writeObject("range", range.value?.marshaller())
      }

      if (aggregationIds.defined) {
        // Each id is written as a plain string item; an empty list still produces the key with no
        // items.
        writer.writeList("aggregationIds", aggregationIds.value?.let { idList ->
          InputFieldWriter.ListWriter { listItemWriter ->
            idList.forEach { id ->
              listItemWriter.writeString(id)
            }
          }
        })
      }
    }
  }

  /**
   * Holds the recommended plannings connection, which carries only node entries and no paging
   * data. The query document asks for it with the literal cursor first: 5 rather than a variable.
   */
  data class Recommended(
    val __typename: String = "Core_PlanningsConnection",
    val nodes: List<Node1>
  ) {
    /**
     * Writes the fields in the same order as RESPONSE_FIELDS and invoke use, and each node writes
     * its own fields through its marshaller.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
        value?.forEach { node ->
          listItemWriter.writeObject(node.marshaller())
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("nodes", "nodes", null, false, null)
      )

      /**
       * Both !! checks make the schema's non-null rules hard: a missing nodes list, or any null
       * entry inside it, throws a NullPointerException and fails the whole parse.
       */
      operator fun invoke(reader: ResponseReader): Recommended = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val nodes = readList<Node1>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Node1> {
            Node1(it)
          }
        }!!.map { it!! }
        Recommended(
          __typename = __typename,
          nodes = nodes
        )
      }

      fun Mapper(): ResponseFieldMapper<Recommended> = ResponseFieldMapper {
        Recommended(it)
      }
    }
  }

  /**
   * Holds the plannings connection, aliased as program in the query, with its nodes, total count
   * and page info. Its cursor, range and aggregationIds arguments come from the query variables.
   */
  data class Program(
    val __typename: String = "Core_PlanningsConnection",
    val nodes: List<Node>,
    val totalCount: Int,
    val pageInfo: PageInfo
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
        value?.forEach { node ->
          listItemWriter.writeObject(node.marshaller())
        }
      }
      writer.writeInt(RESPONSE_FIELDS[2], totalCount)
      writer.writeObject(RESPONSE_FIELDS[3], pageInfo.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("nodes", "nodes", null, false, null),
        ResponseField.forInt("totalCount", "totalCount", null, false, null),
        ResponseField.forObject("pageInfo", "pageInfo", null, false, null)
      )

      /**
       * Reads the fields in RESPONSE_FIELDS order. nodes, totalCount and pageInfo are all declared
       * non-null, so invoke asserts each one with !!.
       */
      operator fun invoke(reader: ResponseReader): Program = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val nodes = readList<Node>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Node> {
            Node(it)
          }
        }!!.map { it!! }
        // readInt gives a nullable Int, and !! makes an absent count fail instead of defaulting to
        // zero.
        val totalCount = readInt(RESPONSE_FIELDS[2])!!
        val pageInfo = readObject<PageInfo>(RESPONSE_FIELDS[3]) { reader ->
          PageInfo(reader)
        }
        Program(
          __typename = __typename,
          nodes = nodes,
          totalCount = totalCount,
          pageInfo = pageInfo!!
        )
      }

      fun Mapper(): ResponseFieldMapper<Program> = ResponseFieldMapper {
        Program(it)
      }
    }
  }

  /**
   * Root result of the operation, wrapping the single view object that the query aliases as data.
   */
  data class Data(
    val data: Data1
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], data.marshaller())
    }

    companion object {
      /**
       * Each argument entry names a query variable rather than holding a value, so these
       * variableName strings must match the keys that valueMap() produces.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("data", "Core_eventPlanningListView", mapOf<String, Any>(
          "viewId" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "viewId"
            ),
          "search" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "search"
            ),
          "filters" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "filters"
            )
          ), false, null)
      )

      /**
       * A null view object in the response fails at data!!, because the field is declared
       * non-nullable.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val data = readObject<Data1>(RESPONSE_FIELDS[0]) { reader ->
          Data1(reader)
        }
        Data(
          data = data!!
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
        Data(it)
      }
    }
  }

  /**
   * Holds the planning list view itself. program is required, while recommended stays null when
   * the server sends none.
   */
  data class Data1(
    val __typename: String = "Core_EventPlanningListView",
    val displayMode: Core_EventPlanningListViewDisplayMode,
    val program: Program,
    val recommended: Recommended?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The enum is written as its raw string value, which is the same form that invoke reads
      // back.
      writer.writeString(RESPONSE_FIELDS[1], displayMode.rawValue)
      writer.writeObject(RESPONSE_FIELDS[2], program.marshaller())
      writer.writeObject(RESPONSE_FIELDS[3], recommended?.marshaller())
    }

    companion object {
      /**
       * The program field's response name differs from its server field name "plannings". Its
       * argument key "aggregationsIds" differs from the variable name "aggregationIds", matching
       * the argument spelling in QUERY_DOCUMENT. The recommended field is marked nullable, and its
       * cursor argument is a fixed object rather than a variable reference.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forEnum("displayMode", "displayMode", null, false, null),
        ResponseField.forObject("program", "plannings", mapOf<String, Any>(
          "cursor" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "cursor"
            ),
          "range" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "range"
            ),
          "aggregationsIds" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "aggregationIds"
            )
          ), false, null),
        ResponseField.forObject("recommended", "recommended", mapOf<String, Any>(
          "range" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "range"
            ),
          "cursor" to mapOf<String, Any>(
            "first" to "5"
            )
          ), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data1 = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // The display mode arrives as a plain string and is only converted to the enum in the
        // constructor call below, through safeValueOf.
        val displayMode = readString(RESPONSE_FIELDS[1])!!
        val program = readObject<Program>(RESPONSE_FIELDS[2]) { reader ->
          Program(reader)
        }
        // There is no !! here, so a null or missing recommended object stays null in Data1.
        val recommended = readObject<Recommended>(RESPONSE_FIELDS[3]) { reader ->
          Recommended(reader)
        }
        Data1(
          __typename = __typename,
          displayMode = Core_EventPlanningListViewDisplayMode.safeValueOf(displayMode),
          program = program!!,
          recommended = recommended
        )
      }

      fun Mapper(): ResponseFieldMapper<Data1> = ResponseFieldMapper {
        Data1(it)
      }
    }
  }

  /**
   * Wraps the connection's page info, whose fields come from the PageInfoBis fragment.
   */
  data class PageInfo(
    val __typename: String = "Core_PageInfo",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The fragment marshaller writes into the same writer, so the fragment's fields sit beside
      // __typename in one object rather than nested.
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val pageInfoBis: PageInfoBis
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(pageInfoBis.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * readFragment is keyed on the __typename field, and !! requires the fragment to be
         * present.
         */
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          Fragments(
            pageInfoBis = readFragment<PageInfoBis>(RESPONSE_FIELDS[0]) { reader ->
              PageInfoBis(reader)
            }!!
          )}

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper {
          Fragments(it)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): PageInfo = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Reuses the same reader, so the fragment fields are read from the same JSON object that
        // supplied __typename.
        val fragments = Fragments.invoke(reader)
        PageInfo(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<PageInfo> = ResponseFieldMapper {
        PageInfo(it)
      }
    }
  }

  /**
   * Same shape as Node, used for the entries of Recommended; Node serves Program. Both wrap the
   * ProgramBasicInfo fragment.
   */
  data class Node1(
    val __typename: String = "Core_Planning",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // Flattens the ProgramBasicInfo fields into this node's object after __typename, mirroring
      // how invoke reads them.
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val programBasicInfo: ProgramBasicInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(programBasicInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * Throws if the ProgramBasicInfo fragment cannot be read for this node.
         */
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          Fragments(
            programBasicInfo = readFragment<ProgramBasicInfo>(RESPONSE_FIELDS[0]) { reader ->
              ProgramBasicInfo(reader)
            }!!
          )}

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper {
          Fragments(it)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Node1 = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // The fragment reader shares this reader, so a node's fields and its fragment's fields
        // come from one object.
        val fragments = Fragments.invoke(reader)
        Node1(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Node1> = ResponseFieldMapper {
        Node1(it)
      }
    }
  }

  /**
   * Planning entry inside the program connection, whose data is held entirely by its
   * ProgramBasicInfo fragment.
   */
  data class Node(
    val __typename: String = "Core_Planning",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // Writes __typename first and then the fragment's fields into the same object.
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val programBasicInfo: ProgramBasicInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(programBasicInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * Same contract as Node1.Fragments: a missing ProgramBasicInfo fragment fails the parse
         * through !!.
         */
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          Fragments(
            programBasicInfo = readFragment<ProgramBasicInfo>(RESPONSE_FIELDS[0]) { reader ->
              ProgramBasicInfo(reader)
            }!!
          )}

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper {
          Fragments(it)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Node = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Reads the fragment from the current object rather than from a nested field.
        val fragments = Fragments.invoke(reader)
        Node(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Node> = ResponseFieldMapper {
        Node(it)
      }
    }
  }

  companion object {
    /**
     * Fixed hash string that operationId() returns for every instance.
     */
    const val OPERATION_ID: String =
        "839a168d7a35e533196c58d793cfe944546af25b1d3a4f37e8e142a627bd0a75"

    /**
     * The raw string uses ${'$'} to put literal dollar signs into the variable declarations, and
     * trimIndent strips the shared indentation before the minifier compacts the text. The document
     * carries the ProgramBasicInfo and PageInfoBis fragments and also the Aggregation,
     * RoundtableComponent and PageInfo fragments that ProgramBasicInfo spreads, so the text names
     * every fragment it uses.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        query ProgramListQuery(${'$'}viewId: ID!, ${'$'}search: String, ${'$'}cursor: Core_CursorPaginationInput, ${'$'}filters: [Core_EventPlanningListViewFilterInput!], ${'$'}range: Core_DateRangeInput, ${'$'}aggregationIds: [ID!]) {
          data: Core_eventPlanningListView(viewId: ${'$'}viewId, search: ${'$'}search, filters: ${'$'}filters) {
            __typename
            displayMode
            program: plannings(cursor: ${'$'}cursor, range: ${'$'}range, aggregationsIds: ${'$'}aggregationIds) {
              __typename
              nodes {
                __typename
                ...ProgramBasicInfo
              }
              totalCount
              pageInfo {
                __typename
                ...PageInfoBis
              }
            }
            recommended(range: ${'$'}range, cursor: {first: 5}) {
              __typename
              nodes {
                __typename
                ...ProgramBasicInfo
              }
            }
          }
        }
        fragment ProgramBasicInfo on Core_Planning {
          __typename
          id: _id
          title
          beginsAt(format: ISO8601)
          endsAt(format: ISO8601)
          isBookmarked
          htmlDescription
          categories {
            __typename
            value
            color
          }
          configuration {
            __typename
            maxSeats
          }
          attendees {
            __typename
            pageInfo {
              __typename
              ...PageInfo
            }
          }
          placeName: place
          type
          speakerList {
            __typename
            ... on Core_PublicPersonInterface {
              firstName
              lastName
              organization
            }
          }
          evaluation {
            __typename
            grade
            comment
          }
          exhibitorList {
            __typename
            _id
            name
            logoUrl
            event {
              __typename
              id: _id
            }
          }
          event {
            __typename
            id: _id
            configuration {
              __typename
              allowPlanningChange
            }
          }
          groupBy {
            __typename
            name
          }
          canBookmark
          bannerUrl
          aggregation {
            __typename
            ... Aggregation
          }
          roundtable {
            __typename
            ...RoundtableComponent
          }
          liveStream {
            __typename
            isPublic
          }
          onDemand {
            __typename
            isPublic
          }
          preRecorded {
            __typename
            isPublic
          }
          format
        }
        fragment Aggregation on Core_Aggregation {
          __typename
          aggregationId
          size
          value {
            __typename
            ... on Core_AggregationDateValue {
              date
            }
            ... on Core_AggregationTextValue {
              text
            }
          }
        }
        fragment RoundtableComponent on Core_RoundtableComponent {
          __typename
          availableAt
          availableUntil
          canJoin
          audioOnly
          canModerate
          moderatedStage
          videoBackgroundImageUrl
        }
        fragment PageInfo on Core_PageInfoType {
          __typename
          totalEdges
          nextCursor
          hasNextPage
          hasPreviousPage
        }
        fragment PageInfoBis on Core_PageInfo {
          __typename
          startCursor
          endCursor
          hasNextPage
          hasPreviousPage
        }
        """.trimIndent())

    /**
     * Returns the same name that the query declaration in QUERY_DOCUMENT uses.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ProgramListQuery"
    }
  }
}
