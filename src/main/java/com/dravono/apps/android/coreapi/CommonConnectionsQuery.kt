/*
 * Describes one GraphQL query that fetches the common connections for a user ID, optionally
 * starting after a cursor, and turns the JSON reply into nested Kotlin data classes. The query
 * class hands the variables, the minified document and the operation name to the Apollo request
 * composer. It also gives the response parser a mapper that starts at Data. Parsing flows
 * downward: Data reads the connection object, which reads a list of Node objects and one PageInfo,
 * and each of those reads its fragment data from the reader it was given. The marshaller methods
 * walk the same tree in the same field order to write the data back out.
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
import com.dravono.apps.android.coreapi.fragment.BasicUserInfo
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException

/**
 * Equality and hashing cover only userId and after, because variables is declared in the class
 * body rather than the constructor; two queries with the same arguments therefore compare equal.
 */
data class CommonConnectionsQuery(
  val userId: String,
  val after: Input<String> = Input.absent()
) : Query<CommonConnectionsQuery.Data, CommonConnectionsQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller {
      return object : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
          // userId goes through the CustomType.ID adapter, matching the ID! type the document
          // declares for it, while after is written as a plain string.
          writer.writeCustom("userId", CustomType.ID, userId)
          // Input.absent() leaves defined false, so the after key is not written at all; an Input
          // that is defined but holds null writes an explicit null instead. For example, a
          // first-page query built with only a user ID sends just userId.
          if (after.defined) {
            writer.writeString("after", this@CommonConnectionsQuery.after.value)
          }
        }
      }
    }

    // Applies the same keys under the same rule as marshal, so the map and the written JSON agree
    // on whether after is present.
    override fun valueMap(): Map<String, Any?> {
      val mutableMap = mutableMapOf<String, Any?>()
      mutableMap["userId"] = userId
      if (after.defined) {
        mutableMap["after"] = after.value
      }
      return mutableMap
    }
  }

  override fun name(): OperationName {
    return OPERATION_NAME
  }

  override fun operationId(): String {
    return OPERATION_ID
  }

  override fun queryDocument(): String {
    return QUERY_DOCUMENT
  }

  override fun variables(): Operation.Variables {
    return variables
  }

  /**
   * The two shorter overloads both pass false and true for the first two flags and differ only in
   * which scalar adapters they use; the three-argument overload lets the caller choose all of
   * them.
   */
  override fun composeRequestBody(): ByteString {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
  }

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  }

  override fun composeRequestBody(
    shouldOptimize: Boolean,
    shouldIncludeDefer: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString {
    return OperationRequestBodyComposer.compose(this, shouldOptimize, shouldIncludeDefer, scalarTypeAdapters)
  }

  /**
   * The parser calls this with a reader on the response data; it forwards to Data.invoke, the same
   * path Data.Mapper() takes.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return object : ResponseFieldMapper<Data> {
      override fun map(responseReader: ResponseReader): Data {
        return Data.invoke(responseReader)
      }
    }
  }

  /**
   * Data is already the result type this Query declares, so it is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? {
    return data
  }

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Copies the bytes into a fresh okio Buffer, so every parse overload ends in
   * SimpleOperationResponseParser with this query and the chosen adapters.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Root of the result; core_commonConnections is null when the server sends null for the field,
   * which its response field allows.
   */
  data class Data(
    val core_commonConnections: Core_commonConnections?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeObject(RESPONSE_FIELDS[0], core_commonConnections?.marshaller())
      }
    }

    companion object {
      /**
       * The argument map links the field's _userId and after arguments to the userId and after
       * operation variables by name, matching the call in QUERY_DOCUMENT; the true marks the field
       * as optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("Core_commonConnections", "Core_commonConnections", mapOf<String, Any>(
            "_userId" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "userId"
          ),
            "after" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "after"
          )
        ), true, null)
      )

      fun Mapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
      }

      /**
       * readObject gives the block a reader scoped to the nested connection object, so
       * Core_commonConnections reads its own fields by their plain names.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        Data(
          core_commonConnections = readObject<Core_commonConnections>(RESPONSE_FIELDS[0]) { reader1 ->
            Core_commonConnections.invoke(reader1) }
        )
      }
    }
  }

  /**
   * The __typename default only matters when the class is built by hand; invoke always passes the
   * value read from the response.
   */
  data class Core_commonConnections(
    val __typename: String = "Core_EdgeListConnectionUnion",
    val nodes: List<Node?>?,
    val pageInfo: PageInfo?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // Both the list and each item may be null; a null item is passed to writeObject as a null
        // marshaller, so list positions are kept.
        writer.writeList(RESPONSE_FIELDS[1], nodes) { `value`, listItemWriter ->
          `value`?.forEach { listItemWriter.writeObject(it?.marshaller()) }
        }
        writer.writeObject(RESPONSE_FIELDS[2], pageInfo?.marshaller())
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null),
        ResponseField.forObject("pageInfo", "pageInfo", null, true, null)
      )

      fun Mapper(): ResponseFieldMapper<Core_commonConnections> = object :
          ResponseFieldMapper<Core_commonConnections> {
        override fun map(responseReader: ResponseReader): Core_commonConnections =
            Core_commonConnections.invoke(responseReader)
      }

      /**
       * __typename is declared non-optional and unwrapped with !!, so a response without it fails
       * with a NullPointerException; nodes and pageInfo simply stay null when absent.
       */
      operator fun invoke(reader: ResponseReader): Core_commonConnections = reader.run {
        Core_commonConnections(
            __typename = readString(RESPONSE_FIELDS[0])!!,
            nodes = readList<Node>(RESPONSE_FIELDS[1]) { listItemReader ->
            listItemReader.readObject<Node> { reader1 ->
            Node.invoke(reader1) } },
            pageInfo = readObject<PageInfo>(RESPONSE_FIELDS[2]) { reader1 ->
            PageInfo.invoke(reader1) }
        )
      }
    }
  }

  data class Node(
    val __typename: String = "Core_ConnectionUnion",
    val fragments: Fragments
  ) {
    /**
     * Writes __typename and then lets the fragment data write into the same writer, because
     * fragment fields sit on the node object itself rather than under a nested key.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }

    /**
     * basicUserInfo is null when the node's __typename is not one of the types listed below, so
     * callers must handle nodes that carry no user data.
     */
    data class Fragments(
      val basicUserInfo: BasicUserInfo?
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
          writer.writeFragment(basicUserInfo?.marshaller())
        }
      }

      companion object {
        // The fragment is read only for these concrete types
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", listOf<ResponseField.Condition>(
              ResponseField.Condition.typeCondition(arrayOf("Core_ConnectionAttendee", "Core_ConnectionSpeakerUser", "Core_ConnectionUser",
            "Core_PublicAttendee", "Core_PublicSpeakerUser", "Core_PublicUser", "Core_SelfAttendee",
            "Core_SelfSpeakerUser", "Core_SelfUser"))))
        )

        fun Mapper(): ResponseFieldMapper<Fragments> = object : ResponseFieldMapper<Fragments> {
          override fun map(responseReader: ResponseReader): Fragments =
              Fragments.invoke(responseReader)
        }

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          Fragments(
            basicUserInfo = readFragment<BasicUserInfo>(RESPONSE_FIELDS[0]) {
            reader1 -> BasicUserInfo.invoke(reader1) }
          )
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<Node> = object : ResponseFieldMapper<Node> {
        override fun map(responseReader: ResponseReader): Node = Node.invoke(responseReader)
      }

      /**
       * Fragments.invoke receives this same reader instead of a nested one, because the fragment's
       * fields are read from the node's own object.
       */
      operator fun invoke(reader: ResponseReader): Node = reader.run {
        Node(
            __typename = readString(RESPONSE_FIELDS[0])!!,
            fragments = Fragments.invoke(this)
        )
      }
    }
  }

  /**
   * Same shape as Node, but its fragment has no type condition, so it is read for every page-info
   * object regardless of __typename.
   */
  data class PageInfo(
    val __typename: String = "Core_PageInfoType",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }

    data class Fragments(
      val pageInfo: com.dravono.apps.android.coreapi.fragment.PageInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
          writer.writeFragment(pageInfo.marshaller())
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        fun Mapper(): ResponseFieldMapper<Fragments> = object : ResponseFieldMapper<Fragments> {
          override fun map(responseReader: ResponseReader): Fragments =
              Fragments.invoke(responseReader)
        }

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          Fragments(
            pageInfo = readFragment<com.dravono.apps.android.coreapi.fragment.PageInfo>(RESPONSE_FIELDS[0]) {
            // The !! makes a missing or null PageInfo fragment fail with a NullPointerException
            // instead of producing a PageInfo without data, since the fragments property is not
            // nullable.
            reader1 -> com.dravono.apps.android.coreapi.fragment.PageInfo.invoke(reader1) }!!
          )
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<PageInfo> = object : ResponseFieldMapper<PageInfo> {
        override fun map(responseReader: ResponseReader): PageInfo =
            PageInfo.invoke(responseReader)
      }

      operator fun invoke(reader: ResponseReader): PageInfo = reader.run {
        PageInfo(
            __typename = readString(RESPONSE_FIELDS[0])!!,
            fragments = Fragments.invoke(this)
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "037e300fcef1f21ebcecddc45c534f5927be8e8c3668fc44d749790b37f38b88"

    /**
     * trimMargin strips the leading bars, and each ${'$'} produces a literal dollar sign for the
     * variable names; the minifier then collapses the whitespace before the text is sent. The
     * document selects nextCursor and hasNextPage, which pair with the after variable when
     * fetching later pages.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |query CommonConnectionsQuery(${'$'}userId: ID!, ${'$'}after: String) {
        |  Core_commonConnections(_userId: ${'$'}userId, after: ${'$'}after) {
        |    __typename
        |    nodes {
        |      __typename
        |      ...BasicUserInfo
        |    }
        |    pageInfo {
        |      __typename
        |      ...PageInfo
        |    }
        |  }
        |}
        |fragment BasicUserInfo on Core_PublicUserInterface {
        |  __typename
        |  id: _id
        |  ...BasicPersonInfo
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
     * A single shared instance returned by name() for every query of this type.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "CommonConnectionsQuery"
    }
  }
}
