/*
 * Sends a vote on one chat message as a GraphQL mutation and turns the server's reply into typed
 * Kotlin objects. The three constructor arguments become request variables, and
 * OperationRequestBodyComposer builds the request body from those variables together with
 * QUERY_DOCUMENT, OPERATION_NAME and OPERATION_ID. Replies go through the parse overloads to
 * SimpleOperationResponseParser. The parser uses responseFieldMapper to build Data, which builds
 * Message, which builds Fragments, which builds MessageFragment. Each level reads its fields
 * through its own RESPONSE_FIELDS array, and the marshaller methods write the same nesting back
 * out in the same order.
 */
package com.dravono.apps.android.chatapi

import com.dravono.apps.android.chatapi.fragment.MessageFragment
import com.dravono.apps.android.chatapi.type.CustomType
import com.dravono.apps.android.chatapi.type.VoteState
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.Mutation
import okio.Buffer
import okio.BufferedSource
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString

/**
 * Being a data class, two mutations with equal asUserId, messageId and vote compare equal. The
 * generic parameters use Data for both the raw and the wrapped result, which is why wrapData can
 * return its input.
 */
data class VoteOnMessageMutation(
  val asUserId: String,
  val messageId: String,
  val vote: VoteState
) : Mutation<VoteOnMessageMutation.Data, VoteOnMessageMutation.Data, Operation.Variables> {
  /**
   * Marked transient so that Java serialization of the operation skips this object; every value it
   * reports is read from the three constructor properties.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Keys must match the dollar-prefixed variable names in QUERY_DOCUMENT. Here vote is given as
    // the enum itself, while the marshaller below sends its rawValue.
    override fun valueMap(): Map<String, Any> = mapOf(
      "asUserId" to asUserId,
      "messageId" to messageId,
      "vote" to vote
    )

    // Writes the JSON variables object in the order asUserId, messageId, vote.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      writer.writeString("asUserId", asUserId)
      // Written as a custom scalar of type OBJECTID, so the adapter for that type in the
      // ScalarTypeAdapters passed to composeRequestBody formats the string, matching the ObjectID!
      // declaration in the document.
      writer.writeCustom("messageId", CustomType.OBJECTID, messageId)
      // The enum is sent as its rawValue string, which is what the VoteState! variable expects.
      writer.writeString("vote", vote.rawValue)
    }
  }

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * No conversion is needed because the parsed and wrapped types are both Data.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun name(): OperationName = OPERATION_NAME

  override fun operationId(): String = OPERATION_ID

  override fun variables(): Operation.Variables = variables

  /**
   * Default request: no automatic persisted query, optimizeForMultipleDeployments on, default
   * scalar adapters. Every composeRequestBody overload ends in the three-argument version.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(false, true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      composeRequestBody(false, true, scalarTypeAdapters)

  /**
   * The composer reads the document, name, id and variables back through the methods above, so
   * those must stay consistent with each other.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    optimizeForMultipleDeployments: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, optimizeForMultipleDeployments,
      scalarTypeAdapters)

  /**
   * The parse overloads chain together. A ByteString is copied into an okio Buffer, which is a
   * BufferedSource, and that source is handed to SimpleOperationResponseParser. Overloads that
   * take no adapters use ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(response: BufferedSource): Response<Data> = parse(response, ScalarTypeAdapters.DEFAULT)

  override fun parse(response: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(response, this, scalarTypeAdapters)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * The parser calls this to turn the top-level data object of the reply into Data.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data.invoke(it) }

  /**
   * The object under the alias message. __typename defaults to Message, and every other field
   * comes from MessageFragment.
   */
  data class Message(
    val __typename: String = "Message",
    val fragments: Fragments
  ) {
    /**
     * __typename is written first. The fragment's fields then go into the same object rather than
     * a nested one, mirroring how invoke reads them.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val messageFragment: MessageFragment
    ) {
      /**
       * writeFragment merges the fragment's fields into the enclosing object.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(messageFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { Fragments.invoke(it) }

        /**
         * Reads from the same reader as Message, because the fragment's fields sit beside
         * __typename in one JSON object.
         */
        fun invoke(reader: ResponseReader): Fragments {
          // The !! turns a null fragment result into a NullPointerException, so a reply without
          // the fragment's data fails parsing instead of producing a partial Message.
          val messageFragment = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
              MessageFragment.invoke(reader) }!!
          return Fragments(
            messageFragment = messageFragment
          )
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<Message> = ResponseFieldMapper { Message.invoke(it) }

      /**
       * Reading order matters: __typename comes first, then the fragment fields, both from the
       * same reader.
       */
      operator fun invoke(reader: ResponseReader): Message {
        // __typename is declared non-optional (false), and the !! throws if it is still absent.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(reader)
        return Message(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }

  /**
   * Root of the reply. Its single field holds the voted message returned by the server.
   */
  data class Data(
    val message: Message
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], message.marshaller())
    }

    companion object {
      /**
       * The response name is the alias message and the server field is voteOnMessage. Each
       * argument is a Variable reference, so it is resolved from valueMap when the field is read
       * or keyed, rather than holding a literal value.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("message", "voteOnMessage",
            mapOf<String, Any?>(
          "asUserId" to mapOf(
            "kind" to "Variable",
            "variableName" to "asUserId"
          ),
          "messageId" to mapOf(
            "kind" to "Variable",
            "variableName" to "messageId"
          ),
          "vote" to mapOf(
            "kind" to "Variable",
            "variableName" to "vote"
          )
        ), false, null)
      )

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data.invoke(it) }

      operator fun invoke(reader: ResponseReader): Data {
        // readObject yields null when the field is null or missing. The !! in the constructor call
        // below then throws, because message is non-nullable.
        val message = reader.readObject<Message>(RESPONSE_FIELDS[0]) { reader ->
            Message.invoke(reader) }
        return Data(
          message = message!!
        )
      }
    }
  }

  companion object {
    /**
     * Fixed identifier returned by operationId(). The request body composer uses it when persisted
     * queries are requested.
     */
    const val OPERATION_ID: String =
        "9a0e9d526fe6a195cfb1a6d886fa9a69fa690509dfe417b08f97a9d0345be75c"

    /**
     * Minified once when the companion object is initialised. The text carries every fragment that
     * the mutation references, directly or through other fragments, because the server needs all
     * of them in one document. Field changes here must be matched by the readers that parse them,
     * starting with MessageFragment.invoke.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "mutation VoteOnMessageMutation(\$asUserId: String!, \$messageId:ObjectID!, \$vote: VoteState!) {\n" +
        "  message: voteOnMessage(asUserId:\$asUserId, messageId:\$messageId, vote: \$vote) {\n" +
        "    __typename\n" +
        "    ...MessageFragment\n" +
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
        "}"
    )

    /**
     * Returned by name() and sent as the operation name. It must equal the name declared after the
     * mutation keyword in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "VoteOnMessageMutation"
    }
  }
}
