/*
 * Defines a GraphQL mutation that sends one event ID and reads back an object made of a type name
 * plus the fields of the BasicPersonInfo fragment. Requests are built from the operation ID, the
 * minified query document and the variables object, which writes eventId as an ID scalar.
 * Responses flow from a parse overload through SimpleOperationResponseParser into
 * responseFieldMapper. From there, Data, Core_discardEventProfile and Fragments each build
 * themselves from the same ResponseReader. Their marshallers walk the same nesting in reverse to
 * write an object back out.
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
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import com.dravono.apps.android.coreapi.fragment.BasicPersonInfo
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException

/**
 * Being a data class, two instances with equal eventId compare equal; eventId feeds both the
 * variables map and the variables marshaller.
 */
data class DiscardEventProfileMutation(val eventId: String) :
    Mutation<DiscardEventProfileMutation.Data, DiscardEventProfileMutation.Data, Operation.Variables> {
    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = variables

    /**
     * Data serves as both the raw and the wrapped result type, so it is passed through unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * This mapper is the entry point the parser uses to turn the response reader into Data.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data(it) }

    override fun name(): OperationName = OPERATION_NAME

    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
        SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * The bytes are copied into a fresh Buffer and handed to the BufferedSource overload, so every
     * parse overload ends in the same parser call.
     */
    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
        parse(Buffer().write(byteString), scalarTypeAdapters)

    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * With autoPersistQueries false and withQueryDocument true, the request carries the full
     * QUERY_DOCUMENT text.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): ByteString =
        OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    data class Data(val core_discardEventProfile: Core_discardEventProfile) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller { it.writeObject(RESPONSE_FIELDS[0], core_discardEventProfile.marshaller()) }

        companion object {
            /**
             * The _eventId argument refers to the variable named "eventId" instead of holding a
             * value, so it is resolved from the variables map at request time.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("Core_discardEventProfile", "Core_discardEventProfile", mapOf(
                    "_eventId" to mapOf(
                        "kind" to "Variable", "variableName" to
                                "eventId"
                    )
                ), false, null)
            )

            /**
             * The object field is declared non-optional, and the !! turns a null read into a
             * NullPointerException instead of a Data with a missing profile.
             */
            operator fun invoke(reader: ResponseReader): Data = Data(
                reader.readObject<Core_discardEventProfile>(RESPONSE_FIELDS[0]) { Core_discardEventProfile(it) }!!)

            fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
                Data(it)
            }
        }
    }

    /**
     * The __typename default applies only when callers omit it; parsing always passes the value
     * read from the response.
     */
    data class Core_discardEventProfile(
        val __typename: String = "Core_SelfUser",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller {
                it.writeString(RESPONSE_FIELDS[0], __typename)
                // Fragment fields are written into the same writer right after __typename, so they
                // appear flattened on this object rather than nested.
                fragments.marshaller().marshal(it)
            }

        data class Fragments(
            val basicPersonInfo: BasicPersonInfo?
        ) {
            fun marshaller(): ResponseFieldMarshaller =
                ResponseFieldMarshaller {
                    // When basicPersonInfo is null, null is passed to writeFragment and no
                    // fragment fields are written by this marshaller.
                    it.writeFragment(basicPersonInfo?.marshaller())
                }

            companion object {
                /**
                 * The type condition lists twelve type names; the fragment is read only when the
                 * response __typename is one of them, otherwise basicPersonInfo is null.
                 */
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", listOf(
                        ResponseField.Condition.typeCondition(arrayOf("Core_ConnectionAttendee",
                            "Core_ConnectionContact", "Core_ConnectionSpeakerUser", "Core_ConnectionUser",
                            "Core_Contact", "Core_PublicAttendee", "Core_PublicSpeakerUser", "Core_PublicUser",
                            "Core_SelfAttendee", "Core_SelfSpeakerUser", "Core_SelfUser", "Core_SpeakerContact"))
                    ))
                )

                operator fun invoke(reader: ResponseReader): Fragments = Fragments(
                    reader.readFragment<BasicPersonInfo>(RESPONSE_FIELDS[0]) { BasicPersonInfo(it) }
                )

                fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper {
                    Fragments(it)
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * __typename is read first, then Fragments reads its fields from the same reader, so
             * both parts come from one response object.
             */
            operator fun invoke(reader: ResponseReader): Core_discardEventProfile = Core_discardEventProfile(
                reader.readString(RESPONSE_FIELDS[0])!!,
                Fragments(reader)
            )

            fun Mapper(): ResponseFieldMapper<Core_discardEventProfile> = ResponseFieldMapper {
                Core_discardEventProfile(it)
            }
        }
    }

    companion object {
        /**
         * This value is returned by operationId() and goes to the request composer as the
         * identifier of the query document.
         */
        const val OPERATION_ID: String = "e295a95b3d2875837b15155c45245c786cae8b0ca3053b1aa396239269495ac8"

        /**
         * Inside the raw string, ${'$'} yields a literal dollar sign, since a bare $eventId would
         * be Kotlin interpolation; both fragments are included because the mutation and
         * BasicPersonInfo reference them.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            mutation DiscardEventProfile(${'$'}eventId:ID!) {
              Core_discardEventProfile(_eventId: ${'$'}eventId) {
                __typename
                ...BasicPersonInfo
              }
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
            """.trimIndent()
        )

        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "DiscardEventProfile"
        }
    }

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any> = mutableMapOf(
            "eventId" to eventId
        )

        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
            // Writing through CustomType.ID lets the scalar adapters serialize the ID, while
            // valueMap above exposes the plain string.
            it.writeCustom("eventId", CustomType.ID, eventId)
        }
    }
}
