/*
 * Describes a GraphQL query with no inputs that asks only for the total count of suggested events.
 * It uses the shared empty variables, so every instance builds the same request. Parsing goes from
 * Data to Core_suggestedEvents, and both the connection and its totalCount may be null without
 * failing the parse.
 */
package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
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

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * A plain class with no fields. Without data class equality, two instances compare equal only when
 * they are the same object.
 */
class CheckSuggestedEventsCountQuery : Query<CheckSuggestedEventsCountQuery.Data, CheckSuggestedEventsCountQuery.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  /**
   * There are no inputs, so the request carries the library's shared empty variables.
   */
  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The parser calls this to read the top-level object, and Data.invoke does the work.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * The ByteString and default-adapter overloads below all end up in this call.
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
   * The two fixed forms always include the document and never use automatic persisted queries.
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
   * Core_suggestedEvents may be null. Its response key is the server field's own name, because the
   * document gives it no alias.
   */
  data class Data(
    val __typename: String = "Query",
    val core_suggestedEvents: Core_suggestedEvents?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Data.core_suggestedEvents?.marshaller())
    }

    companion object {
      /**
       * The second entry is optional (true), so invoke reads it without !!, and a missing or null
       * connection yields null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("Core_suggestedEvents", "Core_suggestedEvents", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // No !! here: when the connection is null, Data is built with core_suggestedEvents set to
        // null.
        val core_suggestedEvents = reader.readObject<Core_suggestedEvents>(RESPONSE_FIELDS[1]) { reader ->
          Core_suggestedEvents(reader)
        }
        return Data(
          __typename = __typename,
          core_suggestedEvents = core_suggestedEvents
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  /**
   * totalCount is nullable too, so a null count from the server parses to null, not to zero.
   */
  data class Core_suggestedEvents(
    val __typename: String = "Core_EventConnection",
    val totalCount: Int?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Core_suggestedEvents.__typename)
      // The nullable count is passed to writeInt unchanged, so a null count is written back as
      // null.
      writer.writeInt(RESPONSE_FIELDS[1], this@Core_suggestedEvents.totalCount)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forInt("totalCount", "totalCount", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Core_suggestedEvents {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The count is read without !!, matching the optional flag in RESPONSE_FIELDS.
        val totalCount = reader.readInt(RESPONSE_FIELDS[1])
        return Core_suggestedEvents(
          __typename = __typename,
          totalCount = totalCount
        )
      }

      fun Mapper(): ResponseFieldMapper<Core_suggestedEvents> = ResponseFieldMapper { reader ->
        Core_suggestedEvents(reader)
      }
    }
  }

  companion object {
    /**
     * Fixed identifier for this query, given to the request composer along with the document.
     */
    const val OPERATION_ID: String =
        "0d27483fdfb76a5245d33ee960e6417a07e96a6fb325bcc9b23e2f62740247c2"

    /**
     * The query text has no variables and no fragments, and its single field carries no alias, so
     * the response keys match the server field names exactly.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |query CheckSuggestedEventsCountQuery {
    |  __typename
    |  Core_suggestedEvents {
    |    __typename
    |    totalCount
    |  }
    |}
    """.trimMargin()
        )

    /**
     * Reports the same name that appears in the query header of the document.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "CheckSuggestedEventsCountQuery"
    }
  }
}
