/*
 * Describes a GraphQL mutation that cancels one meeting by ID and reads back that meeting's booked
 * details. The mutation holds meetingId, exposes it as variables and as an ID-typed input, and
 * passes itself to Apollo's composer to build the request and to SimpleOperationResponseParser to
 * read the reply. Reading goes from Data to Meeting to its Fragments, each from its own
 * RESPONSE_FIELDS table, while the fields inside UserMeetingBooked are read by that fragment type.
 * The top-level meeting may come back null without failing the parse.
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
import com.dravono.apps.android.coreapi.fragment.UserMeetingBooked
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * Its only input is meetingId, which is required and sent as an ID. Equal IDs give equal mutation
 * objects.
 */
data class CancelMeetingMutation(
  val meetingId: String
) : Mutation<CancelMeetingMutation.Data, CancelMeetingMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["meetingId"] = this@CancelMeetingMutation.meetingId
    }

    // meetingId goes through the ID custom scalar, which matches the ID! type declared for the
    // variable in the document.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("meetingId", CustomType.ID, this@CancelMeetingMutation.meetingId)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The mutation's data type and its result type are the same, so the data passes through
   * unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * The other parse overloads all end here, after copying a ByteString into a Buffer or supplying
   * ScalarTypeAdapters.DEFAULT.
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
   * The two fixed forms always send the full document and never use automatic persisted queries.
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
   * meeting is nullable, so a null Core_cancelMeeting result parses to Data with meeting set to
   * null and does not fail.
   */
  data class Data(
    val __typename: String = "Mutation",
    val meeting: Meeting?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Data.meeting?.marshaller())
    }

    companion object {
      /**
       * The meeting entry maps the response key meeting to the server field Core_cancelMeeting and
       * passes the meetingId variable as its id argument. Its optional flag is true, which is why
       * invoke reads it without !!.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("meeting", "Core_cancelMeeting", mapOf<String, Any>(
          "id" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "meetingId")), true, null)
      )

      /**
       * Reads __typename first, then the optional meeting object; when meeting is null the block
       * that builds Meeting is not used.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val meeting = reader.readObject<Meeting>(RESPONSE_FIELDS[1]) { reader ->
          Meeting(reader)
        }
        return Data(
          __typename = __typename,
          meeting = meeting
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  /**
   * The cancelled meeting. __typename is read at this level, and the fragment's fields come from
   * the same reader level.
   */
  data class Meeting(
    val __typename: String = "Core_UserMeetingBooked",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Meeting.__typename)
      // The fragment fields are written into this same object, not into a nested one, which
      // mirrors how invoke reads them.
      this@Meeting.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val userMeetingBooked: UserMeetingBooked
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.userMeetingBooked.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // This fragment has no type condition and its result is forced with !!. So once a
          // meeting object is present, the fragment must parse or the whole reply fails.
          val userMeetingBooked = reader.readFragment<UserMeetingBooked>(RESPONSE_FIELDS[0]) { reader ->
            UserMeetingBooked(reader)
          }!!
          return Fragments(
            userMeetingBooked = userMeetingBooked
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
     * Fixed identifier for this mutation, given to the request composer along with the document.
     */
    const val OPERATION_ID: String =
        "54ebc800767d95b40395702774b7374802581830f048cb29c8ced66bcf6c9aa2"

    /**
     * Full text sent with the request: the mutation plus every fragment it uses, nested from
     * UserMeetingBooked down to UserInfo and MyVisitEventView. A GraphQL document must define each
     * fragment it spreads, so removing any definition here makes the server reject the whole
     * document.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |mutation CancelMeetingMutation(${'$'}meetingId: ID!) {
    |  __typename
    |  meeting: Core_cancelMeeting(id: ${'$'}meetingId) {
    |    __typename
    |    ...UserMeetingBooked
    |  }
    |}
    |fragment UserMeetingBooked on Core_UserMeetingBooked {
    |  __typename
    |  id
    |  starts(format: ISO8601)
    |  ends(format: ISO8601)
    |  booking {
    |    __typename
    |    ...UserMeetingBooking
    |  }
    |}
    |fragment UserMeetingBooking on Core_UserMeetingBooking {
    |  __typename
    |  status
    |  place {
    |    __typename
    |    ...MeetingPlace
    |  }
    |  withUser {
    |    __typename
    |    ...BasicUserInfo
    |  }
    |  withPerson {
    |    __typename
    |    ...BasicEventPersonInfo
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
     * Reports the same name as the mutation header in the document.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "CancelMeetingMutation"
    }
  }
}
