/*
 * Builds a GraphQL query for a page of plannings, narrowed by an optional filter list, event id
 * and cursor, and turns the JSON reply into typed Kotlin objects. The three Input parameters feed
 * a variables object, which both writes the request JSON and exposes a plain value map.
 * composeRequestBody hands this operation to Apollo's composer, which reads back the query text,
 * name and variables. parse runs the other way: through responseFieldMapper, Data, Core_plannings,
 * Node and Fragments each read their own level. Each level's RESPONSE_FIELDS must stay in step
 * with QUERY_DOCUMENT.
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
import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo
import com.dravono.apps.android.coreapi.type.Core_PlanningFilterInput
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Each parameter defaults to Input.absent(), so an unset value is left out of the request, while
 * Input.fromNullable(null) is defined and is sent as an explicit null.
 */
data class PlanningsQuery(
  val filterList: Input<List<Core_PlanningFilterInput>> = Input.absent(),
  val eventId: Input<String> = Input.absent(),
  val after: Input<String> = Input.absent()
) : Query<PlanningsQuery.Data, PlanningsQuery.Data, Operation.Variables> {
  /**
   * Reads the three constructor inputs through the closure on every call and keeps no state of its
   * own.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    @Suppress("UNCHECKED_CAST")
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      @Throws(IOException::class)
      override fun marshal(writer: InputFieldWriter) {
        if (filterList.defined) {
          // A defined but null list gives a null ListWriter, so the key is written as null;
          // otherwise each filter writes itself as a nested object through its own marshaller.
          writer.writeList("filterList", filterList.value?.let { list ->
            InputFieldWriter.ListWriter {
              list.forEach { item ->
                it.writeObject(item.marshaller())
              }
            }
          })
        }
        if (eventId.defined) {
          // Because eventId is written as the ID custom type, the scalar adapters given to
          // composeRequestBody decide how it is serialized.
          writer.writeCustom("eventId", CustomType.ID, eventId.value)
        }
        if (after.defined) {
          writer.writeString("after", after.value)
        }
      }
    }

    // Follows the same presence rules as the marshaller without serializing anything:
    // PlanningsQuery(eventId = Input.fromNullable("e1")) yields just {eventId=e1}, and a default
    // instance yields an empty map.
    override fun valueMap(): Map<String, Any?> {
      val valueMap = mutableMapOf<String, Any?>()
      if (filterList.defined) {
        valueMap["filterList"] = filterList.value
      }
      if (eventId.defined) {
        valueMap["eventId"] = eventId.value
      }
      if (after.defined) {
        valueMap["after"] = after.value
      }

      return valueMap
    }
  }

  /**
   * Both short overloads send the full query text with automatic persisted queries turned off.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(false, true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = composeRequestBody(false, true, scalarTypeAdapters)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun name(): OperationName = OPERATION_NAME

  override fun operationId(): String = OPERATION_ID

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Copies the bytes into a new okio Buffer so that this path reuses the BufferedSource parser;
   * every parse overload ends in SimpleOperationResponseParser, which builds Data through
   * responseFieldMapper.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }

  override fun variables(): Operation.Variables = variables

  /**
   * Data is both the raw and the wrapped type, so the parsed value is passed back unchanged, null
   * included.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * One entry in the nodes list; apart from __typename, all its selected fields come from the
   * ProgramBasicInfo fragment.
   */
  data class Node(
    val __typename: String = "Core_Planning",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      // Writes the fragment's fields into the same object right after __typename, because the
      // query spreads ...ProgramBasicInfo inside nodes rather than nesting it.
      fragments.marshaller().marshal(it)
    }

    data class Fragments(
      val programBasicInfo: ProgramBasicInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(programBasicInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        operator fun invoke(reader: ResponseReader): Fragments {
          // Reuses the node's own reader, since the spread fields are siblings of __typename and
          // not a nested object.
          val programBasicInfo = reader.readFragment<ProgramBasicInfo>(
            RESPONSE_FIELDS[0]
          ) { reader ->
            ProgramBasicInfo(reader)
          }

          // The assertion throws a NullPointerException when the reader returns no fragment.
          return Fragments(
            programBasicInfo!!
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke { Fragments(it) }

      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("__typename", "__typename", null, false, null)
          )

      operator fun invoke(reader: ResponseReader): Node {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(reader)

        return Node(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Node> = ResponseFieldMapper.invoke { Node(it) }

    }
  }

  /**
   * Both the list and each entry may be null; a null entry keeps its position in the list.
   */
  data class Core_plannings(
    val __typename: String = "Core_EdgeListPlanning",
    val nodes: List<Node?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      // Each entry writes its node object, or null for a null entry, so positions are kept.
      it.writeList(RESPONSE_FIELDS[1], nodes) { list, listItemWriter ->
        list?.forEach { item ->
          listItemWriter.writeObject(item?.marshaller())
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forList("nodes", "nodes", null, true, null)
          )

      operator fun invoke(reader: ResponseReader): Core_plannings {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Each element is read as a nested object and built by Node.invoke, in reply order.
        val nodes = reader.readList<Node>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Node> { reader ->
            Node(reader)
          }
        }

        return Core_plannings(
          __typename = __typename,
          nodes = nodes
        )
      }

      fun Mapper(): ResponseFieldMapper<Core_plannings> = ResponseFieldMapper.invoke { Core_plannings(it) }

    }
  }

  /**
   * Root of the reply; core_plannings is declared optional and is null when the server returns
   * null for it.
   */
  data class Data(
    val core_plannings: Core_plannings?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeObject(RESPONSE_FIELDS[0], core_plannings?.marshaller())
    }

    companion object {
      /**
       * Each argument is bound to an operation variable by name; the server-side argument for
       * eventId is _eventId, as in QUERY_DOCUMENT, so both must change together.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forObject("Core_plannings", "Core_plannings", mapOf(
                  "filterList" to mapOf(
                     "kind" to "Variable",
                   "variableName" to "filterList"
                   ),
                  "_eventId" to mapOf(
                     "kind" to "Variable",
                   "variableName" to "eventId"
                   ),
                  "after" to mapOf(
                     "kind" to "Variable",
                   "variableName" to "after"
                   )
            ), true, null)
          )

      operator fun invoke(reader: ResponseReader): Data {
        val core_plannings = reader.readObject<Core_plannings>(RESPONSE_FIELDS[0]) { reader ->
          Core_plannings(reader)
        }

        return Data(
          core_plannings = core_plannings
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }

    }
  }

  companion object {
    const val OPERATION_ID: String = "2947bbe72798d9613e3d000924fde557efe1c3773e5a1ba00ad7a0127fae3362"

    /**
     * ${'$'} emits a literal dollar sign for GraphQL variables, and trimMargin strips the bar
     * margins before minifying. ProgramBasicInfo, Aggregation, RoundtableComponent and PageInfo
     * are all defined here, because the selections spread them and a GraphQL document must define
     * every fragment it uses.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """query PlanningsQuery(${'$'}filterList:[Core_PlanningFilterInput!], ${'$'}eventId:ID, ${'$'}after:String) {
      |  Core_plannings(filterList: ${'$'}filterList, _eventId: ${'$'}eventId, after: ${'$'}after) {
      |    __typename
      |    nodes {
      |      __typename
      |      ...ProgramBasicInfo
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
     * Matches the operation name declared at the top of QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
          override fun name(): String = "PlanningsQuery"
        }
  }
}
