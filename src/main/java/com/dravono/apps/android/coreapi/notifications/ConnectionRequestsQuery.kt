/*
 * Builds and decodes one GraphQL query that fetches a page of pending connection requests and a
 * separate count of the unseen ones. Both come from the schema field Core_requests, under the
 * aliases connectionRequests and unseenCount. On the request side, the cursor property becomes
 * variables, and QUERY_DOCUMENT, OPERATION_ID and OPERATION_NAME supply the fixed parts that the
 * composeRequestBody methods pass to OperationRequestBodyComposer. On the response side, parse
 * hands the bytes to SimpleOperationResponseParser, which calls responseFieldMapper; Data then
 * reads ConnectionRequests, PageInfo, Node and UnseenCount in turn, each through its own
 * RESPONSE_FIELDS table. Each marshaller writes the same fields in the same order, so a decoded
 * result can be written back out.
 */
package com.dravono.apps.android.coreapi.notifications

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
import com.dravono.apps.android.coreapi.fragment.ConnectionRequest
import com.dravono.apps.android.coreapi.type.Core_CursorPaginationInput
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * Equality and hashing come only from cursor, so two queries with equal cursors compare equal. The
 * default Input.absent() sends no cursor variable at all.
 */
data class ConnectionRequestsQuery(
  val cursor: Input<Core_CursorPaginationInput> = Input.absent()
) : Query<ConnectionRequestsQuery.Data, ConnectionRequestsQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Builds a new map on each call. An absent cursor gives an empty map. A defined cursor gives
    // one entry even when its value is null, so an explicit null stays distinct from an omitted
    // variable.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      if (this@ConnectionRequestsQuery.cursor.defined) {
        this["cursor"] = this@ConnectionRequestsQuery.cursor.value
      }
    }

    // Uses the same defined check as valueMap, so the variables written into the request body
    // never disagree with the map.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if (this@ConnectionRequestsQuery.cursor.defined) {
        // A defined null cursor writes an explicit null object; a non-null one delegates to the
        // input type's own marshaller.
        writer.writeObject("cursor", this@ConnectionRequestsQuery.cursor.value?.marshaller())
      }
    }
  }

  /**
   * Hands back the companion constant unchanged; the composer receives autoPersistQueries
   * alongside it when building the body.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is already the result type, so wrapping returns it unchanged, null included.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Decoding entry point: the runtime passes the reader for the response's data object, and
   * Data.invoke reads it.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Every parse overload ends here; the other three only copy a ByteString into a Buffer or supply
   * ScalarTypeAdapters.DEFAULT. IOException from the source propagates to the caller.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a fresh okio Buffer so the stream-based overload can read them.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Always includes the full document and never asks for persisted-query mode; only the scalar
   * adapters vary.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = false,
    withQueryDocument = true,
    scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * Shorthand for the previous overload with ScalarTypeAdapters.DEFAULT.
   */
  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = false,
    withQueryDocument = true,
    scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
  )

  /**
   * The only overload that lets the caller set both flags; they are passed straight through to
   * OperationRequestBodyComposer.
   */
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
   * Root of the decoded result. connectionRequests and unseenCount come from the same schema field
   * with different filters, so they are separate objects with separate counts.
   */
  data class Data(
    val __typename: String = "Query",
    val connectionRequests: ConnectionRequests,
    val unseenCount: UnseenCount
  ) : Operation.Data {
    // Writes the fields in RESPONSE_FIELDS order, with nested objects written by their own
    // marshallers. The indices here and in invoke must stay in step with the array.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Data.connectionRequests.marshaller())
      writer.writeObject(RESPONSE_FIELDS[2], this@Data.unseenCount.marshaller())
    }

    companion object {
      /**
       * Index 0 is the typename; 1 and 2 are the two aliased Core_requests fields, both marked
       * non-optional (false). The argument maps mirror the query document. The cursor entry of
       * kind Variable is resolved from variables().valueMap() instead of being taken literally,
       * while the filter lists are literal.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("connectionRequests", "Core_requests", mapOf<String, Any>(
          "cursor" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "cursor"),
          "filters" to listOf<Any>(mapOf<String, Any>("shouldRequestStatusIn" to listOf<Any>("PENDING"), "shouldRequestTypeIn" to listOf<Any>("CONNECTION_REQUEST")))), false, null),
          ResponseField.forObject("unseenCount", "Core_requests", mapOf<String, Any>(
          "filters" to listOf<Any>(mapOf<String, Any>("shouldRequestTypeIn" to listOf<Any>("CONNECTION_REQUEST"), "shouldRequestStatusIn" to listOf<Any>("PENDING"), "isSeen" to false))), false, null)
      )

      /**
       * Reads fields by response name through the array above. Each !! turns a missing or null
       * required field into a NullPointerException, so a response lacking either alias fails the
       * whole parse instead of giving partial data.
       */
      operator fun invoke(reader: ResponseReader): Data {
        // The constructor default "Query" only matters for hand-built instances, since invoke
        // always passes the typename it read.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The lambda receives a reader scoped to the nested object, which
        // ConnectionRequests.invoke decodes with its own field table.
        val connectionRequests = reader.readObject<ConnectionRequests>(RESPONSE_FIELDS[1]) { reader ->
          ConnectionRequests(reader)
        }!!
        val unseenCount = reader.readObject<UnseenCount>(RESPONSE_FIELDS[2]) { reader ->
          UnseenCount(reader)
        }!!
        return Data(
          __typename = __typename,
          connectionRequests = connectionRequests,
          unseenCount = unseenCount
        )
      }

      /**
       * Performs the same decoding as invoke, wrapped as a ResponseFieldMapper for callers that
       * need that interface.
       */
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  /**
   * Paging state of the connection list. The two Booleans are required. The two cursors are
   * nullable here and optional (true) in RESPONSE_FIELDS, so they are read without !!.
   */
  data class PageInfo(
    val __typename: String = "Core_PageInfo",
    val hasNextPage: Boolean,
    val hasPreviousPage: Boolean,
    val startCursor: String?,
    val endCursor: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PageInfo.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@PageInfo.hasNextPage)
      writer.writeBoolean(RESPONSE_FIELDS[2], this@PageInfo.hasPreviousPage)
      // A null cursor is written as an explicit null field.
      writer.writeString(RESPONSE_FIELDS[3], this@PageInfo.startCursor)
      writer.writeString(RESPONSE_FIELDS[4], this@PageInfo.endCursor)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null),
          ResponseField.forBoolean("hasPreviousPage", "hasPreviousPage", null, false, null),
          ResponseField.forString("startCursor", "startCursor", null, true, null),
          ResponseField.forString("endCursor", "endCursor", null, true, null)
      )

      /**
       * If hasNextPage or hasPreviousPage is absent, !! throws; the cursors pass through as null
       * instead.
       */
      operator fun invoke(reader: ResponseReader): PageInfo {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val hasNextPage = reader.readBoolean(RESPONSE_FIELDS[1])!!
        val hasPreviousPage = reader.readBoolean(RESPONSE_FIELDS[2])!!
        val startCursor = reader.readString(RESPONSE_FIELDS[3])
        val endCursor = reader.readString(RESPONSE_FIELDS[4])
        return PageInfo(
          __typename = __typename,
          hasNextPage = hasNextPage,
          hasPreviousPage = hasPreviousPage,
          startCursor = startCursor,
          endCursor = endCursor
        )
      }

      fun Mapper(): ResponseFieldMapper<PageInfo> = ResponseFieldMapper { reader ->
        PageInfo(reader)
      }
    }
  }

  /**
   * One element of the node list: the typename plus the fields of the spread fragment, which live
   * directly on the node object instead of under a nested key.
   */
  data class Node(
    val __typename: String = "Core_ConnectionRequestReceived",
    val fragments: Fragments
  ) {
    /**
     * Writes the typename, then lets the fragment write its fields into the same writer,
     * flattening them into this node's object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
      this@Node.fragments.marshaller().marshal(writer)
    }

    /**
     * Holds the decoded fragment, which is null when the node's typename does not match
     * Core_ConnectionRequestReceived.
     */
    data class Fragments(
      val connectionRequest: ConnectionRequest?
    ) {
      /**
       * A node whose fragment did not match passes null here.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.connectionRequest?.marshaller())
      }

      companion object {
        /**
         * The fragment entry is keyed on __typename and carries a type condition, so the reader
         * applies ConnectionRequest only to nodes of type Core_ConnectionRequestReceived.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_ConnectionRequestReceived"))))
        )

        /**
         * Reads from the node's own reader, not a nested one, because the fragment's fields sit
         * beside __typename in the same object.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          // No !! here: a non-matching type yields null, which Fragments allows.
          val connectionRequest = reader.readFragment<ConnectionRequest>(RESPONSE_FIELDS[0]) { reader ->
            ConnectionRequest(reader)
          }
          return Fragments(
            connectionRequest = connectionRequest
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
          Fragments(reader)
        }
      }
    }

    companion object {
      /**
       * Only the typename is read directly; the fragment fields are resolved by Fragments.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Node {
        // Decoded nodes always carry the typename the server sent; the constructor default applies
        // only to hand-built nodes.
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
   * Page of pending connection requests under the connectionRequests alias: the paging info, the
   * nodes of this page, and totalCount as reported by the server.
   */
  data class ConnectionRequests(
    val __typename: String = "Core_RequestConnection",
    val pageInfo: PageInfo,
    val nodes: List<Node>,
    val totalCount: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ConnectionRequests.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@ConnectionRequests.pageInfo.marshaller())
      // Each node is written through its own marshaller. The list parameter of the callback is
      // nullable in its signature, hence the value?.
      writer.writeList(RESPONSE_FIELDS[2], this@ConnectionRequests.nodes) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
      writer.writeInt(RESPONSE_FIELDS[3], this@ConnectionRequests.totalCount)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
          ResponseField.forList("nodes", "nodes", null, false, null),
          ResponseField.forInt("totalCount", "totalCount", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): ConnectionRequests {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[1]) { reader ->
          PageInfo(reader)
        }!!
        // Each item is read as an object into a Node. map { it!! } rejects a null element and the
        // trailing !! rejects a null list, so [node, null] or a missing list throws
        // NullPointerException instead of dropping entries. An empty list passes through as empty.
        val nodes = reader.readList<Node>(RESPONSE_FIELDS[2]) { reader ->
          reader.readObject<Node> { reader ->
            Node(reader)
          }
        }?.map { it!! }!!
        // totalCount is read from the response and is not derived from nodes.size.
        val totalCount = reader.readInt(RESPONSE_FIELDS[3])!!
        return ConnectionRequests(
          __typename = __typename,
          pageInfo = pageInfo,
          nodes = nodes,
          totalCount = totalCount
        )
      }

      fun Mapper(): ResponseFieldMapper<ConnectionRequests> = ResponseFieldMapper { reader ->
        ConnectionRequests(reader)
      }
    }
  }

  /**
   * Result of the unseenCount alias. The query adds isSeen false to the filter, passes no cursor
   * and asks only for typename and totalCount, so this is a bare count with no nodes.
   */
  data class UnseenCount(
    val __typename: String = "Core_RequestConnection",
    val totalCount: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@UnseenCount.__typename)
      writer.writeInt(RESPONSE_FIELDS[1], this@UnseenCount.totalCount)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forInt("totalCount", "totalCount", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): UnseenCount {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // A missing count throws NullPointerException instead of defaulting to zero.
        val totalCount = reader.readInt(RESPONSE_FIELDS[1])!!
        return UnseenCount(
          __typename = __typename,
          totalCount = totalCount
        )
      }

      fun Mapper(): ResponseFieldMapper<UnseenCount> = ResponseFieldMapper { reader ->
        UnseenCount(reader)
      }
    }
  }

  companion object {
    /**
     * Opaque identifier handed out by operationId(); it is used as-is and never derived here from
     * QUERY_DOCUMENT.
     */
    const val OPERATION_ID: String =
        "a54bd90ed76b70d0c869769b0b3937ff13264c5828f5238ba0852fabc5608cfd"

    /**
     * Built once when the companion is initialised. In the raw string, ${'$'} yields a literal
     * dollar sign so GraphQL sees $cursor; trimMargin strips each leading | before minifying. The
     * document must define every fragment reached from ConnectionRequest, transitively, since
     * GraphQL rejects a spread of an undefined fragment.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |query ConnectionRequestsQuery(${'$'}cursor: Core_CursorPaginationInput) {
    |  __typename
    |  connectionRequests: Core_requests(cursor: ${'$'}cursor, filters: [{shouldRequestStatusIn: [PENDING], shouldRequestTypeIn: [CONNECTION_REQUEST]}]) {
    |    __typename
    |    pageInfo {
    |      __typename
    |      hasNextPage
    |      hasPreviousPage
    |      startCursor
    |      endCursor
    |    }
    |    nodes {
    |      __typename
    |      ...ConnectionRequest
    |    }
    |    totalCount
    |  }
    |  unseenCount: Core_requests(filters: [{shouldRequestTypeIn: [CONNECTION_REQUEST], shouldRequestStatusIn: [PENDING], isSeen: false}]) {
    |    __typename
    |    totalCount
    |  }
    |}
    |fragment ConnectionRequest on Core_ConnectionRequestReceived {
    |  __typename
    |  id
    |  user {
    |    __typename
    |    ...BasicUserInfo
    |  }
    |  eventPerson {
    |    __typename
    |    ...BasicEventPersonInfo
    |  }
    |  message
    |  date: sentAt(format: ISO8601)
    |  seen
    |  status
    |}
    |fragment BasicUserInfo on Core_PublicUserInterface {
    |  __typename
    |  id: _id
    |  ...BasicPersonInfo
    |}
    |fragment BasicEventPersonInfo on Core_EventPerson {
    |  __typename
    |  id
    |  userId
    |  firstName
    |  lastName
    |  jobTitle
    |  organization
    |  event {
    |    __typename
    |    ...EventBasicInfo
    |  }
    |  photoUrl
    |  userInfo {
    |    __typename
    |    ...UserInfo
    |  }
    |  type {
    |    __typename
    |    value
    |  }
    |}
    |fragment BasicPersonInfo on Core_PublicPersonInterface {
    |  __typename
    |  firstName
    |  lastName
    |  jobTitle
    |  organization
    |  photoUrl(size: ORIGINAL)
    |  photoThumbnail: photoUrl(size: SMALL)
    |  userStatus
    |  userInfo {
    |    __typename
    |    ...UserInfo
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
    |fragment UserInfo on Core_UserInfo {
    |  __typename
    |  hasReceivedRequest
    |  hasSentRequest
    |  isConnected
    |  isSelf
    |  isUser
    |  presenceStatus
    |}
    |fragment MyVisitEventView on Core_EventMyVisitView {
    |  __typename
    |  tabs
    |}
    """.trimMargin()
        )

    /**
     * Returned by name(); it matches the operation name written in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ConnectionRequestsQuery"
    }
  }
}
