/*
 * Defines a GraphQL mutation that joins a user to a channel: it carries the two ids as variables
 * and turns the server's JSON reply into typed objects. Outgoing, variables() supplies the ids,
 * and each composeRequestBody overload hands this operation to Apollo's
 * OperationRequestBodyComposer, which pulls the name, the minified query document and the variable
 * marshaller from it. Incoming, every parse overload funnels into SimpleOperationResponseParser.
 * That parser reads through responseFieldMapper into Data, then JoinChannel, then Fragments, and
 * finally ChannelUserFragment. Each response class also has a marshaller that writes the same
 * fields back in the same shape, and none of the nested classes holds mutable state.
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
 * As a data class, two instances with equal asUserId and channelId are equal and hash alike; the
 * variables property is not a constructor parameter, so it takes no part in that.
 */
data class JoinChannelMutation(
    val asUserId: String,
    val channelId: String
) : Mutation<JoinChannelMutation.Data, JoinChannelMutation.Data, Operation.Variables> {
    @Transient private val variables: Operation.Variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any?> {
          // The keys are the variable names the query document declares; for example, asUserId
          // "u1" and channelId "c9" yield a two-entry map under exactly those keys.
          val result = mutableMapOf<String, Any?>()
          result["asUserId"] = asUserId
          result["channelId"] = channelId
          return result
        }

        // This marshaller writes the request body's variables. asUserId is written as a plain
        // string, while channelId goes through whatever adapter the ScalarTypeAdapters given to
        // composeRequestBody holds for CustomType.UUID, matching the UUID! type in the document.
        override fun marshaller(): InputFieldMarshaller {
          return InputFieldMarshaller {
            it.writeString("asUserId", asUserId)
            it.writeCustom("channelId", CustomType.UUID, channelId)
          }
        }
      }

    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Data already is the type callers receive, so nothing is wrapped and a null passes through as
     * null.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * The same Variables object is returned on every call.
     */
    override fun variables(): Operation.Variables = variables

    /**
     * The response parser calls this mapper to build the root object, which starts the chain Data,
     * JoinChannel, Fragments.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> =
        ResponseFieldMapper { responseReader -> Data.invoke(responseReader) }

    /**
     * The caller chooses whether to send the query text and whether to ask for persisted-query
     * handling. The two shorter overloads below fix autoPersistQueries to false and
     * withQueryDocument to true.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ) = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    /**
     * With no adapters given, ScalarTypeAdapters.DEFAULT encodes the UUID-typed channelId.
     */
    override fun composeRequestBody(): ByteString =
        OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    /**
     * The ByteString is written into a fresh okio Buffer so it can go through the BufferedSource
     * overload, which is where every parse path ends.
     */
    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
      return parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> =
        parse(byteString, ScalarTypeAdapters.DEFAULT)

    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
      // The parser reads the response JSON and builds the data through responseFieldMapper; an
      // IOException from malformed or cut-off input reaches the caller unchanged.
      return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> =
        parse(source, ScalarTypeAdapters.DEFAULT)

    /**
     * Root of the parsed result. joinChannel is non-nullable, so a reply whose joinChannel is null
     * cannot become a Data.
     */
    data class Data(val joinChannel: JoinChannel) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
          return ResponseFieldMarshaller { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], joinChannel.marshaller())
          }
        }

        companion object {
          /**
           * The argument map marks both arguments as references to operation variables of the same
           * names rather than literal values, and the false flag declares the field non-null,
           * matching joinChannel in the query document.
           */
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("joinChannel", "joinChannel", mapOf<String, Any>(
          "asUserId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "asUserId"),
          "channelId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "channelId")
          ), false, null)
          )

          operator fun invoke(reader: ResponseReader): Data {
            // The !! makes a null joinChannel end parsing with a NullPointerException instead of
            // yielding a Data with a missing member.
            return Data(joinChannel = reader.readObject(RESPONSE_FIELDS[0]) { reader1 -> JoinChannel.invoke(reader1) }!!)
          }

          /**
           * Mapper() wraps invoke for callers that need a ResponseFieldMapper object rather than a
           * direct call; JoinChannel and Fragments repeat the same pattern.
           */
          fun Mapper(): ResponseFieldMapper<Data> {
            return ResponseFieldMapper {
              invoke(it)
            }
          }
        }
    }

    /**
     * __typename falls back to ChannelUser only when the class is built by hand; parsing always
     * passes the server's value from invoke.
     */
    data class JoinChannel(
        val __typename: String = "ChannelUser",
        val fragments: Fragments
    ) {
      /**
       * The typename is written first, then the fragment marshaller writes into the same writer,
       * so the fragment's fields land on the same JSON object instead of a nested one.
       */
      fun marshaller(): ResponseFieldMarshaller {
          return ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            fragments.marshaller().marshal(writer)
          }
      }

      companion object {

        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
        )

        /**
         * Both reads use the same reader, because the typename and the fragment's fields sit on
         * one JSON object, just as the query spreads ChannelUserFragment directly inside
         * joinChannel. A missing __typename throws through the !!.
         */
        operator fun invoke(reader: ResponseReader): JoinChannel {
          return JoinChannel(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            fragments = Fragments.invoke(reader)
          )
        }

        fun Mapper(): ResponseFieldMapper<JoinChannel> {
          return ResponseFieldMapper {
            invoke(it)
          }
        }
      }

      /**
       * Holds the fragment data spread into joinChannel; its only member is the one fragment.
       */
      data class Fragments(
          val channelUserFragment: ChannelUserFragment
      ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
              writer.writeFragment(channelUserFragment.marshaller())
            }
        }

        companion object {

          /**
           * The fragment entry is keyed on __typename and passes null for its conditions list.
           */
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename",
              null)
          )

          operator fun invoke(reader: ResponseReader): Fragments {
            // The !! turns a null fragment result into a NullPointerException, so any Fragments
            // that is built carries a ChannelUserFragment.
            return Fragments(channelUserFragment = reader.readFragment(RESPONSE_FIELDS[0]) {
                  reader2 ->
                ChannelUserFragment.invoke(reader2)
            }!!)
          }

          fun Mapper(): ResponseFieldMapper<Fragments> {
            return ResponseFieldMapper {
              invoke(it)
            }
          }
        }
      }
    }

    companion object {
        /**
         * The composer sends this as the operation name, and GraphQL needs it to match the
         * operation named in QUERY_DOCUMENT, which is JoinChannelMutation.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
          override fun name() = "JoinChannelMutation"
        }

      /**
       * Constant string handed out by operationId(); the composer receives it through this
       * operation together with the document.
       */
      const val OPERATION_ID: String =
        "f30a3b8247ca3c5b45916417acdfda2ad66b683dce2e853bc16dd2eb3241c20f"

      /**
       * ${'$'} yields a literal dollar sign, because a bare $ would start a Kotlin string
       * template. minify compacts the text once, when the companion is initialised, and every
       * request reuses that string. Each fragment reached through ChannelUserFragment is defined
       * in the same text, since a GraphQL document must contain every fragment it spreads. The
       * lastMessage alias asks for messages with a literal limit of 1 rather than a variable.
       */
      val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "mutation JoinChannelMutation(${'$'}asUserId: String!, ${'$'}channelId: UUID!) {\n" +
          "  joinChannel(asUserId: ${'$'}asUserId, channelId: ${'$'}channelId) {\n" +
          "    __typename\n" +
          "    ...ChannelUserFragment\n" +
          "  }\n" +
          "}\n" +
          "fragment ChannelUserFragment on ChannelUser {\n" +
          "  __typename\n" +
          "  id\n" +
          "  channelId\n" +
          "  createdAt\n" +
          "  updatedAt\n" +
          "  hasLeaved\n" +
          "  isChannelAdmin\n" +
          "  isTyping\n" +
          "  notSeenMessageCount\n" +
          "  channelDisplayName\n" +
          "  latestActivityAt\n" +
          "  latestMessageSeen {\n" +
          "    __typename\n" +
          "    ...MessageFragment\n" +
          "  }\n" +
          "  channel {\n" +
          "    __typename\n" +
          "    ...ChannelFragment\n" +
          "  }\n" +
          "  user {\n" +
          "    __typename\n" +
          "    ...UserFragment\n" +
          "  }\n" +
          "}\n" +
          "fragment MessageFragment on Message {\n" +
          "  __typename\n" +
          "  id\n" +
          "  channelId\n" +
          "  content\n" +
          "  deleted\n" +
          "  createdAt\n" +
          "  updatedAt\n" +
          "  type\n" +
          "  score\n" +
          "  ownVote\n" +
          "  reactions {\n" +
          "    __typename\n" +
          "    name\n" +
          "    count\n" +
          "    char\n" +
          "    channelUsers {\n" +
          "      __typename\n" +
          "      userId\n" +
          "    }\n" +
          "  }\n" +
          "  attachments {\n" +
          "    __typename\n" +
          "    ... on ExternalMessageAttachment {\n" +
          "      userId: id\n" +
          "      type\n" +
          "      displayName\n" +
          "    }\n" +
          "  }\n" +
          "  mentions {\n" +
          "    __typename\n" +
          "    user {\n" +
          "      __typename\n" +
          "      ...UserFragment\n" +
          "    }\n" +
          "    position {\n" +
          "      __typename\n" +
          "      start\n" +
          "      end\n" +
          "    }\n" +
          "  }\n" +
          "  files {\n" +
          "    __typename\n" +
          "    comment\n" +
          "    file {\n" +
          "      __typename\n" +
          "      ...FileFragment\n" +
          "    }\n" +
          "  }\n" +
          "  user {\n" +
          "    __typename\n" +
          "    ...UserFragment\n" +
          "  }\n" +
          "  links {\n" +
          "    __typename\n" +
          "    ...MessageLinkFragment\n" +
          "  }\n" +
          "  channelUser {\n" +
          "    __typename\n" +
          "    id\n" +
          "  }\n" +
          "  videoCallRoom {\n" +
          "    __typename\n" +
          "    ...VideoCallRoom\n" +
          "  }\n" +
          "}\n" +
          "fragment UserFragment on User {\n" +
          "  __typename\n" +
          "  id\n" +
          "  externalRessource {\n" +
          "    __typename\n" +
          "    ...ExternalRessourceInterfaceFragment\n" +
          "    ...ExternalUser\n" +
          "    ...ExternalBotFragment\n" +
          "    ...ExternalEventFragment\n" +
          "    ...ExternalExhibitorFragment\n" +
          "  }\n" +
          "  unreadMessageCount\n" +
          "}\n" +
          "fragment ExternalRessourceInterfaceFragment on ExternalRessourceInterface {\n" +
          "  __typename\n" +
          "  id\n" +
          "  displayName\n" +
          "  pictureUrl\n" +
          "}\n" +
          "fragment ExternalUser on ExternalUser {\n" +
          "  __typename\n" +
          "  id\n" +
          "  firstName\n" +
          "  lastName\n" +
          "  jobTitle\n" +
          "  organization\n" +
          "  pictureUrl\n" +
          "  displayName\n" +
          "}\n" +
          "fragment ExternalBotFragment on Bot {\n" +
          "  __typename\n" +
          "  id\n" +
          "  displayName\n" +
          "  pictureUrl\n" +
          "}\n" +
          "fragment ExternalEventFragment on Event {\n" +
          "  __typename\n" +
          "  id\n" +
          "  displayName\n" +
          "  pictureUrl\n" +
          "}\n" +
          "fragment ExternalExhibitorFragment on Exhibitor {\n" +
          "  __typename\n" +
          "  id\n" +
          "  displayName\n" +
          "  pictureUrl\n" +
          "}\n" +
          "fragment MessageLinkFragment on MessageLink {\n" +
          "  __typename\n" +
          "  author\n" +
          "  date\n" +
          "  description\n" +
          "  imageUrl\n" +
          "  lang\n" +
          "  logoUrl\n" +
          "  position {\n" +
          "    __typename\n" +
          "    end\n" +
          "    start\n" +
          "  }\n" +
          "  publisher\n" +
          "  title\n" +
          "  url\n" +
          "}\n" +
          "fragment VideoCallRoom on VideoCallRoom {\n" +
          "  __typename\n" +
          "  id\n" +
          "  url\n" +
          "  participants {\n" +
          "    __typename\n" +
          "    user {\n" +
          "      __typename\n" +
          "      ...UserFragment\n" +
          "    }\n" +
          "  }\n" +
          "  joinVideoCall {\n" +
          "    __typename\n" +
          "    ... on VideoCallJoinDataVonage {\n" +
          "      sessionId\n" +
          "      token\n" +
          "      apiKey\n" +
          "    }\n" +
          "    ... on VideoCallJoinDataWhereBy {\n" +
          "      url\n" +
          "    }\n" +
          "  }\n" +
          "  hasEnded\n" +
          "  createdAt\n" +
          "  createdBy {\n" +
          "    __typename\n" +
          "    userId\n" +
          "    user {\n" +
          "      __typename\n" +
          "      ...UserFragment\n" +
          "    }\n" +
          "  }\n" +
          "  isParticipant\n" +
          "}\n" +
          "fragment FileFragment on File {\n" +
          "  __typename\n" +
          "  id\n" +
          "  name\n" +
          "  contentType\n" +
          "  downloadUrl\n" +
          "}\n" +
          "fragment ChannelFragment on Channel {\n" +
          "  __typename\n" +
          "  id\n" +
          "  name\n" +
          "  description\n" +
          "  channelUserCount\n" +
          "  createdAt\n" +
          "  updatedAt\n" +
          "  isClosed\n" +
          "  messageCount\n" +
          "  type\n" +
          "  imageFile {\n" +
          "    __typename\n" +
          "    ...FileFragment\n" +
          "  }\n" +
          "  lastMessage: messages(pagination: {limit: 1}) {\n" +
          "    __typename\n" +
          "    ...MessageFragment\n" +
          "  }\n" +
          "  users {\n" +
          "    __typename\n" +
          "    ...UserFragment\n" +
          "  }\n" +
          "  externalLinks {\n" +
          "    __typename\n" +
          "    id\n" +
          "    type\n" +
          "  }\n" +
          "  isPrivate\n" +
          "  imageUrl\n" +
          "}"
      )
    }
}
