/*
 * Builds and decodes a GraphQL query returning one page of pending meeting requests plus a count
 * of pending meeting requests not yet seen. Both are taken from Core_requests under the aliases
 * meetingRequests and unseenCount. The request side is the cursor property, turned into variables
 * by the anonymous Operation.Variables, with the companion constants supplying the fixed document,
 * identifier and name to OperationRequestBodyComposer. The response side starts in parse, goes
 * through SimpleOperationResponseParser to responseFieldMapper and Data.invoke, and descends into
 * MeetingRequests, PageInfo, Node with its MeetingRequest fragment, and UnseenCount. Every nested
 * type pairs a RESPONSE_FIELDS table with an invoke that reads it and a marshaller that writes the
 * same entries back in order.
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
import com.dravono.apps.android.coreapi.fragment.MeetingRequest
import com.dravono.apps.android.coreapi.type.Core_CursorPaginationInput
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * The cursor is the only input. Its default, Input.absent(), leaves the cursor variable out of
 * both valueMap and the request body. As the sole constructor property, it alone decides equals
 * and hashCode.
 */
data class MeetingRequestsQuery(
  val cursor: Input<Core_CursorPaginationInput> = Input.absent()
) : Query<MeetingRequestsQuery.Data, MeetingRequestsQuery.Data, Operation.Variables> {
  /**
   * Not part of the data class state and skipped by Java serialization. The object reads cursor
   * through this@MeetingRequestsQuery on every call instead of copying it.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Input.absent() yields an empty map, while a defined cursor yields a single cursor entry. A
    // defined null still adds the key, with a null value.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      if (this@MeetingRequestsQuery.cursor.defined) {
        this["cursor"] = this@MeetingRequestsQuery.cursor.value
      }
    }

    // Mirrors valueMap key for key when writing the variables into the request body, so both views
    // of the variables stay identical.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if (this@MeetingRequestsQuery.cursor.defined) {
        // For an explicit null cursor, value?.marshaller() is null, and the cursor is then written
        // as a null object.
        writer.writeObject("cursor", this@MeetingRequestsQuery.cursor.value?.marshaller())
      }
    }
  }

  /**
   * Returns the opaque constant from the companion; nothing here computes or checks it.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * No wrapping is needed because the query's data type and result type are both Data.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Returns the same instance on each call, so valueMap and marshaller always see the cursor given
   * at construction.
   */
  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The runtime hands this mapper the reader for the top-level data object, and decoding continues
   * in Data.invoke.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Decoding path for a stream: SimpleOperationResponseParser reads the response and calls
   * responseFieldMapper for its data part. The three overloads below all funnel into this one.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in a new Buffer and reuses the stream overload.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Falls back to ScalarTypeAdapters.DEFAULT when no adapters are given, as does the ByteString
   * variant below.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The flags are fixed here: the full query text is included and persisted-query mode is off.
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

  /**
   * Passes caller-controlled flags unchanged to OperationRequestBodyComposer.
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
   * Top-level result. Both properties come from Core_requests under different aliases and filters:
   * meetingRequests is a page of pending meeting requests and unseenCount a bare count. They are
   * decoded independently.
   */
  data class Data(
    val __typename: String = "Query",
    val meetingRequests: MeetingRequests,
    val unseenCount: UnseenCount
  ) : Operation.Data {
    // The field order and indices must match RESPONSE_FIELDS, since invoke reads by the same
    // indices.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Data.meetingRequests.marshaller())
      writer.writeObject(RESPONSE_FIELDS[2], this@Data.unseenCount.marshaller())
    }

    companion object {
      /**
       * Entry 1 passes the cursor as a Variable reference plus a literal filter for pending
       * meeting requests; entry 2 adds isSeen false and no cursor. These argument maps repeat the
       * arguments written in QUERY_DOCUMENT and must change with it.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("meetingRequests", "Core_requests", mapOf<String, Any>(
          "cursor" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "cursor"),
          "filters" to listOf<Any>(mapOf<String, Any>("shouldRequestStatusIn" to listOf<Any>("PENDING"), "shouldRequestTypeIn" to listOf<Any>("MEETING_REQUEST")))), false, null),
          ResponseField.forObject("unseenCount", "Core_requests", mapOf<String, Any>(
          "filters" to listOf<Any>(mapOf<String, Any>("shouldRequestTypeIn" to listOf<Any>("MEETING_REQUEST"), "shouldRequestStatusIn" to listOf<Any>("PENDING"), "isSeen" to false))), false, null)
      )

      /**
       * All three fields are declared required, so a missing typename or aliased object throws
       * NullPointerException through !!.
       */
      operator fun invoke(reader: ResponseReader): Data {
        // A decoded Data always carries the server's typename; the constructor default matters
        // only when building one by hand.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Nested reader for the meetingRequests object, consumed by MeetingRequests.invoke.
        val meetingRequests = reader.readObject<MeetingRequests>(RESPONSE_FIELDS[1]) { reader ->
          MeetingRequests(reader)
        }!!
        val unseenCount = reader.readObject<UnseenCount>(RESPONSE_FIELDS[2]) { reader ->
          UnseenCount(reader)
        }!!
        return Data(
          __typename = __typename,
          meetingRequests = meetingRequests,
          unseenCount = unseenCount
        )
      }

      /**
       * Alternative entry that exposes invoke as a ResponseFieldMapper.
       */
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  /**
   * Paging metadata for the meetingRequests list. hasNextPage and hasPreviousPage are required;
   * startCursor and endCursor are optional in RESPONSE_FIELDS and nullable here.
   */
  data class PageInfo(
    val __typename: String = "Core_PageInfo",
    val hasNextPage: Boolean,
    val hasPreviousPage: Boolean,
    val startCursor: String?,
    val endCursor: String?
  ) {
    /**
     * Writes all five fields in table order; a cursor that is null is written out as null.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PageInfo.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@PageInfo.hasNextPage)
      writer.writeBoolean(RESPONSE_FIELDS[2], this@PageInfo.hasPreviousPage)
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
       * The two Booleans use !! and throw if absent; the cursors are read as-is and may be null.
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
   * One received meeting request: the typename plus the MeetingRequest fragment fields that share
   * the node's JSON object.
   */
  data class Node(
    val __typename: String = "Core_MeetingRequestReceived",
    val fragments: Fragments
  ) {
    /**
     * After the typename, the fragment's marshaller writes into this same writer, so its fields
     * land beside __typename, matching how invoke reads them.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
      this@Node.fragments.marshaller().marshal(writer)
    }

    /**
     * meetingRequest is non-null only when the node's type matched Core_MeetingRequestReceived.
     */
    data class Fragments(
      val meetingRequest: MeetingRequest?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.meetingRequest?.marshaller())
      }

      companion object {
        /**
         * Single fragment entry with a type condition; readFragment checks the node's __typename
         * against it before decoding MeetingRequest.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_MeetingRequestReceived"))))
        )

        /**
         * Uses the reader passed to Node.invoke directly, so MeetingRequest reads its fields from
         * the node object itself.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          // A mismatched type gives null here without throwing, unlike the required fields
          // elsewhere.
          val meetingRequest = reader.readFragment<MeetingRequest>(RESPONSE_FIELDS[0]) { reader ->
            MeetingRequest(reader)
          }
          return Fragments(
            meetingRequest = meetingRequest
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
       * Reads the typename first, then decodes the fragment from the same reader.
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
   * One page of pending meeting requests: the paging info, the page's nodes, and the server's
   * totalCount.
   */
  data class MeetingRequests(
    val __typename: String = "Core_RequestConnection",
    val pageInfo: PageInfo,
    val nodes: List<Node>,
    val totalCount: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@MeetingRequests.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@MeetingRequests.pageInfo.marshaller())
      // Each node in the list is written as an object through Node.marshaller; the callback's list
      // parameter is nullable, hence value?.
      writer.writeList(RESPONSE_FIELDS[2], this@MeetingRequests.nodes) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
      writer.writeInt(RESPONSE_FIELDS[3], this@MeetingRequests.totalCount)
    }

    companion object {
      /**
       * All four fields are required (false), and the !! calls in invoke enforce this.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
          ResponseField.forList("nodes", "nodes", null, false, null),
          ResponseField.forInt("totalCount", "totalCount", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): MeetingRequests {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[1]) { reader ->
          PageInfo(reader)
        }!!
        // Reads the list item by item as Node objects. A null item fails map { it!! } and a null
        // list fails the final !!, both with NullPointerException. An empty page yields an empty
        // list.
        val nodes = reader.readList<Node>(RESPONSE_FIELDS[2]) { reader ->
          reader.readObject<Node> { reader ->
            Node(reader)
          }
        }?.map { it!! }!!
        // Read from the response, independent of nodes.size, which covers only the current page.
        val totalCount = reader.readInt(RESPONSE_FIELDS[3])!!
        return MeetingRequests(
          __typename = __typename,
          pageInfo = pageInfo,
          nodes = nodes,
          totalCount = totalCount
        )
      }

      fun Mapper(): ResponseFieldMapper<MeetingRequests> = ResponseFieldMapper { reader ->
        MeetingRequests(reader)
      }
    }
  }

  /**
   * Count-only result for the unseenCount alias, filtered by isSeen false. No nodes or paging are
   * requested, so totalCount is the whole value.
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
        // A missing totalCount throws through !! instead of becoming zero.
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
     * Opaque identifier returned by operationId(); it is used as-is.
     */
    const val OPERATION_ID: String =
        "ac14a18286b7f1283a33099151ded470a198f3e2527b25d04af65908566d2745"

    /**
     * Evaluated once at companion initialisation. The raw string uses ${'$'} for a literal dollar
     * sign, and trimMargin removes the | margins before minifying. Besides MeetingRequest, which
     * adds a meeting block with place, event and exhibitor, the document must carry each fragment
     * that MeetingRequest reaches, since GraphQL rejects a spread of an undefined fragment.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |query MeetingRequestsQuery(${'$'}cursor: Core_CursorPaginationInput) {
    |  __typename
    |  meetingRequests: Core_requests(cursor: ${'$'}cursor, filters: [{shouldRequestStatusIn: [PENDING], shouldRequestTypeIn: [MEETING_REQUEST]}]) {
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
    |      ...MeetingRequest
    |    }
    |    totalCount
    |  }
    |  unseenCount: Core_requests(filters: [{shouldRequestTypeIn: [MEETING_REQUEST], shouldRequestStatusIn: [PENDING], isSeen: false}]) {
    |    __typename
    |    totalCount
    |  }
    |}
    |fragment MeetingRequest on Core_MeetingRequestReceived {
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
    |  meeting {
    |    __typename
    |    id
    |    beginsAt(format: ISO8601)
    |    endsAt(format: ISO8601)
    |    status
    |    place {
    |      __typename
    |      id
    |      name
    |      group
    |    }
    |    event {
    |      __typename
    |      ...EventBasicInfo
    |    }
    |    exhibitor {
    |      __typename
    |      name
    |    }
    |  }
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
     * Operation name returned by name(); it matches the name written after query in
     * QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "MeetingRequestsQuery"
    }
  }
}
