/*
 * Defines one GraphQL query that fetches the meetings between a user and an event, and converts
 * between Kotlin objects and the JSON sent over the wire. The query holds two ID variables. Its
 * Variables object exposes them as a map and writes them through an input marshaller, and
 * composeRequestBody packs them with the query text. On the way back, parse hands the response to
 * SimpleOperationResponseParser, which calls responseFieldMapper. Data then reads the meetings
 * list, and each Meeting reads its typename and then its Fragments from the same reader. The
 * marshaller methods walk the same tree in the same field order to write it back out.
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
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * Both IDs are required non-null strings. As constructor parameters they alone decide equals,
 * hashCode and copy, so two queries built with the same IDs compare equal.
 */
data class MeetingsWithUserQuery(
  val userId: String,
  val eventId: String
) : Query<MeetingsWithUserQuery.Data, MeetingsWithUserQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Both keys are always present because neither variable is optional. The key names must match
    // the $userId and $eventId declarations in QUERY_DOCUMENT and the variableName entries in
    // Data's RESPONSE_FIELDS.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["userId"] = this@MeetingsWithUserQuery.userId
      this["eventId"] = this@MeetingsWithUserQuery.eventId
    }

    // Each ID is written as the custom ID scalar, so the value goes through whatever adapter the
    // ScalarTypeAdapters passed to composeRequestBody maps to CustomType.ID.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("userId", CustomType.ID, this@MeetingsWithUserQuery.userId)
      writer.writeCustom("eventId", CustomType.ID, this@MeetingsWithUserQuery.eventId)
    }
  }

  /**
   * The operation id, the document and the name come from companion constants, so every instance
   * of this query returns the same three values.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is both the raw result type and the wrapped result type here, so the parsed value passes
   * through unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The parser calls this mapper with a reader positioned at the response's data object, and
   * Data.invoke then reads the fields listed in Data.RESPONSE_FIELDS.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Every parse overload ends up here. The other overloads only wrap a ByteString in an okio
   * Buffer or supply ScalarTypeAdapters.DEFAULT.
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
   * This overload and the no-argument one both send the full query text with automatic persisted
   * queries turned off. Only the three-argument version lets a caller choose otherwise.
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
   * The "Query" typename default applies only when a caller builds Data by hand, because parsing
   * always takes the value from the response.
   */
  data class Data(
    val __typename: String = "Query",
    val meetings: List<Meeting>
  ) : Operation.Data {
    // Fields are written in RESPONSE_FIELDS order, and each meeting is written as a nested object
    // through its own marshaller, so the output mirrors what invoke reads.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeList(RESPONSE_FIELDS[1], this@Data.meetings) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    }

    companion object {
      /**
       * The list is read under the response name meetings, which is the alias QUERY_DOCUMENT gives
       * Core_meetingsWithUser. Its arguments refer to the operation variables by name instead of
       * holding values. Both entries are non-optional, matching the !! checks in invoke.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("meetings", "Core_meetingsWithUser", mapOf<String, Any>(
          "userId" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "userId"),
          "eventId" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "eventId")), false, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // A null list and a null entry inside it both throw NullPointerException through the !!
        // checks. A response such as meetings: [null] therefore fails the whole parse rather than
        // giving a shorter list, while meetings: [] gives an empty list.
        val meetings = reader.readList<Meeting>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Meeting> { reader ->
            Meeting(reader)
          }
        }?.map { it!! }!!
        return Data(
          __typename = __typename,
          meetings = meetings
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  /**
   * Holds the meeting's typename plus the Meeting fragment's fields. Those fields arrive flattened
   * in the same JSON object and are exposed through fragments.
   */
  data class Meeting(
    val __typename: String = "Core_Meeting",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Meeting.__typename)
      // The fragment marshaller writes into this same writer, not into a nested object, because
      // the fragment's fields sit beside __typename in the response.
      this@Meeting.fragments.marshaller().marshal(writer)
    }

    /**
     * The fragment type is spelled fully qualified because the enclosing class is also named
     * Meeting and would otherwise shadow it.
     */
    data class Fragments(
      val meeting: com.dravono.apps.android.coreapi.fragment.Meeting
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.meeting.marshaller())
      }

      companion object {
        /**
         * The fragment entry reuses __typename as its key and passes null for its conditions.
         * readFragment uses this entry to build the fragment from the current object's reader.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! turns a missing fragment into a NullPointerException, so every meeting in the
          // list must carry the Meeting fragment fields.
          val meeting = reader.readFragment<com.dravono.apps.android.coreapi.fragment.Meeting>(RESPONSE_FIELDS[0]) { reader ->
            com.dravono.apps.android.coreapi.fragment.Meeting(reader)
          }!!
          return Fragments(
            meeting = meeting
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

      operator fun invoke(reader: ResponseReader): Meeting {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Fragments is built from this same reader after __typename has been read, so both come
        // from one JSON object.
        val fragments = Fragments(reader)
        return Meeting(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Meeting> = ResponseFieldMapper { reader ->
        Meeting(reader)
      }
    }
  }

  companion object {
    /**
     * Fixed identifier returned by operationId(). OperationRequestBodyComposer includes it in the
     * body when autoPersistQueries is true.
     */
    const val OPERATION_ID: String =
        "41227b43c1461beeb817bbccf4921dd947000468fccc12aa8a7e3d270fd2bf0e"

    /**
     * In the raw string, ${'$'} inserts a literal dollar sign before each variable name,
     * trimMargin strips everything up to each leading bar, and minify collapses the whitespace.
     * Every fragment the query spreads, whether directly or through another fragment, is included,
     * because the server receives this text as the whole document.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |query MeetingsWithUserQuery(${'$'}userId: ID!, ${'$'}eventId: ID!) {
    |  __typename
    |  meetings: Core_meetingsWithUser(userId: ${'$'}userId, eventId: ${'$'}eventId) {
    |    __typename
    |    ...Meeting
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
     * Returned by name(). It matches the operation name declared in QUERY_DOCUMENT, which the
     * request body carries.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "MeetingsWithUserQuery"
    }
  }
}
