/*
 * Defines one GraphQL query for a page of connections at an event, and maps between those objects
 * and JSON. The query takes an event ID and an optional pagination cursor. Its Variables object
 * sends the cursor only when the cursor is defined, and composeRequestBody packs the variables
 * with the query text. On the way back, the parser calls responseFieldMapper, and Data reads a
 * Connections object holding a list of Node entries, a PageInfo and a total count. Node, User and
 * PageInfo each read their typename first and then their fragment from the same object. The
 * marshallers write the same tree back in the same order.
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
import com.dravono.apps.android.coreapi.fragment.BasicUserInfo
import com.dravono.apps.android.coreapi.fragment.Connection
import com.dravono.apps.android.coreapi.fragment.PageInfoBis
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
 * cursor defaults to Input.absent(), which leaves the variable out of the request entirely. A
 * defined Input that holds null, such as Input.fromNullable(null), would instead send cursor with
 * a null value. Only these two constructor parameters take part in equals, hashCode and copy.
 */
data class MyEventConnectionsQuery(
  val eventId: String,
  val cursor: Input<Core_CursorPaginationInput> = Input.absent()
) : Query<MyEventConnectionsQuery.Data, MyEventConnectionsQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["eventId"] = this@MyEventConnectionsQuery.eventId
      // Checking defined rather than null keeps two cases apart. An absent cursor omits the key,
      // while a defined null stores cursor with a null value.
      if (this@MyEventConnectionsQuery.cursor.defined) {
        this["cursor"] = this@MyEventConnectionsQuery.cursor.value
      }
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("eventId", CustomType.ID, this@MyEventConnectionsQuery.eventId)
      if (this@MyEventConnectionsQuery.cursor.defined) {
        // For a defined null, ?. yields a null marshaller, so writeObject writes cursor as null.
        // Otherwise the Core_CursorPaginationInput writes its own fields as a nested object.
        writer.writeObject("cursor", this@MyEventConnectionsQuery.cursor.value?.marshaller())
      }
    }
  }

  /**
   * The operation id, the document and the name come from companion constants shared by every
   * instance, whatever its eventId or cursor.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data serves as both the raw and the wrapped result type, so it is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The parser invokes this with a reader on the response's data object, and Data.invoke reads
   * from there.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Every parse overload ends here. The ByteString overloads copy the bytes into an okio Buffer
   * first, and the overloads without adapters use ScalarTypeAdapters.DEFAULT.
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
   * This overload and the no-argument one always include the query text and leave automatic
   * persisted queries off. Only the three-argument overload lets a caller change either choice.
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
   * The "Query" typename default applies only when Data is built by hand, because parsing always
   * supplies the value from the response. connections is required.
   */
  data class Data(
    val __typename: String = "Query",
    val connections: Connections
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      // Connections is written as one nested object under its response name, through its own
      // marshaller.
      writer.writeObject(RESPONSE_FIELDS[1], this@Data.connections.marshaller())
    }

    companion object {
      /**
       * The object is read under the response name connections, which is the alias QUERY_DOCUMENT
       * gives Core_connections. Both arguments refer to operation variables by name instead of
       * carrying values.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("connections", "Core_connections", mapOf<String, Any>(
          "eventId" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "eventId"),
          "cursor" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "cursor")), false, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // A null or missing connections object throws NullPointerException through !!, so the
        // whole parse fails.
        val connections = reader.readObject<Connections>(RESPONSE_FIELDS[1]) { reader ->
          Connections(reader)
        }!!
        return Data(
          __typename = __typename,
          connections = connections
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  /**
   * The default typename applies only to hand-built values, because parsing replaces it with the
   * typename the response carries for the user.
   */
  data class User(
    val __typename: String = "Core_UserUnion",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@User.__typename)
      // The BasicUserInfo fields are written into the user's own writer, beside __typename,
      // matching how they arrive in the response.
      this@User.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val basicUserInfo: BasicUserInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.basicUserInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! means any user that is present must carry the BasicUserInfo fields, or parsing
          // throws.
          val basicUserInfo = reader.readFragment<BasicUserInfo>(RESPONSE_FIELDS[0]) { reader ->
            BasicUserInfo(reader)
          }!!
          return Fragments(
            basicUserInfo = basicUserInfo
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

      operator fun invoke(reader: ResponseReader): User {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Fragments reads from the same reader after __typename, so both views describe one JSON
        // object.
        val fragments = Fragments(reader)
        return User(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<User> = ResponseFieldMapper { reader ->
        User(reader)
      }
    }
  }

  /**
   * A node holds its own typename, a user that may be null, and the Connection fragment's fields,
   * which sit beside them in the same object.
   */
  data class Node(
    val __typename: String = "Core_ConnectionInterface",
    val user: User?,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
      // When user is null, ?. passes a null marshaller, so user is written as null instead of
      // failing.
      writer.writeObject(RESPONSE_FIELDS[1], this@Node.user?.marshaller())
      // The Connection fields are written after user into the node's own writer, matching the
      // response's flat shape.
      this@Node.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val connection: Connection
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.connection.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! makes a node without the Connection fragment fields fail the parse.
          val connection = reader.readFragment<Connection>(RESPONSE_FIELDS[0]) { reader ->
            Connection(reader)
          }!!
          return Fragments(
            connection = connection
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
          Fragments(reader)
        }
      }
    }

    companion object {
      /**
       * user is marked optional, which is why invoke reads it without !!, while the typename stays
       * required.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("user", "user", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Node {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // This read has no !!, so a missing or null user leaves Node.user null and the node is
        // still kept in the list.
        val user = reader.readObject<User>(RESPONSE_FIELDS[1]) { reader ->
          User(reader)
        }
        // Connection is read from the same reader after user, so its fields come from the node
        // object itself.
        val fragments = Fragments(reader)
        return Node(
          __typename = __typename,
          user = user,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Node> = ResponseFieldMapper { reader ->
        Node(reader)
      }
    }
  }

  data class PageInfo(
    val __typename: String = "Core_PageInfo",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PageInfo.__typename)
      // The PageInfoBis fields are written flat into the page info's writer, beside __typename.
      this@PageInfo.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val pageInfoBis: PageInfoBis
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.pageInfoBis.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! means the page info object must carry the PageInfoBis fields, or parsing
          // throws.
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
        // Fragments reads from the same reader after __typename, so the cursor and page flags come
        // from this same object.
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
   * One page of results: the nodes, the paging data in pageInfo, and a totalCount that parsing
   * reads on its own, separate from the list.
   */
  data class Connections(
    val __typename: String = "Core_ConnectionConnection",
    val nodes: List<Node>,
    val pageInfo: PageInfo,
    val totalCount: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Connections.__typename)
      // Each node is written as a nested list item through its own marshaller. value?.forEach
      // writes nothing for a null list.
      writer.writeList(RESPONSE_FIELDS[1], this@Connections.nodes) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
      writer.writeObject(RESPONSE_FIELDS[2], this@Connections.pageInfo.marshaller())
      writer.writeInt(RESPONSE_FIELDS[3], this@Connections.totalCount)
    }

    companion object {
      /**
       * This order (typename, nodes, pageInfo, totalCount at indices 0 to 3) is the one both the
       * marshaller and invoke index into. All four fields are non-optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, false, null),
          ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
          ResponseField.forInt("totalCount", "totalCount", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Connections {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // A null list or a null node throws NullPointerException through the !! checks. For
        // example, nodes: [] gives an empty list, but nodes: [null] fails the parse.
        val nodes = reader.readList<Node>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Node> { reader ->
            Node(reader)
          }
        }?.map { it!! }!!
        // A missing pageInfo throws here, so every parsed page has cursor and page data.
        val pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[2]) { reader ->
          PageInfo(reader)
        }!!
        // readInt returns a nullable Int, and !! makes a missing count fail. Nothing here ties
        // totalCount to nodes.size, so a page of 20 nodes can report a count of 57.
        val totalCount = reader.readInt(RESPONSE_FIELDS[3])!!
        return Connections(
          __typename = __typename,
          nodes = nodes,
          pageInfo = pageInfo,
          totalCount = totalCount
        )
      }

      fun Mapper(): ResponseFieldMapper<Connections> = ResponseFieldMapper { reader ->
        Connections(reader)
      }
    }
  }

  companion object {
    /**
     * Fixed identifier returned by operationId(). The request body includes it when
     * autoPersistQueries is true.
     */
    const val OPERATION_ID: String =
        "73938e7d62829d8ae4055c1b8097147e01fb2638ca679956d7234477d679df38"

    /**
     * The document includes every fragment that is reached: BasicUserInfo spreads BasicPersonInfo,
     * which spreads UserInfo. photoUrl is requested twice with different size arguments, so the
     * second request needs the photoThumbnail alias to get its own response key. ${'$'} yields
     * literal dollar signs, trimMargin strips the leading bars, and minify collapses the
     * whitespace.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |query MyEventConnectionsQuery(${'$'}eventId: ID!, ${'$'}cursor: Core_CursorPaginationInput) {
    |  __typename
    |  connections: Core_connections(eventId: ${'$'}eventId, cursor: ${'$'}cursor) {
    |    __typename
    |    nodes {
    |      __typename
    |      ...Connection
    |      user {
    |        __typename
    |        ...BasicUserInfo
    |      }
    |    }
    |    pageInfo {
    |      __typename
    |      ...PageInfoBis
    |    }
    |    totalCount
    |  }
    |}
    |fragment Connection on Core_ConnectionInterface {
    |  __typename
    |  note
    |  tags {
    |    __typename
    |    value
    |  }
    |  createdAt(format: ISO8601)
    |  event {
    |    __typename
    |    id: _id
    |    title
    |  }
    |  vcardUrl
    |  isScanned
    |  rating
    |}
    |fragment BasicUserInfo on Core_PublicUserInterface {
    |  __typename
    |  id: _id
    |  ...BasicPersonInfo
    |}
    |fragment PageInfoBis on Core_PageInfo {
    |  __typename
    |  startCursor
    |  endCursor
    |  hasNextPage
    |  hasPreviousPage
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
    """.trimMargin()
        )

    /**
     * Returned by name(). It matches the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "MyEventConnectionsQuery"
    }
  }
}
