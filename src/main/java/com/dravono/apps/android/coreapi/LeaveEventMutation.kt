/*
 * Sends a GraphQL mutation that asks the server to leave one event, identified by eventId, and
 * reads back a required Boolean. The event id is the only constructor value, so equality and copy
 * depend on it alone. A private variables object exposes that id both as a raw map and as a
 * marshaller that writes it as an ID scalar. Each parse overload ends in
 * SimpleOperationResponseParser, which builds Data through responseFieldMapper, while
 * composeRequestBody turns the document, name and variables into a request body.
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
data class LeaveEventMutation(
  val eventId: String
) : Mutation<LeaveEventMutation.Data, LeaveEventMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // For LeaveEventMutation("e7") this returns {eventId=e7}. The key must match the variableName
    // in Data.RESPONSE_FIELDS for that argument to resolve.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["eventId"] = this@LeaveEventMutation.eventId
    }

    // Writes eventId through CustomType.ID, so whatever adapter the ScalarTypeAdapters holds for
    // ID is applied.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("eventId", CustomType.ID, this@LeaveEventMutation.eventId)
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

  /**
   * All four parse overloads end here; those without adapters pass ScalarTypeAdapters.DEFAULT.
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
   * This overload and the one with no arguments always include the document and never a
   * persisted-query hash.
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
   * core_leaveEvent is a non-null Boolean, so a reply carrying null for it fails to parse instead
   * of yielding null.
   */
  data class Data(
    val __typename: String = "Mutation",
    val core_leaveEvent: Boolean
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@Data.core_leaveEvent)
    }

    companion object {
      /**
       * The schema argument is named _eventId while the variable is named eventId, and this map
       * ties the two together. The field is also non-optional (false).
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forBoolean("Core_leaveEvent", "Core_leaveEvent", mapOf<String, Any>(
          "_eventId" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "eventId")), false, null)
      )

      /**
       * A null or missing Core_leaveEvent makes the !! on the second read throw
       * NullPointerException.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val core_leaveEvent = reader.readBoolean(RESPONSE_FIELDS[1])!!
        return Data(
          __typename = __typename,
          core_leaveEvent = core_leaveEvent
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "6edf573925bfc22988fb2d261eed8e067b700f9633cbf71ac714fa7cc2b0507d"

    /**
     * Core_leaveEvent is a scalar, so it has no selection set. Its _eventId: $eventId binding has
     * to agree with the argument map in Data.RESPONSE_FIELDS.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |mutation LeaveEventMutation(${'$'}eventId: ID!) {
    |  __typename
    |  Core_leaveEvent(_eventId: ${'$'}eventId)
    |}
    """.trimMargin()
        )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "LeaveEventMutation"
    }
  }
}
