package com.dravono.apps.android.coreapi

import com.dravono.apps.android.coreapi.fragment.BasicUserInfo
import com.dravono.apps.android.coreapi.type.CustomType
import d3.Input
import d3.Operation
import d3.OperationName
import d3.Query
import d3.Response
import d3.ResponseField
import d3.ScalarTypeAdapters
import f3.InputFieldMarshaller
import f3.InputFieldWriter
import f3.ResponseFieldMapper
import f3.ResponseFieldMarshaller
import f3.ResponseReader
import f3.h_2
import f3.k_2
import f3.q_2
import java.io.IOException
import oe.Buffer
import oe.BufferedSource
import oe.ByteString

/**
 * Query for the common connections of userId. The after argument is a String cursor, and the page
 * info fragment selects nextCursor and hasNextPage for paging.
 */
data class CommonConnectionsQuery(
  val userId: String,
  val after: Input<String> = Input.a()
) : Query<CommonConnectionsQuery.Data, CommonConnectionsQuery.Data, Operation.Variables> {
  /**
   * Built only from userId and after, so it is left out of Java serialization and not kept as
   * separate state.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller {
      return object : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
          writer.c("userId", CustomType.ID, userId)
          // When after is not defined it is left out of the written variables entirely, rather
          // than written as an empty value.
          if (after.defined) {
            writer.g("after", this@CommonConnectionsQuery.after.a)
          }
        }
      }
    }

    // Must produce the same keys as the marshaller above, including leaving out after when it is
    // not defined.
    override fun valueMap(): Map<String, Any?> {
      val mutableMap = mutableMapOf<String, Any?>()
      mutableMap["userId"] = userId
      if (after.defined) {
        mutableMap["after"] = after.a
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

  fun composeRequestBody(): ByteString {
    return h_2.a(this, false, true, ScalarTypeAdapters.d_4)
  }

  fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
    return h_2.a(this, false, true, scalarTypeAdapters)
  }

  override fun composeRequestBody(
    shouldOptimize: Boolean,
    shouldIncludeDefer: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString {
    return h_2.a(this, shouldOptimize, shouldIncludeDefer, scalarTypeAdapters)
  }

  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return object : ResponseFieldMapper<Data> {
      override fun map(responseReader: ResponseReader): Data {
        return Data.invoke(responseReader)
      }
    }
  }

  /**
   * Data is both the raw and the wrapped result type, so it is returned as is.
   */
  override fun wrapData(data: Data): Data {
    return data
  }

  @Throws(IOException::class)
  fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.d_4)

  @Throws(IOException::class)
  fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = q_2.b(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.d_4)

  /**
   * The bytes are wrapped in a Buffer so every parse overload ends in the BufferedSource path.
   */
  @Throws(IOException::class)
  fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().R0(byteString), scalarTypeAdapters)

  data class Data(
    val core_commonConnections: Core_commonConnections?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.e(RESPONSE_FIELDS[0], core_commonConnections?.marshaller())
      }
    }

    companion object {
      /**
       * The key _userId is the server argument name, bound to the userId variable. These keys must
       * match the arguments in QUERY_DOCUMENT.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.g.h("Core_commonConnections", "Core_commonConnections", mapOf<String, Any>(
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

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        Data(
          core_commonConnections = c<Core_commonConnections>(RESPONSE_FIELDS[0]) { reader1 ->
            Core_commonConnections.invoke(reader1) }
        )
      }
    }
  }

  data class Core_commonConnections(
    val __typename: String = "Core_EdgeListConnectionUnion",
    val nodes: List<Node?>?,
    val pageInfo: PageInfo?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.i(RESPONSE_FIELDS[0], __typename)
        // Both the list and its items may be null. A null item is passed on as null rather than
        // dropped, so list positions are kept.
        writer.h(RESPONSE_FIELDS[1], nodes) { `value`, listItemWriter ->
          `value`?.forEach { listItemWriter.c(it?.marshaller()) }
        }
        writer.e(RESPONSE_FIELDS[2], pageInfo?.marshaller())
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.g.i("__typename", "__typename", null, false, null),
        ResponseField.g.g("nodes", "nodes", null, true, null),
        ResponseField.g.h("pageInfo", "pageInfo", null, true, null)
      )

      fun Mapper(): ResponseFieldMapper<Core_commonConnections> = object :
          ResponseFieldMapper<Core_commonConnections> {
        override fun map(responseReader: ResponseReader): Core_commonConnections =
            Core_commonConnections.invoke(responseReader)
      }

      /**
       * RESPONSE_FIELDS indexes must follow the array order above. __typename is declared
       * non-null, so a response without it throws here.
       */
      operator fun invoke(reader: ResponseReader): Core_commonConnections = reader.run {
        Core_commonConnections(
            __typename = k(RESPONSE_FIELDS[0])!!,
            nodes = e<Node>(RESPONSE_FIELDS[1]) { listItemReader ->
            listItemReader.b<Node> { reader1 ->
            Node.invoke(reader1) } },
            pageInfo = c<PageInfo>(RESPONSE_FIELDS[2]) { reader1 ->
            PageInfo.invoke(reader1) }
        )
      }
    }
  }

  data class Node(
    val __typename: String = "Core_ConnectionUnion",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.i(RESPONSE_FIELDS[0], __typename)
        // Fragment fields go to the same writer as the node, so they sit in the node object itself
        // and not in a nested one.
        fragments.marshaller().marshal(writer)
      }
    }

    data class Fragments(
      val basicUserInfo: BasicUserInfo?
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
          writer.f(basicUserInfo?.marshaller())
        }
      }

      companion object {
        // The fragment is read only for these concrete types
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.g.e("__typename", "__typename", listOf<ResponseField.c_2>(
              ResponseField.c_2.a.b(arrayOf("Core_ConnectionAttendee", "Core_ConnectionSpeakerUser", "Core_ConnectionUser",
            "Core_PublicAttendee", "Core_PublicSpeakerUser", "Core_PublicUser", "Core_SelfAttendee",
            "Core_SelfSpeakerUser", "Core_SelfUser"))))
        )

        fun Mapper(): ResponseFieldMapper<Fragments> = object : ResponseFieldMapper<Fragments> {
          override fun map(responseReader: ResponseReader): Fragments =
              Fragments.invoke(responseReader)
        }

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          Fragments(
            basicUserInfo = h<BasicUserInfo>(RESPONSE_FIELDS[0]) {
            reader1 -> BasicUserInfo.invoke(reader1) }
          )
        }
      }
    }

    companion object {
      /**
       * Only the first entry is read or written by this class.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.g.i("__typename", "__typename", null, false, null),
        ResponseField.g.i("__typename", "__typename", null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<Node> = object : ResponseFieldMapper<Node> {
        override fun map(responseReader: ResponseReader): Node = Node.invoke(responseReader)
      }

      /**
       * Fragments reads from this same reader, because fragment fields arrive flattened into the
       * node object.
       */
      operator fun invoke(reader: ResponseReader): Node = reader.run {
        Node(
            __typename = k(RESPONSE_FIELDS[0])!!,
            fragments = Fragments.invoke(this)
        )
      }
    }
  }

  data class PageInfo(
    val __typename: String = "Core_PageInfoType",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.i(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }

    /**
     * Unlike Node.Fragments, no list of concrete types is given here, and the fragment is
     * required.
     */
    data class Fragments(
      val pageInfo: com.dravono.apps.android.coreapi.fragment.PageInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
          writer.f(pageInfo.marshaller())
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.g.e("__typename", "__typename", null)
        )

        fun Mapper(): ResponseFieldMapper<Fragments> = object : ResponseFieldMapper<Fragments> {
          override fun map(responseReader: ResponseReader): Fragments =
              Fragments.invoke(responseReader)
        }

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          Fragments(
            pageInfo = h<com.dravono.apps.android.coreapi.fragment.PageInfo>(RESPONSE_FIELDS[0]) {
            // The result is forced non-null, so a page info object that yields no fragment throws
            // instead of giving a null pageInfo.
            reader1 -> com.dravono.apps.android.coreapi.fragment.PageInfo.invoke(reader1) }!!
          )
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.g.i("__typename", "__typename", null, false, null),
        ResponseField.g.i("__typename", "__typename", null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<PageInfo> = object : ResponseFieldMapper<PageInfo> {
        override fun map(responseReader: ResponseReader): PageInfo =
            PageInfo.invoke(responseReader)
      }

      operator fun invoke(reader: ResponseReader): PageInfo = reader.run {
        PageInfo(
            __typename = k(RESPONSE_FIELDS[0])!!,
            fragments = Fragments.invoke(this)
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "037e300fcef1f21ebcecddc45c534f5927be8e8c3668fc44d749790b37f38b88"

    /**
     * trimMargin strips everything up to and including the leading '|' on each line. ${'$'} puts a
     * literal dollar sign into the raw string, so $userId reaches the server as a variable and is
     * not a Kotlin template. Response field names such as id come from aliases here (id: _id), and
     * the mappers must use the alias.
     */
    val QUERY_DOCUMENT: String = k_2.a(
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

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "CommonConnectionsQuery"
    }
  }
}
