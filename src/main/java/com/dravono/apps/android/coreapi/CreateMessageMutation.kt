/*
 * Defines a GraphQL mutation for the Apollo client that calls Core_createMessage with a required
 * message input and optional recipient, email and event id. The constructor values feed the
 * variables object, which exposes them both as a plain map and through a marshaller that writes
 * the request variables. The composeRequestBody overloads build the request from those variables
 * and the query document. A response goes through parse, then responseFieldMapper, then Data,
 * which reads a nullable Core_createMessage holding only the __typename of the returned union.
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
import com.dravono.apps.android.coreapi.type.Core_MessageInput
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * An absent Input is left out of the variables entirely, while a defined one is sent even if its
 * value is null.
 */
data class CreateMessageMutation(
    val input: Core_MessageInput,
    val to: Input<String> = Input.absent(), 
    val email: Input<String> = Input.absent(), 
    val eventId: Input<String> = Input.absent()
) : Mutation<CreateMessageMutation.Data, CreateMessageMutation.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  override fun name(): OperationName = OPERATION_NAME

  /**
   * This object reads the constructor properties on every call rather than copying them, so
   * valueMap and marshaller always agree with this instance.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // For example, if only email is defined besides input, the map has exactly the keys input and
    // email, and to and eventId are omitted rather than null.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      result["input"] = input
      if(to.defined) {
        result["to"] = to.value
        }
      if(email.defined) {
        result["email"] = email.value
        }
      if(eventId.defined) {
        result["eventId"] = eventId.value
        }
      return result
    }

    // Writes the same keys as valueMap. The to and eventId values go through CustomType.ID so the
    // scalar adapters decide their encoding, email is written as a plain string, and input is
    // written as a nested object by its own marshaller.
    override fun marshaller(): InputFieldMarshaller {
      return object : InputFieldMarshaller {
        @Throws(java.io.IOException::class)
        override fun marshal(writer: InputFieldWriter) {
          writer.writeObject("input", input.marshaller())
          if(to.defined) {
        writer.writeCustom("to", CustomType.ID, to.value)
        }
          if(email.defined) {
        writer.writeString("email", email.value)
        }
          if(eventId.defined) {
        writer.writeCustom("eventId", CustomType.ID, eventId.value)
        }
        }
      }
    }
  }

  override fun variables(): Operation.Variables = variables

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
      Data(reader)
    }

  /**
   * Every parse overload ends here: ByteString input is first wrapped in a Buffer, and overloads
   * without adapters use ScalarTypeAdapters.DEFAULT.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Passing false and true here means the request is not auto-persisted and always carries the
   * full query document.
   */
  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * Only __typename is selected because the mutation returns a union and the document asks for no
   * other fields; the default value is used only when an instance is built directly.
   */
  data class Core_createMessage(
    val __typename: String = "Core_MessageUnion"
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], this.__typename)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * The field is declared non-optional, so a missing __typename fails here with a
       * NullPointerException instead of yielding null.
       */
      operator fun invoke(reader: ResponseReader): Core_createMessage = Core_createMessage(
            reader.readString(RESPONSE_FIELDS[0])!!
          )

      fun Mapper(): ResponseFieldMapper<Core_createMessage> = ResponseFieldMapper { reader ->
          Core_createMessage(reader)
        }
    }
  }

  /**
   * Holds the mutation result, which is nullable because its response field is declared optional.
   */
  data class Data(
    val core_createMessage: Core_createMessage?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeObject(RESPONSE_FIELDS[0], this.core_createMessage?.marshaller())
    }

    companion object {
      /**
       * The arguments bind GraphQL argument names to variables, and the names differ: toEmail
       * takes email, and messageData takes input. Renaming a variable means changing this map,
       * valueMap, marshaller and QUERY_DOCUMENT together.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("Core_createMessage", "Core_createMessage", mapOf("toEmail"
            to mapOf("kind" to "Variable", "variableName" to "email"), "messageData" to
            mapOf("kind" to "Variable", "variableName" to "input"), "to" to mapOf("kind" to
            "Variable", "variableName" to "to"), "eventId" to mapOf("kind" to "Variable",
            "variableName" to "eventId")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = Data(
            reader.readObject<Core_createMessage>(RESPONSE_FIELDS[0]) { objectReader ->
                Core_createMessage(objectReader)
              }
          )

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
          Data(reader)
        }
    }
  }

  companion object {
    /**
     * This fixed identifier is returned by operationId() and must stay paired with QUERY_DOCUMENT.
     */
    const val OPERATION_ID: String =
        "185743563dd81d217e6ee5588902c6a06db448e0802c05c3867cd5b031745d1a"

    /**
     * The ${'$'} sequences put literal dollar signs into the raw string, trimMargin strips
     * everything up to each leading bar, and minify runs once when the companion object
     * initialises.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |mutation CreateMessageMutation(${'$'}input: Core_MessageInput!, ${'$'}to: ID, ${'$'}email: String, ${'$'}eventId: ID) {
        |  Core_createMessage(toEmail: ${'$'}email, messageData: ${'$'}input, to: ${'$'}to, eventId: ${'$'}eventId) {
        |    __typename
        |  }
        |}
        """.trimMargin())

    /**
     * This name must match the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name() = "CreateMessageMutation"
    }
  }
}
