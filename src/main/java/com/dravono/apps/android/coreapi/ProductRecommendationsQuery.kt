/*
 * Describes one recommended-products GraphQL query over a product-list view and turns its JSON
 * response into typed Kotlin objects. The query instance holds a required viewId and optional
 * cursor and filter. The variables object exposes those inputs both as a map and as a marshaller.
 * Parsing starts at responseFieldMapper, which builds Data, then View, then RecommendedProducts,
 * which builds each Node and the PageInfo in turn. Each nested type reads and writes its fields
 * through a private RESPONSE_FIELDS array, whose entries must agree with QUERY_DOCUMENT.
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
import com.dravono.apps.android.coreapi.fragment.ProductBasicInfo
import com.dravono.apps.android.coreapi.type.Core_CursorPaginationInput
import com.dravono.apps.android.coreapi.type.Core_EventProductsQueryFilterInput
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * Two instances with the same viewId, cursor and filter are equal as data classes, so they can be
 * compared or used as map keys for the same request; cursor and filter default to absent, so they
 * are left out of the request.
 */
data class ProductRecommendationsQuery(
  val viewId: String,
  val cursor: Input<Core_CursorPaginationInput> = Input.absent(),
  val filter: Input<Core_EventProductsQueryFilterInput> = Input.absent()
) : Query<ProductRecommendationsQuery.Data, ProductRecommendationsQuery.Data, Operation.Variables> {
  /**
   * Built once per query instance and left out of Java serialization; both methods read the outer
   * properties on each call instead of copying them.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // An absent Input is left out of the map, while a defined Input whose value is null is kept as
    // a null entry; for example, viewId "v1", absent cursor and a defined null filter give
    // {viewId=v1, filter=null}.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["viewId"] = this@ProductRecommendationsQuery.viewId
      if (this@ProductRecommendationsQuery.cursor.defined) {
        this["cursor"] = this@ProductRecommendationsQuery.cursor.value
      }
      if (this@ProductRecommendationsQuery.filter.defined) {
        this["filter"] = this@ProductRecommendationsQuery.filter.value
      }
    }

    // Follows the same defined checks as valueMap so the request JSON and the map list the same
    // keys; viewId is written through the ID custom scalar, so a ScalarTypeAdapters instance given
    // to composeRequestBody decides how it is encoded.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("viewId", CustomType.ID, this@ProductRecommendationsQuery.viewId)
      if (this@ProductRecommendationsQuery.cursor.defined) {
        writer.writeObject("cursor", this@ProductRecommendationsQuery.cursor.value?.marshaller())
      }
      if (this@ProductRecommendationsQuery.filter.defined) {
        writer.writeObject("filter", this@ProductRecommendationsQuery.filter.value?.marshaller())
      }
    }
  }

  /**
   * Returns the fixed OPERATION_ID string, which the request composer can use when it is asked to
   * send persisted queries.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is both the raw and the wrapped result type, so the parsed data is passed on unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Entry point for parsing: the parser hands the root reader here, and Data(it) walks the whole
   * response tree from there.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Every other parse overload ends here; the shared parser reads the response JSON and builds
   * Data through responseFieldMapper.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a new okio Buffer so they can be read as a BufferedSource by the
   * overload above.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Always sends the full query text and never uses persisted queries; only the scalar adapters
   * can be chosen.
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
   * Passes the caller's flags straight to the composer, so a caller who turns off
   * withQueryDocument sends a body with no query text.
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
   * Root of the response; view is non-null, so a response whose view field is null cannot be
   * parsed into this type.
   */
  data class Data(
    val __typename: String = "Query",
    val view: View
  ) : Operation.Data {
    // Writes fields by index into RESPONSE_FIELDS, in the same order they are read, so each index
    // must keep pointing at the same field.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Data.view.marshaller())
    }

    companion object {
      /**
       * The response name "view" is the alias used in QUERY_DOCUMENT for
       * Core_eventProductListViewV2, and its arguments point at the viewId and filter variables by
       * name; renaming a variable in only one place would make the two disagree.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("view", "Core_eventProductListViewV2", mapOf<String, Any>(
          "viewId" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "viewId"),
          "filter" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "filter")), false, null)
      )

      /**
       * Each field is declared non-null, so a null __typename or view makes the !! throw and
       * parsing fails.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val view = reader.readObject<View>(RESPONSE_FIELDS[1]) { reader ->
          View(reader)
        }!!
        return Data(
          __typename = __typename,
          view = view
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  /**
   * One product in the list; its product fields are not stored here but in the fragment held by
   * fragments.
   */
  data class Node(
    val __typename: String = "Core_Product",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
      // The fragment is written into the same writer as __typename, so its fields sit at this
      // object's level rather than under a nested key.
      this@Node.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val productBasicInfo: ProductBasicInfo?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.productBasicInfo?.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_Product"))))
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val productBasicInfo = reader.readFragment<ProductBasicInfo>(RESPONSE_FIELDS[0]) { reader ->
            ProductBasicInfo(reader)
          }
          return Fragments(
            productBasicInfo = productBasicInfo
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
       * Fragments reads from the same reader as __typename, because the fragment's fields share
       * this object's JSON level.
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
   * Paging state for the list; the cursor fields come from the PageInfoBis fragment.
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
   * One page of recommended products: the nodes for this page, paging info and a totalCount the
   * server reports.
   */
  data class RecommendedProducts(
    val __typename: String = "Core_ProductConnection",
    val nodes: List<Node>,
    val pageInfo: PageInfo,
    val totalCount: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@RecommendedProducts.__typename)
      // Each node is written as a nested object in list order; a null list writes nothing from
      // this lambda.
      writer.writeList(RESPONSE_FIELDS[1], this@RecommendedProducts.nodes) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
      writer.writeObject(RESPONSE_FIELDS[2], this@RecommendedProducts.pageInfo.marshaller())
      writer.writeInt(RESPONSE_FIELDS[3], this@RecommendedProducts.totalCount)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, false, null),
          ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
          ResponseField.forInt("totalCount", "totalCount", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): RecommendedProducts {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // A null list fails on the outer !!, and any null item fails on it!!, so nodes holds only
        // non-null products in server order.
        val nodes = reader.readList<Node>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Node> { reader ->
            Node(reader)
          }
        }?.map { it!! }!!
        val pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[2]) { reader ->
          PageInfo(reader)
        }!!
        // Read from its own field, so it does not have to equal nodes.size; a page with 20 nodes
        // can report 137.
        val totalCount = reader.readInt(RESPONSE_FIELDS[3])!!
        return RecommendedProducts(
          __typename = __typename,
          nodes = nodes,
          pageInfo = pageInfo,
          totalCount = totalCount
        )
      }

      fun Mapper(): ResponseFieldMapper<RecommendedProducts> = ResponseFieldMapper { reader ->
        RecommendedProducts(reader)
      }
    }
  }

  /**
   * The view object that holds the recommendations; viewId and filter are arguments on this
   * object's field, and the cursor is an argument of the nested field.
   */
  data class View(
    val __typename: String = "Core_EventProductListViewV2",
    val recommendedProducts: RecommendedProducts
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@View.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@View.recommendedProducts.marshaller())
    }

    companion object {
      /**
       * Only the cursor variable is an argument of recommendedProducts, matching
       * recommendedProducts(cursor: $cursor) in QUERY_DOCUMENT.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("recommendedProducts", "recommendedProducts", mapOf<String, Any>(
          "cursor" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "cursor")), false, null)
      )

      operator fun invoke(reader: ResponseReader): View {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val recommendedProducts = reader.readObject<RecommendedProducts>(RESPONSE_FIELDS[1]) { reader ->
          RecommendedProducts(reader)
        }!!
        return View(
          __typename = __typename,
          recommendedProducts = recommendedProducts
        )
      }

      fun Mapper(): ResponseFieldMapper<View> = ResponseFieldMapper { reader ->
        View(reader)
      }
    }
  }

  companion object {
    /**
     * Returned by operationId(); it is fixed text and is not computed at runtime.
     */
    const val OPERATION_ID: String =
        "a842c475580b03e33f6732a864729ad07431765389b2b3503a007c06fa5cc426"

    /**
     * Minified once when the companion is initialized; the fragment ProductBasicInfo and
     * PageInfoBis definitions are included because the query spreads them, and the field names and
     * aliases must match the RESPONSE_FIELDS arrays above.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |query ProductRecommendationsQuery(${'$'}viewId: ID!, ${'$'}cursor: Core_CursorPaginationInput, ${'$'}filter: Core_EventProductsQueryFilterInput) {
    |  __typename
    |  view: Core_eventProductListViewV2(viewId: ${'$'}viewId, filter: ${'$'}filter) {
    |    __typename
    |    recommendedProducts(cursor: ${'$'}cursor) {
    |      __typename
    |      nodes {
    |        __typename
    |        ...ProductBasicInfo
    |      }
    |      pageInfo {
    |        __typename
    |        ...PageInfoBis
    |      }
    |      totalCount
    |    }
    |  }
    |}
    |fragment ProductBasicInfo on Core_Product {
    |  __typename
    |  id
    |  name
    |  imageUrl
    |  description
    |  isBookmarked
    |  bravano {
    |    __typename
    |    name
    |  }
    |  category {
    |    __typename
    |    name
    |  }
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
     * Must match the operation name after the query keyword in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ProductRecommendationsQuery"
    }
  }
}
