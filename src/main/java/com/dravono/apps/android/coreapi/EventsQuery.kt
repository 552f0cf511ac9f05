/*
 * Describes one paged events query for the Apollo GraphQL client: it holds the query's variables,
 * writes them into the request, and turns the JSON response into typed Kotlin objects. A caller
 * builds an EventsQuery, and the client asks it for the query document and variables to compose
 * the request body. The client then hands the response to parse, which reads it through the nested
 * Data, Core_events, Node and PageInfo readers. Each nested type's companion lists its fields in
 * RESPONSE_FIELDS, and its invoke reader and its marshaller walk that array in the same order.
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
import com.dravono.apps.android.coreapi.fragment.EventBasicInfo
import com.dravono.apps.android.coreapi.type.Core_EventFilterInput
import com.dravono.apps.android.coreapi.type.Core_EventSortInput
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * first is the only required variable. Each Input-wrapped variable is sent only when defined, so
 * the Input.absent() default leaves that argument out of the request rather than sending null. For
 * example, a first page might use first = 20 with no after, and a later page passes the nextCursor
 * read from the previous page's pageInfo as after.
 */
data class EventsQuery(
  val search: Input<String?> = Input.absent(),
  val first: Int,
  val after: Input<String?> = Input.absent(),
  val sort: Input<List<Core_EventSortInput>?> = Input.absent(),
  val filters: Input<List<Core_EventFilterInput>?> = Input.absent()
) : Query<EventsQuery.Data, EventsQuery.Data, Operation.Variables> {

  /**
   * Marked transient so Java serialization skips this anonymous object. It reads the constructor
   * properties each time it is called, so it always reflects this instance's values.
   */
  @Transient
  private val variables: Operation.Variables = object: Operation.Variables() {
    // An absent Input puts no key, while a defined Input holding null puts its key with a null
    // value. For example, with only first = 20 given, the map is just {first=20}.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      if (search.defined) {
        put("search", search.value)
      }
      put("first", first)
      if (after.defined) {
        put("after", after.value)
      }
      if (sort.defined) {
        put("sort", sort.value)
      }
      if (filters.defined) {
        put("filters", filters.value)
      }
    }

    // Writes the variables to the JSON request with the same defined checks and in the same order
    // as valueMap, so both views agree on which keys exist.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
          if (search.defined) {
            writer.writeString("search", search.value)
          }
          writer.writeInt("first", first)
          if (after.defined) {
            writer.writeString("after", after.value)
          }
          if (sort.defined) {
            // A defined but null sort list is written as a null list. Otherwise each
            // Core_EventSortInput writes itself as an object through its own marshaller.
            writer.writeList("sort", (sort.value)?.let { list ->
              InputFieldWriter.ListWriter { listItemWriter ->
                list.forEach { listItem ->
                  listItemWriter.writeObject(listItem.marshaller())
                }
              }
            })
          }
          if (filters.defined) {
            // Same pattern as sort, with each filter item supplying its own marshaller.
            writer.writeList("filters", (filters.value)?.let { list ->
              InputFieldWriter.ListWriter { listItemWriter ->
                list.forEach { listItem ->
                  listItemWriter.writeObject(listItem.marshaller())
                }
              }
            })
          }
        }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  override fun variables(): Operation.Variables = variables

  /**
   * Returns data unchanged because the query's data type and wrapped data type are the same Data
   * class.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Builds the root Data from a reader positioned at the response's data object.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
        Data(it)
      }


  /**
   * Copies the bytes into an okio Buffer so that parsing goes through the BufferedSource overload
   * below.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> {
    return this.parse(Buffer().write(byteString), scalarTypeAdapters)
  }

  @Throws(IOException::class)
  override fun parse(byteString: ByteString):
      Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * All parse overloads end here. SimpleOperationResponseParser reads the JSON and uses this
   * query's responseFieldMapper to build Data, which it returns inside a Response.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource):
      Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  /**
   * Passes autoPersistQueries false and withQueryDocument true, so the full query text is sent
   * along with the variables.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters):
      ByteString = OperationRequestBodyComposer.compose(this, false, true,
      scalarTypeAdapters)

  override fun composeRequestBody():
      ByteString = OperationRequestBodyComposer.compose(this, false, true,
      ScalarTypeAdapters.DEFAULT)

  /**
   * Lets the caller choose both flags, including whether to include the query document text at
   * all.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries,withQueryDocument,scalarTypeAdapters)

  /**
   * Root of the parsed response. core_events is nullable because its field is declared optional in
   * RESPONSE_FIELDS.
   */
  data class Data(
    val core_events: Core_events?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
          writer.writeObject(RESPONSE_FIELDS[0], core_events?.marshaller())
        }

    companion object {
      /**
       * Binds each argument of Core_events to the query variable of the same name, so the
       * arguments are resolved from this query's variables rather than from fixed values.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("Core_events", "Core_events", mapOf<String, Any>(
          "search" to mapOf("kind" to "Variable", "variableName" to "search"), 
          "first" to mapOf("kind" to "Variable", "variableName" to "first"), 
          "after" to mapOf("kind" to "Variable", "variableName" to "after"), 
          "sort" to mapOf("kind" to "Variable", "variableName" to "sort"), 
          "filters" to mapOf("kind" to "Variable", "variableName" to "filters")), true, null)
          )

      /**
       * A null or missing Core_events yields a Data whose core_events is null, rather than a
       * failure.
       */
      operator fun invoke(reader: ResponseReader): Data = Data(
          core_events = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
            Core_events(reader)
          }
      )

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
        EventsQuery.Data(it)
      }
    }
  }

  /**
   * One page of results. nodes may be null and may also contain null entries, each of which maps
   * to a nullable Node.
   */
  data class Core_events(
    val __typename: String = "Core_EdgeListEvent",
    val nodes: List<Node?>?,
    val pageInfo: PageInfo?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
          writer.writeString(RESPONSE_FIELDS[0], __typename)
          // Writes a null for each null entry so that list positions are kept.
          writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
            value?.forEach { value ->
                  listItemWriter.writeObject(value?.marshaller())
                }
          }
          writer.writeObject(RESPONSE_FIELDS[2], pageInfo?.marshaller())
        }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, true, null),
          ResponseField.forObject("pageInfo", "pageInfo", null, true, null))

      /**
       * __typename is required, so the !! throws if the response omits it. nodes and pageInfo are
       * read as optional.
       */
      operator fun invoke(reader: ResponseReader): Core_events = Core_events(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          nodes = reader.readList(RESPONSE_FIELDS[1]) { reader ->
            reader.readObject<Node> { reader -> Node(reader) }
          },
          pageInfo = reader.readObject(RESPONSE_FIELDS[2]) { reader ->
            PageInfo(reader)
          }
      )

      fun Mapper(): ResponseFieldMapper<Core_events> = ResponseFieldMapper {
        EventsQuery.Core_events(it)
      }
    }
  }

  /**
   * An event in the page. Its data comes only through the EventBasicInfo fragment, not from fields
   * of its own.
   */
  data class Node(
    val __typename: String = "Core_Event",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
          writer.writeString(RESPONSE_FIELDS[0], __typename)
          // The fragment writes into the same writer, so its fields sit beside __typename at the
          // node's level rather than under a nested key.
          fragments.marshaller().marshal(writer)
        }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null))

      /**
       * Only the first RESPONSE_FIELDS entry is read here. Fragments reads from the same reader
       * because a fragment spread adds fields to this object instead of nesting them.
       */
      operator fun invoke(reader: ResponseReader): Node = Node(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          fragments = Fragments(reader)
      )

      fun Mapper(): ResponseFieldMapper<Node> = ResponseFieldMapper {
        EventsQuery.Node(it)
      }
    }

    data class Fragments(
      val eventBasicInfo: EventBasicInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeFragment(eventBasicInfo.marshaller())
          }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename",
            null)
            )

        operator fun invoke(reader: ResponseReader): Fragments {
          // readFragment hands the same reader to EventBasicInfo. The !! turns a null result into
          // a NullPointerException, so a node that yields no fragment data fails the whole parse.
          val eventBasicInfo: EventBasicInfo = reader.readFragment(RESPONSE_FIELDS[0]) {
                      reader -> EventBasicInfo(reader)            
        }!!

        return Fragments(
          eventBasicInfo = eventBasicInfo
        )
      }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper {
          EventsQuery.Node.Fragments(it)
        }
      }
    }
  }

  /**
   * Paging data for the page. Like Node, it carries its fields only through a fragment.
   */
  data class PageInfo(
    val __typename: String = "Core_PageInfoType",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
          writer.writeString(RESPONSE_FIELDS[0], __typename)
          fragments.marshaller().marshal(writer)
        }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null))

      operator fun invoke(reader: ResponseReader): PageInfo = PageInfo(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          fragments = Fragments(reader)
      )

      fun Mapper(): ResponseFieldMapper<PageInfo> = ResponseFieldMapper {
        EventsQuery.PageInfo(it)
      }
    }

    /**
     * The fragment type is written fully qualified because the enclosing PageInfo class shadows
     * the short name.
     */
    data class Fragments(
      val pageInfo: com.dravono.apps.android.coreapi.fragment.PageInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeFragment(pageInfo.marshaller())
          }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename",
            null)
            )

        operator fun invoke(reader: ResponseReader): Fragments {
          // Reads the fragment the same way as Node.Fragments and fails the same way on a null
          // result.
          val pageInfo: com.dravono.apps.android.coreapi.fragment.PageInfo = reader.readFragment(RESPONSE_FIELDS[0]) {
                      reader -> com.dravono.apps.android.coreapi.fragment.PageInfo(reader)            
        }!!

        return Fragments(
          pageInfo = pageInfo
        )
      }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper {
          EventsQuery.PageInfo.Fragments(it)
        }
      }
    }
  }

  companion object {
    /**
     * Returned by operationId(), which identifies this operation to the client and server apart
     * from its document text.
     */
    const val OPERATION_ID: String = "675aafc12a2f92f0f5defe46db8e49b99342bf57303b1c6746b39d4d5b406bab"

    /**
     * ${'$'} puts a literal dollar sign into the raw string, trimMargin strips the leading |
     * margins, and the minifier then compacts the text. The fragment definitions must stay in the
     * document because nodes and pageInfo spread them, and EventBasicInfo in turn spreads
     * MyVisitEventView.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
    """
    |query EventsQuery(${'$'}search: String, ${'$'}first: Int!, ${'$'}after: String, ${'$'}sort: [Core_EventSortInput!], ${'$'}filters: [Core_EventFilterInput!]) {
    |  Core_events(search: ${'$'}search, first: ${'$'}first, after: ${'$'}after, sort: ${'$'}sort, filters: ${'$'}filters) {
    |    __typename
    |    nodes {
    |      __typename
    |      ...EventBasicInfo
    |    }
    |    pageInfo {
    |      __typename
    |      ...PageInfo
    |    }
    |  }
    |}
    |fragment EventBasicInfo on Core_Event {
    |  __typename
    |  id: _id
    |  title
    |  beginsAt(format: ISO8601)
    |  bannerUrl
    |  endsAt(format: ISO8601)
    |  type
    |  timezone
    |  contents {
    |    __typename
    |    views {
    |      __typename
    |      ...MyVisitEventView
    |    }
    |  }
    |  userStatus {
    |    __typename
    |    isAdmin
    |    isAttending
    |  }
    |  canRegister
    |  ticketUrl
    |}
    |fragment MyVisitEventView on Core_EventMyVisitView {
    |  __typename
    |  tabs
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
          override fun name(): String = "EventsQuery"
        }
  }
}
