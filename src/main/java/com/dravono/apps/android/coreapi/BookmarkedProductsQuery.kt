/*
 * Describes one GraphQL query that fetches a page of bookmarked products for an event and turns
 * the JSON reply back into typed objects. The query object holds its two inputs, exposes them both
 * as a variables map and as an input marshaller, and hands itself to Apollo's request composer and
 * response parser. On reading, SimpleOperationResponseParser calls responseFieldMapper, which
 * builds Data; Data builds Products, and Products builds each Node and the PageInfo, each from its
 * own RESPONSE_FIELDS table. Each type's marshaller writes the same fields in the same order as
 * its reader reads them, so a parsed object can be written back out field for field.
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
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * Holds eventId, which goes out as a required ID, and an optional after cursor for the next page.
 * Leaving after as Input.absent() drops it from the request entirely, which is not the same as
 * sending it as an explicit null. As a data class, two queries with equal inputs compare equal.
 */
data class BookmarkedProductsQuery(
  val eventId: String,
  val after: Input<String> = Input.absent()
) : Query<BookmarkedProductsQuery.Data, BookmarkedProductsQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["eventId"] = this@BookmarkedProductsQuery.eventId
      // Only a defined after is put in the map: Input.absent() leaves the key out, while a defined
      // null puts the key with a null value.
      if (this@BookmarkedProductsQuery.after.defined) {
        this["after"] = this@BookmarkedProductsQuery.after.value
      }
    }

    // eventId is written through the ID custom scalar, so the adapter registered for CustomType.ID
    // decides how it is encoded. after is written as a plain string under the same defined check
    // as valueMap, so the map and the marshalled input always agree on whether after is present.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("eventId", CustomType.ID, this@BookmarkedProductsQuery.eventId)
      if (this@BookmarkedProductsQuery.after.defined) {
        writer.writeString("after", this@BookmarkedProductsQuery.after.value)
      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The query's data type and its result type are both Data, so the parsed data is returned
   * unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The parser calls this to read the top-level data object; the work is done by Data.invoke.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Every parse overload ends here: the ByteString forms first copy the bytes into an okio Buffer,
   * and the one-argument forms fill in ScalarTypeAdapters.DEFAULT.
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
   * The two short composeRequestBody forms always send the full query document and never ask for
   * automatic persisted queries. Only the three-argument form lets the caller change those two
   * choices.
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
   * Root of the reply. products is declared non-null, so a missing or null products field fails in
   * invoke at the !! check instead of yielding a Data without products.
   */
  data class Data(
    val __typename: String = "Query",
    val products: Products
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Data.products.marshaller())
    }

    companion object {
      /**
       * invoke and marshaller both index into this table, so its order must not change. The
       * products entry maps the response key products to the server field Core_eventProducts and
       * records its arguments: eventId and cursor.after are bound to the query variables, while
       * filter.isBookmarked is fixed to true, matching the document below.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("products", "Core_eventProducts", mapOf<String, Any>(
          "eventId" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "eventId"),
          "cursor" to mapOf<String, Any>("after" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "after")),
          "filter" to mapOf<String, Any>("isBookmarked" to true)), false, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val products = reader.readObject<Products>(RESPONSE_FIELDS[1]) { reader ->
          Products(reader)
        }!!
        return Data(
          __typename = __typename,
          products = products
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  /**
   * One product in the page. Beyond __typename, all of its data lives in Fragments.
   */
  data class Node(
    val __typename: String = "Core_Product",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
      this@Node.fragments.marshaller().marshal(writer)
    }

    /**
     * productBasicInfo is nullable because its fragment field carries a type condition on
     * Core_Product. When a node reports another __typename, the reader can return null here and
     * the node is kept with no product info instead of failing.
     */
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

      operator fun invoke(reader: ResponseReader): Node {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Fragments is built from the same reader, not a nested one, because the fragment's fields
        // sit beside __typename in the same JSON object.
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
   * Paging cursors for the returned page. Unlike Node, its fragment has no type condition and is
   * read with !!, so a reply that lacks these fields fails to parse.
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
   * The connection holding one page: the product nodes, the paging info and totalCount. All four
   * fields are declared non-null, both here and in RESPONSE_FIELDS.
   */
  data class Products(
    val __typename: String = "Core_ProductConnection",
    val nodes: List<Node>,
    val pageInfo: PageInfo,
    val totalCount: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Products.__typename)
      // value is the nodes list. Each node is written as a nested object through its own
      // marshaller, in list order.
      writer.writeList(RESPONSE_FIELDS[1], this@Products.nodes) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
      writer.writeObject(RESPONSE_FIELDS[2], this@Products.pageInfo.marshaller())
      writer.writeInt(RESPONSE_FIELDS[3], this@Products.totalCount)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, false, null),
          ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
          ResponseField.forInt("totalCount", "totalCount", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Products {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Each list item is read as an object and then forced non-null. A null entry in nodes, or
        // a null nodes list, stops parsing with an error; it does not drop the entry or give a
        // shorter list.
        val nodes = reader.readList<Node>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Node> { reader ->
            Node(reader)
          }
        }?.map { it!! }!!
        val pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[2]) { reader ->
          PageInfo(reader)
        }!!
        val totalCount = reader.readInt(RESPONSE_FIELDS[3])!!
        return Products(
          __typename = __typename,
          nodes = nodes,
          pageInfo = pageInfo,
          totalCount = totalCount
        )
      }

      fun Mapper(): ResponseFieldMapper<Products> = ResponseFieldMapper { reader ->
        Products(reader)
      }
    }
  }

  companion object {
    /**
     * Fixed identifier for this operation, given to the request composer along with the document.
     */
    const val OPERATION_ID: String =
        "4d56056d7fc52b28681162ab602dd8c29d7f1e29be2fe2a6d11dacee91feff60"

    /**
     * This is the text sent when withQueryDocument is true. trimMargin strips the leading bars and
     * the minifier compacts the result. The aliases and fragment fields here must match the
     * RESPONSE_FIELDS tables, because the parser looks up each value by its response name; for
     * example, the alias products is the key Data reads.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |query BookmarkedProductsQuery(${'$'}eventId: ID!, ${'$'}after: String) {
    |  __typename
    |  products: Core_eventProducts(eventId: ${'$'}eventId, cursor: {after: ${'$'}after}, filter: {isBookmarked: true}) {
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
     * Reports the same name that appears in the document's query header.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "BookmarkedProductsQuery"
    }
  }
}
