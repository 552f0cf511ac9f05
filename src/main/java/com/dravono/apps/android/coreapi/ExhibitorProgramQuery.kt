/*
 * Builds and decodes one GraphQL query that fetches a page of an exhibitor's plannings, each
 * decoded through the ProgramBasicInfo fragment, along with paging data. The query object holds
 * the variables and gives Apollo the document text, the id, the name and the request body. Parsing
 * goes through SimpleOperationResponseParser, which uses responseFieldMapper and so Data.invoke.
 * Decoding goes from Data to Core_exhibitorPlannings, then to Node and PageInfo, and each level
 * reads its __typename before its fragment from the same reader. The marshaller methods walk the
 * same tree the other way to write the objects back out.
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
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo
import com.dravono.apps.android.coreapi.type.Core_PlanningFormatEnum
import com.dravono.apps.android.coreapi.type.CustomType

/**
 * Being a data class, equality and hashCode cover only these four arguments, so two queries with
 * equal arguments compare equal. An Input left absent is left out of the variables entirely, while
 * a defined Input is sent even when its value is null.
 */
data class ExhibitorProgramQuery(
        val exhibitorId: String,
        val limit: Input<Int> = Input.absent(),
        val after: Input<String> = Input.absent(),
        val formats: Input<List<Core_PlanningFormatEnum>> = Input.absent()
) : Query<ExhibitorProgramQuery.Data, ExhibitorProgramQuery.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Passes both flags straight through, so the caller decides whether the body carries the
   * persisted-query extension and whether it includes the full document text.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * Uses fixed defaults: no auto-persisting, and the query document is always included.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false,
      true, ScalarTypeAdapters.DEFAULT)

  /**
   * Returns the same object, because Data serves as both the raw and the wrapped type parameter of
   * this Query.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  /**
   * Hands each response reader to Data.invoke, which is the root of the whole decoding tree.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
    Data.invoke(reader)
  }

  override fun name(): OperationName = OPERATION_NAME

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in an okio Buffer so that both the ByteString and the BufferedSource paths
   * share one parser.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The root field is nullable, so a null Core_exhibitorPlannings in the response gives Data(null)
   * instead of an error.
   */
  data class Data(
    val core_exhibitorPlannings: Core_exhibitorPlannings?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeObject(RESPONSE_FIELDS[0], core_exhibitorPlannings?.marshaller())
      }
    }

    companion object {
      /**
       * The argument map binds the schema argument "first" to the variable "limit" and wraps
       * formats in a one-element filters list, mirroring the query text. The reader and the cache
       * look up argument values by these variable names, so they must match the keys in valueMap.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("Core_exhibitorPlannings", "Core_exhibitorPlannings",
            mapOf("_exhibitorId" to mapOf(
                  "kind" to "Variable",
                  "variableName" to "exhibitorId"
                ),
                "first" to mapOf(
                  "kind" to "Variable",
                  "variableName" to "limit"
                ),
                "after" to mapOf(
                  "kind" to "Variable",
                  "variableName" to "after"
                ),
                "filters" to listOf(
                    mapOf(
                      "formats" to mapOf(
                        "kind" to "Variable",
                        "variableName" to "formats"
                      )
                    )
                  )
            ), true, null)
      )

      /**
       * readObject invokes the lambda only when the field is non-null; otherwise
       * core_exhibitorPlannings stays null.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val core_exhibitorPlannings = readObject<Core_exhibitorPlannings>(RESPONSE_FIELDS[0]) {
          reader -> Core_exhibitorPlannings.invoke(reader)
        }
        Data(
          core_exhibitorPlannings = core_exhibitorPlannings
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader -> invoke(reader) }
    }
  }

  data class Core_exhibitorPlannings(
    val __typename: String = "Core_EdgeListPlanning",
    val nodes: List<Node?>?,
    val pageInfo: PageInfo?
  ) {
    /**
     * Writes the fields in the order of RESPONSE_FIELDS. A null element inside nodes is written as
     * a null list item through value?.marshaller().
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter -> value?.forEach { `value` ->
          listItemWriter.writeObject(value?.marshaller()) } }
      writer.writeObject(RESPONSE_FIELDS[2], pageInfo?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null),
        ResponseField.forObject("pageInfo", "pageInfo", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Core_exhibitorPlannings = reader.run {
        // __typename is declared non-nullable, so a missing value makes !! throw a
        // NullPointerException.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // The list and its elements are both nullable. Each non-null element is read as an object
        // and decoded by Node.invoke.
        val nodes = readList<Node>(RESPONSE_FIELDS[1]) { reader -> reader.readObject<Node> {
          reader -> Node.invoke(reader)
        } }
        val pageInfo = readObject<PageInfo>(RESPONSE_FIELDS[2]) { reader -> PageInfo.invoke(reader)
            }
        Core_exhibitorPlannings(
          __typename = __typename,
          nodes = nodes,
          pageInfo = pageInfo
        )
      }

      fun Mapper(): ResponseFieldMapper<Core_exhibitorPlannings> = ResponseFieldMapper { reader ->
          invoke(reader) }
    }
  }

  /**
   * Holds only __typename and the fragment. The planning's actual fields live in ProgramBasicInfo,
   * reached through fragments.
   */
  data class Node(
    val __typename: String = "Core_Planning",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The fragment writes its fields onto the same writer as __typename, which keeps them flat
      // at the node's level, as they appear in the response.
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val programBasicInfo: ProgramBasicInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(programBasicInfo.marshaller())
      }

      companion object {
        /**
         * A fragment field with no type conditions, so readFragment always reads ProgramBasicInfo
         * from the node's own fields.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          val programBasicInfo = readFragment<ProgramBasicInfo>(RESPONSE_FIELDS[0]) { reader ->
            ProgramBasicInfo.invoke(reader)
          }
          // A null fragment result makes !! throw a NullPointerException, so every node must
          // decode as ProgramBasicInfo.
          Fragments(
            programBasicInfo = programBasicInfo!!
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader -> invoke(reader)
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
        // Fragments.invoke receives the same reader, not a nested one, because the fragment's
        // fields sit beside __typename in the node object.
        val fragments = Fragments.invoke(reader)
        Node(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Node> = ResponseFieldMapper { reader -> invoke(reader) }
    }
  }

  /**
   * Nested wrapper for the pageInfo field. Its only data is the PageInfo fragment in fragments.
   */
  data class PageInfo(
    val __typename: String = "Core_PageInfoType",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    /**
     * Inside this query the simple name PageInfo means the nested class, so the fragment type has
     * to be written with its full package name.
     */
    data class Fragments(
      val pageInfo: com.dravono.apps.android.coreapi.fragment.PageInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(pageInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          val pageInfo = readFragment<com.dravono.apps.android.coreapi.fragment.PageInfo>(
              RESPONSE_FIELDS[0]) { reader ->
              com.dravono.apps.android.coreapi.fragment.PageInfo.invoke(reader) }
          // As with nodes, a null fragment result makes !! throw, so pageInfo must decode as the
          // fragment whenever it is present.
          Fragments(
            pageInfo = pageInfo!!
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader -> invoke(reader)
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
        val fragments = Fragments.invoke(reader)
        PageInfo(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<PageInfo> = ResponseFieldMapper { reader -> invoke(reader) }
    }
  }

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Only defined inputs are added. For example, exhibitorId "e1" with limit Input.optional(20)
    // gives {exhibitorId=e1, limit=20}, with no after or formats keys.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["exhibitorId"] = exhibitorId
      if (limit.defined) {
        this["limit"] = limit.value
      }
      if (after.defined) {
        this["after"] = after.value
      }
      if (formats.defined) {
        this["formats"] = formats.value
      }
    }

    // Writes the same variables as valueMap into the request body, using the same defined checks
    // so the two views agree.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      writer.writeCustom("exhibitorId", CustomType.ID, exhibitorId)
      if (limit.defined) {
        writer.writeInt("limit", limit.value)
      }
      if (after.defined) {
        writer.writeString("after", after.value)
      }
      if (formats.defined) {
        // Each enum is sent as its rawValue string. If formats is defined with a null value, let
        // yields null and a null list is written.
        writer.writeList("formats", formats.value?.let { value -> InputFieldWriter.ListWriter {
            listItemWriter -> value.forEach { `value` -> listItemWriter.writeString(value.rawValue) } } })
      }
    }
  }

  companion object {
    /**
     * Returned by operationId(); the request composer uses it to identify the operation.
     */
    const val OPERATION_ID: String =
        "28141b842b5259b8991f426b121301993570010427a7b552044264c63a5e1efb"

    /**
     * Kotlin's ${'$'} inserts a literal dollar sign, since a bare $ would start a string template,
     * and trimMargin strips the leading | from each line before minifying. The text also defines
     * the fragments used only indirectly, such as PageInfo inside attendees and Aggregation and
     * RoundtableComponent, because GraphQL requires every fragment a document uses to be defined
     * in it.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |query ExhibitorProgramQuery(${'$'}exhibitorId: ID!, ${'$'}limit: Int, ${'$'}after: String, ${'$'}formats: [Core_PlanningFormatEnum!]) {
          |  Core_exhibitorPlannings(_exhibitorId: ${'$'}exhibitorId, first: ${'$'}limit, after: ${'$'}after, filters: [{formats: ${'$'}formats}]) {
          |    __typename
          |    nodes {
          |      __typename
          |      ...ProgramBasicInfo
          |    }
          |    pageInfo {
          |      __typename
          |      ...PageInfo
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
          |}
          """.trimMargin()
        )

    /**
     * Returns the same name as the query operation in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ExhibitorProgramQuery"
    }
  }

}
