/*
 * Defines a GraphQL query for one event product list view and turns its response into nested
 * immutable data classes. The query instance carries four variables, and variables() exposes them
 * both as an ordered map and through a writer-based marshaller; absent optional inputs are left
 * out of both. Request bodies are built by OperationRequestBodyComposer from this operation. Every
 * parse overload ends in SimpleOperationResponseParser, and responseFieldMapper makes Data.invoke
 * the root reader. Each nested class's companion invoke reads its fields by RESPONSE_FIELDS index
 * and recurses into its children (Data, List, EventProducts, then the connections, filters and
 * subcategories), while each marshaller writes the same fields back out in the same order.
 */
package com.dravono.apps.android.coreapi

import com.dravono.apps.android.coreapi.fragment.EventFilter
import com.dravono.apps.android.coreapi.fragment.PageInfoBis
import com.dravono.apps.android.coreapi.fragment.ProductBasicInfo
import com.dravono.apps.android.coreapi.fragment.ProductCategory
import com.dravono.apps.android.coreapi.type.Core_CursorPaginationInput
import com.dravono.apps.android.coreapi.type.Core_EventProductsQueryFilterInput
import com.dravono.apps.android.coreapi.type.Core_ViewModeEnum
import com.dravono.apps.android.coreapi.type.CustomType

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

import java.io.IOException

import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Holds the query's variables. viewId is required, while search, cursor and filter default to
 * Input.absent(), so callers set only what they need. Because this is a data class, two queries
 * with equal variables compare equal. The variables object below is not a constructor property, so
 * it plays no part in that equality.
 */
data class ProductViewQuery(
        val viewId: String,
        val search: Input<String> = Input.absent(),
        val cursor: Input<Core_CursorPaginationInput> = Input.absent(),
        val filter: Input<Core_EventProductsQueryFilterInput> = Input.absent()
) : Query<ProductViewQuery.Data, ProductViewQuery.Data, Operation.Variables> {
  /**
   * Every instance returns the same constant, whatever its variables; the variables travel
   * separately through variables().
   */
  override fun operationId(): String = OPERATION_ID

  /**
   * The minified document has all four fragment definitions appended after the operation, so the
   * text is complete on its own.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Passes autoPersistQueries false and withQueryDocument true, following the parameter order of
   * the three-flag overload below, with the default scalar adapters.
   */
  override fun composeRequestBody(): ByteString {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
  }

  /**
   * Uses the same two flags as the no-argument overload, but with caller-supplied adapters, which
   * control how custom scalar values are encoded.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  }

  /**
   * Data is both the raw and the wrapped data type in the Query signature, so no conversion is
   * needed and null passes through as null.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Root of response mapping: Data.invoke reads the aliased list field from the given reader, and
   * that cascades into every nested invoke below.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Every other parse overload ends up here. The parser is given this operation so that it can use
   * responseFieldMapper to build Data. Failures while reading the source are declared as
   * IOException.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  }

  /**
   * Copies the bytes into an okio Buffer so that the BufferedSource overload does the actual work.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Uses ScalarTypeAdapters.DEFAULT. Call the two-argument form when custom scalar adapters are
   * registered.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source,
      ScalarTypeAdapters.DEFAULT)

  /**
   * Goes from ByteString to Buffer and then to the source overload, with the default adapters at
   * each step.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString,
      ScalarTypeAdapters.DEFAULT)

  /**
   * The flags pass straight through. The two fixed overloads above are this call with
   * autoPersistQueries false and withQueryDocument true.
   */
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
        scalarTypeAdapters)
  }

  /**
   * Returns the same variables instance on each call. Its methods read the query's properties when
   * called instead of holding copies of them.
   */
  override fun variables(): Operation.Variables = variables

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Builds a fresh map on every call. LinkedHashMap keeps the insertion order viewId, search,
    // cursor, filter.
    override fun valueMap(): Map<String, Any?> {
      val result = LinkedHashMap<String, Any?>()
      // viewId is always added, because the document declares it as ID!, which is non-null.
      result["viewId"] = viewId
      // An absent Input leaves the key out entirely, while a defined Input adds the key even when
      // its value is null, so "not given" and an explicit null stay distinguishable. Example: with
      // search, cursor and filter all absent, the map holds only viewId.
      if (search.defined) {
        result["search"] = search.value
      }
      // The cursor input object is put into the map as-is. Only the marshaller below breaks it
      // down into its fields.
      if (cursor.defined) {
        result["cursor"] = cursor.value
      }
      if (filter.defined) {
        result["filter"] = filter.value
      }
      // The same keys appear here as are written by the marshaller below; keep the two in step
      // when adding a variable.
      return result
    }

    // Writes the same variables as valueMap, in the same order, but through the writer. The
    // strings are written directly, and the input objects are written through their own
    // marshallers.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      writer.writeString("viewId", viewId)
      if (search.defined) {
        writer.writeString("search", search.value)
      }
      if (cursor.defined) {
        // When cursor is defined but holds null, the safe call yields null, so writeObject gets no
        // marshaller for it.
        writer.writeObject("cursor", cursor.value?.marshaller())
      }
      if (filter.defined) {
        // Filter is handled the same way as cursor: the input object writes its own fields, or
        // null is passed when the Input is defined without a value.
        writer.writeObject("filter", filter.value?.marshaller())
      }
    }
  }

  /**
   * One item of the paged products connection. Unlike Node1, it carries id at this level, because
   * the products selection asks for id next to the fragment spread.
   */
  data class Node(
    val __typename: String = "Core_Product",
    val id: String,
    val fragments: Fragments
  ) {
    /**
     * Writes __typename, then the custom ID, then spreads the fragment's fields. This mirrors the
     * read order in invoke.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The cast is needed because writeCustom takes a CustomTypeField and the array is typed as
      // ResponseField. The cast holds only while index 1 stays the forCustomType entry.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
      // The fragment writes into this same writer rather than a nested object, since its fields
      // sit in the same response object as __typename and id.
      fragments.marshaller().marshal(writer)
    }

    companion object {
      /**
       * invoke and marshaller address these entries by position, so reordering the entries would
       * pair reads and writes with the wrong fields.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Required fields use !!, so a response without __typename or id throws a
       * NullPointerException instead of yielding a partial Node.
       */
      operator fun invoke(reader: ResponseReader): Node {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // id is read as a CustomType.ID custom scalar and delivered as a String.
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        // Fragments reads from the same reader, so ProductBasicInfo sees this node's fields.
        val fragments = Fragments.invoke(reader)
        return Node(
          __typename = __typename,
          id = id,
          fragments = fragments
        )
      }

      /**
       * Wraps invoke as a ResponseFieldMapper, for callers that expect a mapper object rather than
       * a function.
       */
      fun Mapper(): ResponseFieldMapper<Node> = ResponseFieldMapper.invoke { Node(it) }
    }

    /**
     * Holds the ProductBasicInfo fragment that the nodes selection spreads.
     */
    data class Fragments(
      val productBasicInfo: ProductBasicInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(productBasicInfo.marshaller())
      }

      companion object {
        /**
         * The null third argument means no type conditions are attached to this fragment entry.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The !! makes the fragment mandatory: if the reader returns null for it, parsing fails
         * with a NullPointerException.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val productBasicInfo = reader.readFragment<ProductBasicInfo>(RESPONSE_FIELDS[0]) {
            ProductBasicInfo(it)
          }!!
          return Fragments(
            productBasicInfo = productBasicInfo
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke { Fragments(it) }
      }
    }
  }

  /**
   * Paging info for the products connection. Apart from __typename, its content comes only from
   * the PageInfoBis fragment, which the document defines as startCursor, endCursor, hasNextPage
   * and hasPreviousPage.
   */
  data class PageInfo(
    val __typename: String = "Core_PageInfo",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The fragment fields are written into this object after __typename, matching how invoke
      // reads them.
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): PageInfo {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Reads the fragment from the pageInfo object's own reader, after __typename.
        val fragments = Fragments.invoke(reader)
        return PageInfo(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<PageInfo> = ResponseFieldMapper.invoke { PageInfo(it) }
    }

    /**
     * Holds the PageInfoBis fragment read from the products connection's pageInfo object.
     */
    data class Fragments(
      val pageInfoBis: PageInfoBis
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(pageInfoBis.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * A null fragment throws through !!, so a PageInfo always carries its PageInfoBis.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val pageInfoBis = reader.readFragment<PageInfoBis>(RESPONSE_FIELDS[0]) {
            PageInfoBis(it)
          }!!
          return Fragments(
            pageInfoBis = pageInfoBis
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke { Fragments(it) }
      }
    }
  }

  /**
   * The property types spell out kotlin.collections.List because this query's nested class named
   * List would otherwise shadow the standard type.
   */
  data class Products(
    val __typename: String = "Core_ProductsConnection",
    val nodes: kotlin.collections.List<Node>,
    val totalCount: Int,
    val pageInfo: PageInfo
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // writeList hands the list to the callback, which writes each node as its own object. The
      // safe call tolerates a null list value.
      writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it.marshaller()) }
      }
      writer.writeInt(RESPONSE_FIELDS[2], totalCount)
      // pageInfo is written as a nested object built by its own marshaller.
      writer.writeObject(RESPONSE_FIELDS[3], pageInfo.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("nodes", "nodes", null, false, null),
        ResponseField.forInt("totalCount", "totalCount", null, false, null),
        ResponseField.forObject("pageInfo", "pageInfo", null, false, null)
      )

      /**
       * nodes, totalCount and pageInfo are all required, and each one is read by its index in
       * RESPONSE_FIELDS.
       */
      operator fun invoke(reader: ResponseReader): Products {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The !! rejects a missing list, and map { it!! } rejects any null element. For example,
        // nodes [a, null] throws instead of yielding a one-element list. An empty list passes
        // through as empty.
        val nodes = reader.readList<Node>(RESPONSE_FIELDS[1]) { listItemReader ->
          listItemReader.readObject<Node> { Node(it) }
        }!!.map { it!! }
        // totalCount is read independently of nodes, and nothing here checks it against
        // nodes.size.
        val totalCount = reader.readInt(RESPONSE_FIELDS[2])!!
        // The !! makes the pageInfo object mandatory for every products connection.
        val pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[3]) { PageInfo(it) }!!
        return Products(
          __typename = __typename,
          nodes = nodes,
          totalCount = totalCount,
          pageInfo = pageInfo
        )
      }

      fun Mapper(): ResponseFieldMapper<Products> = ResponseFieldMapper.invoke { Products(it) }
    }
  }

  /**
   * Item of the recommended connection. The recommended selection spreads ProductBasicInfo without
   * a separate id, so the id is reachable only through fragments.
   */
  data class Node1(
    val __typename: String = "Core_Product",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Reads only __typename and the fragment. A missing __typename throws through !!.
       */
      operator fun invoke(reader: ResponseReader): Node1 {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(reader)
        return Node1(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Node1> = ResponseFieldMapper.invoke { Node1(it) }
    }

    /**
     * Holds the same fragment type as Node.Fragments, but as a separate nested class, so values of
     * one cannot be used where the other is expected.
     */
    data class Fragments(
      val productBasicInfo: ProductBasicInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(productBasicInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * Reads ProductBasicInfo from the recommended item's reader. A null fragment fails through
         * !!.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val productBasicInfo = reader.readFragment<ProductBasicInfo>(RESPONSE_FIELDS[0]) {
            ProductBasicInfo(it)
          }!!
          return Fragments(
            productBasicInfo = productBasicInfo
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke { Fragments(it) }
      }
    }
  }

  /**
   * Paging info for the recommended connection. It has the same shape as PageInfo but is a
   * distinct type.
   */
  data class PageInfo1(
    val __typename: String = "Core_PageInfo",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Reads __typename and then the PageInfoBis fragment from the same reader.
       */
      operator fun invoke(reader: ResponseReader): PageInfo1 {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(reader)
        return PageInfo1(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<PageInfo1> = ResponseFieldMapper.invoke { PageInfo1(it) }
    }

    /**
     * Holds PageInfoBis for the recommended connection's pageInfo object.
     */
    data class Fragments(
      val pageInfoBis: PageInfoBis
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(pageInfoBis.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The fragment is mandatory here as well: a null result throws a NullPointerException.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val pageInfoBis = reader.readFragment<PageInfoBis>(RESPONSE_FIELDS[0]) {
            PageInfoBis(it)
          }!!
          return Fragments(
            pageInfoBis = pageInfoBis
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke { Fragments(it) }
      }
    }
  }

  /**
   * Recommended products connection. It is requested with a fixed first: 6 argument rather than
   * the cursor variable, so changing the query's cursor does not change this part of the request.
   */
  data class Recommended(
    val __typename: String = "Core_ProductsConnection",
    val nodes: kotlin.collections.List<Node1>,
    val totalCount: Int,
    val pageInfo: PageInfo1
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // Each Node1 writes its own object as one element of the list.
      writer.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it.marshaller()) }
      }
      writer.writeInt(RESPONSE_FIELDS[2], totalCount)
      writer.writeObject(RESPONSE_FIELDS[3], pageInfo.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("nodes", "nodes", null, false, null),
        ResponseField.forInt("totalCount", "totalCount", null, false, null),
        ResponseField.forObject("pageInfo", "pageInfo", null, false, null)
      )

      /**
       * Follows the same required-field rules as Products: a missing nodes, totalCount or
       * pageInfo, or a null node, throws.
       */
      operator fun invoke(reader: ResponseReader): Recommended {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val nodes = reader.readList<Node1>(RESPONSE_FIELDS[1]) { listItemReader ->
          listItemReader.readObject<Node1> { Node1(it) }
        }!!.map { it!! }
        val totalCount = reader.readInt(RESPONSE_FIELDS[2])!!
        // The pageInfo object here is a PageInfo1, read by its own invoke.
        val pageInfo = reader.readObject<PageInfo1>(RESPONSE_FIELDS[3]) { PageInfo1(it) }!!
        return Recommended(
          __typename = __typename,
          nodes = nodes,
          totalCount = totalCount,
          pageInfo = pageInfo
        )
      }

      fun Mapper(): ResponseFieldMapper<Recommended> = ResponseFieldMapper.invoke { Recommended(it) }
    }
  }

  /**
   * One entry of the filters list. Apart from __typename, all of its content comes from the
   * EventFilter fragment.
   */
  data class Filter(
    val __typename: String = "Core_EventFilter",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The EventFilter fragment's fields are written into this object after __typename.
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Filter {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(reader)
        return Filter(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Filter> = ResponseFieldMapper.invoke { Filter(it) }
    }

    /**
     * Holds the EventFilter fragment, which the document defines with id, name, displayName,
     * display and a values list.
     */
    data class Fragments(
      val eventFilter: EventFilter
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(eventFilter.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * Reading fails with a NullPointerException if the EventFilter fragment comes back null.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val eventFilter = reader.readFragment<EventFilter>(RESPONSE_FIELDS[0]) {
            EventFilter(it)
          }!!
          return Fragments(
            eventFilter = eventFilter
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke { Fragments(it) }
      }
    }
  }

  /**
   * The category object inside one subcategory entry, carrying the ProductCategory fragment. It is
   * a different type from Category, which wraps it, and from Category2.
   */
  data class Category1(
    val __typename: String = "Core_ProductCategory",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The ProductCategory fragment's fields are written into this same object.
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Category1 {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(reader)
        return Category1(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Category1> = ResponseFieldMapper.invoke { Category1(it) }
    }

    /**
     * Holds the ProductCategory fragment, which the document defines as id, name, color and
     * imageUrl.
     */
    data class Fragments(
      val productCategory: ProductCategory
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(productCategory.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * A null fragment throws through !!.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val productCategory = reader.readFragment<ProductCategory>(RESPONSE_FIELDS[0]) {
            ProductCategory(it)
          }!!
          return Fragments(
            productCategory = productCategory
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke { Fragments(it) }
      }
    }
  }

  /**
   * One subcategory entry: the category object plus two separate counts.
   */
  data class Category(
    val __typename: String = "Core_EventProductCategory",
    val category: Category1,
    val recursiveProductCount: Int,
    val productCount: Int
  ) {
    /**
     * Writes the nested category as an object, followed by both counts in array order.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeObject(RESPONSE_FIELDS[1], category.marshaller())
      writer.writeInt(RESPONSE_FIELDS[2], recursiveProductCount)
      writer.writeInt(RESPONSE_FIELDS[3], productCount)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("category", "category", null, false, null),
        ResponseField.forInt("recursiveProductCount", "recursiveProductCount", null, false, null),
        ResponseField.forInt("productCount", "productCount", null, false, null)
      )

      /**
       * Both counts are required Ints, so a missing one throws. The reader does not relate
       * recursiveProductCount to productCount.
       */
      operator fun invoke(reader: ResponseReader): Category {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val category = reader.readObject<Category1>(RESPONSE_FIELDS[1]) { Category1(it) }!!
        val recursiveProductCount = reader.readInt(RESPONSE_FIELDS[2])!!
        val productCount = reader.readInt(RESPONSE_FIELDS[3])!!
        return Category(
          __typename = __typename,
          category = category,
          recursiveProductCount = recursiveProductCount,
          productCount = productCount
        )
      }

      fun Mapper(): ResponseFieldMapper<Category> = ResponseFieldMapper.invoke { Category(it) }
    }
  }

  /**
   * The subcategories result, requested with a fixed take: 100 argument.
   */
  data class Subcategories(
    val __typename: String = "Core_EventProductCategoriesResult",
    val categories: kotlin.collections.List<Category>,
    val totalCount: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // Each Category writes its own object inside the list. A null list is tolerated by the safe
      // call.
      writer.writeList(RESPONSE_FIELDS[1], categories) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it.marshaller()) }
      }
      writer.writeInt(RESPONSE_FIELDS[2], totalCount)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("categories", "categories", null, false, null),
        ResponseField.forInt("totalCount", "totalCount", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Subcategories {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // A null list or a null entry throws, as it does for product nodes.
        val categories = reader.readList<Category>(RESPONSE_FIELDS[1]) { listItemReader ->
          listItemReader.readObject<Category> { Category(it) }
        }!!.map { it!! }
        // totalCount is read separately, and nothing here compares it with categories.size.
        val totalCount = reader.readInt(RESPONSE_FIELDS[2])!!
        return Subcategories(
          __typename = __typename,
          categories = categories,
          totalCount = totalCount
        )
      }

      fun Mapper(): ResponseFieldMapper<Subcategories> = ResponseFieldMapper.invoke {
        Subcategories(it)
      }
    }
  }

  /**
   * Groups the four parts of the view's products: the paged products, the fixed-size recommended
   * set, the filters and the subcategories. All four are required.
   */
  data class EventProducts(
    val __typename: String = "Core_EventProducts",
    val products: Products,
    val recommended: Recommended,
    val filters: kotlin.collections.List<Filter>,
    val subcategories: Subcategories
  ) {
    /**
     * Writes the fields in array order. The arguments recorded in RESPONSE_FIELDS stay with each
     * field entry rather than being written here.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeObject(RESPONSE_FIELDS[1], products.marshaller())
      writer.writeObject(RESPONSE_FIELDS[2], recommended.marshaller())
      writer.writeList(RESPONSE_FIELDS[3], filters) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it.marshaller()) }
      }
      writer.writeObject(RESPONSE_FIELDS[4], subcategories.marshaller())
    }

    companion object {
      /**
       * The argument maps mirror the document. products takes the cursor variable by reference
       * (kind Variable), while recommended and subcategories take literal values stored as strings
       * ("6" and "100").
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("products", "products", mapOf<String, Any>(
          "cursor" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "cursor"
          )
        ), false, null),
        ResponseField.forObject("recommended", "recommended", mapOf<String, Any>(
          "cursor" to mapOf<String, Any>(
          "first" to "6"
          )
        ), false, null),
        ResponseField.forList("filters", "filters", null, false, null),
        ResponseField.forObject("subcategories", "subcategories", mapOf<String, Any>(
          "take" to "100"
        ), false, null)
      )

      /**
       * Every child is required: any missing object or list, or a null filter element, throws a
       * NullPointerException.
       */
      operator fun invoke(reader: ResponseReader): EventProducts {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val products = reader.readObject<Products>(RESPONSE_FIELDS[1]) { Products(it) }!!
        val recommended = reader.readObject<Recommended>(RESPONSE_FIELDS[2]) { Recommended(it) }!!
        val filters = reader.readList<Filter>(RESPONSE_FIELDS[3]) { listItemReader ->
          listItemReader.readObject<Filter> { Filter(it) }
        }!!.map { it!! }
        // Subcategories is read last, after products, recommended and filters, matching the array
        // order.
        val subcategories = reader.readObject<Subcategories>(RESPONSE_FIELDS[4]) {
          Subcategories(it)
        }!!
        return EventProducts(
          __typename = __typename,
          products = products,
          recommended = recommended,
          filters = filters,
          subcategories = subcategories
        )
      }

      fun Mapper(): ResponseFieldMapper<EventProducts> = ResponseFieldMapper.invoke {
        EventProducts(it)
      }
    }
  }

  /**
   * The view's own category, read as a plain id and name without a fragment, unlike Category1.
   */
  data class Category2(
    val __typename: String = "Core_ProductCategory",
    val id: String,
    val name: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
      writer.writeString(RESPONSE_FIELDS[2], name)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forString("name", "name", null, false, null)
      )

      /**
       * All three fields are required inside the object, but the object itself may be absent from
       * List.
       */
      operator fun invoke(reader: ResponseReader): Category2 {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val name = reader.readString(RESPONSE_FIELDS[2])!!
        return Category2(
          __typename = __typename,
          id = id,
          name = name
        )
      }

      fun Mapper(): ResponseFieldMapper<Category2> = ResponseFieldMapper.invoke { Category2(it) }
    }
  }

  /**
   * Root object of the response, exposed under the alias list. The nullable properties are the
   * ones whose RESPONSE_FIELDS entries are marked optional.
   */
  data class List(
    val __typename: String = "Core_EventProductListViewV2",
    val backgroundImageUrl: String?,
    val color: String?,
    val iconUrl: String?,
    val id: String,
    val name: String?,
    val eventProducts: EventProducts,
    val viewMode: Core_ViewModeEnum,
    val category: Category2?
  ) {
    /**
     * Nullable strings are written as given, so null values are written as nulls. category uses a
     * safe call, so a missing category writes a null object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], backgroundImageUrl)
      writer.writeString(RESPONSE_FIELDS[2], color)
      writer.writeString(RESPONSE_FIELDS[3], iconUrl)
      // id goes back out as a custom ID scalar, which needs the same cast as in invoke.
      writer.writeCustom(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField, id)
      writer.writeString(RESPONSE_FIELDS[5], name)
      writer.writeObject(RESPONSE_FIELDS[6], eventProducts.marshaller())
      // The enum is written back as its rawValue, which is the string form that invoke reads.
      writer.writeString(RESPONSE_FIELDS[7], viewMode.rawValue)
      writer.writeObject(RESPONSE_FIELDS[8], category?.marshaller())
    }

    companion object {
      /**
       * The fourth argument marks optional fields. It is true for backgroundImageUrl, color,
       * iconUrl, name and category, and false for the rest.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("backgroundImageUrl", "backgroundImageUrl", null, true, null),
        ResponseField.forString("color", "color", null, true, null),
        ResponseField.forString("iconUrl", "iconUrl", null, true, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forObject("eventProducts", "eventProducts", null, false, null),
        ResponseField.forEnum("viewMode", "viewMode", null, false, null),
        ResponseField.forObject("category", "category", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): List {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Optional strings are read without !!, so a null in the response stays null.
        val backgroundImageUrl = reader.readString(RESPONSE_FIELDS[1])
        val color = reader.readString(RESPONSE_FIELDS[2])
        val iconUrl = reader.readString(RESPONSE_FIELDS[3])
        // id is required even though the neighbouring display fields are optional.
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField)!!
        val name = reader.readString(RESPONSE_FIELDS[5])
        val eventProducts = reader.readObject<EventProducts>(RESPONSE_FIELDS[6]) {
          EventProducts(it)
        }!!
        // viewMode must be present (!!). The string then goes through safeValueOf to become a
        // Core_ViewModeEnum.
        val viewMode = Core_ViewModeEnum.safeValueOf(reader.readString(RESPONSE_FIELDS[7])!!)
        // There is no !! here, so an absent or null category gives category = null.
        val category = reader.readObject<Category2>(RESPONSE_FIELDS[8]) { Category2(it) }
        return List(
          __typename = __typename,
          backgroundImageUrl = backgroundImageUrl,
          color = color,
          iconUrl = iconUrl,
          id = id,
          name = name,
          eventProducts = eventProducts,
          viewMode = viewMode,
          category = category
        )
      }

      fun Mapper(): ResponseFieldMapper<List> = ResponseFieldMapper.invoke { List(it) }
    }
  }

  /**
   * Top-level data, holding only the aliased list object. It is what parse returns inside
   * Response.
   */
  data class Data(
    val list: List
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], list.marshaller())
    }

    companion object {
      /**
       * responseName "list" with fieldName Core_eventProductListViewV2 records the alias used in
       * the document. The three arguments refer to the viewId, filter and search variables, while
       * cursor is passed further down to products.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("list", "Core_eventProductListViewV2", mapOf<String,
            Any>(
          "viewId" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "viewId"
          ),
          "filter" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "filter"
          ),
          "search" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "search"
          )
        ), false, null)
      )

      /**
       * The list object is required: a null list throws a NullPointerException, so no Data exists
       * without a view.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val list = reader.readObject<List>(RESPONSE_FIELDS[0]) { List(it) }!!
        return Data(
          list = list
        )
      }

      /**
       * This is the same mapping that responseFieldMapper on the query performs.
       */
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }
    }
  }

  /**
   * Holds the constants shared by every instance: the operation id, the document text and the
   * operation name. QUERY_DOCUMENT is minified once, when the companion is initialised. Its
   * variable declarations (viewId as ID! plus three optional inputs) match the constructor
   * parameters.
   */
  companion object {
    /**
     * Query document ID for persisted query.
     */
    const val OPERATION_ID: String = "9f512572a4bfc92d8b43068d8b543638cf00d1371ea9125e4aee134fdabdac96"

    /**
     * The raw GraphQL document, as a String.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query ProductViewQuery(\$viewId: ID!, \$search: String, \$cursor: Core_CursorPaginationInput, \$filter: Core_EventProductsQueryFilterInput) {"
        + "\n"
        + "  list: Core_eventProductListViewV2(viewId: \$viewId, filter: \$filter, search: \$search) {"
        + "\n"
        + "    __typename"
        + "\n"
        + "    backgroundImageUrl"
        + "\n"
        + "    color"
        + "\n"
        + "    iconUrl"
        + "\n"
        + "    id"
        + "\n"
        + "    name"
        + "\n"
        + "    eventProducts {"
        + "\n"
        + "      __typename"
        + "\n"
        + "      products(cursor: \$cursor) {"
        + "\n"
        + "        __typename"
        + "\n"
        + "        nodes {"
        + "\n"
        + "          __typename"
        + "\n"
        + "          id"
        + "\n"
        + "          ...ProductBasicInfo"
        + "\n"
        + "        }"
        + "\n"
        + "        totalCount"
        + "\n"
        + "        pageInfo {"
        + "\n"
        + "          __typename"
        + "\n"
        + "          ...PageInfoBis"
        + "\n"
        + "        }"
        + "\n"
        + "      }"
        + "\n"
        + "      recommended(cursor: {first: 6}) {"
        + "\n"
        + "        __typename"
        + "\n"
        + "        nodes {"
        + "\n"
        + "          __typename"
        + "\n"
        + "          ...ProductBasicInfo"
        + "\n"
        + "        }"
        + "\n"
        + "        totalCount"
        + "\n"
        + "        pageInfo {"
        + "\n"
        + "          __typename"
        + "\n"
        + "          ...PageInfoBis"
        + "\n"
        + "        }"
        + "\n"
        + "      }"
        + "\n"
        + "      filters {"
        + "\n"
        + "        __typename"
        + "\n"
        + "        ...EventFilter"
        + "\n"
        + "      }"
        + "\n"
        + "      subcategories(take: 100) {"
        + "\n"
        + "        __typename"
        + "\n"
        + "        categories {"
        + "\n"
        + "          __typename"
        + "\n"
        + "          category {"
        + "\n"
        + "            __typename"
        + "\n"
        + "            ...ProductCategory"
        + "\n"
        + "          }"
        + "\n"
        + "          recursiveProductCount"
        + "\n"
        + "          productCount"
        + "\n"
        + "        }"
        + "\n"
        + "        totalCount"
        + "\n"
        + "      }"
        + "\n"
        + "    }"
        + "\n"
        + "    viewMode"
        + "\n"
        + "    category {"
        + "\n"
        + "      __typename"
        + "\n"
        + "      id"
        + "\n"
        + "      name"
        + "\n"
        + "    }"
        + "\n"
        + "  }"
        + "\n"
        + "}"
        + "\n"
        + "fragment EventFilter on Core_EventFilter {"
        + "\n"
        + "  __typename"
        + "\n"
        + "  id"
        + "\n"
        + "  name"
        + "\n"
        + "  displayName"
        + "\n"
        + "  display"
        + "\n"
        + "  values {"
        + "\n"
        + "    __typename"
        + "\n"
        + "    id: _id"
        + "\n"
        + "    value"
        + "\n"
        + "    name"
        + "\n"
        + "    color"
        + "\n"
        + "    path {"
        + "\n"
        + "      __typename"
        + "\n"
        + "      value"
        + "\n"
        + "      text"
        + "\n"
        + "    }"
        + "\n"
        + "  }"
        + "\n"
        + "}"
        + "\n"
        + "fragment ProductBasicInfo on Core_Product {"
        + "\n"
        + "  __typename"
        + "\n"
        + "  id"
        + "\n"
        + "  name"
        + "\n"
        + "  imageUrl"
        + "\n"
        + "  description"
        + "\n"
        + "  isBookmarked"
        + "\n"
        + "  bravano {"
        + "\n"
        + "    __typename"
        + "\n"
        + "    name"
        + "\n"
        + "  }"
        + "\n"
        + "  category {"
        + "\n"
        + "    __typename"
        + "\n"
        + "    name"
        + "\n"
        + "  }"
        + "\n"
        + "}"
        + "\n"
        + "fragment PageInfoBis on Core_PageInfo {"
        + "\n"
        + "  __typename"
        + "\n"
        + "  startCursor"
        + "\n"
        + "  endCursor"
        + "\n"
        + "  hasNextPage"
        + "\n"
        + "  hasPreviousPage"
        + "\n"
        + "}"
        + "\n"
        + "fragment ProductCategory on Core_ProductCategory {"
        + "\n"
        + "  __typename"
        + "\n"
        + "  id"
        + "\n"
        + "  name"
        + "\n"
        + "  color"
        + "\n"
        + "  imageUrl"
        + "\n"
        + "}")

    /**
     * Operation name for the query.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      // Matches the operation name declared at the start of the query document.
      override fun name(): String = "ProductViewQuery"
    }
  }
}
