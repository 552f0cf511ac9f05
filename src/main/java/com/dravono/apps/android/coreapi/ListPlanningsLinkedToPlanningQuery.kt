/*
 * Sends a GraphQL query that lists the plannings linked to one planning, one cursor page at a
 * time, and turns the reply into typed Kotlin objects. programId is required, while cursor is an
 * Input that stays absent unless the caller sets it, and the private variables object sends cursor
 * only when it is defined. Parsing runs from SimpleOperationResponseParser through
 * responseFieldMapper into Data and then Plannings, which reads a list of Node, a PageInfo and
 * totalCount. Node and PageInfo each read their own __typename, then hand the same reader to a
 * Fragments class that fills the shared ProgramBasicInfo or PageInfoBis type.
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
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.dravono.apps.android.coreapi.fragment.PageInfoBis
import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo
import com.dravono.apps.android.coreapi.type.Core_CursorPaginationInput
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * cursor defaults to Input.absent(), so a query built with only programId sends no cursor variable
 * at all.
 */
data class ListPlanningsLinkedToPlanningQuery(
  val programId: String,
  val cursor: Input<Core_CursorPaginationInput> = Input.absent()
) : Query<ListPlanningsLinkedToPlanningQuery.Data, ListPlanningsLinkedToPlanningQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // programId is always added, but cursor only when it is defined.
    // ListPlanningsLinkedToPlanningQuery("p1") gives {programId=p1}, while a cursor that is
    // defined but holds null still adds the key with a null value.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["programId"] = this@ListPlanningsLinkedToPlanningQuery.programId
      if (this@ListPlanningsLinkedToPlanningQuery.cursor.defined) {
        this["cursor"] = this@ListPlanningsLinkedToPlanningQuery.cursor.value
      }
    }

    // Mirrors valueMap: a defined null cursor is written as an explicit null, while an absent one
    // is left out, so the request keeps the two cases apart.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("programId", CustomType.ID, this@ListPlanningsLinkedToPlanningQuery.programId)
      if (this@ListPlanningsLinkedToPlanningQuery.cursor.defined) {
        writer.writeObject("cursor", this@ListPlanningsLinkedToPlanningQuery.cursor.value?.marshaller())
      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * All four parse overloads end here. SimpleOperationResponseParser calls responseFieldMapper to
   * build Data from the reply's data object.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * This overload and the one with no arguments always include the full document and never a
   * persisted-query hash.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = false,
    withQueryDocument = true,
    scalarTypeAdapters = scalarTypeAdapters
  )

  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = false,
    withQueryDocument = true,
    scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
  )

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = autoPersistQueries,
    withQueryDocument = withQueryDocument,
    scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * The reply field is aliased: Data reads the JSON key plannings, while the schema field is
   * Core_listPlanningsLinkedToPlanning.
   */
  data class Data(
    val __typename: String = "Query",
    val plannings: Plannings
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Data.plannings.marshaller())
    }

    companion object {
      /**
       * The schema argument planningId is bound to the variable named programId, and cursor to
       * cursor. These variable names must match the keys used in valueMap.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("plannings", "Core_listPlanningsLinkedToPlanning", mapOf<String, Any>(
          "planningId" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "programId"),
          "cursor" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "cursor")), false, null)
      )

      /**
       * The plannings connection is required, so a null one throws at the !!.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val plannings = reader.readObject<Plannings>(RESPONSE_FIELDS[1]) { reader ->
          Plannings(reader)
        }!!
        return Data(
          __typename = __typename,
          plannings = plannings
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  /**
   * One linked planning. Its data lives in fragments.programBasicInfo, and Node itself keeps only
   * __typename.
   */
  data class Node(
    val __typename: String = "Core_Planning",
    val fragments: Fragments
  ) {
    /**
     * Writes __typename, then lets the fragment marshaller write into the same writer, so the
     * fragment's fields land flat on this object, as they do in the reply.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
      this@Node.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val programBasicInfo: ProgramBasicInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.programBasicInfo.marshaller())
      }

      companion object {
        /**
         * The entry has no type condition, because the document declares ProgramBasicInfo on
         * Core_Planning, the same type as the node.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val programBasicInfo = reader.readFragment<ProgramBasicInfo>(RESPONSE_FIELDS[0]) { reader ->
            ProgramBasicInfo(reader)
          }!!
          return Fragments(
            programBasicInfo = programBasicInfo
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

      /**
       * Builds Fragments from the same reader, so the fragment reads fields of this very JSON
       * object rather than a nested one.
       */
      operator fun invoke(reader: ResponseReader): Node {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Node(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Node> = ResponseFieldMapper { reader ->
        Node(reader)
      }
    }
  }

  /**
   * Paging state of the connection. It is held entirely in the PageInfoBis fragment, which the
   * document defines with start and end cursors and both has-page flags.
   */
  data class PageInfo(
    val __typename: String = "Core_PageInfo",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PageInfo.__typename)
      this@PageInfo.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val pageInfoBis: PageInfoBis
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.pageInfoBis.marshaller())
      }

      companion object {
        /**
         * Unconditional as well: the document declares PageInfoBis on Core_PageInfo, which is also
         * the __typename default here.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val pageInfoBis = reader.readFragment<PageInfoBis>(RESPONSE_FIELDS[0]) { reader ->
            PageInfoBis(reader)
          }!!
          return Fragments(
            pageInfoBis = pageInfoBis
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

      operator fun invoke(reader: ResponseReader): PageInfo {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return PageInfo(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<PageInfo> = ResponseFieldMapper { reader ->
        PageInfo(reader)
      }
    }
  }

  /**
   * One connection page, holding the nodes on it, the paging info, and the totalCount sent by the
   * server.
   */
  data class Plannings(
    val __typename: String = "Core_PlanningsConnection",
    val nodes: List<Node>,
    val pageInfo: PageInfo,
    val totalCount: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Plannings.__typename)
      // Each node is written as a nested object by its own marshaller, keeping list order.
      writer.writeList(RESPONSE_FIELDS[1], this@Plannings.nodes) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
      writer.writeObject(RESPONSE_FIELDS[2], this@Plannings.pageInfo.marshaller())
      writer.writeInt(RESPONSE_FIELDS[3], this@Plannings.totalCount)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, false, null),
          ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
          ResponseField.forInt("totalCount", "totalCount", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Plannings {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Each item is read as an object. map { it!! } throws if any element is null, and the
        // trailing !! throws if the list itself is null, so nodes [{...}, null] fails the whole
        // parse instead of yielding one node.
        val nodes = reader.readList<Node>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Node> { reader ->
            Node(reader)
          }
        }?.map { it!! }!!
        val pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[2]) { reader ->
          PageInfo(reader)
        }!!
        // totalCount is a required Int taken from the reply, not computed from nodes.
        val totalCount = reader.readInt(RESPONSE_FIELDS[3])!!
        return Plannings(
          __typename = __typename,
          nodes = nodes,
          pageInfo = pageInfo,
          totalCount = totalCount
        )
      }

      fun Mapper(): ResponseFieldMapper<Plannings> = ResponseFieldMapper { reader ->
        Plannings(reader)
      }
    }
  }

  companion object {
    /**
     * Returned by operationId(). It is sent as the persisted-query hash only when a body is
     * composed with autoPersistQueries = true.
     */
    const val OPERATION_ID: String =
        "c8b2334e9b8be18122271886e384abc105c7f5b2894e5012a6537b797591f4dc"

    /**
     * Besides the operation itself, the document carries every fragment it spreads. That includes
     * PageInfo, Aggregation and RoundtableComponent, which are reached only through
     * ProgramBasicInfo. GraphQL requires every spread fragment to be defined in the document, so
     * removing one breaks the request.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |query ListPlanningsLinkedToPlanningQuery(${'$'}programId: ID!, ${'$'}cursor: Core_CursorPaginationInput) {
    |  __typename
    |  plannings: Core_listPlanningsLinkedToPlanning(planningId: ${'$'}programId, cursor: ${'$'}cursor) {
    |    __typename
    |    nodes {
    |      __typename
    |      ...ProgramBasicInfo
    |    }
    |    pageInfo {
    |      __typename
    |      ...PageInfoBis
    |    }
    |    totalCount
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
    |    ...Aggregation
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
    |fragment PageInfoBis on Core_PageInfo {
    |  __typename
    |  startCursor
    |  endCursor
    |  hasNextPage
    |  hasPreviousPage
    |}
    |fragment PageInfo on Core_PageInfoType {
    |  __typename
    |  totalEdges
    |  nextCursor
    |  hasNextPage
    |  hasPreviousPage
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
    """.trimMargin()
        )

    /**
     * Returned by name(), and written as the operation name in the request body.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ListPlanningsLinkedToPlanningQuery"
    }
  }
}
