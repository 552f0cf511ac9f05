/*
 * Defines the GraphQL mutation that accepts a meeting by ID, together with the typed model its
 * response is read into. The caller builds the mutation from a meeting ID. The mutation exposes
 * that ID as a variable and composes the request body from the minified query document. It then
 * parses the server reply through the nested Data, Meeting and Fragments readers. Each reader
 * pulls its fields from a shared ResponseReader using its RESPONSE_FIELDS table. The matching
 * marshallers write the same fields back out in the same order, so a parsed result can be
 * serialized again.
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

data class AcceptMeetingMutation(
    val meetingId: String
) : Mutation<AcceptMeetingMutation.Data, AcceptMeetingMutation.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // The key "meetingId" must match the $meetingId name in QUERY_DOCUMENT and the
        // variableName in Data's RESPONSE_FIELDS, or the server and the cache will not see the
        // value.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>(
                "meetingId" to meetingId
        )

        override fun marshaller(): InputFieldMarshaller = 
                InputFieldMarshaller {
                    // Written through the ID custom scalar adapter rather than as a plain string,
                    // so any adapter registered for CustomType.ID controls how the value is
                    // encoded.
                    it.writeCustom("meetingId", CustomType.ID, meetingId)
                }
    }

    /**
     * Passes autoPersistQueries = false and withQueryDocument = true, so by default the full query
     * text is always sent with the variables.
     */
    override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true,
            ScalarTypeAdapters.DEFAULT)

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
            OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    /**
     * Lets the caller choose automatic persisted queries and whether to omit the document, for
     * example sending only the operation ID on a retry.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this,
            autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun name(): OperationName = AcceptMeetingMutation.OPERATION_NAME

    override fun operationId(): String = AcceptMeetingMutation.OPERATION_ID

    /**
     * Uses the default scalar adapters, so a registered custom ID adapter is bypassed here.
     */
    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    /**
     * SimpleOperationResponseParser reads the JSON envelope and hands the data object to
     * responseFieldMapper(), which yields Data; errors in the reply end up in the Response, while
     * malformed input surfaces as IOException.
     */
    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
            SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<AcceptMeetingMutation.Data> = parse(byteString,
            ScalarTypeAdapters.DEFAULT)

    /**
     * Copies the bytes into an okio Buffer so both ByteString overloads end at the BufferedSource
     * parser above.
     */
    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
            Response<AcceptMeetingMutation.Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

    override fun queryDocument(): String = AcceptMeetingMutation.QUERY_DOCUMENT

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = Data.Companion.Mapper()

    override fun variables(): Operation.Variables = variables

    /**
     * Data is already the exposed result type, so no wrapping takes place.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * Root of the response; meeting is non-null because the schema field is declared non-optional.
     */
    data class Data(
        val meeting: Meeting
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = 
                ResponseFieldMarshaller {
                    it.writeObject(RESPONSE_FIELDS[0], meeting.marshaller())
                }

        companion object {
            /**
             * Maps the alias "meeting" to the server field Core_acceptMeeting. The argument map
             * with kind "Variable" tells Apollo to fill id from the meetingId variable, which the
             * normalized cache needs to build the field's key.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forObject("meeting",
                    "Core_acceptMeeting", mapOf<String, Any>(
                            "id" to mapOf<String, Any>(
                                    "kind" to "Variable",
                                    "variableName" to "meetingId"
                                )
                        ), false, null)
            )

            fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
                Data.invoke(it)
            }

            operator fun invoke(reader: ResponseReader): Data = reader.run {
                // The !! throws NullPointerException if the server returns null for meeting, even
                // though the field is marked non-optional.
                Data(meeting = reader.readObject<Meeting>(RESPONSE_FIELDS[0]) { Meeting.invoke(it) }!!)
            }
        }
    }

    /**
     * The default __typename is the union name, but parsing always overwrites it with the concrete
     * type the server reports.
     */
    data class Meeting(
        val __typename: String = "Core_MeetingBookedUnion",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = 
                ResponseFieldMarshaller {
                    // The __typename and then the fragment fields go into the same writer, so they
                    // merge into one JSON object, as they were read.
                    it.writeString(RESPONSE_FIELDS[0], __typename)
                    fragments.marshaller().marshal(it)
                }

        companion object {
            /**
             * Only index 0 is read or written.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename",
                    "__typename", null, false, null),
                    ResponseField.forString("__typename",
                    "__typename", null, false, null)
            )

            fun Mapper(): ResponseFieldMapper<Meeting> = ResponseFieldMapper {
                Meeting.invoke(it)
            }

            operator fun invoke(reader: ResponseReader): Meeting = reader.run {
                // The !! requires the server to send __typename; the query document requests it
                // for that reason.
                val __typename: String = reader.readString(RESPONSE_FIELDS[0])!!
                Meeting(__typename = __typename,
                fragments = Fragments.invoke(reader),
                )
            }
        }

        data class Fragments(
            val userMeetingBooked: UserMeetingBooked?
        ) {
            fun marshaller(): ResponseFieldMarshaller = 
                    ResponseFieldMarshaller {
                        // Passing null writes nothing, so a Meeting whose fragment is absent
                        // serializes with only __typename.
                        it.writeFragment(userMeetingBooked?.marshaller())
                    }

            companion object {
                /**
                 * The type condition makes readFragment compare the reader's __typename with
                 * Core_UserMeetingBooked. For example, a reply with __typename
                 * "Core_UserMeetingBooked" yields a UserMeetingBooked, and any other value yields
                 * null.
                 */
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                        ResponseField.forFragment("__typename",
                        "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_UserMeetingBooked"))))
                )

                fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper {
                    Fragments.invoke(it)
                }

                operator fun invoke(reader: ResponseReader): Fragments = reader.run {
                    Fragments(userMeetingBooked =
                            reader.readFragment<UserMeetingBooked>(RESPONSE_FIELDS[0]) {
                            UserMeetingBooked.invoke(it) })
                }
            }
        }
    }

    companion object {
        /**
         * Fixed identifier returned by operationId(); it is what the request carries in place of
         * the document when persisted queries are used.
         */
        const val OPERATION_ID: String = "1257f340c60df3d852cc0711eefe8a0de9e6002de90509d12eae675bfb517927"

        /**
         * trimMargin strips the leading '|' margins and ${'$'} yields a literal '$' inside the raw
         * string. The minifier then compacts whitespace. Every fragment reachable from the spread
         * of UserMeetingBooked is included, because the server rejects a document that spreads an
         * undefined fragment.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |mutation AcceptMeetingMutation(${'$'}meetingId: ID!) {
        |  meeting: Core_acceptMeeting(id: ${'$'}meetingId) {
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
        """.trimMargin().trimIndent())

        /**
         * Must match the operation name declared inside QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "AcceptMeetingMutation"
        }
    }
}
