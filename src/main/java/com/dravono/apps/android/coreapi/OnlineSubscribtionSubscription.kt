/*
 * Declares an Apollo GraphQL subscription that sends one JWT token variable and receives a channel
 * user activity object with its type name and id. To build a request, OperationRequestBodyComposer
 * combines this operation's minified document, its name and the variables object. To read a
 * response, SimpleOperationResponseParser calls responseFieldMapper, which builds Data, and Data
 * then reads the nested Chat_channelUserActivity. Each nested type keeps one RESPONSE_FIELDS array
 * that both its reader and its marshaller index, so positions there must stay aligned.
 */
package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.Subscription
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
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

data class OnlineSubscribtionSubscription(
  val jwtToken: String
) : Subscription<OnlineSubscribtionSubscription.Data, OnlineSubscribtionSubscription.Data, Operation.Variables> {
  /**
   * Same string as the companion's OPERATION_ID, but written as a separate literal, so changing
   * one means changing the other by hand.
   */
  override fun operationId(): String = "cb62bf2d2220d11bdb2f3cea0f95229fb03979303b77050545f49088d4abea8e"

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  override fun name(): OperationName = OPERATION_NAME

  override fun variables(): Operation.Variables = variables

  /**
   * Delegates to Data.invoke, which reads fields in RESPONSE_FIELDS order.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data(it) }

  /**
   * The short overloads pass skipNulls = false and withTypename = true, and they use the default
   * scalar adapters unless adapters are supplied.
   */
  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(skipNulls: Boolean, withTypename: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, skipNulls, withTypename, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource,
      scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Wraps the bytes in a new okio Buffer so they go through the same BufferedSource parsing path.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString,
      scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Built at construction and captures jwtToken; valueMap and the marshaller both read that one
   * property, so they always agree. It is outside the primary constructor, so data-class equality
   * ignores it.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Each call returns a new map whose only key is jwtToken.
    override fun valueMap(): Map<String, Any> = mutableMapOf<String, Any>().apply {
      this["jwtToken"] = jwtToken
    }

    override fun marshaller(): InputFieldMarshaller = object: InputFieldMarshaller {
      @Throws(IOException::class)
      override fun marshal(writer: InputFieldWriter) {
        // Written as the CHAT_JWTTOKEN custom scalar to match the Chat_JWTToken! type in the
        // document; the scalar adapters passed to compose decide how the value is encoded.
        writer.writeCustom("jwtToken", CustomType.CHAT_JWTTOKEN, jwtToken)
      }
    }
  }

  data class Data(
    val chat_channelUserActivity: Chat_channelUserActivity
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], chat_channelUserActivity.marshaller())
    }

    companion object {
      /**
       * One object field whose jwtToken argument is bound to the operation variable; the false
       * flag marks it as not optional.
       */
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forObject(
              "Chat_channelUserActivity", "Chat_channelUserActivity", mapOf("jwtToken" to mapOf(
                  "kind" to "Variable",
                  "variableName" to "jwtToken"
              )), false, null)
      )

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data(it) }

      /**
       * If the reader returns null, the !! throws a NullPointerException instead of producing a
       * Data with a missing object.
       */
      operator fun invoke(reader: ResponseReader): Data =
          Data(reader.readObject<Chat_channelUserActivity>(RESPONSE_FIELDS[0]) {
            Chat_channelUserActivity(it)
          }!!)
    }
  }

  data class Chat_channelUserActivity(
    val __typename: String = "Chat_ChannelUser",
    val id: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The cast is needed because writeCustom takes a CustomTypeField, while the array's element
      // type is plain ResponseField.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null)
      )

      fun Mapper(): ResponseFieldMapper<Chat_channelUserActivity> =
          ResponseFieldMapper { Chat_channelUserActivity(it) }

      /**
       * Both fields are read in array order and asserted non-null, so a response missing either
       * field throws.
       */
      operator fun invoke(reader: ResponseReader): Chat_channelUserActivity =
          Chat_channelUserActivity(
              reader.readString(RESPONSE_FIELDS[0])!!,
              reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      )
    }
  }

  companion object {
    const val OPERATION_ID = "cb62bf2d2220d11bdb2f3cea0f95229fb03979303b77050545f49088d4abea8e"

    /**
     * Minified once when the class is initialised; ${'$'} puts a literal dollar sign into the
     * Kotlin string template.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "subscription OnlineSubscribtion(${'$'}jwtToken: Chat_JWTToken!) {\n" +
        "  Chat_channelUserActivity(jwtToken: ${'$'}jwtToken) {\n" +
        "    __typename\n" +
        "    id\n" +
        "  }\n" +
        "}"
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      // Must equal the operation name written in QUERY_DOCUMENT.
      override fun name(): String = "OnlineSubscribtion"
    }
  }
}
