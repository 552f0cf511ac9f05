/*
 * Builds a GraphQL query that searches companies by optional name and search strings, and maps the
 * reply into nested Kotlin data classes. The query object gives the Apollo runtime its variables,
 * document, name and id, and composes request bodies through OperationRequestBodyComposer. Replies
 * are parsed by SimpleOperationResponseParser through responseFieldMapper into Data. Data reads
 * Companies, which reads each Node and the PageInfo. Each nested type reads its RESPONSE_FIELDS by
 * index in a companion invoke(reader) and writes them back in the same order in marshaller().
 * Unlike the other fields, the Company fragment on each node is nullable and read only under a
 * type condition.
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
import com.dravono.apps.android.coreapi.fragment.Company
import com.dravono.apps.android.coreapi.fragment.PageInfoBis
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * Both filters default to Input.absent(). With no arguments the request sends no variables, and
 * the server receives neither argument.
 */
data class SearchCompanyQuery(
  val name: Input<String> = Input.absent(),
  val search: Input<String> = Input.absent()
) : Query<SearchCompanyQuery.Data, SearchCompanyQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Each key appears only when its Input is defined. Example: SearchCompanyQuery(search =
    // Input.fromNullable("acme")) yields {search=acme}, and Input.fromNullable(null) yields an
    // explicit null entry.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      if (this@SearchCompanyQuery.name.defined) {
        this["name"] = this@SearchCompanyQuery.name.value
      }
      if (this@SearchCompanyQuery.search.defined) {
        this["search"] = this@SearchCompanyQuery.search.value
      }
    }

    // Both values are written as plain strings, so no custom scalar adapter is involved, unlike ID
    // variables.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if (this@SearchCompanyQuery.name.defined) {
        writer.writeString("name", this@SearchCompanyQuery.name.value)
      }
      if (this@SearchCompanyQuery.search.defined) {
        writer.writeString("search", this@SearchCompanyQuery.search.value)
      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data serves as both the raw and wrapped result, so nothing is converted.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Entry point the parser calls with a reader on the top-level "data" object.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * All parse overloads end here. The ByteString forms copy into an okio Buffer, and the forms
   * without adapters use ScalarTypeAdapters.DEFAULT.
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
   * This overload and the next always send the full document without persisted-query handling.
   * Only the three-argument overload forwards the caller's flags.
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
   * Root of the reply, holding the aliased "companies" field.
   */
  data class Data(
    val __typename: String = "Query",
    val companies: Companies
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Data.companies.marshaller())
    }

    companion object {
      /**
       * invoke and marshaller depend on this index order. "companies" aliases Core_companies, and
       * its name and search arguments are bound to the same-named variables from valueMap.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("companies", "Core_companies", mapOf<String, Any>(
          "name" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "name"),
          "search" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "search")), false, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        // A null here from the reader makes !! throw and fails the parse.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val companies = reader.readObject<Companies>(RESPONSE_FIELDS[1]) { reader ->
          Companies(reader)
        }!!
        return Data(
          __typename = __typename,
          companies = companies
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  /**
   * One search result. Its fields other than __typename come from the optional Company fragment.
   */
  data class Node(
    val __typename: String = "Core_Company",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
      // The fragment's fields are written flat into this node's object.
      this@Node.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val company: Company?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.company?.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_Company"))))
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // No !! here, unlike PageInfo.Fragments, so a skipped fragment stays null.
          val company = reader.readFragment<Company>(RESPONSE_FIELDS[0]) { reader ->
            Company(reader)
          }
          return Fragments(
            company = company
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
        // Fragments reads from the same reader and object, not from a separate field.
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
   * Wraps PageInfoBis, whose cursor and has-page flags per QUERY_DOCUMENT describe where this page
   * sits.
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
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // This fragment has no type condition, so !! makes its absence a parse failure.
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
   * The result connection. Unlike the speakers connection it has no totalCount field.
   */
  data class Companies(
    val __typename: String = "Core_CompanyConnection",
    val nodes: List<Node>,
    val pageInfo: PageInfo
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Companies.__typename)
      // The loop runs only for a non-null list, writing each node through Node.marshaller.
      writer.writeList(RESPONSE_FIELDS[1], this@Companies.nodes) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
      writer.writeObject(RESPONSE_FIELDS[2], this@Companies.pageInfo.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, false, null),
          ResponseField.forObject("pageInfo", "pageInfo", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Companies {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // map { it!! } throws on any null element, and the final !! throws on a null list. An
        // empty list parses to an empty nodes list.
        val nodes = reader.readList<Node>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Node> { reader ->
            Node(reader)
          }
        }?.map { it!! }!!
        val pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[2]) { reader ->
          PageInfo(reader)
        }!!
        return Companies(
          __typename = __typename,
          nodes = nodes,
          pageInfo = pageInfo
        )
      }

      fun Mapper(): ResponseFieldMapper<Companies> = ResponseFieldMapper { reader ->
        Companies(reader)
      }
    }
  }

  companion object {
    /**
     * Fixed identifier returned by operationId() and passed to the request composer.
     */
    const val OPERATION_ID: String =
        "78079bd79eb48f2e5125e726fcbca06e1781f54f494ef05c77c936341f104af9"

    /**
     * ${'$'} emits a literal $ in the raw string, trimMargin removes the "|" margins, and minify
     * compacts whitespace. Both spread fragments, Company and PageInfoBis, must be defined in this
     * document.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |query SearchCompanyQuery(${'$'}name: String, ${'$'}search: String) {
    |  __typename
    |  companies: Core_companies(name: ${'$'}name, search: ${'$'}search) {
    |    __typename
    |    nodes {
    |      __typename
    |      ...Company
    |    }
    |    pageInfo {
    |      __typename
    |      ...PageInfoBis
    |    }
    |  }
    |}
    |fragment Company on Core_Company {
    |  __typename
    |  id
    |  name
    |  description
    |  industry
    |  websiteUrl
    |  logoUrl
    |  size
    |  tags
    |  userStatus
    |}
    |fragment PageInfoBis on Core_PageInfo {
    |  __typename
    |  startCursor
    |  endCursor
    |  hasNextPage
    |  hasPreviousPage
    |}
    """.trimMargin()
        )

    /**
     * Must equal the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "SearchCompanyQuery"
    }
  }
}
