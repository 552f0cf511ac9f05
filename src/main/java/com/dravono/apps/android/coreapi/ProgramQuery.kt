/*
 * Fetches one planning entry, aliased program, together with its paged speaker list for a single
 * programId, and turns the JSON response into immutable Kotlin data classes. ProgramQuery supplies
 * the variables, the minified query text and the request body. Its parse methods hand the response
 * to SimpleOperationResponseParser, which calls responseFieldMapper, which builds Data; Data's
 * invoke then recurses into the invoke function of each nested type. Each nested type pairs a
 * private RESPONSE_FIELDS array with an invoke reader and a marshaller writer that index that
 * array by the same positions, so reading and writing stay in step. Fragment wrappers read their
 * fields from the same JSON object as the parent's __typename, not from a nested key.
 */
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
import com.apollographql.apollo.api.internal.ResponseWriter
import com.dravono.apps.android.coreapi.fragment.BasicEventPersonInfo
import com.dravono.apps.android.coreapi.fragment.BasicExhibitorInfo
import com.dravono.apps.android.coreapi.fragment.EventView
import com.dravono.apps.android.coreapi.fragment.FieldUnion
import com.dravono.apps.android.coreapi.fragment.LiveStreamComponent
import com.dravono.apps.android.coreapi.fragment.OnDemandComponent
import com.dravono.apps.android.coreapi.fragment.PageInfoBis
import com.dravono.apps.android.coreapi.fragment.PreRecordedComponent
import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo
import com.dravono.apps.android.coreapi.fragment.RedirectEventView
import com.dravono.apps.android.coreapi.fragment.RoundtableComponent
import com.dravono.apps.android.coreapi.type.Core_PlanningFormatEnum
import com.dravono.apps.android.coreapi.type.CustomType

/**
 * equals, hashCode and toString come only from programId, because the variables object is declared
 * in the class body rather than in the constructor. Two queries with the same id therefore compare
 * equal. Data is used as both the raw and the wrapped result type, which is why wrapData can
 * return its argument unchanged.
 */
data class ProgramQuery(
  val programId: String
) : Query<ProgramQuery.Data, ProgramQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Builds a fresh mutable map on each call; for programId "p1" it yields {programId=p1}. The
    // key must match the $programId variable in QUERY_DOCUMENT and the variableName entries in
    // Data's RESPONSE_FIELDS, which refer to the value by that name.
    override fun valueMap(): Map<String, Any> {
      val result = mutableMapOf<String, Any>()
      // this@ProgramQuery reaches the enclosing query from inside the anonymous Variables object,
      // where plain this would be the Variables instance.
      result["programId"] = this@ProgramQuery.programId
      return result
    }

    // Writes the same single variable as valueMap does, as a string. The query declares it ID!,
    // and programId is non-null in Kotlin, so there is no null branch to handle.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("programId", this@ProgramQuery.programId)
    }
  }

  /**
   * Uses the default scalar adapters and the fixed Boolean pair false, true. Every overload
   * delegates to OperationRequestBodyComposer, which reads the operation name, variables and query
   * text back from this object.
   */
  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true,
          ScalarTypeAdapters.DEFAULT)

  /**
   * Same fixed false, true pair as the overload above, but with caller-supplied scalar adapters
   * for the custom ID and CORE_DATETIME scalars.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
          OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * Passes sendQueryDocument and sendOperationId straight through, positionally, as the two
   * Boolean arguments of compose. They go into the same slots where the shorter overloads pass
   * false and true.
   */
  override fun composeRequestBody(
          sendQueryDocument: Boolean,
          sendOperationId: Boolean,
          scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, sendQueryDocument, sendOperationId,
          scalarTypeAdapters)

  /**
   * Returns the shared companion instance, whose name() is ProgramQuery, matching the operation
   * title in QUERY_DOCUMENT.
   */
  override fun name(): OperationName = OPERATION_NAME

  /**
   * Returns the companion constant, so every ProgramQuery instance reports the same id whatever
   * its programId.
   */
  override fun operationId(): String = OPERATION_ID

  /**
   * Fills in ScalarTypeAdapters.DEFAULT and continues on the BufferedSource-with-adapters
   * overload, where every parse path ends.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  /**
   * SimpleOperationResponseParser reads the response envelope and uses responseFieldMapper to turn
   * the data object into Data. IOException is declared for unreadable input. The invoke functions
   * below also throw NullPointerException through !! when a field declared non-optional arrives as
   * null.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
          SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Convenience form with default adapters. It goes through the ByteString-with-adapters overload,
   * which then reaches the BufferedSource path.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Copies the bytes into a new okio Buffer, which is a BufferedSource, so byte-string input
   * shares the same parsing path as streamed input.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Returns the whitespace-collapsed text that the companion builds once, not a new string per
   * call.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The parser hands this mapper a reader positioned on the response's data object. Data(it)
   * resolves to Data.Companion.invoke, which reads program and speakers.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * No conversion is needed because raw and wrapped data are the same type; a null input is
   * returned as null.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Returns the single instance built at construction, so valueMap and marshaller always describe
   * this query's programId.
   */
  override fun variables(): Operation.Variables = variables

  /**
   * Holds constants shared by every ProgramQuery instance. QUERY_DOCUMENT is minified once, when
   * the companion is first initialized, not on each request.
   */
  companion object {
    // Hash identifying this operation for persisted queries
    const val OPERATION_ID: String =
        "b4c1288c73065e6808cac315e77711de0430257e33ee4b8604e6300953b2dbfb"

    /**
     * The operation comes first and the fragment definitions follow; every spread such as
     * ...FieldUnion needs a matching definition in this same string. The aliases id: _id,
     * placeName: place, program and speakers must match the responseName and fieldName pairs in
     * the RESPONSE_FIELDS arrays below. If they differ, the readers look up keys the server never
     * returns. The \$ escapes keep $programId literal instead of triggering Kotlin string
     * interpolation.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          "query ProgramQuery(\$programId: ID!) {\n  program: Core_planning(_id: \$programId) {\n    __typename\n    id: _id\n    title\n    bannerUrl\n    isBookmarked\n    configuration {\n      __typename\n      hideAttendees\n      maxSeats\n    }\n    totalAttendees\n    beginsAt(format: ISO8601)\n    endsAt(format: ISO8601)\n    placeName: place\n    type\n    categories {\n      __typename\n      color\n      name\n    }\n    evaluation {\n      __typename\n      grade\n      comment\n    }\n    event {\n      __typename\n      id: _id\n      configuration {\n        __typename\n        allowPlanningChange\n      }\n    }\n    contents {\n      __typename\n      views {\n        __typename\n        ...RedirectEventView\n        ... on Core_EventChatroomView {\n          ...EventView\n        }\n      }\n    }\n    htmlDescription\n    documents {\n      __typename\n      ...Document\n    }\n    exhibitorList {\n      __typename\n      ...BasicExhibitorInfo\n    }\n    fields {\n      __typename\n      ...FieldUnion\n    }\n    similarPlannings(size: 5) {\n      __typename\n      ...ProgramBasicInfo\n    }\n    linkedPlannings {\n      __typename\n      ...ProgramBasicInfo\n    }\n    canBookmark\n    format\n    roundtable {\n      __typename\n      ...RoundtableComponent\n    }\n    liveStream {\n      __typename\n      ...LiveStreamComponent\n    }\n    onDemand {\n      __typename\n      ...OnDemandComponent\n    }\n    preRecorded {\n      __typename\n      ...PreRecordedComponent\n    }\n  }\n  speakers: Core_listSpeakersByPlanning(planningId: \$programId) {\n    __typename\n    nodes {\n      __typename\n      ...BasicEventPersonInfo\n    }\n    pageInfo {\n      __typename\n      ...PageInfoBis\n    }\n    totalCount\n  }\n}\nfragment Document on Core_Document {\n  __typename\n  id\n  name\n  url\n  description\n  type\n}\nfragment BasicExhibitorInfo on Core_Exhibitor {\n  __typename\n  id: _id\n  name\n  description\n  logoUrl\n  booth\n  type\n  event {\n    __typename\n    ...EventBasicInfo\n  }\n  isBookmarked\n  groupBy {\n    __typename\n    name\n  }\n}\nfragment EventBasicInfo on Core_Event {\n  __typename\n  id: _id\n  title\n  beginsAt(format: ISO8601)\n  bannerUrl\n  endsAt(format: ISO8601)\n  type\n  timezone\n  contents {\n    __typename\n    views {\n      __typename\n      ...MyVisitEventView\n    }\n  }\n  userStatus {\n    __typename\n    isAdmin\n    isAttending\n  }\n  canRegister\n  ticketUrl\n}\nfragment MyVisitEventView on Core_EventMyVisitView {\n  __typename\n  tabs\n}\nfragment FieldUnion on Core_FieldUnion {\n  __typename\n  ...FieldInterface\n  ...NumberField\n  ...DateField\n  ...UrlField\n  ...TextField\n  ...LongTextField\n  ...SelectField\n  ...MultipleSelectField\n  ...MultipleTextField\n  ...MediaField\n  ...TreeField\n}\nfragment FieldInterface on Core_FieldInterface {\n  __typename\n  id\n  name\n  isEditable\n  section {\n    __typename\n    name\n  }\n}\nfragment NumberField on Core_NumberField {\n  __typename\n  value {\n    __typename\n    number\n  }\n  definition {\n    __typename\n    ...FieldDefinition\n  }\n}\nfragment DateField on Core_DateField {\n  __typename\n  id\n  name\n  value {\n    __typename\n    date\n  }\n  definition {\n    __typename\n    ...FieldDefinition\n  }\n}\nfragment UrlField on Core_UrlField {\n  __typename\n  value {\n    __typename\n    url\n  }\n  definition {\n    __typename\n    ...FieldDefinition\n  }\n}\nfragment TextField on Core_TextField {\n  __typename\n  value {\n    __typename\n    text\n  }\n  definition {\n    __typename\n    placeholder\n    maxCharacters\n    ...FieldDefinition\n  }\n}\nfragment LongTextField on Core_LongTextField {\n  __typename\n  value {\n    __typename\n    longText\n  }\n  definition {\n    __typename\n    ...FieldDefinition\n    placeholder\n    maxCharacters\n  }\n}\nfragment SelectField on Core_SelectField {\n  __typename\n  value {\n    __typename\n    text\n    value\n  }\n  definition {\n    __typename\n    ...FieldDefinition\n    selectOptions {\n      __typename\n      text\n      value\n      translations {\n        __typename\n        value\n        language\n      }\n    }\n  }\n}\nfragment MultipleSelectField on Core_MultipleSelectField {\n  __typename\n  values {\n    __typename\n    id\n    text\n    value\n  }\n  definition {\n    __typename\n    ...FieldDefinition\n    maxChoices\n    selectOptions {\n      __typename\n      text\n      value\n      translations {\n        __typename\n        language\n        value\n      }\n    }\n  }\n}\nfragment MultipleTextField on Core_MultipleTextField {\n  __typename\n  values {\n    __typename\n    text\n  }\n  definition {\n    __typename\n    ...FieldDefinition\n    maxCharacters\n    maxChoices\n  }\n}\nfragment MediaField on Core_MediaField {\n  __typename\n  value {\n    __typename\n    url\n  }\n  definition {\n    __typename\n    ...FieldDefinition\n  }\n}\nfragment TreeField on Core_TreeField {\n  __typename\n  values {\n    __typename\n    id\n    path {\n      __typename\n      value\n      text\n    }\n  }\n  definition {\n    __typename\n    ...FieldDefinition\n    maxChoices\n  }\n}\nfragment FieldDefinition on Core_FieldDefinitionInterface {\n  __typename\n  id\n  name\n  nameTranslations {\n    __typename\n    value\n    language\n  }\n  placeholder\n  placeholderTranslations {\n    __typename\n    value\n    language\n  }\n  section {\n    __typename\n    description\n    id\n    name\n  }\n}\nfragment ProgramBasicInfo on Core_Planning {\n  __typename\n  id: _id\n  title\n  beginsAt(format: ISO8601)\n  endsAt(format: ISO8601)\n  isBookmarked\n  htmlDescription\n  categories {\n    __typename\n    value\n    color\n  }\n  configuration {\n    __typename\n    maxSeats\n  }\n  attendees {\n    __typename\n    pageInfo {\n      __typename\n      ...PageInfo\n    }\n  }\n  placeName: place\n  type\n  speakerList {\n    __typename\n    ... on Core_PublicPersonInterface {\n      firstName\n      lastName\n      organization\n    }\n  }\n  evaluation {\n    __typename\n    grade\n    comment\n  }\n  exhibitorList {\n    __typename\n    _id\n    name\n    logoUrl\n    event {\n      __typename\n      id: _id\n    }\n  }\n  event {\n    __typename\n    id: _id\n    configuration {\n      __typename\n      allowPlanningChange\n    }\n  }\n  groupBy {\n    __typename\n    name\n  }\n  canBookmark\n  bannerUrl\n  aggregation {\n    __typename\n    ... Aggregation\n  }\n  roundtable {\n    __typename\n    ...RoundtableComponent\n  }\n  liveStream {\n    __typename\n    isPublic\n  }\n  onDemand {\n    __typename\n    isPublic\n  }\n  preRecorded {\n    __typename\n    isPublic\n  }\n  format\n}\nfragment Aggregation on Core_Aggregation {\n  __typename\n  aggregationId\n  size\n  value {\n    __typename\n    ... on Core_AggregationDateValue {\n      date\n    }\n    ... on Core_AggregationTextValue {\n      text\n    }\n  }\n}\nfragment RoundtableComponent on Core_RoundtableComponent {\n  __typename\n  availableAt\n  availableUntil\n  canJoin\n  audioOnly\n  canModerate\n  moderatedStage\n  videoBackgroundImageUrl\n}\nfragment PageInfo on Core_PageInfoType {\n  __typename\n  totalEdges\n  nextCursor\n  hasNextPage\n  hasPreviousPage\n}\nfragment LiveStreamComponent on Core_LiveStreamComponent {\n  __typename\n  availableAt\n  availableUntil\n  isPublic\n  stream {\n    __typename\n    ...EmbeddedVideoUnion\n  }\n}\nfragment EmbeddedVideoUnion on Core_EmbeddedVideoUnion {\n  __typename\n  ... on Core_YoutubeEmbeddedVideo {\n    videoId\n  }\n  ... on Core_IframeEmbeddedVideo {\n    iframeSource\n  }\n  ... on Core_VimeoEmbeddedVideo {\n    videoId\n  }\n}\nfragment OnDemandComponent on Core_OnDemandComponent {\n  __typename\n  availableAt\n  availableUntil\n  isPublic\n  video {\n    __typename\n    ...EmbeddedVideoUnion\n  }\n}\nfragment PreRecordedComponent on Core_PreRecordedComponent {\n  __typename\n  availableAt\n  availableUntil\n  isPublic\n  video {\n    __typename\n    ...EmbeddedVideoUnion\n  }\n}\nfragment RedirectEventView on Core_EventRedirectUrlView {\n  __typename\n  redirectUrl\n  redirectUrlOpenAs\n  ...EventView\n}\nfragment EventView on Core_EventViewInterface {\n  __typename\n  id\n  name\n  color\n  iconUrl\n  backgroundImageUrl\n}\nfragment BasicEventPersonInfo on Core_EventPerson {\n  __typename\n  id\n  userId\n  firstName\n  lastName\n  jobTitle\n  organization\n  event {\n    __typename\n    ...EventBasicInfo\n  }\n  photoUrl\n  userInfo {\n    __typename\n    ...UserInfo\n  }\n  type {\n    __typename\n    value\n  }\n}\nfragment UserInfo on Core_UserInfo {\n  __typename\n  hasReceivedRequest\n  hasSentRequest\n  isConnected\n  isSelf\n  isUser\n  presenceStatus\n}\nfragment PageInfoBis on Core_PageInfo {\n  __typename\n  startCursor\n  endCursor\n  hasNextPage\n  hasPreviousPage\n}"
        )

    /**
     * Exposes the name through the OperationName interface that Operation.name() must return. The
     * value matches the operation title in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ProgramQuery"
    }
  }

  /**
   * Planning-level settings: hideAttendees is required, while maxSeats may be null. The __typename
   * default applies only to hand-built instances, because invoke always passes the value read from
   * JSON. For {"__typename":"Core_PlanningConfiguration","hideAttendees":true,"maxSeats":null},
   * invoke yields Configuration("Core_PlanningConfiguration", true, null).
   */
  data class Configuration(
    val __typename: String = "Core_PlanningConfiguration",
    val hideAttendees: Boolean,
    val maxSeats: Int?
  ) {
    /**
     * Writes the three fields in the same order and at the same indices that invoke reads them
     * from.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Configuration.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@Configuration.hideAttendees)
      // writeInt accepts the null maxSeats because index 2 is declared optional.
      writer.writeInt(RESPONSE_FIELDS[2], this@Configuration.maxSeats)
    }

    companion object {
      /**
       * Each entry is forX(responseName, fieldName, arguments, optional, conditions). responseName
       * is the JSON key that is read and written, and fieldName is the schema field. Positions are
       * shared with invoke and marshaller, so inserting an entry means renumbering both.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
              "__typename", null, false, null),
              ResponseField.forBoolean("hideAttendees", "hideAttendees", null, false, null),
              ResponseField.forInt("maxSeats", "maxSeats", null, true, null))

      /**
       * readString and readBoolean return nullable values. !! turns a null __typename or
       * hideAttendees into a NullPointerException, which aborts the enclosing Program read.
       * maxSeats stays nullable.
       */
      operator fun invoke(reader: ResponseReader): Configuration = reader.run {
        Configuration(readString(RESPONSE_FIELDS[0])!!,
                readBoolean(RESPONSE_FIELDS[1])!!, readInt(RESPONSE_FIELDS[2]))
      }

      /**
       * Wraps invoke in the ResponseFieldMapper interface for callers that need a mapper object
       * rather than a direct call.
       */
      fun Mapper(): ResponseFieldMapper<Configuration> = ResponseFieldMapper.invoke {
        Configuration(it)
      }
    }
  }

  /**
   * Category label of the planning; name is required and color may be null. This selection reads
   * name, whereas the categories inside ProgramBasicInfo in QUERY_DOCUMENT select value and color,
   * so the two category shapes differ.
   */
  data class Category(
    val __typename: String = "Core_LabelString",
    val color: String?,
    val name: String
  ) {
    companion object {
      /**
       * Index 1 is optional and indices 0 and 2 are not, which is why only color is read without
       * !! in invoke.
       */
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("color", "color", null, true, null),
          ResponseField.forString("name", "name", null, false, null)
      )

      /**
       * Same mapper-wrapping pattern as Configuration.Mapper, delegating to invoke.
       */
      fun Mapper(): ResponseFieldMapper<Category> = ResponseFieldMapper { reader ->
        Category(reader)
      }

      /**
       * Reads the fields in array order from the reader scoped to one category object.
       */
      operator fun invoke(reader: ResponseReader): Category {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val color = reader.readString(RESPONSE_FIELDS[1])
        // A null name stops the whole Program read with NullPointerException, while a null color
        // passes through.
        val name = reader.readString(RESPONSE_FIELDS[2])!!
        return Category(
            __typename = __typename,
            color = color,
            name = name
        )
      }
    }

    /**
     * marshaller is a member function, so it writes the properties directly. writeString on index
     * 1 accepts a null color.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], color)
      writer.writeString(RESPONSE_FIELDS[2], name)
    }
  }

  /**
   * Rating attached to the planning: grade is a required Double and comment is optional.
   * Program.evaluation itself may be null, so an absent evaluation becomes a null reference rather
   * than an instance with empty fields.
   */
  data class Evaluation(
    val __typename: String = "Core_Evaluation",
    val grade: Double,
    val comment: String?
  ) {
    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forDouble("grade", "grade", null, false, null),
          ResponseField.forString("comment", "comment", null, true, null)
      )

      fun Mapper(): ResponseFieldMapper<Evaluation> = ResponseFieldMapper { reader ->
        Evaluation(reader)
      }

      /**
       * For {"__typename":"Core_Evaluation","grade":4.5,"comment":null} this returns
       * Evaluation("Core_Evaluation", 4.5, null).
       */
      operator fun invoke(reader: ResponseReader): Evaluation {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // readDouble yields Double?; !! makes a present evaluation without a grade fail instead of
        // defaulting it to zero.
        val grade = reader.readDouble(RESPONSE_FIELDS[1])!!
        val comment = reader.readString(RESPONSE_FIELDS[2])
        return Evaluation(
            __typename = __typename,
            grade = grade,
            comment = comment
        )
      }
    }

    /**
     * Writes grade with writeDouble, the same numeric kind as the forDouble entry at index 1.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeDouble(RESPONSE_FIELDS[1], grade)
      writer.writeString(RESPONSE_FIELDS[2], comment)
    }
  }

  /**
   * Event-level configuration, distinct from the planning-level Configuration above; the numeric
   * suffix only keeps the two Kotlin names apart. allowPlanningChange is required.
   */
  data class Configuration1(
    val __typename: String = "Core_EventConfiguration",
    val allowPlanningChange: Boolean
  ) {
    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forBoolean("allowPlanningChange", "allowPlanningChange", null, false, null)
      )

      /**
       * Delegates to invoke, mirroring the Mapper functions of the other nested types.
       */
      fun Mapper(): ResponseFieldMapper<Configuration1> = ResponseFieldMapper { reader ->
        Configuration1(reader)
      }

      /**
       * Both reads come from the reader scoped to the event's configuration object.
       */
      operator fun invoke(reader: ResponseReader): Configuration1 {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // A missing or null allowPlanningChange throws here and fails the enclosing Event read.
        val allowPlanningChange = reader.readBoolean(RESPONSE_FIELDS[1])!!
        return Configuration1(
            __typename = __typename,
            allowPlanningChange = allowPlanningChange
        )
      }
    }

    /**
     * Writes at the same two indices invoke reads.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], allowPlanningChange)
    }
  }

  /**
   * Parent event of the planning, holding the aliased id and that event's configuration. Both are
   * required once the event object exists, while Program.event itself may be null.
   */
  data class Event(
    val __typename: String = "Core_Event",
    val id: String,
    val configuration: Configuration1
  ) {
    companion object {
      /**
       * Index 1 maps response key id to schema field _id, matching the id: _id alias in the query,
       * and marks it as the ID custom scalar.
       */
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "_id", null, false, CustomType.ID, null),
          ResponseField.forObject("configuration", "configuration", null, false, null)
      )

      /**
       * Delegates to invoke, like the other Mapper functions.
       */
      fun Mapper(): ResponseFieldMapper<Event> = ResponseFieldMapper { reader ->
        Event(reader)
      }

      operator fun invoke(reader: ResponseReader): Event {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The cast throws ClassCastException unless index 1 holds an ResponseField.CustomTypeField. That entry pairs the
        // key id with the name _id as a CustomType.ID value.
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        // readObject steps into the nested configuration object and calls the lambda with a reader
        // scoped to it. The lambda parameter shadows the outer reader, so Configuration1 sees only
        // that object's keys.
        val configuration = reader.readObject<Configuration1>(RESPONSE_FIELDS[2]) { reader ->
          Configuration1(reader)
        }!!
        return Event(
            __typename = __typename,
            id = id,
            configuration = configuration
        )
      }
    }

    /**
     * Mirrors invoke: __typename, then id through the custom-scalar path, then the nested
     * configuration.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // Applies the same CustomTypeField cast as invoke, so the ID value passes through the scalar
      // adapters when it is written.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
      // Nests the configuration as its own object by handing writeObject that class's marshaller.
      writer.writeObject(RESPONSE_FIELDS[2], configuration.marshaller())
    }
  }

  /**
   * Common marshaller contract for view variants selected by type; AsCore_EventChatroomView
   * implements it.
   */
  interface ViewCore_PlanningView {
    /**
     * Implementors write their __typename and fragment data into the view object that the caller
     * is writing.
     */
    fun marshaller(): ResponseFieldMarshaller
  }


  /**
   * Extra data for a view whose __typename is Core_EventChatroomView, matching the inline ... on
   * Core_EventChatroomView { ...EventView } in the query. View.invoke builds it only when that
   * type condition matches; otherwise View.asCore_EventChatroomView stays null.
   */
  public data class AsCore_EventChatroomView(
    public val __typename: String = "Core_EventChatroomView",
    public val fragments: Fragments,
  ) : ViewCore_PlanningView {
    /**
     * Writes __typename, then lets the fragment write into the same writer, because fragment
     * fields sit beside __typename rather than under a nested key.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(it)
    }

    /**
     * eventView is nullable because readFragment applies the type condition below. A view whose
     * __typename is not in that list gets null.
     */
    public data class Fragments(
      public val eventView: EventView?,
    ) {
      /**
       * When eventView is null, writeFragment receives a null marshaller, so nothing beyond
       * __typename is written.
       */
      public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(eventView?.marshaller())
      }

      public companion object {
        /**
         * The type condition lists ten view types that can carry the EventView fragment, and the
         * current object's __typename decides whether the lambda runs. A view type missing from
         * this list gets a null eventView even if the JSON holds the fields.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf(
                    "Core_EventBadgeView",
                    "Core_EventChatroomView",
                    "Core_EventExhibitorListView",
                    "Core_EventPellatroView",
                    "Core_EventMyVisitView",
                    "Core_EventPeopleListView",
                    "Core_EventPlanningListView",
                    "Core_EventProductListViewV2",
                    "Core_EventProductListView",
                    "Core_EventRedirectUrlView")))))

        /**
         * Delegates to invoke, so a mapper-based read and a direct call produce the same result.
         */
        public fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }

        /**
         * Reads the fragment from the reader passed in, the same one the enclosing invoke used for
         * __typename.
         */
        public operator fun invoke(reader: ResponseReader): Fragments = Fragments(
            eventView = reader.readFragment<EventView>(RESPONSE_FIELDS[0]) {
                reader ->
              EventView.Companion.invoke(reader)
            })
      }
    }

    /**
     * Only index 0 is indexed by this class's invoke and marshaller; both entries are plain
     * __typename string fields.
     */
    public companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null))

      /**
       * Delegates to invoke, like the other Mapper functions.
       */
      public fun Mapper(): ResponseFieldMapper<AsCore_EventChatroomView> = ResponseFieldMapper { invoke(it) }

      /**
       * Reads __typename first, then builds Fragments from the same reader, so both come from one
       * JSON object.
       */
      public operator fun invoke(reader: ResponseReader): AsCore_EventChatroomView = AsCore_EventChatroomView(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          fragments = Fragments(reader)
      )
    }
  }

  /**
   * One entry of contents.views. fragments carries RedirectEventView data when the view is
   * Core_EventRedirectUrlView, and asCore_EventChatroomView carries EventView data when it is
   * Core_EventChatroomView. For any other type both are null and only __typename is set. For
   * example, a view with __typename Core_EventChatroomView yields fragments.redirectEventView null
   * and a non-null asCore_EventChatroomView.
   */
  public data class View(
    public val __typename: String = "Core_PlanningView",
    public val fragments: Fragments,
    public val asCore_EventChatroomView: AsCore_EventChatroomView?,
  ) {
    /**
     * Writes __typename, then both optional parts into the same object. Whichever part is null
     * contributes nothing, because writeFragment receives a null marshaller.
     */
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(it)
      // The chatroom variant's marshaller writes __typename again, along with its EventView
      // fields, into this same object.
      it.writeFragment(asCore_EventChatroomView?.marshaller())
    }

    /**
     * redirectEventView is nullable because only one view type satisfies the condition in this
     * class's RESPONSE_FIELDS.
     */
    public data class Fragments(
      public val redirectEventView: RedirectEventView?,
    ) {
      public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(redirectEventView?.marshaller())
      }

      public companion object {
        /**
         * Only Core_EventRedirectUrlView qualifies, matching the top-level ...RedirectEventView
         * spread inside views in the query.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf(
                    "Core_EventRedirectUrlView")))))

        public fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }

        /**
         * Nothing here forces redirectEventView to be non-null, unlike the Document, ExhibitorList
         * and Field fragment readers, which use !!.
         */
        public operator fun invoke(reader: ResponseReader): Fragments = Fragments(
            redirectEventView = reader.readFragment<RedirectEventView>(RESPONSE_FIELDS[0])
                {
                reader ->
              RedirectEventView.Companion.invoke(reader)
            }
        )
      }
    }

    public companion object {
      /**
       * invoke reads index 0 for __typename and index 2 for the chatroom inline fragment. The type
       * condition on index 2 means the AsCore_EventChatroomView lambda runs only for that one view
       * type.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf(
                  "Core_EventChatroomView")))))

      /**
       * Delegates to invoke, like the other Mapper functions.
       */
      public fun Mapper(): ResponseFieldMapper<View> = ResponseFieldMapper { invoke(it) }

      /**
       * Runs three reads on one reader: __typename, the redirect fragment, then the chatroom
       * variant. Each fragment read checks its own type condition against the same __typename.
       */
      public operator fun invoke(reader: ResponseReader): View = View(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          fragments = Fragments(reader),
          asCore_EventChatroomView = reader.readFragment<AsCore_EventChatroomView>(RESPONSE_FIELDS[2])
              {
              reader ->
            AsCore_EventChatroomView.Companion.invoke(reader)
          }
      )
    }
  }

  /**
   * Container for the planning's views. The views list is required, and so is every element in it.
   */
  public data class Contents(
    public val __typename: String = "Core_PlanningContents",
    public val views: List<View>,
  ) {
    /**
     * Writes __typename, then the views as a JSON list of objects.
     */
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      // writeList passes the list back to the lambda as value. The lambda's parameter type is
      // nullable, which is why ?. guards it even though views itself is not.
      it.writeList(RESPONSE_FIELDS[1], views) { value, listItemWriter ->
        value?.forEach {
          // Each view writes its own object through the item writer.
          listItemWriter.writeObject(it.marshaller())
        }
      }
    }

    public companion object {
      /**
       * views is declared non-optional, which matches the !! applied to the list in invoke.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("views", "views", null, false, null))

      /**
       * Delegates to invoke, like the other Mapper functions.
       */
      public fun Mapper(): ResponseFieldMapper<Contents> = ResponseFieldMapper { invoke(it) }

      /**
       * readList calls the lambda once per element with an item reader, and readObject builds a
       * View from that element. !! on the list and on each element throws if the server sends null
       * for either. An empty list [] yields an empty views list without error.
       */
      public operator fun invoke(reader: ResponseReader): Contents = Contents(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          views = reader.readList(RESPONSE_FIELDS[1]) {
            it.readObject { View(it) }
          }!!.map { it!! }
      )
    }
  }

    /**
     * Wraps one entry of documents with the Document fragment. Inside ProgramQuery the simple name
     * Document means this nested class, so the fragment type is always written with its full
     * package name.
     */
    data class Document(val __typename: String = "Core_Document",
      val fragments: Fragments) {
        /**
         * Writes __typename, then the fragment's fields into the same object.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
          it.writeString(RESPONSE_FIELDS[0], __typename)
          fragments.marshaller().marshal(it)
        }

        /**
         * The fragment is required for every non-null document entry.
         */
        data class Fragments(val document: com.dravono.apps.android.coreapi.fragment.Document) {
          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
            it.writeFragment(document.marshaller())
          }

          companion object {
            /**
             * No type condition is given, so the fragment is read for every document object
             * regardless of __typename.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forFragment("__typename", "__typename", null)
            )

            operator fun invoke(reader: ResponseReader): Fragments {
              // !! rejects a null fragment result with NullPointerException, failing the enclosing
              // Program read.
              val document = reader.readFragment<com.dravono.apps.android.coreapi.fragment.Document>(RESPONSE_FIELDS[0]) { reader ->
                com.dravono.apps.android.coreapi.fragment.Document.invoke(reader)
              }!!

              return Fragments(document)
            }

            fun Mapper(): ResponseFieldMapper<Fragments> {
              return ResponseFieldMapper.invoke {
                invoke(it)
              }
            }
          }
        }

        companion object {
          private val RESPONSE_FIELDS = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("__typename", "__typename", null, false, null)
          )

          /**
           * Reads __typename, then the fragment from the same object. Program keeps null entries
           * of documents as null, because readObject returns null for them without calling this.
           */
          operator fun invoke(reader: ResponseReader): Document {
            val __typename = reader.readString(RESPONSE_FIELDS[0])!!
            val fragments = Fragments.invoke(reader)

            return Document(__typename, fragments)
          }

          /**
           * Delegates to invoke, like the other Mapper functions.
           */
          fun Mapper(): ResponseFieldMapper<Document> {
            return ResponseFieldMapper.invoke {
              invoke(it)
            }
          }
        }
    }

    /**
     * One exhibitor attached to the planning, carrying the BasicExhibitorInfo fragment. As with
     * documents, Program keeps null list entries instead of rejecting them.
     */
    data class ExhibitorList(val __typename: String = "Core_Exhibitor",
      val fragments: Fragments) {
        /**
         * Writes __typename, then the BasicExhibitorInfo fields into the same object.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
          it.writeString(RESPONSE_FIELDS[0], __typename)
          fragments.marshaller().marshal(it)
        }

        data class Fragments(val basicExhibitorInfo: BasicExhibitorInfo) {
          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
            it.writeFragment(basicExhibitorInfo.marshaller())
          }

          companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forFragment("__typename", "__typename", null)
            )

            operator fun invoke(reader: ResponseReader): Fragments {
              // The !! makes BasicExhibitorInfo mandatory for every non-null exhibitor entry; no
              // type condition restricts it.
              val basicExhibitorInfo = reader.readFragment<BasicExhibitorInfo>(RESPONSE_FIELDS[0]) { reader ->
                BasicExhibitorInfo.invoke(reader)
              }!!

              return Fragments(basicExhibitorInfo)
            }

            fun Mapper(): ResponseFieldMapper<Fragments> {
              return ResponseFieldMapper.invoke {
                invoke(it)
              }
            }
          }
        }

        companion object {
          private val RESPONSE_FIELDS = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("__typename", "__typename", null, false, null)
          )

          /**
           * Same two-step read as Document: __typename, then fragments from the same reader.
           */
          operator fun invoke(reader: ResponseReader): ExhibitorList {
            val __typename = reader.readString(RESPONSE_FIELDS[0])!!
            val fragments = Fragments.invoke(reader)

            return ExhibitorList(__typename, fragments)
          }

          fun Mapper(): ResponseFieldMapper<ExhibitorList> {
            return ResponseFieldMapper.invoke {
              invoke(it)
            }
          }
        }
    }

    /**
     * One custom field of the planning, exposed through the FieldUnion fragment, which in
     * QUERY_DOCUMENT spreads the per-kind field fragments. Unlike documents and exhibitorList,
     * Program rejects null entries in fields.
     */
    data class Field(val __typename: String = "Core_FieldUnion", val fragments: Fragments) {
        /**
         * Writes __typename, then whatever the FieldUnion fragment writes for its kind into the
         * same object.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
          it.writeString(RESPONSE_FIELDS[0], __typename)
          fragments.marshaller().marshal(it)
        }

        data class Fragments(val fieldUnion: FieldUnion) {
          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
            it.writeFragment(fieldUnion.marshaller())
          }

          companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forFragment("__typename", "__typename", null)
            )

            operator fun invoke(reader: ResponseReader): Fragments {
              // FieldUnion.invoke fills the parts that match the field's kind; this wrapper only
              // requires that it returns a non-null result.
              val fieldUnion = reader.readFragment<FieldUnion>(RESPONSE_FIELDS[0]) { reader ->
                FieldUnion.invoke(reader)
              }!!

              return Fragments(fieldUnion)
            }

            fun Mapper(): ResponseFieldMapper<Fragments> {
              return ResponseFieldMapper.invoke {
                invoke(it)
              }
            }
          }
        }

        companion object {
          private val RESPONSE_FIELDS = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("__typename", "__typename", null, false, null)
          )

          /**
           * Reads __typename, then the FieldUnion fragment from the same reader, like the other
           * fragment wrappers.
           */
          operator fun invoke(reader: ResponseReader): Field {
            val __typename = reader.readString(RESPONSE_FIELDS[0])!!
            val fragments = Fragments.invoke(reader)

            return Field(__typename, fragments)
          }

          fun Mapper(): ResponseFieldMapper<Field> {
            return ResponseFieldMapper.invoke {
              invoke(it)
            }
          }
        }
    }

  /**
   * Another planning linked to this one, summarised by ProgramBasicInfo. It has the same shape as
   * SimilarPlanning, but the two are distinct types, so an instance of one cannot be placed in the
   * other's list.
   */
  data class LinkedPlanning(
    val __typename: String = "Core_Planning",
    val fragments: Fragments
  ) {
    /**
     * Writes __typename, then the ProgramBasicInfo fields inline in the same object.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this.__typename)
      this.fragments.marshaller().marshal(writer)
      }
    }

    data class Fragments(
      val programBasicInfo: ProgramBasicInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this.programBasicInfo.marshaller())
        }
      }

      companion object {
        /**
         * The fragment entry has no conditions, so every linked planning object is read as
         * ProgramBasicInfo.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        fun Mapper(): ResponseFieldMapper<Fragments> {
          return ResponseFieldMapper.invoke {
            Fragments.invoke(it)
          }
        }

        @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        operator fun invoke(reader: ResponseReader): Fragments {
          // The type argument of readFragment is inferred from the lambda, and !! requires the
          // fragment to be present.
          val programBasicInfo = reader.readFragment(RESPONSE_FIELDS[0]) { ProgramBasicInfo.invoke(it) }!!

          return Fragments(
            programBasicInfo = programBasicInfo
          )
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
        null),
        ResponseField.forString("__typename", "__typename", null, false,
        null)
      )

      @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
      fun Mapper(): ResponseFieldMapper<LinkedPlanning> {
        return ResponseFieldMapper.invoke {
          LinkedPlanning.invoke(it)
        }
      }

      @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
      operator fun invoke(reader: ResponseReader): LinkedPlanning {
        // Reads __typename before the fragment, the same order in which marshaller writes them.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(reader)

        return LinkedPlanning(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }

  /**
   * Planning suggested as similar, summarised by ProgramBasicInfo. The query passes size: 5 for
   * this list, and that argument is repeated in the arguments map at index 19 of Program's
   * RESPONSE_FIELDS.
   */
  data class SimilarPlanning(
    val __typename: String = "Core_Planning",
    val fragments: Fragments
  ) {
    /**
     * Same write order as LinkedPlanning: __typename, then the fragment into the same object.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this.__typename)
      this.fragments.marshaller().marshal(writer)
      }
    }

    data class Fragments(
      val programBasicInfo: ProgramBasicInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this.programBasicInfo.marshaller())
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        fun Mapper(): ResponseFieldMapper<Fragments> {
          return ResponseFieldMapper.invoke {
            Fragments.invoke(it)
          }
        }

        @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        operator fun invoke(reader: ResponseReader): Fragments {
          // A present similar-planning object without readable ProgramBasicInfo data fails the
          // whole parse through !!.
          val programBasicInfo = reader.readFragment(RESPONSE_FIELDS[0]) { ProgramBasicInfo.invoke(it) }!!

          return Fragments(
            programBasicInfo = programBasicInfo
          )
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
        null),
        ResponseField.forString("__typename", "__typename", null, false,
        null)
      )

      @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
      fun Mapper(): ResponseFieldMapper<SimilarPlanning> {
        return ResponseFieldMapper.invoke {
          SimilarPlanning.invoke(it)
        }
      }

      @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
      operator fun invoke(reader: ResponseReader): SimilarPlanning {
        // Reads __typename, then the fragment from the same reader.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(reader)

        return SimilarPlanning(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }

  /**
   * Optional roundtable component of the planning. Program stores null when the JSON value is
   * null; otherwise the RoundtableComponent fragment must be readable.
   */
  data class Roundtable(
    val __typename: String = "Core_RoundtableComponent",
    val fragments: Fragments
  ) {
    /**
     * Writes __typename, then the RoundtableComponent fields into the same object.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this.__typename)
      this.fragments.marshaller().marshal(writer)
      }
    }

    data class Fragments(
      val roundtableComponent: RoundtableComponent
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this.roundtableComponent.marshaller())
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        fun Mapper(): ResponseFieldMapper<Fragments> {
          return ResponseFieldMapper.invoke {
            Fragments.invoke(it)
          }
        }

        @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        operator fun invoke(reader: ResponseReader): Fragments {
          // !! means a present roundtable object without fragment data fails the whole Program
          // read.
          val roundtableComponent = reader.readFragment(RESPONSE_FIELDS[0]) { RoundtableComponent.invoke(it) }!!

          return Fragments(
            roundtableComponent = roundtableComponent
          )
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
        null),
        ResponseField.forString("__typename", "__typename", null, false,
        null)
      )

      @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
      fun Mapper(): ResponseFieldMapper<Roundtable> {
        return ResponseFieldMapper.invoke {
          Roundtable.invoke(it)
        }
      }

      @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
      operator fun invoke(reader: ResponseReader): Roundtable {
        // Reads __typename, then the fragment from the same reader.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(reader)

        return Roundtable(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }

  /**
   * Optional live-stream component wrapper. Its marshallers are written as anonymous
   * ResponseFieldMarshaller objects rather than the lambda form, with the same effect: __typename,
   * then the fragment fields into one object.
   */
  data class LiveStream(
    val __typename: String = "Core_LiveStreamComponent",
    val fragments: Fragments
  ) {
    data class Fragments(
      val liveStreamComponent: LiveStreamComponent
    ) {
      /**
       * The anonymous object overrides marshal directly; liveStreamComponent resolves to the
       * enclosing Fragments property.
       */
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            writer.writeFragment(liveStreamComponent.marshaller())
          }
        }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename",
            "__typename", null))

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }

        operator fun invoke(reader: ResponseReader): Fragments {
          // LiveStreamComponent(reader) builds the fragment from the reader for this object, and
          // !! requires it to be present.
          val liveStreamComponent =
              reader.readFragment(RESPONSE_FIELDS[0]) { reader -> LiveStreamComponent(reader) }!!
          return Fragments(liveStreamComponent = liveStreamComponent)
        }
      }
    }

    /**
     * this@LiveStream is needed because, inside the anonymous object, plain this refers to the
     * marshaller, not the LiveStream.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(RESPONSE_FIELDS[0], this@LiveStream.__typename)
          this@LiveStream.fragments.marshaller().marshal(writer)
        }
      }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null,
          false, null))

      fun Mapper(): ResponseFieldMapper<LiveStream> = ResponseFieldMapper { invoke(it) }

      /**
       * Reads __typename, then the fragment from the same reader.
       */
      operator fun invoke(reader: ResponseReader): LiveStream {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(reader)
        return LiveStream(__typename = __typename, fragments = fragments)
      }
    }
  }

  /**
   * Optional on-demand video component, with the same structure as LiveStream and
   * OnDemandComponent as its fragment.
   */
  data class OnDemand(
    val __typename: String = "Core_OnDemandComponent",
    val fragments: Fragments
  ) {
    data class Fragments(
      val onDemandComponent: OnDemandComponent
    ) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            writer.writeFragment(onDemandComponent.marshaller())
          }
        }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename",
            "__typename", null))

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }

        operator fun invoke(reader: ResponseReader): Fragments {
          // A non-null onDemand object must carry the fragment; !! turns a null result into
          // NullPointerException.
          val onDemandComponent =
              reader.readFragment(RESPONSE_FIELDS[0]) { reader -> OnDemandComponent(reader) }!!
          return Fragments(onDemandComponent = onDemandComponent)
        }
      }
    }

    /**
     * this@OnDemand reaches the outer data class from inside the anonymous object.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(RESPONSE_FIELDS[0], this@OnDemand.__typename)
          this@OnDemand.fragments.marshaller().marshal(writer)
        }
      }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null,
          false, null))

      fun Mapper(): ResponseFieldMapper<OnDemand> = ResponseFieldMapper { invoke(it) }

      /**
       * Reads __typename, then the fragment from the same reader.
       */
      operator fun invoke(reader: ResponseReader): OnDemand {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(reader)
        return OnDemand(__typename = __typename, fragments = fragments)
      }
    }
  }

  /**
   * Optional pre-recorded video component, built the same way as LiveStream and OnDemand, with
   * PreRecordedComponent as its fragment.
   */
  data class PreRecorded(
    val __typename: String = "Core_PreRecordedComponent",
    val fragments: Fragments
  ) {
    data class Fragments(
      val preRecordedComponent: PreRecordedComponent
    ) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            writer.writeFragment(preRecordedComponent.marshaller())
          }
        }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename",
            "__typename", null))

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }

        operator fun invoke(reader: ResponseReader): Fragments {
          // !! makes the PreRecordedComponent fragment mandatory whenever the preRecorded object
          // itself is present.
          val preRecordedComponent =
              reader.readFragment(RESPONSE_FIELDS[0]) { reader -> PreRecordedComponent(reader) }!!
          return Fragments(preRecordedComponent = preRecordedComponent)
        }
      }
    }

    /**
     * Uses the same qualified-this pattern as LiveStream and OnDemand to reach the outer instance.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(RESPONSE_FIELDS[0], this@PreRecorded.__typename)
          this@PreRecorded.fragments.marshaller().marshal(writer)
        }
      }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null,
          false, null))

      fun Mapper(): ResponseFieldMapper<PreRecorded> = ResponseFieldMapper { invoke(it) }

      /**
       * Reads __typename, then the fragment from the same reader.
       */
      operator fun invoke(reader: ResponseReader): PreRecorded {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(reader)
        return PreRecorded(__typename = __typename, fragments = fragments)
      }
    }
  }

    /**
     * Full planning record read from the aliased program field. Non-null properties match entries
     * marked optional false in RESPONSE_FIELDS and are forced with !! in invoke; nullable ones
     * match optional true. documents and exhibitorList may contain null elements, while
     * categories, fields and both planning lists may not. beginsAt and endsAt hold the
     * CORE_DATETIME scalar as String, requested with format ISO8601. Unlike the nested types,
     * __typename has no default.
     */
    data class Program(
            val __typename: String,
            val id: String,
            val title: String,
            val bannerUrl: String?,
            val isBookmarked: Boolean,
            val configuration: Configuration,
            val totalAttendees: Int,
            val beginsAt: String,
            val endsAt: String,
            val placeName: String?,
            val type: String?,
            val categories: List<Category>,
            val evaluation: Evaluation?,
            val event: Event?,
            val contents: Contents,
            val htmlDescription: String?,
            val documents: List<Document?>,
            val exhibitorList: List<ExhibitorList?>,
            val fields: List<Field>,
            val similarPlannings: List<SimilarPlanning>,
            val linkedPlannings: List<LinkedPlanning>,
            val canBookmark: Boolean,
            val format: Core_PlanningFormatEnum,
            val roundtable: Roundtable?,
            val liveStream: LiveStream?,
            val onDemand: OnDemand?,
            val preRecorded: PreRecorded?
    ) {
        /**
         * Writes all 27 fields in RESPONSE_FIELDS order, recursing into each nested object's
         * marshaller. Optional objects hand a null marshaller through ?. when they are absent.
         */
        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // Indices 1, 7 and 8 are built with forCustomType (ID and CORE_DATETIME), which is
            // why only these are cast to CustomTypeField. Applying the cast to any other index
            // would throw ClassCastException.
            writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
            writer.writeString(RESPONSE_FIELDS[2], title)
            writer.writeString(RESPONSE_FIELDS[3], bannerUrl)
            writer.writeBoolean(RESPONSE_FIELDS[4], isBookmarked)
            writer.writeObject(RESPONSE_FIELDS[5], configuration.marshaller())
            writer.writeInt(RESPONSE_FIELDS[6], totalAttendees)
            writer.writeCustom(RESPONSE_FIELDS[7] as ResponseField.CustomTypeField, beginsAt)
            writer.writeCustom(RESPONSE_FIELDS[8] as ResponseField.CustomTypeField, endsAt)
            writer.writeString(RESPONSE_FIELDS[9], placeName)
            writer.writeString(RESPONSE_FIELDS[10], type)
            // The lambda receives the list back as value; each category writes its own object
            // through the item writer.
            writer.writeList(RESPONSE_FIELDS[11], categories) { value, listItemWriter -> value?.forEach {
                listItemWriter.writeObject(it.marshaller())}
            }
            writer.writeObject(RESPONSE_FIELDS[12], evaluation?.marshaller())
            writer.writeObject(RESPONSE_FIELDS[13], event?.marshaller())
            writer.writeObject(RESPONSE_FIELDS[14], contents.marshaller())
            writer.writeString(RESPONSE_FIELDS[15], htmlDescription)
            // it?.marshaller() keeps null document entries as nulls in the written list, mirroring
            // how invoke keeps them.
            writer.writeList(RESPONSE_FIELDS[16], documents) { value, listItemWriter -> value?.forEach {
                listItemWriter.writeObject(it?.marshaller())}
            }
            // Null exhibitor entries are written back as nulls, the same way as documents.
            writer.writeList(RESPONSE_FIELDS[17], exhibitorList) { value, listItemWriter -> value?.forEach {
                listItemWriter.writeObject(it?.marshaller())}
            }
            // fields holds no null elements, so each entry's marshaller is called without ?.
            writer.writeList(RESPONSE_FIELDS[18], fields) { value, listItemWriter -> value?.forEach {
                listItemWriter.writeObject(it.marshaller())}
            }
            // The size argument on index 19 accompanies this list when it is written, matching the
            // read side.
            writer.writeList(RESPONSE_FIELDS[19], similarPlannings) { value, listItemWriter -> value?.forEach {
                listItemWriter.writeObject(it.marshaller())}
            }
            writer.writeList(RESPONSE_FIELDS[20], linkedPlannings) { value, listItemWriter -> value?.forEach {
                listItemWriter.writeObject(it.marshaller())}
            }
            writer.writeBoolean(RESPONSE_FIELDS[21], canBookmark)
            // The enum is written as its rawValue string, the reverse of the safeValueOf
            // conversion in invoke.
            writer.writeString(RESPONSE_FIELDS[22], format.rawValue)
            // The four media components are optional; each writes null when absent.
            writer.writeObject(RESPONSE_FIELDS[23], roundtable?.marshaller())
            writer.writeObject(RESPONSE_FIELDS[24], liveStream?.marshaller())
            writer.writeObject(RESPONSE_FIELDS[25], onDemand?.marshaller())
            writer.writeObject(RESPONSE_FIELDS[26], preRecorded?.marshaller())
        }

        /**
         * Spells out the same Name(prop=value, ...) form a data class produces, listing every
         * property. A property added to the constructor must also be added here, or it is left out
         * of the text.
         */
        override fun toString(): String {
            return "Program(__typename=$__typename, id=$id, title=$title, bannerUrl=$bannerUrl, " +
                    "isBookmarked=$isBookmarked, configuration=$configuration, " +
                    "totalAttendees=$totalAttendees, beginsAt=$beginsAt, endsAt=$endsAt, " +
                    "placeName=$placeName, type=$type, categories=$categories, " +
                    "evaluation=$evaluation, event=$event, contents=$contents, " +
                    "htmlDescription=$htmlDescription, documents=$documents, " +
                    "exhibitorList=$exhibitorList, fields=$fields, " +
                    "similarPlannings=$similarPlannings, linkedPlannings=$linkedPlannings, " +
                    "canBookmark=$canBookmark, format=$format, roundtable=$roundtable, " +
                    "liveStream=$liveStream, onDemand=$onDemand, preRecorded=$preRecorded)"
        }

        companion object {
      /**
       * Index positions are the contract for invoke and marshaller. 1, 7 and 8 are custom scalars;
       * 5, 12 to 14 and 23 to 26 are objects; 11 and 16 to 20 are lists; 22 is an enum. The
       * arguments maps on 7, 8 and 19 repeat the literal arguments in QUERY_DOCUMENT, and index 9
       * maps the placeName alias to the place field.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forCustomType("id", "_id", null, false, CustomType.ID, null),
      ResponseField.forString("title", "title", null, false, null),
      ResponseField.forString("bannerUrl", "bannerUrl", null, true, null),
      ResponseField.forBoolean("isBookmarked", "isBookmarked", null, false, null),
      ResponseField.forObject("configuration", "configuration", null, false, null),
      ResponseField.forInt("totalAttendees", "totalAttendees", null, false, null),
      ResponseField.forCustomType("beginsAt", "beginsAt",
          mapOf("format" to "ISO8601"), false, CustomType.CORE_DATETIME, null),
      ResponseField.forCustomType("endsAt", "endsAt",
          mapOf("format" to "ISO8601"), false, CustomType.CORE_DATETIME, null),
      ResponseField.forString("placeName", "place", null, true, null),
      ResponseField.forString("type", "type", null, true, null),
      ResponseField.forList("categories", "categories", null, false, null),
      ResponseField.forObject("evaluation", "evaluation", null, true, null),
      ResponseField.forObject("event", "event", null, true, null),
      ResponseField.forObject("contents", "contents", null, false, null),
      ResponseField.forString("htmlDescription", "htmlDescription", null, true, null),
      ResponseField.forList("documents", "documents", null, false, null),
      ResponseField.forList("exhibitorList", "exhibitorList", null, false, null),
      ResponseField.forList("fields", "fields", null, false, null),
      ResponseField.forList("similarPlannings", "similarPlannings", mapOf("size" to "5"), false,
          null),
      ResponseField.forList("linkedPlannings", "linkedPlannings", null, false, null),
      ResponseField.forBoolean("canBookmark", "canBookmark", null, false, null),
      ResponseField.forEnum("format", "format", null, false, null),
      ResponseField.forObject("roundtable", "roundtable", null, true, null),
      ResponseField.forObject("liveStream", "liveStream", null, true, null),
      ResponseField.forObject("onDemand", "onDemand", null, true, null),
      ResponseField.forObject("preRecorded", "preRecorded", null, true, null)
      )


            /**
             * Reads every field in index order with one reader. Required scalars and objects use
             * !!, so a null for any of them, totalAttendees for instance, throws
             * NullPointerException and no Program is built. Optional ones such as bannerUrl pass
             * null through. Lists use readList with one readObject per element.
             */
            operator fun invoke(reader: ResponseReader): Program {
                return Program(
                        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                        id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
                        title = reader.readString(RESPONSE_FIELDS[2])!!,
                        bannerUrl = reader.readString(RESPONSE_FIELDS[3]),
                        isBookmarked = reader.readBoolean(RESPONSE_FIELDS[4])!!,
                        configuration = reader.readObject<Configuration>(RESPONSE_FIELDS[5]) {
                            // it is the reader scoped to the configuration object, not the outer
                            // Program reader.
                            Configuration(it)
                        }!!,
                        totalAttendees = reader.readInt(RESPONSE_FIELDS[6])!!,
                        beginsAt = reader.readCustomType<String>(RESPONSE_FIELDS[7] as ResponseField.CustomTypeField)!!,
                        endsAt = reader.readCustomType<String>(RESPONSE_FIELDS[8] as ResponseField.CustomTypeField)!!,
                        placeName = reader.readString(RESPONSE_FIELDS[9]),
                        type = reader.readString(RESPONSE_FIELDS[10]),
                        categories = reader.readList(RESPONSE_FIELDS[11]) { listItemReader ->
                            listItemReader.readObject<Category> { Category(reader = it) }
                        }!!.map { it!! },
                        evaluation = reader.readObject<Evaluation>(RESPONSE_FIELDS[12]) {
                            // Without !!, a JSON null for evaluation becomes a null property
                            // instead of an error.
                            Evaluation(it)
                        },
                        event = reader.readObject<Event>(RESPONSE_FIELDS[13]) {
                            Event(it)
                        },
                        contents = reader.readObject<Contents>(RESPONSE_FIELDS[14]) {
                            // contents is required, so a null contents object throws here through
                            // !!.
                            Contents(it)
                        }!!,
                        htmlDescription = reader.readString(RESPONSE_FIELDS[15]),
                        documents = reader.readList(RESPONSE_FIELDS[16]) { listItemReader ->
                            listItemReader.readObject<Document> { Document(reader = it) }
                        }!!,
                        exhibitorList = reader.readList(RESPONSE_FIELDS[17]) { listItemReader ->
                            listItemReader.readObject<ExhibitorList> { ExhibitorList(reader = it) }
                        }!!,
                        fields = reader.readList(RESPONSE_FIELDS[18]) { listItemReader ->
                            listItemReader.readObject<Field> { Field(reader = it) }
                        }!!.map { it!! },
                        similarPlannings = reader.readList(RESPONSE_FIELDS[19]) { listItemReader ->
                            listItemReader.readObject<SimilarPlanning> { SimilarPlanning(reader = it) }
                        }!!.map { it!! },
                        linkedPlannings = reader.readList(RESPONSE_FIELDS[20]) { listItemReader ->
                            listItemReader.readObject<LinkedPlanning> { LinkedPlanning(reader = it) }
                        }!!.map { it!! },
                        canBookmark = reader.readBoolean(RESPONSE_FIELDS[21])!!,
                        format = reader.readString(RESPONSE_FIELDS[22])!!.let {
                            // format is read as a plain string and converted with safeValueOf; the
                            // !! before let makes a missing format throw before any conversion.
                            Core_PlanningFormatEnum.safeValueOf(it) },
                        roundtable = reader.readObject<Roundtable>(RESPONSE_FIELDS[23]) {
                            // Roundtable and the following three components stay nullable; each
                            // lambda runs only when the JSON value is an object.
                            Roundtable(it)
                        },
                        liveStream = reader.readObject<LiveStream>(RESPONSE_FIELDS[24]) {
                            LiveStream(it)
                        },
                        onDemand = reader.readObject<OnDemand>(RESPONSE_FIELDS[25]) {
                            OnDemand(it)
                        },
                        preRecorded = reader.readObject<PreRecorded>(RESPONSE_FIELDS[26]) {
                            PreRecorded(it)
                        }
                )
            }

            /**
             * Wraps invoke for callers that need the mapper interface.
             */
            fun Mapper(): ResponseFieldMapper<Program> = ResponseFieldMapper { invoke(it) }
        }
    }

    /**
     * One speaker in the speakers connection, wrapping the BasicEventPersonInfo fragment read from
     * the same object.
     */
    data class Node(
            val __typename: String = "Core_EventPerson",
            val fragments: Fragments
    ) {
        /**
         * Writes __typename, then the person fragment's fields into the same object.
         */
        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        /**
         * Produces the same text a data class would; listing the properties by hand means a new
         * property must be added here as well.
         */
        override fun toString(): String {
            return "Node(__typename=$__typename, fragments=$fragments)"
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
                    )


            /**
             * Reads __typename, then builds Fragments from the same reader; Fragments requires the
             * person fragment to be present.
             */
            operator fun invoke(reader: ResponseReader): Node {
                return Node(
                        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                        fragments = Fragments(reader)
                )
            }

            /**
             * Delegates to invoke, like the other Mapper functions.
             */
            fun Mapper(): ResponseFieldMapper<Node> = ResponseFieldMapper { invoke(it) }
        }

        data class Fragments(
                val basicEventPersonInfo: BasicEventPersonInfo
        ) {
            /**
             * Writes only the fragment's fields; __typename is written by Node's marshaller.
             */
            fun marshaller() = ResponseFieldMarshaller { writer ->
                writer.writeFragment(basicEventPersonInfo.marshaller())
            }

            /**
             * Same data-class-style text, covering the single fragment property.
             */
            override fun toString(): String {
                return "Fragments(basicEventPersonInfo=$basicEventPersonInfo)"
            }

            companion object {
                /**
                 * No type condition is given, so every node object is read as
                 * BasicEventPersonInfo.
                 */
                private val RESPONSE_FIELDS = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null)
                        )


                /**
                 * !! turns a missing person fragment into NullPointerException, which fails the
                 * whole Speakers read.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                            basicEventPersonInfo = reader.readFragment<BasicEventPersonInfo>(RESPONSE_FIELDS[0]) { reader
                                    ->
                                BasicEventPersonInfo(reader)
                            }!!
                    )
                }

                fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }
            }
        }
    }

  /**
   * Paging information of the speakers connection. It uses the PageInfoBis fragment, with start
   * and end cursors, rather than the PageInfo fragment selected inside ProgramBasicInfo; the name
   * PageInfo here refers to this nested type.
   */
  data class PageInfo(
      val __typename: String = "Core_PageInfo",
      val fragments: Fragments
  ) {
    /**
     * Writes __typename, then the PageInfoBis fields into the same object.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller {
        it.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(it)
      }
    }

    data class Fragments(
        val pageInfoBis: PageInfoBis
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller {
          it.writeFragment(pageInfoBis.marshaller())
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The explicit Fragments. prefix names this companion's single fragment entry; !! requires
         * the fragment to be present.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          return Fragments(
              pageInfoBis = reader.readFragment(Fragments.RESPONSE_FIELDS[0]) { PageInfoBis(it) }!!
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> {
          return ResponseFieldMapper { invoke(it) }
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * PageInfo.RESPONSE_FIELDS[0] is the __typename entry of the outer companion, read before
       * the fragment from the same reader.
       */
      operator fun invoke(reader: ResponseReader): PageInfo {
        return PageInfo(
            __typename = reader.readString(PageInfo.RESPONSE_FIELDS[0])!!,
            fragments = Fragments(reader)
        )
      }

      fun Mapper(): ResponseFieldMapper<PageInfo> {
        return ResponseFieldMapper { invoke(it) }
      }
    }
  }

  /**
   * Speakers for the planning, read from the speakers alias of Core_listSpeakersByPlanning. nodes,
   * pageInfo and totalCount are all required. totalCount is stored as received and is not compared
   * with nodes.size.
   */
  data class Speakers(
      val __typename: String = "Core_EventPeopleConnection",
      val nodes: List<Node>,
      val pageInfo: PageInfo,
      val totalCount: Int
  ) {
    /**
     * Writes the fields in index order: __typename, the node list, pageInfo, then totalCount.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller {
        it.writeString(RESPONSE_FIELDS[0], __typename)
        // Each node writes its own object through the item writer; the list holds no nulls.
        it.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
          value?.forEach { node -> listItemWriter.writeObject(node.marshaller()) }
        }
        // pageInfo is required, so its marshaller is called directly without ?..
        it.writeObject(RESPONSE_FIELDS[2], pageInfo.marshaller())
        it.writeInt(RESPONSE_FIELDS[3], totalCount)
      }
    }

    companion object {
      /**
       * Only __typename is a string; index 1 is the node list, index 2 the pageInfo object and
       * index 3 the integer total.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, false, null),
          ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
          ResponseField.forInt("totalCount", "totalCount", null, false, null)
      )

      /**
       * !! on the list and on each node rejects nulls. An empty nodes list is accepted, and so is
       * a totalCount of 0.
       */
      operator fun invoke(reader: ResponseReader): Speakers {
        return Speakers(
            __typename = reader.readString(Speakers.RESPONSE_FIELDS[0])!!,
            nodes = reader.readList(Speakers.RESPONSE_FIELDS[1]) { listItem ->
              listItem.readObject { Node(it) }
            }!!.map { it!! },
            pageInfo = reader.readObject(Speakers.RESPONSE_FIELDS[2]) { PageInfo(it) }!!,
            totalCount = reader.readInt(Speakers.RESPONSE_FIELDS[3])!!
        )
      }

      /**
       * Wraps invoke for callers that need the mapper interface.
       */
      fun Mapper(): ResponseFieldMapper<Speakers> {
        return ResponseFieldMapper { invoke(it) }
      }
    }
  }

  /**
   * Root of the response, with both top-level fields required. If the server returns null for
   * program or for speakers, invoke throws NullPointerException instead of building Data.
   */
  data class Data(
      val program: Program,
      val speakers: Speakers
  ) : Operation.Data {
    /**
     * Writes program and then speakers, each under its alias key, through the nested marshallers.
     */
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller {
        it.writeObject(RESPONSE_FIELDS[0], program.marshaller())
        it.writeObject(RESPONSE_FIELDS[1], speakers.marshaller())
      }
    }

    companion object {
      /**
       * Each arguments map describes a variable reference, kind Variable with variableName
       * programId, so both fields take the same programId value from the query's variables.
       * responseName is the JSON alias key, and fieldName is the schema field it comes from.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject(
              responseName = "program",
              fieldName = "Core_planning",
              arguments = mapOf("_id" to mapOf("kind" to "Variable", "variableName" to "programId")),
              optional = false,
              conditions = null
          ),
          ResponseField.forObject(
              responseName = "speakers",
              fieldName = "Core_listSpeakersByPlanning",
              arguments = mapOf("planningId" to mapOf("kind" to "Variable", "variableName" to "programId")),
              optional = false,
              conditions = null
          )
      )

      /**
       * Reads program before speakers; each readObject lambda gets a reader scoped to that object.
       */
      operator fun invoke(reader: ResponseReader): Data {
        return Data(
            program = reader.readObject(Data.RESPONSE_FIELDS[0]) { Program(it) }!!,
            speakers = reader.readObject(Data.RESPONSE_FIELDS[1]) { Speakers(it) }!!
        )
      }

      /**
       * Wraps invoke; responseFieldMapper in ProgramQuery builds Data through the same invoke
       * function.
       */
      fun Mapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper { invoke(it) }
      }
    }
  }
}
