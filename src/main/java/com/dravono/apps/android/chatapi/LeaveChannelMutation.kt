/*
 * Describes a GraphQL mutation that makes one user leave a channel and reads back the resulting
 * channel-user record, built on the Apollo runtime. The two constructor values feed both the
 * variables object and the request body, and the query document and operation id come from the
 * companion constants. The response goes down the parse overloads to
 * SimpleOperationResponseParser. That parser builds Data through responseFieldMapper, which reads
 * leaveChannel and then the ChannelUserFragment fields from that same object. The nested
 * marshallers run the same path in reverse, writing each object back out through the field lists
 * that the mapper reads.
 */
package com.dravono.apps.android.chatapi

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
import com.dravono.apps.android.chatapi.fragment.ChannelUserFragment
import com.dravono.apps.android.chatapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Both the query type and the wrapped data type are Data, so wrapData only passes its argument
 * through. As a data class, equality and hashCode cover only asUserId and channelUserId, not the
 * variables field below.
 */
data class LeaveChannelMutation(val asUserId: String, val channelUserId: String) : Mutation<LeaveChannelMutation.Data, LeaveChannelMutation.Data, Operation.Variables> {
    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    override fun operationId(): String = OPERATION_ID

    /**
     * Marked transient so the anonymous variables object is skipped by Java serialization; it
     * reads the outer properties each time it is used, so it holds no copy of them.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Builds a new map on every call, so changes a caller makes to the returned map do not
        // affect later calls. The keys must match the variable names declared in QUERY_DOCUMENT.
        override fun valueMap(): Map<String, Any> {
            val result = mutableMapOf<String, Any>()
            result["asUserId"] = asUserId
            result["channelUserId"] = channelUserId
            return result
        }

        // The writer receives asUserId as a plain string, but channelUserId goes through the
        // OBJECTID custom type, so it is encoded by whatever adapter ScalarTypeAdapters holds for
        // that type.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeString("asUserId", asUserId)
            writer.writeCustom("channelUserId", CustomType.OBJECTID, channelUserId)
        }
    }

    override fun variables(): Operation.Variables = variables

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data(it) }

    override fun wrapData(_data: Data?): Data? = _data

    /**
     * Defaults to autoPersistQueries false and withQueryDocument true, so the full minified query
     * text goes into the body instead of only the operation id.
     */
    override fun composeRequestBody(): ByteString {
        return composeRequestBody(false, true, ScalarTypeAdapters.DEFAULT)
    }


    /**
     * Same defaults as the no-argument form, but custom scalars such as OBJECTID are encoded with
     * the supplied adapters.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return composeRequestBody(false, true, scalarTypeAdapters)
    }


    /**
     * All three request-body overloads end here, and the composer pulls the name, document, id and
     * variables back out of this operation.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    /**
     * Uses the default adapters, so an OBJECTID value in the response is decoded without any
     * custom mapping that the caller might register.
     */
    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }


    /**
     * Wraps the bytes in a fresh okio Buffer so the BufferedSource overload can read them as a
     * stream.
     */
    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return parse(Buffer().write(byteString), scalarTypeAdapters)
    }


    @Throws(IOException::class)
    override fun parse(bufferedSource: BufferedSource): Response<Data> {
        return parse(bufferedSource, ScalarTypeAdapters.DEFAULT)
    }


    /**
     * All four parse overloads end here. The parser reads the JSON envelope and hands the data
     * object to responseFieldMapper; malformed input surfaces as the declared IOException.
     */
    @Throws(IOException::class)
    override fun parse(bufferedSource: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return SimpleOperationResponseParser.parse(bufferedSource, this, scalarTypeAdapters)
    }

    /**
     * Root of the response tree; leaveChannel is non-null, matching the non-optional field
     * declared in RESPONSE_FIELDS.
     */
    data class Data(val leaveChannel: LeaveChannel) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], leaveChannel.marshaller())
        }

        companion object {
            /**
             * The argument map holds variable references, not values: each entry of kind Variable
             * names a key in valueMap, and that value is substituted when the field is resolved.
             * The false marks the field as not optional.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forObject("leaveChannel", "leaveChannel", mapOf(
                    "asUserId" to mapOf(
                        "kind" to "Variable",
                        "variableName" to "asUserId"
                    ),
                    "channelUserId" to mapOf(
                        "kind" to "Variable",
                        "variableName" to "channelUserId"
                    )
                ), false, null))

            fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { invoke(it) }

            /**
             * The double-bang makes a null or missing leaveChannel throw NullPointerException
             * during parsing instead of yielding Data with a null field.
             */
            operator fun invoke(reader: ResponseReader): Data = Data(
                reader.readObject(RESPONSE_FIELDS[0]) { LeaveChannel.invoke(it) }!!)
        }
    }

    /**
     * __typename defaults to ChannelUser, the type the fragment in QUERY_DOCUMENT is declared on,
     * but parsing always overwrites it with the server's value.
     */
    data class LeaveChannel(val __typename: String = "ChannelUser", val fragments: Fragments) {
        /**
         * The typename and the fragment fields go to the same writer, so the fragment's fields
         * appear flat inside the leaveChannel object, not nested under a separate key.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@LeaveChannel.__typename)
            fragments.marshaller().marshal(writer)
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null))

            fun Mapper(): ResponseFieldMapper<LeaveChannel> = ResponseFieldMapper { invoke(it) }

            /**
             * Reads __typename first, then passes the same reader to Fragments, so the fragment's
             * fields are taken from this same JSON object. A missing __typename throws
             * NullPointerException because of the double-bang.
             */
            operator fun invoke(reader: ResponseReader): LeaveChannel = LeaveChannel(
                reader.readString(RESPONSE_FIELDS[0])!!,
                Fragments.invoke(reader))
        }

        /**
         * Holds the fragment view of the leaveChannel object; ChannelUserFragment's own mapper and
         * marshaller handle its fields, including the nested message, channel and user.
         */
        data class Fragments(val channelUserFragment: ChannelUserFragment) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(channelUserFragment.marshaller())
            }

            companion object {
                private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null))

                fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }

                /**
                 * readFragment is keyed on the __typename field and delegates to
                 * ChannelUserFragment.invoke. A null result is rejected by the double-bang, so a
                 * response whose fragment cannot be read fails here.
                 */
                operator fun invoke(reader: ResponseReader): Fragments = Fragments(
                    reader.readFragment<ChannelUserFragment>(RESPONSE_FIELDS[0]) { ChannelUserFragment.invoke(it) }!!)
            }
        }
    }

    companion object {
        /**
         * Fixed identifier that operationId returns; when queries are persisted, the server
         * matches on this value instead of on the document text.
         */
        const val OPERATION_ID: String = "1208a0f39b0bf2a9ed3f5558d2200ce91b20cd2d3a12dd6fd08cfaa097e79db1"
        /**
         * trimMargin strips the leading bar from each line, and the dollar escapes produce literal
         * dollar signs for the GraphQL variables in this raw string. The minifier then shrinks the
         * whitespace before the text is sent. The document includes every fragment that
         * ChannelUserFragment reaches, and lastMessage is an alias for messages limited to one
         * entry.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
              |mutation LeaveChannelMutation(${'$'}asUserId: String!, ${'$'}channelUserId: ObjectID!) {
              |  leaveChannel(asUserId: ${'$'}asUserId, channelUserId: ${'$'}channelUserId) {
              |    __typename
              |    ...ChannelUserFragment
              |  }
              |}
              |fragment ChannelUserFragment on ChannelUser {
              |  __typename
              |  id
              |  channelId
              |  createdAt
              |  updatedAt
              |  hasLeaved
              |  isChannelAdmin
              |  isTyping
              |  notSeenMessageCount
              |  channelDisplayName
              |  latestActivityAt
              |  latestMessageSeen {
              |    __typename
              |    ...MessageFragment
              |  }
              |  channel {
              |    __typename
              |    ...ChannelFragment
              |  }
              |  user {
              |    __typename
              |    ...UserFragment
              |  }
              |}
              |fragment MessageFragment on Message {
              |  __typename
              |  id
              |  channelId
              |  content
              |  deleted
              |  createdAt
              |  updatedAt
              |  type
              |  score
              |  ownVote
              |  reactions {
              |    __typename
              |    name
              |    count
              |    char
              |    channelUsers {
              |      __typename
              |      userId
              |    }
              |  }
              |  attachments {
              |    __typename
              |    ... on ExternalMessageAttachment {
              |      userId: id
              |      type
              |      displayName
              |    }
              |  }
              |  mentions {
              |    __typename
              |    user {
              |      __typename
              |      ...UserFragment
              |    }
              |    position {
              |      __typename
              |      start
              |      end
              |    }
              |  }
              |  files {
              |    __typename
              |    comment
              |    file {
              |      __typename
              |      ...FileFragment
              |    }
              |  }
              |  user {
              |    __typename
              |    ...UserFragment
              |  }
              |  links {
              |    __typename
              |    ...MessageLinkFragment
              |  }
              |  channelUser {
              |    __typename
              |    id
              |  }
              |  videoCallRoom {
              |    __typename
              |    ...VideoCallRoom
              |  }
              |}
              |fragment UserFragment on User {
              |  __typename
              |  id
              |  externalRessource {
              |    __typename
              |    ...ExternalRessourceInterfaceFragment
              |    ...ExternalUser
              |    ...ExternalBotFragment
              |    ...ExternalEventFragment
              |    ...ExternalExhibitorFragment
              |  }
              |  unreadMessageCount
              |}
              |fragment ExternalRessourceInterfaceFragment on ExternalRessourceInterface {
              |  __typename
              |  id
              |  displayName
              |  pictureUrl
              |}
              |fragment ExternalUser on ExternalUser {
              |  __typename
              |  id
              |  firstName
              |  lastName
              |  jobTitle
              |  organization
              |  pictureUrl
              |  displayName
              |}
              |fragment ExternalBotFragment on Bot {
              |  __typename
              |  id
              |  displayName
              |  pictureUrl
              |}
              |fragment ExternalEventFragment on Event {
              |  __typename
              |  id
              |  displayName
              |  pictureUrl
              |}
              |fragment ExternalExhibitorFragment on Exhibitor {
              |  __typename
              |  id
              |  displayName
              |  pictureUrl
              |}
              |fragment MessageLinkFragment on MessageLink {
              |  __typename
              |  author
              |  date
              |  description
              |  imageUrl
              |  lang
              |  logoUrl
              |  position {
              |    __typename
              |    end
              |    start
              |  }
              |  publisher
              |  title
              |  url
              |}
              |fragment VideoCallRoom on VideoCallRoom {
              |  __typename
              |  id
              |  url
              |  participants {
              |    __typename
              |    user {
              |      __typename
              |      ...UserFragment
              |    }
              |  }
              |  joinVideoCall {
              |    __typename
              |    ... on VideoCallJoinDataVonage {
              |      sessionId
              |      token
              |      apiKey
              |    }
              |    ... on VideoCallJoinDataWhereBy {
              |      url
              |    }
              |  }
              |  hasEnded
              |  createdAt
              |  createdBy {
              |    __typename
              |    userId
              |    user {
              |      __typename
              |      ...UserFragment
              |    }
              |  }
              |  isParticipant
              |}
              |fragment FileFragment on File {
              |  __typename
              |  id
              |  name
              |  contentType
              |  downloadUrl
              |}
              |fragment ChannelFragment on Channel {
              |  __typename
              |  id
              |  name
              |  description
              |  channelUserCount
              |  createdAt
              |  updatedAt
              |  isClosed
              |  messageCount
              |  type
              |  imageFile {
              |    __typename
              |    ...FileFragment
              |  }
              |  lastMessage: messages(pagination: {limit: 1}) {
              |    __typename
              |    ...MessageFragment
              |  }
              |  users {
              |    __typename
              |    ...UserFragment
              |  }
              |  externalLinks {
              |    __typename
              |    id
              |    type
              |  }
              |  isPrivate
              |  imageUrl
              |}
            """.trimMargin()
        )
        /**
         * Returned by name(); the string must match the operation name declared in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "LeaveChannelMutation"
        }
    }
}
