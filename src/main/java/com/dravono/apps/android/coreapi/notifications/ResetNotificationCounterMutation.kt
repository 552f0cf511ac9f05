/*
 * Defines an Apollo GraphQL mutation that sends a `since` timestamp and reads back one integer
 * `counter`. The operation supplies the minified query document, its identifier and its name.
 * OperationRequestBodyComposer builds request bodies from the variables object, which writes
 * `since` through the CORE_DATETIME custom scalar. Responses go through
 * SimpleOperationResponseParser into Data via responseFieldMapper. Overloads without adapters fall
 * back to ScalarTypeAdapters.DEFAULT.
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
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException

/**
 * Mutation that resets the notification counter.
 */
data class ResetNotificationCounterMutation(
        val since: String
) : Mutation<ResetNotificationCounterMutation.Data, ResetNotificationCounterMutation.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  /**
   * The wrapped type and the data type are both Data, so the parsed value is passed through
   * unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data(it) }

  override fun name(): OperationName = OPERATION_NAME

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * The bytes are copied into an okio Buffer so that the BufferedSource overload does all the
   * parsing.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * The flags turn automatic persisted queries off and include the query document, so the full
   * query text is sent.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Keyed by the GraphQL variable name, the same key the marshaller below writes.
    override fun valueMap(): Map<String, Any> = mutableMapOf<String, Any>().apply {
      put("since", since)
    }

    override fun marshaller(): InputFieldMarshaller {
      // writeCustom hands the string to whichever adapter is registered for CORE_DATETIME, so the
      // adapters passed to compose decide its wire format.
      return InputFieldMarshaller { writer ->
        writer.writeCustom("since", CustomType.CORE_DATETIME, since)
      }
    }
  }

  data class Data(
    val counter: Int
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeInt(RESPONSE_FIELDS[0], counter)
      }
    }

    companion object {
      /**
       * "counter" is the alias used in the response and Core_resetNotificationCounter is the
       * schema field. Its `since` argument is bound to the $since variable. false marks the field
       * non-optional, and null means no conditions.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forInt("counter", "Core_resetNotificationCounter", mapOf("since" to mapOf(
        "kind" to "Variable", 
        "variableName" to "since"))
      , false, null))

      operator fun invoke(reader: ResponseReader): Data  {
        return Data(
          counter = reader.readInt(RESPONSE_FIELDS[0])!!
        )
      }

      /**
       * Builds the same mapping as the operation's responseFieldMapper.
       */
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { invoke(it) }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "c1f637e1173ff0d0818a6829f08084beea16a0aa43227a562f4a029df8369ab5"

    /**
     * trimMargin strips the `|` prefixes and ${'$'} emits a literal dollar sign. minify then
     * compacts the whitespace before the text is sent.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |mutation ResetNotificationCounterMutation(${'$'}since: Core_DateTime!) {
        |  counter: Core_resetNotificationCounter(since: ${'$'}since)
        |}
        """.trimMargin())

    /**
     * Matches the operation name inside QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ResetNotificationCounterMutation"
    }
  }
}
