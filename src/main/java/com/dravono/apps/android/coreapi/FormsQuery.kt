/*
 * Defines a GraphQL query that fetches one page of forms for a planning, picked by session id,
 * with an optional pagination cursor. The constructor values become variables. sessionId is always
 * sent, and cursor is sent only when the Input is defined. The reply is parsed top down: Data
 * holds Core_planning, which holds Forms with its Node list, PageInfo and totalCount. Each Node
 * and PageInfo reads its __typename and then hands the same reader to its Fragments, which build
 * the FormFragment and PageInfoBis types. Every level reads and writes its fields by their
 * positions in its own RESPONSE_FIELDS array.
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
import com.dravono.apps.android.coreapi.fragment.FormFragment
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
 * cursor defaults to Input.absent(), so FormsQuery("s") asks for the first page without sending
 * any cursor variable at all.
 */
data class FormsQuery(
  val sessionId: String,
  val cursor: Input<Core_CursorPaginationInput> = Input.absent()
) : Query<FormsQuery.Data, FormsQuery.Data, Operation.Variables> {
  /**
   * As a body property this object is left out of Java serialization and out of the data class
   * equals, hashCode and copy fields. It reads sessionId and cursor from the enclosing instance
   * each time it is called.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["sessionId"] = this@FormsQuery.sessionId
      // The defined flag separates absent from explicit null. With Input.absent() the key is
      // missing from the map. With a defined Input holding null, the key is present with a null
      // value.
      if (this@FormsQuery.cursor.defined) {
        this["cursor"] = this@FormsQuery.cursor.value
      }
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("sessionId", CustomType.ID, this@FormsQuery.sessionId)
      if (this@FormsQuery.cursor.defined) {
        // A defined cursor is written through the marshaller of Core_CursorPaginationInput. A
        // defined null yields writeObject with null rather than no entry.
        writer.writeObject("cursor", this@FormsQuery.cursor.value?.marshaller())
      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is returned unchanged as the wrapped type.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * All four parse overloads end here. The ByteString forms wrap their bytes in a Buffer, and the
   * adapterless forms pass ScalarTypeAdapters.DEFAULT.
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
   * The flagless overloads always include the query document and never use automatic persisted
   * queries.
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

  data class Data(
    val __typename: String = "Query",
    val core_planning: Core_planning
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Data.core_planning.marshaller())
    }

    companion object {
      /**
       * Core_planning is read under its own name. Its _id argument refers to the sessionId
       * variable, matching Core_planning(_id: $sessionId) in the document.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("Core_planning", "Core_planning", mapOf<String, Any>(
          "_id" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "sessionId")), false, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Core_planning is non-optional, so a null planning throws NullPointerException here and
        // fails the whole parse.
        val core_planning = reader.readObject<Core_planning>(RESPONSE_FIELDS[1]) { reader ->
          Core_planning(reader)
        }!!
        return Data(
          __typename = __typename,
          core_planning = core_planning
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  data class Node(
    val __typename: String = "Core_Form",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
      // Fragments write into the same writer as this Node, so their fields sit beside __typename
      // in one object rather than in a nested one.
      this@Node.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val formFragment: FormFragment?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.formFragment?.marshaller())
      }

      companion object {
        /**
         * The type condition limits this fragment to objects whose __typename is Core_Form. Other
         * types leave formFragment null, which the nullable type allows.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_Form"))))
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // This call returns null when the type condition does not hold, so no !! is applied,
          // unlike PageInfo's fragment.
          val formFragment = reader.readFragment<FormFragment>(RESPONSE_FIELDS[0]) { reader ->
            FormFragment(reader)
          }
          return Fragments(
            formFragment = formFragment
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

      operator fun invoke(reader: ResponseReader): Node {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Fragments reads from the same reader as the __typename above, because the fragment
        // fields are spread into the node object, not nested under a key.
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
        // As with Node, the fragment is read from this same object's reader after its __typename.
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

  data class Forms(
    val __typename: String = "Core_FormConnection",
    val nodes: List<Node>,
    val pageInfo: PageInfo,
    val totalCount: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Forms.__typename)
      // The list writer walks every Node and writes each through its own marshaller.
      // value?.forEach writes no items when the list value is null.
      writer.writeList(RESPONSE_FIELDS[1], this@Forms.nodes) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
      writer.writeObject(RESPONSE_FIELDS[2], this@Forms.pageInfo.marshaller())
      writer.writeInt(RESPONSE_FIELDS[3], this@Forms.totalCount)
    }

    companion object {
      /**
       * Positions 0 to 3 are __typename, nodes, pageInfo and totalCount, in the order used by both
       * marshaller and invoke. All four are non-optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, false, null),
          ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
          ResponseField.forInt("totalCount", "totalCount", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Forms {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Each list item is read as a Node object. map { it!! } throws NullPointerException on any
        // null element, and the outer !! throws if the list itself is null. An empty list passes
        // as an empty list.
        val nodes = reader.readList<Node>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Node> { reader ->
            Node(reader)
          }
        }?.map { it!! }!!
        val pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[2]) { reader ->
          PageInfo(reader)
        }!!
        // totalCount is non-optional, so a missing count throws NullPointerException. It counts
        // all matching forms, not just the nodes in this page.
        val totalCount = reader.readInt(RESPONSE_FIELDS[3])!!
        return Forms(
          __typename = __typename,
          nodes = nodes,
          pageInfo = pageInfo,
          totalCount = totalCount
        )
      }

      fun Mapper(): ResponseFieldMapper<Forms> = ResponseFieldMapper { reader ->
        Forms(reader)
      }
    }
  }

  data class Core_planning(
    val __typename: String = "Core_Planning",
    val forms: Forms
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Core_planning.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Core_planning.forms.marshaller())
    }

    companion object {
      /**
       * The forms entry records its cursor argument as a reference to the cursor variable,
       * mirroring forms(cursor: $cursor) in the document. This holds even when cursor was left
       * absent from the variables.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("forms", "forms", mapOf<String, Any>(
          "cursor" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "cursor")), false, null)
      )

      operator fun invoke(reader: ResponseReader): Core_planning {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Forms is non-optional here. A null forms object throws NullPointerException, and the
        // whole Data build fails with it.
        val forms = reader.readObject<Forms>(RESPONSE_FIELDS[1]) { reader ->
          Forms(reader)
        }!!
        return Core_planning(
          __typename = __typename,
          forms = forms
        )
      }

      fun Mapper(): ResponseFieldMapper<Core_planning> = ResponseFieldMapper { reader ->
        Core_planning(reader)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "2d36551df50859bc7a244da7b0503efc0a78b6d73a4932a10927208ba92e4005"

    /**
     * The document carries the FormFragment and PageInfoBis fragments plus the three
     * select-definition fragments that FormFragment spreads. Every fragment definition the
     * operation refers to must be included here. trimMargin and ${'$'} produce the literal text,
     * and minify compacts it once when the companion object is initialised.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |query FormsQuery(${'$'}sessionId: ID!, ${'$'}cursor: Core_CursorPaginationInput) {
    |  __typename
    |  Core_planning(_id: ${'$'}sessionId) {
    |    __typename
    |    forms(cursor: ${'$'}cursor) {
    |    __typename
    |      nodes {
    |        __typename
    |        ...FormFragment
    |      }
    |      pageInfo {
    |        __typename
    |        ...PageInfoBis
    |      }
    |      totalCount
    |    }
    |  }
    |}
    |fragment FormFragment on Core_Form {
    |  __typename
    |  id
    |  name
    |  type
    |  createdAt
    |  isAllowedToManage
    |  creator {
    |    __typename
    |    ... on Core_SelfUser {
    |      _id
    |    }
    |  }
    |  replies: uniqueRepliesByDefinition {
    |    __typename
    |    definition {
    |      __typename
    |      ...SelectFieldDefinition
    |      ...MultipleSelectFieldDefinition
    |    }
    |    uniqueUserReplyCount
    |    replies {
    |      __typename
    |      totalCount
    |      isCorrectAnswer
    |      value {
    |        __typename
    |        ... on Core_SelectFieldValue {
    |          text
    |        }
    |      }
    |      isMyOwnReply: ownReply
    |    }
    |  }
    |  availableFrom
    |  availableUntil
    |  uniqueUserRepliesCount
    |  formFields {
    |    __typename
    |    ... on Core_FormField {
    |      fieldDefinition {
    |        __typename
    |        ...SelectFieldDefinition
    |        ...MultipleSelectFieldDefinition
    |      }
    |    }
    |  }
    |}
    |fragment PageInfoBis on Core_PageInfo {
    |  __typename
    |  startCursor
    |  endCursor
    |  hasNextPage
    |  hasPreviousPage
    |}
    |fragment SelectFieldDefinition on Core_SelectFieldDefinition {
    |  __typename
    |  id
    |  name
    |  selectOptions {
    |    __typename
    |    ...SelectOptionsValue
    |  }
    |}
    |fragment MultipleSelectFieldDefinition on Core_MultipleSelectFieldDefinition {
    |  __typename
    |  id
    |  name
    |  maxChoices
    |  selectOptions {
    |    __typename
    |    ...SelectOptionsValue
    |  }
    |}
    |fragment SelectOptionsValue on Core_SelectOptionsValue {
    |  __typename
    |  text
    |  value
    |}
    """.trimMargin()
        )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "FormsQuery"
    }
  }
}
