/*
 * Wraps a GraphQL mutation that calls Core_sendConnectionRequest with a single input object and
 * maps the result into Kotlin data classes. The constructor's data value reaches the request
 * through the variables object in two forms: as a raw map from valueMap and as JSON from
 * marshaller, both under the key data, which the document declares as $data. After the body is
 * composed, parse hands the reply to Data's reader. That reader reads the nullable request object
 * and then its RequestInterface fragment from the same JSON object, so the request's content comes
 * entirely from that fragment class.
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
import com.dravono.apps.android.coreapi.fragment.RequestInterface
import com.dravono.apps.android.coreapi.type.Core_SendConnectionRequestInput
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * Because this is a data class with only data in its constructor, equals and hashCode compare just
 * the input and leave the variables property out.
 */
data class SendConnectionRequestMutation(
  val data: Core_SendConnectionRequestInput
) : Mutation<SendConnectionRequestMutation.Data, SendConnectionRequestMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Puts the input object itself into the map under data, not a serialized copy of it.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["data"] = this@SendConnectionRequestMutation.data
    }

    // Serializes the input through its own marshaller under data. This key has to match $data in
    // the document and variableName in Data's RESPONSE_FIELDS.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeObject("data", this@SendConnectionRequestMutation.data.marshaller())
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  /**
   * Returns the same variables instance on every call.
   */
  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Hands the response stream to SimpleOperationResponseParser, which ends up in
   * responseFieldMapper. The ByteString and no-adapter overloads below all route into this one.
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
   * This overload and the next one always include the document text and never use persisted
   * queries. They differ only in their scalar adapters.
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

  /**
   * The only overload that lets the caller control persisted-query mode and whether the document
   * text is sent.
   */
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
   * request is nullable because its ResponseField is optional, so a null mutation result yields a
   * Data whose request is null instead of a failure.
   */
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
       * The argument map tells the library that the field's data argument comes from the operation
       * variable named data, so it can resolve the real value whenever it needs the field's
       * arguments.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("request", "Core_sendConnectionRequest", mapOf<String, Any>(
          "data" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "data")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // readObject returns null for a JSON null and skips Request's reader entirely.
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

  /**
   * The __typename default names the interface, but invoke always stores the concrete type name
   * taken from the response.
   */
  data class Request(
    val __typename: String = "Core_RequestInterface",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Request.__typename)
      // The fragment's fields are written into this same writer, because in the JSON they sit
      // beside __typename rather than under a key.
      this@Request.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val requestInterface: RequestInterface
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.requestInterface.marshaller())
      }

      companion object {
        /**
         * The entry has no type condition, so the fragment is read for any concrete type that
         * implements the interface.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // RequestInterface is mandatory: a null fragment result throws NullPointerException.
          val requestInterface = reader.readFragment<RequestInterface>(RESPONSE_FIELDS[0]) { reader ->
            RequestInterface(reader)
          }!!
          return Fragments(
            requestInterface = requestInterface
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
          Fragments(reader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Request {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The same reader is passed on, because the fragment's fields live in this JSON object.
        val fragments = Fragments(reader)
        return Request(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Request> = ResponseFieldMapper { reader ->
        Request(reader)
      }
    }
  }

  companion object {
    /**
     * Returned by operationId() and used when the composer runs in persisted-query mode. It has to
     * stay paired with QUERY_DOCUMENT.
     */
    const val OPERATION_ID: String =
        "f39a084d3a59f0aeca950b19c4c3b9a300c4b3cf062437867cc88a0c295e0f60"

    /**
     * Holds the mutation and every fragment it reaches, including EventBasicInfo, which is spread
     * both under event and inside BasicEventPersonInfo. The dollar-sign expression inserts a
     * literal $, because a bare one would begin Kotlin string interpolation.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |mutation SendConnectionRequestMutation(${'$'}data: Core_SendConnectionRequestInput!) {
    |  __typename
    |  request: Core_sendConnectionRequest(data: ${'$'}data) {
    |    __typename
    |    ...RequestInterface
    |  }
    |}
    |fragment RequestInterface on Core_RequestInterface {
    |  __typename
    |  id
    |  user {
    |    __typename
    |    ...BasicUserInfo
    |  }
    |  eventPerson {
    |    __typename
    |    ...BasicEventPersonInfo
    |  }
    |  event {
    |    __typename
    |    ...EventBasicInfo
    |  }
    |  message
    |  sentAt(format: ISO8601)
    |  seen
    |  status
    |}
    |fragment BasicUserInfo on Core_PublicUserInterface {
    |  __typename
    |  id: _id
    |  ...BasicPersonInfo
    |}
    |fragment BasicEventPersonInfo on Core_EventPerson {
    |  __typename
    |  id
    |  userId
    |  firstName
    |  lastName
    |  jobTitle
    |  organization
    |  event {
    |    __typename
    |    ...EventBasicInfo
    |  }
    |  photoUrl
    |  userInfo {
    |    __typename
    |    ...UserInfo
    |  }
    |  type {
    |    __typename
    |    value
    |  }
    |}
    |fragment EventBasicInfo on Core_Event {
    |  __typename
    |  id: _id
    |  title
    |  beginsAt(format: ISO8601)
    |  bannerUrl
    |  endsAt(format: ISO8601)
    |  type
    |  timezone
    |  contents {
    |    __typename
    |    views {
    |      __typename
    |      ...MyVisitEventView
    |    }
    |  }
    |  userStatus {
    |    __typename
    |    isAdmin
    |    isAttending
    |  }
    |  canRegister
    |  ticketUrl
    |}
    |fragment BasicPersonInfo on Core_PublicPersonInterface {
    |  __typename
    |  firstName
    |  lastName
    |  jobTitle
    |  organization
    |  photoUrl(size: ORIGINAL)
    |  photoThumbnail: photoUrl(size: SMALL)
    |  userStatus
    |  userInfo {
    |    __typename
    |    ...UserInfo
    |  }
    |}
    |fragment UserInfo on Core_UserInfo {
    |  __typename
    |  hasReceivedRequest
    |  hasSentRequest
    |  isConnected
    |  isSelf
    |  isUser
    |  presenceStatus
    |}
    |fragment MyVisitEventView on Core_EventMyVisitView {
    |  __typename
    |  tabs
    |}
    """.trimMargin()
        )

    /**
     * The name reported by name(). It matches the mutation name inside the document.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "SendConnectionRequestMutation"
    }
  }
}
