/*
 * Defines a GraphQL mutation that sends a meeting request for a user and reads back the created
 * request. The constructor values become the operation variables, which go into the request body
 * through OperationRequestBodyComposer together with QUERY_DOCUMENT or OPERATION_ID. Parsing runs
 * SimpleOperationResponseParser, which calls responseFieldMapper, then Data.invoke,
 * Meeting.invoke, Fragments.invoke and finally RequestInterface.invoke, each reading its level of
 * the JSON. The marshallers on Data, Meeting and Fragments walk the same chain the other way to
 * write a parsed result back out.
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
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.dravono.apps.android.coreapi.fragment.RequestInterface
import com.dravono.apps.android.coreapi.type.Core_MeetingPlaceInput
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Only message is optional, which matches the document, where $message is a nullable String and
 * the other three variables are non-null. Leaving the default Input.absent() keeps the key out of
 * both the variable map and the marshalled JSON.
 */
data class SendUserMeetingRequestMutation(
    val userId: String,
    val place: Core_MeetingPlaceInput,
    val meetingId: String,
    val message: Input<String> = Input.absent()
) : Mutation<SendUserMeetingRequestMutation.Data, SendUserMeetingRequestMutation.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // The keys must match the $-variable names in QUERY_DOCUMENT. Here place is stored as the
        // input object itself, while the JSON marshaller below writes it through its own
        // marshaller.
        override fun valueMap(): Map<String, Any?> {
            val m = mutableMapOf<String, Any?>()
            m["userId"] = userId
            m["place"] = place
            m["meetingId"] = meetingId
            // The message is only sent when it was explicitly provided.
            if(message.defined) {
                m["message"] = message.value
            }
            return m
        }

        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeCustom("userId", CustomType.ID, userId)
            writer.writeObject("place", place.marshaller())
            writer.writeCustom("meetingId", CustomType.ID, meetingId)
            if(message.defined) {
                writer.writeString("message", message.value)
            }
        }
    }

    /**
     * The request body uses this hash to name the operation when a persisted query is sent without
     * the full document text.
     */
    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    override fun wrapData(data: Data?): Data? = data

    override fun variables(): Operation.Variables = variables

    /**
     * Same delegation as Data.Mapper(). The parser relies on this to turn the top-level data
     * object into Data.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader -> Data.invoke(responseReader) }

    /**
     * The two flags mean no automatic persisted-query request and the full query text included, so
     * the server does not need to know OPERATION_ID ahead of time.
     */
    override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false,true, ScalarTypeAdapters.DEFAULT)

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, false,true, scalarTypeAdapters)
    }

    /**
     * Only this overload lets a caller drop the document text. For example, autoPersistQueries
     * true with withQueryDocument false sends only the hash and the variables.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * meeting is non-null here because the field is declared non-optional and read with a non-null
     * assertion.
     */
    data class Data(val meeting: Meeting) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], meeting.marshaller())
        }

        companion object {
            fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader -> Data.invoke(responseReader) }

            /**
             * The response name "meeting" is the alias from the document and
             * Core_sendMeetingRequestV2 is the server field. The argument map mirrors the single
             * data input object, with each entry naming the operation variable it takes its value
             * from. The false marks the field as non-optional.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forObject(
                    "meeting",
                    "Core_sendMeetingRequestV2", mapOf<String, Any>(
                        "data" to mapOf<String, Any>(
                            "userId" to mapOf<String, Any>(
                                "kind" to "Variable",
                                "variableName" to "userId"
                            ),
                            "place" to mapOf<String, Any>(
                                "kind" to "Variable",
                                "variableName" to "place"
                            ),
                            "meetingId" to mapOf<String, Any>(
                                "kind" to "Variable",
                                "variableName" to "meetingId"
                            ),
                            "message" to mapOf<String, Any>(
                                "kind" to "Variable",
                                "variableName" to "message"
                            )
                        )
                    ),
                    false,
                    null
                )
            )

            /**
             * If the response holds null for meeting, the !! throws and parsing fails instead of
             * producing a Data with no meeting.
             */
            operator fun invoke(reader: ResponseReader): Data = Data(reader.readObject<Meeting>(RESPONSE_FIELDS[0]) {reader ->
                Meeting.invoke(reader)
            }!!)
        }
    }

    /**
     * invoke always passes the __typename it read, so the default only applies when a Meeting is
     * built directly in code.
     */
    data class Meeting(val __typename: String = "Core_MeetingRequestSent", val fragments: Fragments) {
        /**
         * The typename and the fragment fields are written into the same JSON object, because the
         * fragment spreads its fields at the meeting level rather than nesting them.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            fragments.marshaller().marshal(writer)
        }

        companion object {
            fun Mapper(): ResponseFieldMapper<Meeting> = ResponseFieldMapper { responseReader -> Meeting.invoke(responseReader) }

            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): Meeting {
                // A missing __typename throws here. The fragment condition below needs this value
                // to decide whether RequestInterface applies.
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                // Fragments reads from the same reader and the same JSON object as the typename,
                // not from a child object.
                val fragments = Fragments.invoke(reader)
                return Meeting(__typename, fragments)
            }
        }

        /**
         * requestInterface is nullable because the fragment is only read when the object's
         * __typename is one of the four types listed in the type condition.
         */
        data class Fragments(val requestInterface: RequestInterface?) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(requestInterface?.marshaller())
            }

            companion object {
                fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { responseReader -> Fragments.invoke(responseReader) }

                /**
                 * The four names are the concrete types the document's ...RequestInterface spread
                 * can match through Core_RequestInterface. A response type outside this list gives
                 * a null requestInterface.
                 */
                private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forFragment(
                        "__typename",
                        "__typename",
                        listOf(
                            ResponseField.Condition.typeCondition(
                                arrayOf(
                                    "Core_ConnectionRequestReceived",
                                    "Core_ConnectionRequestSent",
                                    "Core_MeetingRequestReceived",
                                    "Core_MeetingRequestSent"
                                )
                            )
                        )
                    )
                )

                operator fun invoke(reader: ResponseReader): Fragments {
                    // readFragment checks the type condition against the __typename already read.
                    // The lambda runs only on a match, so RequestInterface.invoke never sees an
                    // object of an unlisted type.
                    val requestInterface = reader.readFragment(
                        RESPONSE_FIELDS[0]
                    ) { reader ->
                        RequestInterface.invoke(reader)
                    }
                    return Fragments(requestInterface)
                }
            }
        }
    }
    companion object {
        /**
         * This name matches the operation name in QUERY_DOCUMENT.
         */
        val OPERATION_NAME = object : OperationName {
            override fun name(): String = "SendUserMeetingRequestMutation"
        }
        const val OPERATION_ID = "211068162bb20ec2a3acad8dad14d96d9d665fb112422dbba81ec5f056043a2a"

        /**
         * Inside the raw string, ${'$'} yields a literal dollar sign, so GraphQL variables such as
         * $userId are not taken as Kotlin string templates. Every fragment the operation uses,
         * directly or through nesting, is defined in the same text, so the document stands on its
         * own when sent. Minifying removes the indentation and extra whitespace before the text
         * goes into the request body.
         */
        val QUERY_DOCUMENT = QueryDocumentMinifier.minify("""
            mutation SendUserMeetingRequestMutation(${'$'}userId: ID!, ${'$'}place: Core_MeetingPlaceInput!, ${'$'}meetingId: ID!, ${'$'}message: String) {
              meeting: Core_sendMeetingRequestV2(data: {userId: ${'$'}userId, place: ${'$'}place, meetingId: ${'$'}meetingId, message: ${'$'}message}) {
                __typename
                ...RequestInterface
              }
            }
            fragment RequestInterface on Core_RequestInterface {
              __typename
              id
              user {
                __typename
                ...BasicUserInfo
              }
              eventPerson {
                __typename
                ...BasicEventPersonInfo
              }
              event {
                __typename
                ...EventBasicInfo
              }
              message
              sentAt(format: ISO8601)
              seen
              status
            }
            fragment BasicUserInfo on Core_PublicUserInterface {
              __typename
              id: _id
              ...BasicPersonInfo
            }
            fragment BasicPersonInfo on Core_PublicPersonInterface {
              __typename
              firstName
              lastName
              jobTitle
              organization
              photoUrl(size: ORIGINAL)
              photoThumbnail: photoUrl(size: SMALL)
              userStatus
              userInfo {
                __typename
                ...UserInfo
              }
            }
            fragment UserInfo on Core_UserInfo {
              __typename
              hasReceivedRequest
              hasSentRequest
              isConnected
              isSelf
              isUser
              presenceStatus
            }
            fragment BasicEventPersonInfo on Core_EventPerson {
              __typename
              id
              userId
              firstName
              lastName
              jobTitle
              organization
              event {
                __typename
                ...EventBasicInfo
              }
              photoUrl
              userInfo {
                __typename
                ...UserInfo
              }
              type {
                __typename
                value
              }
            }
            fragment EventBasicInfo on Core_Event {
              __typename
              id: _id
              title
              beginsAt(format: ISO8601)
              bannerUrl
              endsAt(format: ISO8601)
              type
              timezone
              contents {
                __typename
                views {
                  __typename
                  ...MyVisitEventView
                }
              }
              userStatus {
                __typename
                isAdmin
                isAttending
              }
              canRegister
              ticketUrl
            }
            fragment MyVisitEventView on Core_EventMyVisitView {
              __typename
              tabs
            }
        """.trimIndent())
    }
}
