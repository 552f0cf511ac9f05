/*
 * Defines a GraphQL mutation for the Apollo runtime that sends a user id, plus an optional note
 * and an optional list of tags, to Core_updateConnection and reads back only the result's
 * __typename. A single variables object closes over the constructor properties and supplies both a
 * value map and an input marshaller, and each of them includes an optional input only when it is
 * defined. Every composeRequestBody overload delegates to OperationRequestBodyComposer. The
 * ByteString parse overloads wrap their bytes in a Buffer and pass them to the BufferedSource
 * path. That path runs SimpleOperationResponseParser, which builds Data through
 * responseFieldMapper, then Data.invoke, then Core_updateConnection.invoke.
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
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.dravono.apps.android.coreapi.type.Core_TagInput
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The note and tags parameters default to Input.absent(), so a caller who passes only userId sends
 * neither key in the variables.
 */
data class UpdateConnectionMutation(
  val userId: String,
  val note: Input<String> = Input.absent(),
  val tags: Input<List<Core_TagInput>> = Input.absent()
) : Mutation<UpdateConnectionMutation.Data, UpdateConnectionMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // An Input that is defined but holds null is still added here as a null entry. An absent Input
    // leaves its key out of the map entirely.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      put("userId", userId)
      if (note.defined) {
        put("note", note.value)
      }
      if (tags.defined) {
        put("tags", tags.value)
      }
    }

    // The marshaller follows the same defined checks as valueMap, so the serialized variables and
    // the map always name the same keys.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
      it.writeCustom("userId", CustomType.ID, userId)
      if (note.defined) {
        it.writeString("note", note.value)
      }
      if (tags.defined) {
        // A defined tags input with a null value passes a null ListWriter, which writes an
        // explicit null. Otherwise each Core_TagInput writes itself through its own marshaller.
        it.writeList(
            "tags", if (tags.value == null) null else InputFieldWriter.ListWriter { listItemWriter ->
          for (item in tags.value!!) {
            listItemWriter.writeObject(item.marshaller())
          }
        }
        )
      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  /**
   * These arguments turn off query persistence and embed the full QUERY_DOCUMENT text in the
   * request body.
   */
  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(
        operation = this,
        autoPersistQueries = false,
        withQueryDocument = true,
        scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
      )

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
        operation = this,
        autoPersistQueries = false,
        withQueryDocument = true,
        scalarTypeAdapters = scalarTypeAdapters
      )

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString =
      OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = autoPersistQueries,
      withQueryDocument = withQueryDocument,
      scalarTypeAdapters = scalarTypeAdapters
    )

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The bytes are written into an okio Buffer so that the BufferedSource overload does the actual
   * parsing.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun name(): OperationName = OPERATION_NAME

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data serves as both the operation data type and the wrapped type, so wrapping returns its
   * input unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
    Data.invoke(reader)
  }

  data class Data(
    val core_updateConnection: Core_updateConnection?
  ) : Operation.Data {
    /**
     * When the server returned null for the field, null is written in place of a nested object.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], core_updateConnection?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("Core_updateConnection", "Core_updateConnection", mapOf<String, Any?>("_id" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "userId"), "note" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "note"), "tags" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "tags")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val core_updateConnectionValue = readObject<Core_updateConnection>(RESPONSE_FIELDS[0]) { reader ->
          Core_updateConnection.invoke(reader)
        }

        Data(
          core_updateConnection = core_updateConnectionValue
        )
      }

      /**
       * This mapper is the same as calling invoke; it is exposed for callers that need a
       * ResponseFieldMapper.
       */
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        invoke(reader)
      }
    }
  }

  data class Core_updateConnection(
    val __typename: String = "Core_ConnectionUnion"
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Core_updateConnection = reader.run {
        // The field is declared non-optional (`false`), so a missing __typename makes `!!` throw
        // instead of producing an object.
        val __typenameValue = readString(RESPONSE_FIELDS[0])!!
        Core_updateConnection(
          __typename = __typenameValue
        )
      }

      fun Mapper(): ResponseFieldMapper<Core_updateConnection> = ResponseFieldMapper { reader ->
        invoke(reader)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "0f805c931ff480adab41ac3449404f606c2afde9fbcd634d4c9472a831b3ece7"

    /**
     * `${'$'}` inserts a literal dollar sign, which keeps Kotlin from interpolating the GraphQL
     * variables. The selected field names must match the RESPONSE_FIELDS arrays so that the reader
     * finds them.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      |mutation UpdateConnectionMutation(${'$'}userId: ID!, ${'$'}note: String, ${'$'}tags: [Core_TagInput!]) {
      |  Core_updateConnection(_id: ${'$'}userId, note: ${'$'}note, tags: ${'$'}tags) {
      |    __typename
      |  }
      |}
      """.trimMargin()
    )

    /**
     * name() returns this fixed operation name, which matches the name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "UpdateConnectionMutation"
    }
  }
}
