/*
 * Sends one GraphQL mutation that submits a scanned code, with an optional event ID and optional
 * connection data, and turns the server's reply into typed Kotlin objects through the Apollo
 * runtime. The constructor arguments feed the variables object, which writes them into the request
 * body built by OperationRequestBodyComposer and also exposes them as a plain map. Replies go
 * through the parse overloads into SimpleOperationResponseParser, which calls the response field
 * mapper to build Data. Data reads Core_scanCode, which reads its Fragments from the same JSON
 * object. Each level has a marshaller that writes the object back out in the same shape, and the
 * companion holds the query text, ID and name shared by every instance.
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
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import com.dravono.apps.android.coreapi.fragment.ScanCodeResult
import com.dravono.apps.android.coreapi.type.Core_ConnectionDataInput
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException

/**
 * Describes one mutation call. code is required, while eventId and connectionData default to
 * Input.absent(), so they are left out of the variables entirely instead of being sent as null. As
 * a data class, two mutations with equal arguments compare equal.
 */
data class ScanCodeMutation(
  val code: String,
  val eventId: Input<String> = Input.absent(),
  val connectionData: Input<Core_ConnectionDataInput> = Input.absent()
) : Mutation<ScanCodeMutation.Data, ScanCodeMutation.Data, Operation.Variables> {
  
  /**
   * Returns the companion constant, so the value is the same for every instance whatever its
   * variables.
   */
  override fun operationId(): String = OPERATION_ID
  
  override fun queryDocument(): String = QUERY_DOCUMENT
  
  /**
   * Returns the one variables object built for this instance rather than making a new one on each
   * call.
   */
  override fun variables(): Operation.Variables = variables
  
  override fun name(): OperationName = OPERATION_NAME
  
  /**
   * Entry point for decoding a reply: the parser calls this mapper with a reader over the JSON
   * data object, and the mapper delegates to Data.invoke.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> =
      object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
  }
  
  /**
   * The mutation's data type and its wrapped type are both Data, so the value passes through
   * unchanged, including null.
   */
  override fun wrapData(data: Data?): Data? = data
  
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        // code is a non-null String, so it is written on every request.
        writer.writeString("code", code)
        if (eventId.defined) {
          // Written only when defined. Input.fromNullable(null) also counts as defined and passes
          // a null value here. Using CustomType.ID lets the scalar type adapters decide how the ID
          // is encoded.
          writer.writeCustom("eventId", CustomType.ID, eventId.value)
        }
        if (connectionData.defined) {
          // The safe call hands writeObject a null marshaller when the defined value is null, so
          // no nested fields are written.
          writer.writeObject("connectionData", connectionData.value?.marshaller())
        }
      }
    }
    
    // Mirrors marshal with the same keys and defined checks, but holds raw values instead of
    // encoded ones. If a variable is added, change both places together. Example:
    // ScanCodeMutation("abc") yields {"code": "abc"} only, since the other two are absent.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      put("code", code)
      if (eventId.defined) {
        put("eventId", eventId.value)
      }
      if (connectionData.defined) {
        put("connectionData", connectionData.value)
      }
    }
  }
  
  /**
   * Traced against the three-argument overload below: autoPersistQueries is false and
   * withQueryDocument is true, so the full query text is sent and decoded with the default scalar
   * adapters.
   */
  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
  
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this,
      false, true, scalarTypeAdapters)
  
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this,
      autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  
  /**
   * Each parse overload ends up in the BufferedSource version. The ByteString forms write the
   * bytes into a new Buffer, and the default forms add ScalarTypeAdapters.DEFAULT.
   * SimpleOperationResponseParser then reads the JSON and calls responseFieldMapper.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source,
      ScalarTypeAdapters.DEFAULT)
  
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  
  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString,
      ScalarTypeAdapters.DEFAULT)
  
  /**
   * Putting the bytes into a Buffer lets the BufferedSource overload handle them the same way as
   * streamed input.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)
  
  /**
   * Root of the decoded reply. It holds the single mutation field, which may not be null.
   */
  data class Data(
    val core_scanCode: Core_scanCode
  ) : Operation.Data {
    // Writes with the same ResponseField used for reading, so the output key and the arguments
    // match what invoke expects.
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeObject(RESPONSE_FIELDS[0], core_scanCode.marshaller())
      }
    }
    
    companion object {
      /**
       * Describes the Core_scanCode field. Each argument is bound by name to a variable, and those
       * names must match the $code, $connectionData and $eventId declarations in QUERY_DOCUMENT.
       * The false marks the field as not optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("Core_scanCode", "Core_scanCode",
          mapOf(
          "code" to mapOf(
            "kind" to "Variable",
            "variableName" to "code"
          ),
          "connectionData" to mapOf(
            "kind" to "Variable",
            "variableName" to "connectionData"
          ),
          "eventId" to mapOf(
            "kind" to "Variable",
            "variableName" to "eventId"
          )
        ), false, null))
      
      /**
       * readObject gives the lambda a nested reader over the Core_scanCode object. The !! throws
       * NullPointerException if the field is null or missing, so a reply without a result fails
       * here instead of producing a Data.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val core_scanCode = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
          Core_scanCode.invoke(reader)
        }!!
        return Data(
          core_scanCode = core_scanCode
        )
      }
      
      /**
       * Gives outside callers a mapper that builds Data the same way as responseFieldMapper.
       */
      fun Mapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
      }
    }
  }
  
  /**
   * The default __typename is only used when the class is built by hand. invoke always stores the
   * server's value, which can name a concrete type such as Core_ScanCodeUser or
   * Core_ScanCodeFailure from the query's inline fragments.
   */
  data class Core_scanCode(
    val __typename: String = "Core_ScanCodeResult",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // __typename is written first, then the fragment writes its own fields into the same
        // writer, so the output is one flat object like the reply.
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }
    
    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          
          ResponseField.forString("__typename", "__typename", null, false, null)
          )
      
      operator fun invoke(reader: ResponseReader): Core_scanCode {
        // __typename is required. The !! throws if the server omits it.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The fragment data is read from the same object as this field.
        val fragments = Fragments.invoke(reader)
        return Core_scanCode(
          __typename = __typename,
          fragments = fragments
        )
      }
      
      fun Mapper(): ResponseFieldMapper<Core_scanCode> = object : ResponseFieldMapper<Core_scanCode>
          {
        override fun map(responseReader: ResponseReader): Core_scanCode =
            Core_scanCode.invoke(responseReader)
      }
    }
    
    /**
     * Holds the ScanCodeResult fragment, which is parsed from the same JSON object as its parent
     * rather than from a nested one.
     */
    data class Fragments(
      val scanCodeResult: ScanCodeResult
    ) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // writeFragment merges the fragment's fields into the current object instead of nesting
          // them under a key.
          writer.writeFragment(scanCodeResult.marshaller())
        }
      }
      
      companion object {
        /**
         * The fragment field has no conditions, so readFragment in invoke is asked for it on every
         * reply.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
            )
        
        operator fun invoke(reader: ResponseReader): Fragments {
          // ScanCodeResult.invoke gets a reader positioned on the parent's object. The !! throws
          // if no fragment value comes back.
          val scanCodeResult = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
            ScanCodeResult.invoke(reader)
          }!!
          return Fragments(
            scanCodeResult = scanCodeResult
          )
        }
        
        fun Mapper(): ResponseFieldMapper<Fragments> = object : ResponseFieldMapper<Fragments> {
          override fun map(responseReader: ResponseReader): Fragments =
              Fragments.invoke(responseReader)
        }
      }
    }
  }
  
  companion object {
    /**
     * Declared const, so Kotlin inlines the value wherever it is used.
     */
    const val OPERATION_ID: String =
        "5636c29a1ae952a610ed460a91c0608cfac5cc773d3d4a41089a063f53a4b21f"
    
    /**
     * trimMargin strips everything up to each leading '|', and ${'$'} puts a literal dollar into
     * the string so Kotlin does not read $code as a template. GraphQL requires every spread
     * fragment to be defined in the same document, so all nested fragments are listed here. minify
     * runs once, when the companion is initialised.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |mutation ScanCodeMutation(${'$'}code: String!, ${'$'}eventId: ID, ${'$'}connectionData: Core_ConnectionDataInput) {
        |  Core_scanCode(code: ${'$'}code, connectionData: ${'$'}connectionData, eventId: ${'$'}eventId) {
        |    __typename
        |    ...ScanCodeResult
        |  }
        |}
        |fragment ScanCodeResult on Core_ScanCodeResult {
        |  __typename
        |  ... on Core_ScanCodeEventPerson {
        |    isNewConnection
        |    person {
        |      __typename
        |      ...BasicEventPersonInfo
        |    }
        |  }
        |  ... on Core_ScanCodeFailure {
        |    errorRedirectUrl
        |    errorCode
        |  }
        |  ... on Core_ScanCodeMe {
        |    me {
        |      __typename
        |      ...SelfUser
        |    }
        |  }
        |  ... on Core_ScanCodeUser {
        |    isNewConnection
        |    user {
        |      __typename
        |      ...PublicUser
        |    }
        |  }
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
        |fragment MyVisitEventView on Core_EventMyVisitView {
        |  __typename
        |  tabs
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
        |fragment SelfUser on Core_SelfUser {
        |  __typename
        |  phoneNumbers {
        |    __typename
        |    type
        |    formattedNumber
        |  }
        |  email
        |  websiteUrl
        |  addresses {
        |    __typename
        |    ... Address
        |  }
        |  ...PublicUser
        |}
        |fragment PublicUser on Core_PublicUserInterface {
        |  __typename
        |  id: _id
        |  biography
        |  labels
        |  socialNetworks {
        |    __typename
        |    ...SocialNetwork
        |  }
        |  exhibitorList {
        |    __typename
        |    ...BasicExhibitorInfo
        |  }
        |  pendingRequests {
        |    __typename
        |    ...Request
        |  }
        |  commonConnections(first: 5) {
        |    __typename
        |    nodes {
        |      __typename
        |      ...BasicUserInfo
        |    }
        |    pageInfo {
        |      __typename
        |      ...PageInfo
        |    }
        |  }
        |  ...PublicPerson
        |}
        |fragment Address on Core_Address {
        |  __typename
        |  street
        |  city
        |  type
        |  zipCode
        |  state
        |  country
        |  place
        |}
        |fragment PublicPerson on Core_PublicPersonInterface {
        |  __typename
        |  firstName
        |  lastName
        |  jobTitle
        |  organization
        |  biography
        |  photoUrl(size: ORIGINAL)
        |  photoThumbnail: photoUrl(size: SMALL)
        |  userInfo {
        |    __typename
        |    ...UserInfo
        |  }
        |  company {
        |    __typename
        |    ...Company
        |  }
        |}
        |fragment SocialNetwork on Core_SocialNetwork {
        |  __typename
        |  profile
        |  type
        |}
        |fragment BasicExhibitorInfo on Core_Exhibitor {
        |  __typename
        |  id: _id
        |  name
        |  description
        |  logoUrl
        |  booth
        |  type
        |  event {
        |    __typename
        |    ...EventBasicInfo
        |  }
        |  isBookmarked
        |  groupBy {
        |    __typename
        |    name
        |  }
        |}
        |fragment Request on Core_Request {
        |  __typename
        |  ... on Core_ConnectionRequestReceived {
        |    ...RequestInterface
        |  }
        |  ... on Core_ConnectionRequestSent {
        |    ...RequestInterface
        |  }
        |  ... on Core_MeetingRequestReceived {
        |    ...RequestInterface
        |    meeting {
        |      __typename
        |      ...Meeting
        |    }
        |  }
        |  ... on Core_MeetingRequestSent {
        |    ...RequestInterface
        |    meeting {
        |      __typename
        |      ...Meeting
        |    }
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
        |fragment Meeting on Core_Meeting {
        |  __typename
        |  id
        |  beginsAt(format: ISO8601)
        |  endsAt(format: ISO8601)
        |  place {
        |    __typename
        |    ...MeetingPlace
        |  }
        |  status
        |  userRating
        |  event {
        |    __typename
        |    title
        |  }
        |  participants {
        |    __typename
        |    ...MeetingParticipant
        |  }
        |}
        |fragment MeetingPlace on Core_MeetingPlace {
        |  __typename
        |  id
        |  name
        |  group
        |  capacity
        |  remainingPlaces
        |  isVirtual
        |}
        |fragment MeetingParticipant on Core_MeetingParticipant {
        |  __typename
        |  exhibitor {
        |    __typename
        |    ...BasicExhibitorInfo
        |  }
        |  person {
        |    __typename
        |    ...BasicEventPersonInfo
        |  }
        |}
        |fragment PageInfo on Core_PageInfoType {
        |  __typename
        |  totalEdges
        |  nextCursor
        |  hasNextPage
        |  hasPreviousPage
        |}
        |fragment Company on Core_Company {
        |  __typename
        |  id
        |  name
        |  description
        |  industry
        |  websiteUrl
        |  logoUrl
        |  size
        |  tags
        |  userStatus
        |}
        """.trimMargin()
    )
    
    /**
     * Must match the operation name declared after "mutation" in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ScanCodeMutation"
    }
  }
}
