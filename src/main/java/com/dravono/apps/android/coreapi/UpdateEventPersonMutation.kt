/*
 * Sends one GraphQL mutation that updates an event person's custom fields and reads back the
 * payload's list of errors. The constructor values flow into the variables map and marshaller,
 * where the companion's fixed document names them $eventPersonId and $fields. Apollo's parser
 * feeds the server's JSON back through parse. Parsing walks Data, then Core_updateEventPerson,
 * then each Error, and each one reads its fields by position in its own RESPONSE_FIELDS array. The
 * marshaller methods write the same fields back in that same order.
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
import com.dravono.apps.android.coreapi.type.Core_CustomFieldUnionInput
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class UpdateEventPersonMutation(
  val eventPersonId: String,
  val fields: List<Core_CustomFieldUnionInput>
) : Mutation<UpdateEventPersonMutation.Data, UpdateEventPersonMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Returns a new map on each call. The keys match the variable names declared in
    // QUERY_DOCUMENT, and the values are the raw Kotlin objects, not yet serialized.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["eventPersonId"] = this@UpdateEventPersonMutation.eventPersonId
      this["fields"] = this@UpdateEventPersonMutation.fields
    }

    // The ID is written through the scalar adapter registered for CustomType.ID. The fields list
    // becomes a JSON array with one object per input, each written by that input's own marshaller.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("eventPersonId", CustomType.ID, this@UpdateEventPersonMutation.eventPersonId)
      writer.writeList("fields") { listItemWriter ->
        this@UpdateEventPersonMutation.fields.forEach { listItemWriter.writeObject(it.marshaller()) }
      }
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
   * Every other parse overload ends here. A ByteString is first copied into an okio Buffer, and a
   * call without adapters uses ScalarTypeAdapters.DEFAULT.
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
   * The two overloads without flags always include the full query document and never ask for
   * automatic persisted queries. The three-argument overload lets the caller choose both.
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
   * core_updateEventPerson is non-null, so a response whose payload is null fails in invoke
   * instead of producing a Data.
   */
  data class Data(
    val __typename: String = "Mutation",
    val core_updateEventPerson: Core_updateEventPerson
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Data.core_updateEventPerson.marshaller())
    }

    companion object {
      /**
       * invoke and marshaller use these entries by index, so the array order must match those
       * calls. The argument map records that the field takes the eventPersonId and fields
       * variables, mirroring the call in QUERY_DOCUMENT.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("Core_updateEventPerson", "Core_updateEventPerson", mapOf<String, Any>(
          "eventPersonId" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "eventPersonId"),
          "fields" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "fields")), false, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        // The !! turns a missing or null value into a NullPointerException, so a malformed
        // response stops parsing instead of yielding partial data.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val core_updateEventPerson = reader.readObject<Core_updateEventPerson>(RESPONSE_FIELDS[1]) { reader ->
          Core_updateEventPerson(reader)
        }!!
        return Data(
          __typename = __typename,
          core_updateEventPerson = core_updateEventPerson
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  data class Error(
    val __typename: String = "Core_PayloadError",
    val message: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Error.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Error.message)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("message", "message", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Error {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val message = reader.readString(RESPONSE_FIELDS[1])!!
        return Error(
          __typename = __typename,
          message = message
        )
      }

      fun Mapper(): ResponseFieldMapper<Error> = ResponseFieldMapper { reader ->
        Error(reader)
      }
    }
  }

  /**
   * errors is nullable, so a null list and an empty list stay distinct after parsing and after
   * marshalling.
   */
  data class Core_updateEventPerson(
    val __typename: String = "Core_UpdateEventPersonPayload",
    val errors: List<Error>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Core_updateEventPerson.__typename)
      writer.writeList(RESPONSE_FIELDS[1], this@Core_updateEventPerson.errors) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("errors", "errors", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Core_updateEventPerson {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // If the list itself is null, errors stays null. A null element inside a present list
        // makes the map's !! throw.
        val errors = reader.readList<Error>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Error> { reader ->
            Error(reader)
          }
        }?.map { it!! }
        return Core_updateEventPerson(
          __typename = __typename,
          errors = errors
        )
      }

      fun Mapper(): ResponseFieldMapper<Core_updateEventPerson> = ResponseFieldMapper { reader ->
        Core_updateEventPerson(reader)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "db3cd32a2fb55cde7aad7f53912fe7a869263b0ed5effb98827539ac0ffe9b5f"

    /**
     * Minified once when the companion object loads and shared by every instance. The variable
     * names and selections here must match valueMap, the marshaller and each RESPONSE_FIELDS
     * array.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |mutation UpdateEventPersonMutation(${'$'}eventPersonId: ID!, ${'$'}fields: [Core_CustomFieldUnionInput!]!) {
    |  __typename
    |  Core_updateEventPerson(eventPersonId: ${'$'}eventPersonId, fields: ${'$'}fields) {
    |    __typename
    |    errors {
    |      __typename
    |      message
    |    }
    |  }
    |}
    """.trimMargin()
        )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "UpdateEventPersonMutation"
    }
  }
}
