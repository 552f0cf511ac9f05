package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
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

import java.io.IOException

data class ProgramQuery(
  val programId: String
) : Query<ProgramQuery.Data, ProgramQuery.Data, Operation.Variables> {
  /**
   * Kept out of Java serialization. It holds nothing but programId, which is a constructor
   * property, and as a body member it plays no part in the data class's equals and hashCode.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // The key has to match the $programId variable declared in QUERY_DOCUMENT. Otherwise the
    // server sees the ID! argument as missing.
    override fun valueMap(): Map<String, Any> {
      val result = mutableMapOf<String, Any>()
      result["programId"] = this@ProgramQuery.programId
      return result
    }

    // Writes the same single variable as valueMap. The ID is sent as a plain string.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("programId", this@ProgramQuery.programId)
    }
  }

  /**
   * Sends OPERATION_ID without the query text, because sendQueryDocument is false and
   * sendOperationId is true. The server must already know that id for this body to resolve.
   */
  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true,
          ScalarTypeAdapters.DEFAULT)

  /**
   * Same body as above, but with custom scalar adapters instead of ScalarTypeAdapters.DEFAULT.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
          OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(
          sendQueryDocument: Boolean,
          sendOperationId: Boolean,
          scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, sendQueryDocument, sendOperationId,
          scalarTypeAdapters)

  override fun name(): OperationName = OPERATION_NAME

  override fun operationId(): String = OPERATION_ID

  /**
   * Uses ScalarTypeAdapters.DEFAULT. A response that contains custom scalars needs the
   * two-argument overload.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
          SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Wraps the bytes in a fresh Buffer so the BufferedSource path handles both inputs.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The top level of the response is read into Data. Its keys come from the aliases program and
   * speakers in QUERY_DOCUMENT, not from Core_planning or Core_listSpeakersByPlanning.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * The operation's data type and the wrapped type are both Data, so no conversion is needed.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  companion object {
    // Hash identifying this operation for persisted queries
    const val OPERATION_ID: String =
        "b4c1288c73065e6808cac315e77711de0430257e33ee4b8604e6300953b2dbfb"

    /**
     * The \$ escapes stop Kotlin string templates, so the text keeps the literal $programId.
     * similarPlannings is capped at 5 results by the server argument, and every fragment spread in
     * the body is defined further down in the same string.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          "query ProgramQuery(\$programId: ID!) {\n  program: Core_planning(_id: \$programId) {\n    __typename\n    id: _id\n    title\n    bannerUrl\n    isBookmarked\n    configuration {\n      __typename\n      hideAttendees\n      maxSeats\n    }\n    totalAttendees\n    beginsAt(format: ISO8601)\n    endsAt(format: ISO8601)\n    placeName: place\n    type\n    categories {\n      __typename\n      color\n      name\n    }\n    evaluation {\n      __typename\n      grade\n      comment\n    }\n    event {\n      __typename\n      id: _id\n      configuration {\n        __typename\n        allowPlanningChange\n      }\n    }\n    contents {\n      __typename\n      views {\n        __typename\n        ...RedirectEventView\n        ... on Core_EventChatroomView {\n          ...EventView\n        }\n      }\n    }\n    htmlDescription\n    documents {\n      __typename\n      ...Document\n    }\n    exhibitorList {\n      __typename\n      ...BasicExhibitorInfo\n    }\n    fields {\n      __typename\n      ...FieldUnion\n    }\n    similarPlannings(size: 5) {\n      __typename\n      ...ProgramBasicInfo\n    }\n    linkedPlannings {\n      __typename\n      ...ProgramBasicInfo\n    }\n    canBookmark\n    format\n    roundtable {\n      __typename\n      ...RoundtableComponent\n    }\n    liveStream {\n      __typename\n      ...LiveStreamComponent\n    }\n    onDemand {\n      __typename\n      ...OnDemandComponent\n    }\n    preRecorded {\n      __typename\n      ...PreRecordedComponent\n    }\n  }\n  speakers: Core_listSpeakersByPlanning(planningId: \$programId) {\n    __typename\n    nodes {\n      __typename\n      ...BasicEventPersonInfo\n    }\n    pageInfo {\n      __typename\n      ...PageInfoBis\n    }\n    totalCount\n  }\n}\nfragment Document on Core_Document {\n  __typename\n  id\n  name\n  url\n  description\n  type\n}\nfragment BasicExhibitorInfo on Core_Exhibitor {\n  __typename\n  id: _id\n  name\n  description\n  logoUrl\n  booth\n  type\n  event {\n    __typename\n    ...EventBasicInfo\n  }\n  isBookmarked\n  groupBy {\n    __typename\n    name\n  }\n}\nfragment EventBasicInfo on Core_Event {\n  __typename\n  id: _id\n  title\n  beginsAt(format: ISO8601)\n  bannerUrl\n  endsAt(format: ISO8601)\n  type\n  timezone\n  contents {\n    __typename\n    views {\n      __typename\n      ...MyVisitEventView\n    }\n  }\n  userStatus {\n    __typename\n    isAdmin\n    isAttending\n  }\n  canRegister\n  ticketUrl\n}\nfragment MyVisitEventView on Core_EventMyVisitView {\n  __typename\n  tabs\n}\nfragment FieldUnion on Core_FieldUnion {\n  __typename\n  ...FieldInterface\n  ...NumberField\n  ...DateField\n  ...UrlField\n  ...TextField\n  ...LongTextField\n  ...SelectField\n  ...MultipleSelectField\n  ...MultipleTextField\n  ...MediaField\n  ...TreeField\n}\nfragment FieldInterface on Core_FieldInterface {\n  __typename\n  id\n  name\n  isEditable\n  section {\n    __typename\n    name\n  }\n}\nfragment NumberField on Core_NumberField {\n  __typename\n  value {\n    __typename\n    number\n  }\n  definition {\n    __typename\n    ...FieldDefinition\n  }\n}\nfragment DateField on Core_DateField {\n  __typename\n  id\n  name\n  value {\n    __typename\n    date\n  }\n  definition {\n    __typename\n    ...FieldDefinition\n  }\n}\nfragment UrlField on Core_UrlField {\n  __typename\n  value {\n    __typename\n    url\n  }\n  definition {\n    __typename\n    ...FieldDefinition\n  }\n}\nfragment TextField on Core_TextField {\n  __typename\n  value {\n    __typename\n    text\n  }\n  definition {\n    __typename\n    placeholder\n    maxCharacters\n    ...FieldDefinition\n  }\n}\nfragment LongTextField on Core_LongTextField {\n  __typename\n  value {\n    __typename\n    longText\n  }\n  definition {\n    __typename\n    ...FieldDefinition\n    placeholder\n    maxCharacters\n  }\n}\nfragment SelectField on Core_SelectField {\n  __typename\n  value {\n    __typename\n    text\n    value\n  }\n  definition {\n    __typename\n    ...FieldDefinition\n    selectOptions {\n      __typename\n      text\n      value\n      translations {\n        __typename\n        value\n        language\n      }\n    }\n  }\n}\nfragment MultipleSelectField on Core_MultipleSelectField {\n  __typename\n  values {\n    __typename\n    id\n    text\n    value\n  }\n  definition {\n    __typename\n    ...FieldDefinition\n    maxChoices\n    selectOptions {\n      __typename\n      text\n      value\n      translations {\n        __typename\n        language\n        value\n      }\n    }\n  }\n}\nfragment MultipleTextField on Core_MultipleTextField {\n  __typename\n  values {\n    __typename\n    text\n  }\n  definition {\n    __typename\n    ...FieldDefinition\n    maxCharacters\n    maxChoices\n  }\n}\nfragment MediaField on Core_MediaField {\n  __typename\n  value {\n    __typename\n    url\n  }\n  definition {\n    __typename\n    ...FieldDefinition\n  }\n}\nfragment TreeField on Core_TreeField {\n  __typename\n  values {\n    __typename\n    id\n    path {\n      __typename\n      value\n      text\n    }\n  }\n  definition {\n    __typename\n    ...FieldDefinition\n    maxChoices\n  }\n}\nfragment FieldDefinition on Core_FieldDefinitionInterface {\n  __typename\n  id\n  name\n  nameTranslations {\n    __typename\n    value\n    language\n  }\n  placeholder\n  placeholderTranslations {\n    __typename\n    value\n    language\n  }\n  section {\n    __typename\n    description\n    id\n    name\n  }\n}\nfragment ProgramBasicInfo on Core_Planning {\n  __typename\n  id: _id\n  title\n  beginsAt(format: ISO8601)\n  endsAt(format: ISO8601)\n  isBookmarked\n  htmlDescription\n  categories {\n    __typename\n    value\n    color\n  }\n  configuration {\n    __typename\n    maxSeats\n  }\n  attendees {\n    __typename\n    pageInfo {\n      __typename\n      ...PageInfo\n    }\n  }\n  placeName: place\n  type\n  speakerList {\n    __typename\n    ... on Core_PublicPersonInterface {\n      firstName\n      lastName\n      organization\n    }\n  }\n  evaluation {\n    __typename\n    grade\n    comment\n  }\n  exhibitorList {\n    __typename\n    _id\n    name\n    logoUrl\n    event {\n      __typename\n      id: _id\n    }\n  }\n  event {\n    __typename\n    id: _id\n    configuration {\n      __typename\n      allowPlanningChange\n    }\n  }\n  groupBy {\n    __typename\n    name\n  }\n  canBookmark\n  bannerUrl\n  aggregation {\n    __typename\n    ... Aggregation\n  }\n  roundtable {\n    __typename\n    ...RoundtableComponent\n  }\n  liveStream {\n    __typename\n    isPublic\n  }\n  onDemand {\n    __typename\n    isPublic\n  }\n  preRecorded {\n    __typename\n    isPublic\n  }\n  format\n}\nfragment Aggregation on Core_Aggregation {\n  __typename\n  aggregationId\n  size\n  value {\n    __typename\n    ... on Core_AggregationDateValue {\n      date\n    }\n    ... on Core_AggregationTextValue {\n      text\n    }\n  }\n}\nfragment RoundtableComponent on Core_RoundtableComponent {\n  __typename\n  availableAt\n  availableUntil\n  canJoin\n  audioOnly\n  canModerate\n  moderatedStage\n  videoBackgroundImageUrl\n}\nfragment PageInfo on Core_PageInfoType {\n  __typename\n  totalEdges\n  nextCursor\n  hasNextPage\n  hasPreviousPage\n}\nfragment LiveStreamComponent on Core_LiveStreamComponent {\n  __typename\n  availableAt\n  availableUntil\n  isPublic\n  stream {\n    __typename\n    ...EmbeddedVideoUnion\n  }\n}\nfragment EmbeddedVideoUnion on Core_EmbeddedVideoUnion {\n  __typename\n  ... on Core_YoutubeEmbeddedVideo {\n    videoId\n  }\n  ... on Core_IframeEmbeddedVideo {\n    iframeSource\n  }\n  ... on Core_VimeoEmbeddedVideo {\n    videoId\n  }\n}\nfragment OnDemandComponent on Core_OnDemandComponent {\n  __typename\n  availableAt\n  availableUntil\n  isPublic\n  video {\n    __typename\n    ...EmbeddedVideoUnion\n  }\n}\nfragment PreRecordedComponent on Core_PreRecordedComponent {\n  __typename\n  availableAt\n  availableUntil\n  isPublic\n  video {\n    __typename\n    ...EmbeddedVideoUnion\n  }\n}\nfragment RedirectEventView on Core_EventRedirectUrlView {\n  __typename\n  redirectUrl\n  redirectUrlOpenAs\n  ...EventView\n}\nfragment EventView on Core_EventViewInterface {\n  __typename\n  id\n  name\n  color\n  iconUrl\n  backgroundImageUrl\n}\nfragment BasicEventPersonInfo on Core_EventPerson {\n  __typename\n  id\n  userId\n  firstName\n  lastName\n  jobTitle\n  organization\n  event {\n    __typename\n    ...EventBasicInfo\n  }\n  photoUrl\n  userInfo {\n    __typename\n    ...UserInfo\n  }\n  type {\n    __typename\n    value\n  }\n}\nfragment UserInfo on Core_UserInfo {\n  __typename\n  hasReceivedRequest\n  hasSentRequest\n  isConnected\n  isSelf\n  isUser\n  presenceStatus\n}\nfragment PageInfoBis on Core_PageInfo {\n  __typename\n  startCursor\n  endCursor\n  hasNextPage\n  hasPreviousPage\n}"
        )

    /**
     * Must equal the operation name in QUERY_DOCUMENT, "query ProgramQuery".
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ProgramQuery"
    }
  }

  /**
   * Holds the configuration selection of program. __typename defaults to the concrete type, so
   * instances built in code still marshal a type name.
   */
  data class Configuration(
    val __typename: String = "Core_PlanningConfiguration",
    val hideAttendees: Boolean,
    val maxSeats: Int?
  ) {
    /**
     * Fields are written by index into RESPONSE_FIELDS. Reordering that array without updating
     * these indexes pairs values with the wrong keys.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Configuration.__typename)
      // Written as non-null, because the field is declared with optional = false.
      writer.writeBoolean(RESPONSE_FIELDS[1], this@Configuration.hideAttendees)
      // maxSeats may be null, and the null is written through as-is.
      writer.writeInt(RESPONSE_FIELDS[2], this@Configuration.maxSeats)
    }

    companion object {
      /**
       * Arguments are responseName, fieldName, arguments, optional and conditions. Only maxSeats
       * is optional, which is why only it is nullable in the constructor.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
              "__typename", null, false, null),
              ResponseField.forBoolean("hideAttendees", "hideAttendees", null, false, null),
              ResponseField.forInt("maxSeats", "maxSeats", null, true, null))

      /**
       * Reads the fields in the same index order the marshaller writes them.
       */
      operator fun invoke(reader: ResponseReader): Configuration = reader.run {
        // The !! turns a missing __typename or hideAttendees into a NullPointerException instead
        // of a partly built object. A missing maxSeats simply stays null.
        Configuration(readString(RESPONSE_FIELDS[0])!!,
                readBoolean(RESPONSE_FIELDS[1])!!, readInt(RESPONSE_FIELDS[2]))
      }

      /**
       * Exposes invoke as a ResponseFieldMapper so a parent reader can build nested Configuration
       * objects.
       */
      fun Mapper(): ResponseFieldMapper<Configuration> = ResponseFieldMapper.invoke {
        Configuration(it)
      }
    }
  }

}
