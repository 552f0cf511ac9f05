/*
 * Defines a GraphQL mutation that sends one ID variable, requestId, and reads back the affected
 * request's id and status. On the request side, the class supplies the query text, operation id
 * and variables, and builds the request body through OperationRequestBodyComposer. On the response
 * side, its parse overloads funnel into SimpleOperationResponseParser, which uses
 * responseFieldMapper to build Data. Data holds the aliased request object, which Request's invoke
 * builds in the same field order its marshaller writes.
 */
package com.dravono.apps.android.coreapi.notifications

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
data class AcceptRequestMutation(
  val requestId: String
) : Mutation<AcceptRequestMutation.Data, AcceptRequestMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Builds a fresh map on each call holding only requestId.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["requestId"] = this@AcceptRequestMutation.requestId
    }

    // Writes requestId through CustomType.ID, matching the ID! type declared for $requestId in
    // QUERY_DOCUMENT.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("requestId", CustomType.ID, this@AcceptRequestMutation.requestId)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Returns data unchanged, since Data fills both the raw and the wrapped data type parameters.
   */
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
   * Copies the bytes into a new okio Buffer and delegates to the BufferedSource overload. The two
   * overloads below that take no adapters fall back to ScalarTypeAdapters.DEFAULT.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Both short overloads send the full query text with automatic persisted queries off; the
   * three-argument overload lets the caller choose.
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
    val __typename: String = "Mutation",
    val request: Request?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Data.request?.marshaller())
    }

    companion object {
      /**
       * The request entry has response name "request" and field name Core_acceptRequest, matching
       * the alias in QUERY_DOCUMENT. Its argument map binds id to the variable requestId, whose
       * value comes from variables().
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("request", "Core_acceptRequest", mapOf<String, Any>(
          "id" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "requestId")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // A null request in the response leaves request = null, and Data still parses.
        val request = reader.readObject<Request>(RESPONSE_FIELDS[1]) { reader ->
          Request(reader)
        }
        return Data(
          __typename = __typename,
          request = request
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  data class Request(
    val __typename: String = "Core_RequestInterface",
    val id: String,
    val status: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Request.__typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Request.id)
      writer.writeString(RESPONSE_FIELDS[2], this@Request.status)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
          ResponseField.forString("status", "status", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Request {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // id is required and read through CustomTypeField: a null id makes !! throw
        // NullPointerException, while a null status is kept.
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val status = reader.readString(RESPONSE_FIELDS[2])
        return Request(
          __typename = __typename,
          id = id,
          status = status
        )
      }

      fun Mapper(): ResponseFieldMapper<Request> = ResponseFieldMapper { reader ->
        Request(reader)
      }
    }
  }

  companion object {
    /**
     * Fixed identifier returned by operationId().
     */
    const val OPERATION_ID: String =
        "c0c0584ed33f686bb1b8b3edcb025108b9cf33cd8f1d914b0c2d7f3678c8aef8"

    /**
     * trimMargin strips the leading | margins, and ${'$'} yields a literal $ in the raw string.
     * minify then compacts the text once, when the companion is initialised.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |mutation AcceptRequestMutation(${'$'}requestId: ID!) {
    |  __typename
    |  request: Core_acceptRequest(id: ${'$'}requestId) {
    |    __typename
    |    id
    |    status
    |  }
    |}
    """.trimMargin()
        )

    /**
     * Returned by name(); one shared instance serves every AcceptRequestMutation.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "AcceptRequestMutation"
    }
  }
}
