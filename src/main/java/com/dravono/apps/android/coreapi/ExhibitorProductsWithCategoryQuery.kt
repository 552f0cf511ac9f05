/*
 * Describes one GraphQL query that fetches a page of an exhibitor's products together with the
 * child categories of one event product category, in a single request. The query class holds the
 * variables and exposes the query text, name and id, and it hands request body building and
 * response parsing to Apollo helpers. On parsing, SimpleOperationResponseParser calls the mapper,
 * which enters Data.invoke, and each nested companion invoke reads its fields in the order of its
 * RESPONSE_FIELDS array. The marshaller methods walk the same arrays in the same order to write
 * objects back, and optional variables use Input so that absent ones are left out of the request.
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
import com.dravono.apps.android.coreapi.fragment.ProductCategory
import com.dravono.apps.android.coreapi.type.Core_ProductsFilterInput
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The three ID strings are required, while after, filters and limit default to Input.absent() and
 * are sent only when defined. For example, passing only exhibitorId, categoryId and eventId
 * produces a variable map with exactly those three keys. An Input that is defined but holds null
 * is still sent, as an explicit null.
 */
data class ExhibitorProductsWithCategoryQuery(
    val exhibitorId: String,
    val after: Input<String> = Input.absent(),
    val filters: Input<List<Core_ProductsFilterInput>> = Input.absent(),
    val limit: Input<Int> = Input.absent(),
    val categoryId: String,
    val eventId: String
) : Query<ExhibitorProductsWithCategoryQuery.Data, ExhibitorProductsWithCategoryQuery.Data, Operation.Variables> {
  /**
   * Returns the minified text from the companion, which is placed in the request body when
   * withQueryDocument is true.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  /**
   * Data(it) resolves to the companion's invoke operator, so the root reader is mapped field by
   * field into products and categories.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
      Data(it)
  }

  /**
   * The raw and wrapped data types are both Data, so the parsed value is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun name(): OperationName = OPERATION_NAME

  override fun operationId(): String = OPERATION_ID

  override fun composeRequestBody(): ByteString =
          composeRequestBody(ScalarTypeAdapters.DEFAULT)

  /**
   * Defaults to auto-persist off and query text included, so the full document is always sent
   * through these two overloads.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
          composeRequestBody(false, true, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  /**
   * The parser receives this operation, so it reads the response through responseFieldMapper and
   * the variables declared here.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
          SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Wraps the bytes in an okio Buffer so the BufferedSource overload can parse them.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
          parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Lets callers choose automatic persisted queries, where the body can carry OPERATION_ID in
   * place of the query text.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
          scalarTypeAdapters)

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
      // mutableMapOf keeps insertion order, so keys come out as exhibitorId, then any defined
      // optional inputs, then categoryId and eventId.
      override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
              put("exhibitorId", exhibitorId)
              if(after.defined) {
                put("after", after.value)
              }
              if(filters.defined) {
                put("filters", filters.value)
              }
              if(limit.defined) {
                put("limit", limit.value)
              }
              put("categoryId", categoryId)
              put("eventId", eventId)
      }

      // Writes the same keys in the same order as valueMap, each with its typed writer, so the
      // serialized variables match the map.
      override fun marshaller(): InputFieldMarshaller {
          return InputFieldMarshaller.invoke { writer ->
              writer.writeString("exhibitorId", exhibitorId)
              if(after.defined) {
                writer.writeString("after", after.value)
              }
              if(filters.defined) {
                // If filters is defined but null, the let yields null and the list is written as
                // null. Otherwise each filter input writes itself as a nested object through its
                // own marshaller.
                writer.writeList("filters", filters.value?.let { value ->
                    InputFieldWriter.ListWriter { listItemWriter ->
                        for(item in value) {
                                val realVal = item.marshaller()
                                listItemWriter.writeObject(realVal)
                        }
                    }
                })
              }
              if(limit.defined) {
                // limit.value is an Int? here, so a defined null limit is written as an explicit
                // null.
                writer.writeInt("limit", limit.value)
              }
              writer.writeString("categoryId", categoryId)
              writer.writeString("eventId", eventId)
          }
      }
  }

  /**
   * Root result with both fields non-nullable. The reader forces each with !!, so a null or
   * missing products or categories object makes parsing throw a NullPointerException.
   */
  data class Data(val products: Products, val categories: Categories) : Operation.Data {
      /**
       * Writes products at index 0 and categories at index 1, matching the read order in invoke.
       */
      override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeObject(RESPONSE_FIELDS[0], products.marshaller())

          writer.writeObject(RESPONSE_FIELDS[1], categories.marshaller())

      }

      companion object {
          /**
           * Each argument map points at a query variable rather than a literal, so the actual
           * values are resolved from the operation's variables when fields are read or keyed. The
           * nested cursor map links after to the after variable and first to limit. For example,
           * limit = 20 gives cursor.first = 20.
           */
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                  ResponseField.forObject("products", "Core_exhibitorProducts", mapOf<String,
                  Map<String, Any?>>(
                  "exhibitorId" to mapOf<String, Any?>(
                          "kind" to "Variable",
                          "variableName" to "exhibitorId"
                  )
                  , "cursor" to mapOf<String, Any?>(
                          "after" to mapOf<String, Any?>(
                                  "kind" to "Variable",
                                  "variableName" to "after"
                          )
                          , "first" to mapOf<String, Any?>(
                                  "kind" to "Variable",
                                  "variableName" to "limit"
                          )
                  )
                  , "filters" to mapOf<String, Any?>(
                          "kind" to "Variable",
                          "variableName" to "filters"
                  )
                  ), false, null
                  ), ResponseField.forObject("categories", "Core_eventProductCategory",
                  mapOf<String, Map<String, Any?>>(
                  "id" to mapOf<String, Any?>(
                          "kind" to "Variable",
                          "variableName" to "categoryId"
                  )
                  , "eventId" to mapOf<String, Any?>(
                          "kind" to "Variable",
                          "variableName" to "eventId"
                  )
                  ), false, null
                  )
          )

          /**
           * Wraps invoke so that callers needing a ResponseFieldMapper can build Data from a
           * reader.
           */
          fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { invoke(it) }

          /**
           * Reads products before categories, in the same order as RESPONSE_FIELDS.
           */
          operator fun invoke(reader: ResponseReader): Data {
              val products = reader.readObject<Products>(RESPONSE_FIELDS[0]) { Products(it) }!!
              val categories = reader.readObject<Categories>(RESPONSE_FIELDS[1]) { Categories(it) }!!
              return Data(products, categories)
          }
      }
  }

  /**
   * A connection page: the node list, paging info and the server's totalCount, which is a
   * non-nullable Int.
   */
  data class Products(
  val __typename: String = "Core_ProductsConnection",
  val nodes: List<Node>,
  val pageInfo: PageInfo,
  val totalCount: Int
  ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(RESPONSE_FIELDS[0], __typename)
          // The forEach runs only on a non-null list, and each node writes itself as an object.
          writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
                value?.forEach { listItemWriter.writeObject(it.marshaller()) }
          }
          writer.writeObject(RESPONSE_FIELDS[2], pageInfo.marshaller())
          writer.writeInt(RESPONSE_FIELDS[3], totalCount)
      }

      companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                  ResponseField.forString("__typename", "__typename", null, false, null),
                  ResponseField.forList("nodes", "nodes", null, false, null),
                  ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
                  ResponseField.forInt("totalCount", "totalCount", null, false, null)
          )

          fun Mapper(): ResponseFieldMapper<Products> = ResponseFieldMapper.invoke { invoke(it) }

          /**
           * An empty nodes list is accepted. A null list fails at the !! after readList, and any
           * null element fails in map { it!! }, so the result holds only non-null nodes.
           */
          operator fun invoke(reader: ResponseReader): Products {
              val __typename = reader.readString(RESPONSE_FIELDS[0])!!
              val nodes = reader.readList<Node>(RESPONSE_FIELDS[1]) { item ->
                  item.readObject<Node> { Node(it) }
              }!!.map { it!! }
              val pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[2]) { PageInfo(it) }!!
              val totalCount = reader.readInt(RESPONSE_FIELDS[3])!!
              return Products(__typename, nodes, pageInfo, totalCount)
          }
      }
  }

  /**
   * Holds only __typename plus the PageInfoBis fragment, which carries the page cursors and flags.
   */
  data class PageInfo(
  val __typename: String = "Core_PageInfo",
  val fragments: Fragments
  ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(RESPONSE_FIELDS[0], __typename)
          // The fragment is marshalled into the same writer, so its fields sit beside __typename
          // in one object instead of being nested under a key.
          fragments.marshaller().marshal(writer)
      }

      data class Fragments(
          val pageInfoBis: PageInfoBis
      ) {
          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
              writer.writeFragment(pageInfoBis.marshaller())
          }

          companion object {
              private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                      ResponseField.forFragment("__typename", "__typename", null)
              )

              fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke { invoke(it) }

              operator fun invoke(reader: ResponseReader): Fragments {
                  // The fragment field has no type condition, and the !! requires PageInfoBis to
                  // be produced for every pageInfo object.
                  val pageInfoBis = reader.readFragment<PageInfoBis>(RESPONSE_FIELDS[0]) { PageInfoBis(it) }!!
                  return Fragments(pageInfoBis)
              }
          }
      }

      companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                  ResponseField.forString("__typename", "__typename", null, false, null),
                  ResponseField.forString("__typename", "__typename", null, false, null)
          )

          fun Mapper(): ResponseFieldMapper<PageInfo> = ResponseFieldMapper.invoke { invoke(it) }

          /**
           * The same reader is passed to Fragments, so fragment fields are read from the JSON
           * object that held __typename.
           */
          operator fun invoke(reader: ResponseReader): PageInfo {
              val __typename = reader.readString(RESPONSE_FIELDS[0])!!
              val fragments = Fragments(reader)
              return PageInfo(__typename, fragments)
          }
      }
  }

  /**
   * A single product, whose fields come entirely from the ProductBasicInfo fragment read from the
   * same object.
   */
  data class Node(
  val __typename: String = "Core_Product",
  val fragments: Fragments
  ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(RESPONSE_FIELDS[0], __typename)
          // Writes the fragment's fields into this node's writer, matching how invoke reads them
          // from the same reader.
          fragments.marshaller().marshal(writer)
      }

      data class Fragments(
          val productBasicInfo: ProductBasicInfo
      ) {
          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
              writer.writeFragment(productBasicInfo.marshaller())
          }

          companion object {
              private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                      ResponseField.forFragment("__typename", "__typename", null)
              )

              fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke { invoke(it) }

              operator fun invoke(reader: ResponseReader): Fragments {
                  // With no type condition and a forced !!, every node must produce a
                  // ProductBasicInfo, or parsing throws.
                  val productBasicInfo = reader.readFragment<ProductBasicInfo>(RESPONSE_FIELDS[0]) {
                      ProductBasicInfo(it)
                  }!!
                  return Fragments(productBasicInfo)
              }
          }
      }

      companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                  ResponseField.forString("__typename", "__typename", null, false, null),
                  ResponseField.forString("__typename", "__typename", null, false, null)
          )

          fun Mapper(): ResponseFieldMapper<Node> = ResponseFieldMapper.invoke { invoke(it) }

          /**
           * Reads __typename first, then builds the fragment holder from the same reader.
           */
          operator fun invoke(reader: ResponseReader): Node {
              val __typename = reader.readString(RESPONSE_FIELDS[0])!!
              val fragments = Fragments(reader)
              return Node(__typename, fragments)
          }
      }
  }

  /**
   * The categories field is a union, so at most one branch is expected to be filled, depending on
   * __typename. For example, __typename "Core_RootProductCategory" leaves asCore_ProductCategory
   * null and fills asCore_RootProductCategory. A type matching neither condition leaves both null.
   */
  data class Categories(
  val __typename: String = "Core_ProductCategoryUnion",
  val asCore_ProductCategory: AsCore_ProductCategory?,
  val asCore_RootProductCategory: AsCore_RootProductCategory?
  ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(RESPONSE_FIELDS[0], __typename)
          // Both branches are handed to the writer, and the one that was not parsed is passed as
          // null.
          writer.writeFragment(asCore_ProductCategory?.marshaller())

          writer.writeFragment(asCore_RootProductCategory?.marshaller())

      }

      companion object {
          /**
           * Index 1 and index 2 carry type conditions that select which branch is read, based on
           * the object's __typename.
           */
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                  ResponseField.forString("__typename", "__typename", null, false, null),
                  ResponseField.forFragment("__typename", "__typename",
                          listOf(ResponseField.Condition.typeCondition(arrayOf("Core_ProductCategory"))))
                  ,
                  ResponseField.forFragment("__typename", "__typename",
                          listOf(ResponseField.Condition.typeCondition(arrayOf("Core_RootProductCategory"))))
          )

          fun Mapper(): ResponseFieldMapper<Categories> = ResponseFieldMapper.invoke { invoke(it) }

          operator fun invoke(reader: ResponseReader): Categories {
              val __typename = reader.readString(RESPONSE_FIELDS[0])!!
              // The branch results are not forced with !!, unlike other fields in this query,
              // because one or both may legitimately be null.
              val asCore_ProductCategory = reader.readFragment<AsCore_ProductCategory>(RESPONSE_FIELDS[1]) {
                  AsCore_ProductCategory(it)
              }
              val asCore_RootProductCategory = reader.readFragment<AsCore_RootProductCategory>(RESPONSE_FIELDS[2]) {
                  AsCore_RootProductCategory(it)
              }
              return Categories(__typename, asCore_ProductCategory, asCore_RootProductCategory)
          }
      }
  }

  /**
   * Shared by both union branches so that either can be marshalled through the same type.
   */
  interface CategoryCore_ProductCategoryUnion {
      fun marshaller(): ResponseFieldMarshaller
  }

  /**
   * Branch used when the category is a Core_ProductCategory. Its children arrive under the alias
   * subcategories.
   */
  data class AsCore_ProductCategory(
  val __typename: String = "Core_ProductCategory",
  val subcategories: List<Subcategory>
  ) : CategoryCore_ProductCategoryUnion {
      override fun marshaller(): ResponseFieldMarshaller =
              ResponseFieldMarshaller.invoke { writer ->
              writer.writeString(RESPONSE_FIELDS[0], __typename)
              writer.writeList(RESPONSE_FIELDS[1], subcategories) { value, listItemWriter ->
                    value?.forEach { listItemWriter.writeObject(it.marshaller()) }
              }
      }

      companion object {
          /**
           * The list field's response name is subcategories and its schema field is children,
           * matching the alias in the query text.
           */
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                  ResponseField.forString("__typename", "__typename", null, false, null),
                  ResponseField.forList("subcategories", "children", null, false, null)
          )

          fun Mapper(): ResponseFieldMapper<AsCore_ProductCategory> = ResponseFieldMapper.invoke { invoke(it) }

          operator fun invoke(reader: ResponseReader): AsCore_ProductCategory {
              val __typename = reader.readString(RESPONSE_FIELDS[0])!!
              // Same null rules as the product nodes: an empty list passes, while a null list or a
              // null element throws.
              val subcategories = reader.readList<Subcategory>(RESPONSE_FIELDS[1]) { item ->
                  item.readObject<Subcategory> { Subcategory(it) }
              }!!.map { it!! }
              return AsCore_ProductCategory(__typename, subcategories)
          }
      }
  }

  /**
   * A child of a Core_ProductCategory branch, whose data comes from the ProductCategory fragment.
   * Subcategory1 has the same shape for the root branch, so each branch keeps its own element
   * type.
   */
  data class Subcategory(
  val __typename: String = "Core_ProductCategory",
  val fragments: Fragments
  ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
              writer ->
          writer.writeString(RESPONSE_FIELDS[0], __typename)
          // The ProductCategory fields are written beside __typename in the same object.
          fragments.marshaller().marshal(writer)
      }

      data class Fragments(
          val productCategory: ProductCategory
      ) {
          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
                  writer ->
              writer.writeFragment(productCategory.marshaller())
          }

          companion object {
              private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                      ResponseField.forFragment("__typename", "__typename", null)
              )

              fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke { invoke(it) }

              operator fun invoke(reader: ResponseReader): Fragments {
                  // The !! requires every child to yield a ProductCategory fragment.
                  val productCategory = reader.readFragment<ProductCategory>(RESPONSE_FIELDS[0]) {
                      ProductCategory(it)
                  }!!
                  return Fragments(productCategory)
              }
          }
      }

      companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                  ResponseField.forString("__typename", "__typename", null, false, null),
                  ResponseField.forString("__typename", "__typename", null, false, null)
          )

          fun Mapper(): ResponseFieldMapper<Subcategory> = ResponseFieldMapper.invoke { invoke(it) }

          /**
           * Reads __typename, then the fragment, from one reader, as the other fragment holders
           * do.
           */
          operator fun invoke(reader: ResponseReader): Subcategory {
              val __typename = reader.readString(RESPONSE_FIELDS[0])!!
              val fragments = Fragments(reader)
              return Subcategory(__typename, fragments)
          }
      }
  }

  /**
   * Branch used when the category is a Core_RootProductCategory. Its children are read the same
   * way as in AsCore_ProductCategory, but into Subcategory1.
   */
  data class AsCore_RootProductCategory(
  val __typename: String = "Core_RootProductCategory",
  val subcategories: List<Subcategory1>
  ) : CategoryCore_ProductCategoryUnion {
      override fun marshaller(): ResponseFieldMarshaller =
              ResponseFieldMarshaller.invoke { writer ->
              writer.writeString(RESPONSE_FIELDS[0], __typename)
              writer.writeList(RESPONSE_FIELDS[1], subcategories) { value, listItemWriter ->
                    value?.forEach { listItemWriter.writeObject(it.marshaller()) }
              }
      }

      companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                  ResponseField.forString("__typename", "__typename", null, false, null),
                  ResponseField.forList("subcategories", "children", null, false, null)
          )

          fun Mapper(): ResponseFieldMapper<AsCore_RootProductCategory> =
                  ResponseFieldMapper.invoke { invoke(it) }

          operator fun invoke(reader: ResponseReader): AsCore_RootProductCategory {
              val __typename = reader.readString(RESPONSE_FIELDS[0])!!
              // An empty children list gives an empty subcategories list, while a null list or a
              // null element makes the !! throw.
              val subcategories = reader.readList<Subcategory1>(RESPONSE_FIELDS[1]) { item ->
                  item.readObject<Subcategory1> { Subcategory1(it) }
              }!!.map { it!! }
              return AsCore_RootProductCategory(__typename, subcategories)
          }
      }
  }

  /**
   * A child of the root-category branch, shaped like Subcategory and also backed by the
   * ProductCategory fragment.
   */
  data class Subcategory1(
  val __typename: String = "Core_ProductCategory",
  val fragments: Fragments
  ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
              writer ->
          writer.writeString(RESPONSE_FIELDS[0], __typename)
          // Writes the fragment into this child's writer, so both levels share one object.
          fragments.marshaller().marshal(writer)
      }

      data class Fragments(
          val productCategory: ProductCategory
      ) {
          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
                  writer ->
              writer.writeFragment(productCategory.marshaller())
          }

          companion object {
              private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                      ResponseField.forFragment("__typename", "__typename", null)
              )

              fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke { invoke(it) }

              operator fun invoke(reader: ResponseReader): Fragments {
                  // As in Subcategory, every child must yield a ProductCategory fragment or
                  // parsing throws.
                  val productCategory = reader.readFragment<ProductCategory>(RESPONSE_FIELDS[0]) {
                      ProductCategory(it)
                  }!!
                  return Fragments(productCategory)
              }
          }
      }

      companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                  ResponseField.forString("__typename", "__typename", null, false, null),
                  ResponseField.forString("__typename", "__typename", null, false, null)
          )

          fun Mapper(): ResponseFieldMapper<Subcategory1> = ResponseFieldMapper.invoke { invoke(it) }

          /**
           * Builds one root-branch child from a single reader, with __typename read before the
           * fragment.
           */
          operator fun invoke(reader: ResponseReader): Subcategory1 {
              val __typename = reader.readString(RESPONSE_FIELDS[0])!!
              val fragments = Fragments(reader)
              return Subcategory1(__typename, fragments)
          }
      }
  }

  /**
   * Holds the constants shared by every instance of the query: the operation id, the query text
   * and the operation name.
   */
  companion object {
    /**
     * Returned by operationId() as the id of this operation, and used in place of the query text
     * when persisted queries are requested.
     */
    const val OPERATION_ID: String = "cd2fd35970978183c0fda7cc903b6f7a1a6bb75a2ffaae5cff0e45b4838d7b10"

    /**
     * The query text, with the ProductBasicInfo, PageInfoBis and ProductCategory fragment
     * definitions appended, run through QueryDocumentMinifier to shrink the request. The aliases
     * products, categories and subcategories must match the response names in the RESPONSE_FIELDS
     * arrays, or the readers will not find those fields.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query ExhibitorProductsWithCategoryQuery(\$exhibitorId: ID!, \$after: String, \$filters: [Core_ProductsFilterInput!], \$limit: Int, \$categoryId: ID!, \$eventId: ID!) {\n  products: Core_exhibitorProducts(exhibitorId: \$exhibitorId, cursor: {after: \$after, first: \$limit}, filters: \$filters) {\n    __typename\n    nodes {\n      __typename\n      ...ProductBasicInfo\n    }\n    pageInfo {\n      __typename\n      ...PageInfoBis\n    }\n    totalCount\n  }\n  categories: Core_eventProductCategory(id: \$categoryId, eventId: \$eventId) {\n    __typename\n    ... on Core_ProductCategory {\n      subcategories: children {\n        __typename\n        ...ProductCategory\n      }\n    }\n    ... on Core_RootProductCategory {\n      subcategories: children {\n        __typename\n        ...ProductCategory\n      }\n    }\n  }\n}\nfragment ProductBasicInfo on Core_Product {\n  __typename\n  id\n  name\n  imageUrl\n  description\n  isBookmarked\n  bravano {\n    __typename\n    name\n  }\n  category {\n    __typename\n    name\n  }\n}\nfragment PageInfoBis on Core_PageInfo {\n  __typename\n  startCursor\n  endCursor\n  hasNextPage\n  hasPreviousPage\n}\nfragment ProductCategory on Core_ProductCategory {\n  __typename\n  id\n  name\n  color\n  imageUrl\n}")

    /**
     * The name matches the one declared in the query text and is returned by name().
     */
    val OPERATION_NAME: OperationName = object : OperationName {
        override fun name(): String = "ExhibitorProductsWithCategoryQuery"
    }
  }
}
