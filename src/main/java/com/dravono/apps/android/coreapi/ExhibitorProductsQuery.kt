/*
 * Builds the request for a paged GraphQL query of one exhibitor's products and maps its JSON
 * response into typed Kotlin objects with the Apollo runtime. The caller passes a required
 * exhibitor ID and three optional Input values. The variables object turns these into a value map
 * and a marshaller, and composeRequestBody hands them, with QUERY_DOCUMENT, to
 * OperationRequestBodyComposer. Every parse overload ends in SimpleOperationResponseParser, which
 * reads through responseFieldMapper, then Data, Products, Node and PageInfo, and finally the two
 * fragment types. Each class's marshaller writes the same tree back out, and its reader and writer
 * both index the same RESPONSE_FIELDS array, so the two must keep the same order.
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
import com.dravono.apps.android.coreapi.fragment.PageInfoBis
import com.dravono.apps.android.coreapi.fragment.ProductBasicInfo
import com.dravono.apps.android.coreapi.type.Core_ProductsFilterInput
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Represent a GraphQL `query ExhibitorProductsQuery` request.
 * This class implements Apollo's [Query] interface,
 * representing a GraphQL query operation fetching a list of products of an exhibitor.
 *
 * @property exhibitorId the ID of the exhibitor.
 * @property after the pagination cursor.
 * @property filters the list of filters to apply to the list of products contained in this page.
 * @property limit the size of the page.
 */
data class ExhibitorProductsQuery(
  val exhibitorId: String,
  val after: Input<String> = Input.absent(),
  val filters: Input<List<Core_ProductsFilterInput>> = Input.absent(),
  val limit: Input<Int> = Input.absent()
) : Query<ExhibitorProductsQuery.Data, ExhibitorProductsQuery.Data, Operation.Variables> {
  /**
   * Variables of the operation; optional inputs are only sent when they are defined.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Only a defined Input adds a key. For example, ExhibitorProductsQuery("e1", after =
    // Input.fromNullable("c")) yields {exhibitorId=e1, after=c}, with no filters or limit key, so
    // the server uses its own defaults for them.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["exhibitorId"] = this@ExhibitorProductsQuery.exhibitorId
      // An Input that is defined but holds null still passes this check, so the key is added with
      // a null value, which is not the same as leaving it out.
      if (this@ExhibitorProductsQuery.after.defined) {
        this["after"] = this@ExhibitorProductsQuery.after.value
      }
      if (this@ExhibitorProductsQuery.filters.defined) {
        this["filters"] = this@ExhibitorProductsQuery.filters.value
      }
      if (this@ExhibitorProductsQuery.limit.defined) {
        this["limit"] = this@ExhibitorProductsQuery.limit.value
      }
    }

    // Writes the same variables as valueMap, in typed form. exhibitorId is written as the custom
    // ID scalar to match the document's ID! type, so it goes through the registered scalar
    // adapters.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      writer.writeCustom("exhibitorId", CustomType.ID, this@ExhibitorProductsQuery.exhibitorId)
      if (this@ExhibitorProductsQuery.after.defined) {
        writer.writeString("after", this@ExhibitorProductsQuery.after.value)
      }
      if (this@ExhibitorProductsQuery.filters.defined) {
        // If filters is defined but holds null, the let is skipped and writeList gets null instead
        // of a ListWriter. Otherwise each filter writes itself through its own marshaller, and the
        // list keeps the caller's order.
        writer.writeList("filters", this@ExhibitorProductsQuery.filters.value?.let { value ->
          InputFieldWriter.ListWriter { listItemWriter ->
            value.forEach { filter ->
              listItemWriter.writeObject(filter.marshaller())
            }
          }
        })
      }
      if (this@ExhibitorProductsQuery.limit.defined) {
        // limit is sent under the variable name limit. The query document then maps it to the
        // cursor's first argument.
        writer.writeInt("limit", this@ExhibitorProductsQuery.limit.value)
      }
    }
  }

  /**
   * Represent the root level of the query operation data.
   *
   * @property products a paginated list of products.
   */
  data class Data(
    val products: Products
  ) : Operation.Data {
    /**
     * Writes products back under the alias products, the same field that invoke reads.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this.products.marshaller())
    }

    companion object {
      /**
       * The arguments map mirrors the call in QUERY_DOCUMENT. The after and limit variables are
       * nested inside a cursor object, with limit placed under the key first. Each "kind" to
       * "Variable" map marks the argument as a reference to the named variable rather than a
       * literal value.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject(
          responseName = "products",
          fieldName = "Core_exhibitorProducts",
          arguments =
          mapOf(
            "exhibitorId" to
                mapOf(
                  "kind" to "Variable",
                  "variableName" to "exhibitorId"
                ),
            "cursor" to
                mapOf(
                  "after" to
                      mapOf(
                        "kind" to "Variable",
                        "variableName" to "after"
                      ),
                  "first" to
                      mapOf(
                        "kind" to "Variable",
                        "variableName" to "limit"
                      )
                ),
            "filters" to
                mapOf(
                  "kind" to "Variable",
                  "variableName" to "filters"
                )
          ),
          optional = false,
          conditions = null
        )
      )

      /**
       * The field is declared non-optional. If the reader returns null for it, the !! throws a
       * NullPointerException and the parse fails.
       */
      operator fun invoke(responseReader: ResponseReader): Data = Data(
        products = responseReader.readObject<Products>(RESPONSE_FIELDS[0]) {
          Products.invoke(it)
        }!!
      )

      /**
       * Used by responseFieldMapper as the entry point for reading the root of the response.
       */
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data(it) }
    }
  }

  /**
   * @property nodes a paginated list of the exhibitor's products.
   * @property pageInfo represent the information about the caller's position within the pagination.
   * @property totalCount the total number of exhibitor's products.
   */
  data class Products(
    val __typename: String = "Core_ProductsConnection",
    val nodes: List<Node>,
    val pageInfo: PageInfo,
    val totalCount: Int
  ) {
    /**
     * Writes in RESPONSE_FIELDS order: typename, nodes, pageInfo, totalCount. Each index must
     * match the field type at that position in the array.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this.__typename)
      // Each Node writes itself through its own marshaller. A null list writes nothing because of
      // the safe call.
      writer.writeList(
        RESPONSE_FIELDS[1],
        this.nodes
      ) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it.marshaller()) }
      }
      writer.writeObject(RESPONSE_FIELDS[2], this.pageInfo.marshaller())
      writer.writeInt(RESPONSE_FIELDS[3], this.totalCount)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(
          responseName = "__typename",
          fieldName = "__typename",
          arguments = null,
          optional = false,
          conditions = null
        ),
        ResponseField.forList(
          responseName = "nodes",
          fieldName = "nodes",
          arguments = null,
          optional = false,
          conditions = null
        ),
        ResponseField.forObject(
          responseName = "pageInfo",
          fieldName = "pageInfo",
          arguments = null,
          optional = false,
          conditions = null
        ),
        ResponseField.forInt(
          responseName = "totalCount",
          fieldName = "totalCount",
          arguments = null,
          optional = false,
          conditions = null
        )
      )

      /**
       * All four fields are required. A missing __typename, nodes list, pageInfo or totalCount
       * makes the matching !! throw.
       */
      operator fun invoke(responseReader: ResponseReader): Products = Products(
        __typename = responseReader.readString(RESPONSE_FIELDS[0])!!,
        nodes = responseReader.readList<Node>(RESPONSE_FIELDS[1]) {
          // Each list item is read as an object and built as a Node. The map { it!! } after the
          // list throws if any item comes back null, so nodes never holds nulls.
          it.readObject<Node> { reader ->
            Node(reader)
          }
        }!!.map { it!! },
        pageInfo = responseReader.readObject<PageInfo>(RESPONSE_FIELDS[2]) {
          // The nested reader only covers the pageInfo object.
          PageInfo.invoke(
            it
          )
        }!!,
        totalCount = responseReader.readInt(RESPONSE_FIELDS[3])!!
      )

      fun Mapper(): ResponseFieldMapper<Products> = ResponseFieldMapper { Products(it) }
    }
  }

  /**
   * Represent the information about the caller's position within the pagination.
   */
  data class PageInfo(
    val __typename: String = "Core_PageInfo",
    val fragments: Fragments
  ) {
    /**
     * The fragment is written into the same object as __typename, not nested under a separate key.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this.__typename)
      writer.writeFragment(this.fragments.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(
          responseName = "__typename",
          fieldName = "__typename",
          arguments = null,
          optional = false,
          conditions = null
        ),
        ResponseField.forString(
          responseName = "__typename",
          fieldName = "__typename",
          arguments = null,
          optional = false,
          conditions = null
        )
      )

      /**
       * __typename is read first, then the same reader is passed to Fragments. The PageInfoBis
       * fields are therefore read from this same pageInfo object.
       */
      operator fun invoke(responseReader: ResponseReader): PageInfo = PageInfo(
        __typename = responseReader.readString(RESPONSE_FIELDS[0])!!,
        fragments = Fragments.invoke(responseReader)
      )

      fun Mapper(): ResponseFieldMapper<PageInfo> = ResponseFieldMapper { PageInfo(it) }
    }

    /**
     * Holds the PageInfoBis fragment spread into pageInfo, which carries the cursors and
     * next/previous flags used for paging.
     */
    data class Fragments(
      val pageInfoBis: PageInfoBis
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(this@Fragments.pageInfoBis.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment(
            responseName = "__typename",
            fieldName = "__typename",
            conditions = null
          )
        )

        /**
         * readFragment uses the forFragment field with no type conditions. A null result makes the
         * !! throw, so a parsed PageInfo always carries its fragment.
         */
        operator fun invoke(responseReader: ResponseReader): Fragments = Fragments(
          pageInfoBis =
          responseReader.readFragment<PageInfoBis>(RESPONSE_FIELDS[0]) {
            PageInfoBis.invoke(
              it
            )
          }!!
        )

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { Fragments(it) }
      }
    }
  }

  /**
   * A product of the exhibitor, read through the [ProductBasicInfo] fragment.
   */
  data class Node(
    val __typename: String = "Core_Product",
    val fragments: Fragments
  ) {
    /**
     * Like PageInfo, writes __typename and then spreads the fragment's fields into the same node
     * object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this.__typename)
      writer.writeFragment(this.fragments.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString(
          responseName = "__typename",
          fieldName = "__typename",
          arguments = null,
          optional = false,
          conditions = null
        ),
        ResponseField.forString(
          responseName = "__typename",
          fieldName = "__typename",
          arguments = null,
          optional = false,
          conditions = null
        )
      )

      /**
       * Reads the node's __typename, then reads the ProductBasicInfo fields from the same node
       * object through Fragments.
       */
      operator fun invoke(responseReader: ResponseReader): Node = Node(
        __typename = responseReader.readString(RESPONSE_FIELDS[0])!!,
        fragments = Fragments.invoke(responseReader)
      )

      fun Mapper(): ResponseFieldMapper<Node> = ResponseFieldMapper { Node(it) }
    }

    /**
     * Holds the ProductBasicInfo fragment with the product's id, name, image, description,
     * bookmark flag, brand-like object and category.
     */
    data class Fragments(
      val productBasicInfo: ProductBasicInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(this@Fragments.productBasicInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment(
            responseName = "__typename",
            fieldName = "__typename",
            conditions = null
          )
        )

        /**
         * The fragment field has no type conditions, so the fragment is always read. A null result
         * throws through the !!.
         */
        operator fun invoke(responseReader: ResponseReader): Fragments = Fragments(
          productBasicInfo =
          responseReader.readFragment<ProductBasicInfo>(RESPONSE_FIELDS[0]) {
            ProductBasicInfo.invoke(
              it
            )
          }!!
        )

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { Fragments(it) }
      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  override fun variables(): Operation.Variables = variables

  /**
   * Data is both the operation's data type and its wrapped type, so it is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * The defaults: no automatic persisted query, the full document included, and the default scalar
   * adapters.
   */
  override fun composeRequestBody(): ByteString =
      composeRequestBody(false, true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      composeRequestBody(false, true, scalarTypeAdapters)

  /**
   * Each of the three short overloads wraps or forwards its input and defaults the scalar
   * adapters, so they all reach the BufferedSource overload below.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> =
      parse(Buffer().write(byteString), ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(bufferedSource: BufferedSource): Response<Data> =
      parse(bufferedSource, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(bufferedSource: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> {
    // The parser reads the JSON body into a Response, using responseFieldMapper for the data and
    // the given adapters for custom scalars such as ID.
    return SimpleOperationResponseParser.parse(
        source = bufferedSource,
        operation = this,
        scalarTypeAdapters = scalarTypeAdapters
    )
  }

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = Data.Mapper()

  /**
   * autoPersistQueries and withQueryDocument decide how the operation ID and QUERY_DOCUMENT go
   * into the body; OperationRequestBodyComposer builds the actual bytes.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
        scalarTypeAdapters)
  }

  companion object {
    /**
     * This constant is what operationId returns.
     */
    const val OPERATION_ID: String =
        "53f475e310c7cae90e9b2e1f247fc694f85eb242516c4be8dff7e84feb704640"

    /**
     * Built once, when the companion object is initialised. Each ${'$'} produces a literal dollar
     * sign inside the raw string. trimMargin strips the leading | margins before minification. The
     * alias products and the field Core_exhibitorProducts must match the names in
     * Data.RESPONSE_FIELDS, or the reader will not find the field.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
      |query ExhibitorProductsQuery(${'$'}exhibitorId: ID!, ${'$'}after: String, ${'$'}filters: [Core_ProductsFilterInput!], ${'$'}limit: Int) {
      |  products: Core_exhibitorProducts(exhibitorId: ${'$'}exhibitorId, cursor: {after: ${'$'}after, first: ${'$'}limit}, filters: ${'$'}filters) {
      |    __typename
      |    nodes {
      |      __typename
      |      ...ProductBasicInfo
      |    }
      |    pageInfo {
      |      __typename
      |      ...PageInfoBis
      |    }
      |    totalCount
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
     * name returns this constant, and it matches the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ExhibitorProductsQuery"
    }
  }
}
