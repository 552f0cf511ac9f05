/*
 * Builds a GraphQL mutation that sets a rating on a connection identified by a user id, and reads
 * the server's reply. The constructor values feed a lazily built variables object, and
 * OperationRequestBodyComposer combines these with the minified query document and operation id
 * into the request body. Every parse overload funnels into SimpleOperationResponseParser. That
 * parser uses responseFieldMapper to build Data, which in turn builds Core_updateConnection. The
 * reply carries only the returned object's __typename, so callers learn whether the update
 * produced an object and of what type, but not its fields.
 */
package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Input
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
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The rating defaults to Input.absent(), whose defined flag is false, so omitting it keeps the
 * variable out of the request. A defined Input holding null is still written, which the server
 * receives as an explicit null.
 */
data class UpdateConnectionRatingMutation(val userId: String, val rating: Input<Double> = Input.absent()) : Mutation<UpdateConnectionRatingMutation.Data, UpdateConnectionRatingMutation.Data, Operation.Variables> {

  /**
   * The default __typename is used only when building the object by hand. Parsed instances always
   * take the value the server returned.
   */
  data class Core_updateConnection(val __typename: String = "Core_ConnectionUnion") {

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0],this@Core_updateConnection.__typename)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null))

      /**
       * The field is declared non-optional, so the !! throws when the reply lacks __typename
       * rather than creating an object with a null type name.
       */
      operator fun invoke(reader: ResponseReader): Core_updateConnection =
        Core_updateConnection(reader.readString(RESPONSE_FIELDS[0])!!)

      fun Mapper(): ResponseFieldMapper<Core_updateConnection> = ResponseFieldMapper.invoke { reader ->
        invoke(reader)}
    }
  }

  data class Data(val core_updateConnection: Core_updateConnection?) : Operation.Data {

    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0],this@Data.core_updateConnection?.marshaller())
    }

    companion object {
      /**
       * The argument map binds _id to the userId variable and rating to the rating variable,
       * mirroring QUERY_DOCUMENT. The response key must match the field name there or reading
       * yields null. The true flag makes the field optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject(
          "Core_updateConnection", "Core_updateConnection", mapOf<String, Any>("_id" to mapOf<String,
          Any>("kind" to "Variable", "variableName" to "userId"), "rating" to mapOf<String, Any>("kind" to
          "Variable", "variableName" to "rating")), true, null))

      /**
       * When the server returns null for the field, readObject skips the block and Data holds
       * null.
       */
      operator fun invoke(reader: ResponseReader): Data =
        Data(reader.readObject<Core_updateConnection>(RESPONSE_FIELDS[0]) { objectReader ->
        Core_updateConnection.invoke(objectReader) })

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { reader ->
        invoke(reader)}
    }
  }

  /**
   * The variables object is built once per instance from immutable constructor properties, so
   * repeated calls see the same values.
   */
  private val variables: Operation.Variables = object : Operation.Variables() {

    override fun valueMap(): Map<String,Any?> {
      val map = mutableMapOf<String,Any?>()
      map.put("userId", userId)
      // The rating is only sent when it was explicitly set
      if (rating.defined) {
        map.put("rating", rating.value)
      }
      return map
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("userId", CustomType.ID, userId)
      if (rating.defined) {
        writer.writeDouble("rating", rating.value)
      }
    }
  }

  /**
   * These defaults send the full query document and do not use automatic persisted queries.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(false, true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = composeRequestBody(false, true, scalarTypeAdapters)

  override fun composeRequestBody(
          autoPersistQueries: Boolean,
          withQueryDocument: Boolean,
          scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun name(): OperationName = UpdateConnectionRatingMutation.Companion.OPERATION_NAME

  override fun queryDocument(): String = UpdateConnectionRatingMutation.Companion.QUERY_DOCUMENT

  override fun variables(): Operation.Variables {
    return this.variables
  }

  override fun operationId(): String = UpdateConnectionRatingMutation.Companion.OPERATION_ID

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { reader ->
    UpdateConnectionRatingMutation.Data.invoke(reader)}

  /**
   * The wrapped type equals Data here, so no conversion is needed.
   */
  override fun wrapData(data: Data?): Data? {
    return data
  }

  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The bytes are copied into an okio Buffer so both parse paths share the BufferedSource parser.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  companion object {
    const val OPERATION_ID: String = "625e9e0c5d58ebc127e82f932aa978fc5ab6a69f626fe2af7bc0c2d5c545a480"

    // The escaped dollar signs keep Kotlin from treating the GraphQL variables as string
    // templates. Minifying collapses the whitespace before the document is sent.
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation UpdateConnectionRatingMutation(${'$'}userId: ID!, ${'$'}rating: Float) {\n  Core_updateConnection(_id: ${'$'}userId, rating: ${'$'}rating) {\n    __typename\n  }\n}")

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String {
        return "UpdateConnectionRatingMutation"
      }
    }
  }
}
