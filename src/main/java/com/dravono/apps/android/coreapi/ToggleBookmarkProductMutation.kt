/*
 * Represents a GraphQL mutation on a product's bookmark for the Apollo client. It takes a product
 * id as its one variable and reads back the product's id and bookmark state. composeRequestBody
 * packs the variables and the minified document into request bytes. A parse overload later feeds
 * the reply to SimpleOperationResponseParser, which uses responseFieldMapper to build Data and,
 * inside it, Core_bookmarkProduct. Each marshaller writes the same fields back in the order the
 * reader consumed them, so the readers and writers must be changed together.
 */
package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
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
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * Equality, hashCode and copy cover productId only, because the variables object is declared in
 * the body and not in the constructor.
 */
data class ToggleBookmarkProductMutation(
  val productId: String
) : Mutation<ToggleBookmarkProductMutation.Data, ToggleBookmarkProductMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // The key productId must stay equal to the $productId variable in QUERY_DOCUMENT and to the
    // variableName recorded in the response field arguments below.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["productId"] = this@ToggleBookmarkProductMutation.productId
    }

    // The value is encoded as CustomType.ID, matching the ID! type declared for the variable, so a
    // registered ID adapter controls its form on the wire.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("productId", CustomType.ID, this@ToggleBookmarkProductMutation.productId)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * The bytes are copied into a new okio Buffer so the BufferedSource overload can parse them; the
   * one-argument overloads below only supply the stock scalar adapters.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = false,
    withQueryDocument = true,
    scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * With false and true fixed here, the body always carries the whole document text and automatic
   * query persistence stays off.
   */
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
   * core_bookmarkProduct is non-null, so a reply that lacks it cannot be turned into a Data.
   */
  data class Data(
    val __typename: String = "Mutation",
    val core_bookmarkProduct: Core_bookmarkProduct
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Data.core_bookmarkProduct.marshaller())
    }

    companion object {
      /**
       * The arguments map binds the server argument productId to the variable productId. invoke
       * and the marshaller address __typename at index 0 and the object at index 1.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("Core_bookmarkProduct", "Core_bookmarkProduct", mapOf<String, Any>(
          "productId" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "productId")), false, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val core_bookmarkProduct = reader.readObject<Core_bookmarkProduct>(RESPONSE_FIELDS[1]) { reader ->
          Core_bookmarkProduct(reader)
        }!!
        return Data(
          __typename = __typename,
          core_bookmarkProduct = core_bookmarkProduct
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  /**
   * Unlike the exhibitor result, id maps straight to the server field id with no alias, and
   * isBookmarked is a non-null Boolean.
   */
  data class Core_bookmarkProduct(
    val __typename: String = "Core_Product",
    val id: String,
    val isBookmarked: Boolean
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Core_bookmarkProduct.__typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Core_bookmarkProduct.id)
      writer.writeBoolean(RESPONSE_FIELDS[2], this@Core_bookmarkProduct.isBookmarked)
    }

    companion object {
      /**
       * All three fields are flagged non-optional by their false argument, and invoke enforces
       * this with !! on each read.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
          ResponseField.forBoolean("isBookmarked", "isBookmarked", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Core_bookmarkProduct {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        // A null isBookmarked in the reply throws here rather than producing a product with an
        // unknown state.
        val isBookmarked = reader.readBoolean(RESPONSE_FIELDS[2])!!
        return Core_bookmarkProduct(
          __typename = __typename,
          id = id,
          isBookmarked = isBookmarked
        )
      }

      fun Mapper(): ResponseFieldMapper<Core_bookmarkProduct> = ResponseFieldMapper { reader ->
        Core_bookmarkProduct(reader)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "470b6d6416206dc90fa14396980837ebf0089d374b55ebdc35ede4aa629b020b"

    /**
     * The document is built once at class load: the ${'$'} escapes yield a literal $productId,
     * trimMargin drops the margins, and the minifier compacts the text that composeRequestBody
     * sends.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |mutation ToggleBookmarkProductMutation(${'$'}productId: ID!) {
    |  __typename
    |  Core_bookmarkProduct(productId: ${'$'}productId) {
    |    __typename
    |    id
    |    isBookmarked
    |  }
    |}
    """.trimMargin()
        )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ToggleBookmarkProductMutation"
    }
  }
}
