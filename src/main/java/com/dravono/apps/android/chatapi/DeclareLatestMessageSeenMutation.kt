/*
 * Sends the declareLatestMessageSeen GraphQL mutation for one channel user id and one message id,
 * and parses the ChannelUser it returns into typed objects. The two constructor ids become the
 * operation's variables, which are written into the request body as ObjectID scalars alongside the
 * minified query document. The reply goes through responseFieldMapper into Data, then
 * DeclareLatestMessageSeen, then Fragments, and each of these reads from the same ResponseReader
 * in field order. The document selects the ChannelUser through ChannelUserFragment, which pulls in
 * message, channel, user, file, link and video call fragments. Each marshaller writes the fields
 * back in the same order they are read.
 */
package com.dravono.apps.android.chatapi

import com.dravono.apps.android.chatapi.fragment.ChannelUserFragment
import com.dravono.apps.android.chatapi.type.CustomType
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import java.io.IOException
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString

/**
 * Only the two ids are constructor properties, so equals, hashCode and copy compare and copy just
 * these; two instances with the same ids are equal.
 */
public data class DeclareLatestMessageSeenMutation(
  public val channelUserId: String,
  public val messageId: String,
) : Mutation<DeclareLatestMessageSeenMutation.Data, DeclareLatestMessageSeenMutation.Data,
    Operation.Variables> {
  /**
   * Built once per instance and captures this instance's ids. Because it is declared in the body
   * rather than the constructor, data class equality ignores it, and copy() builds a fresh object
   * whose variables capture the new ids.
   */
  @Transient
  private val variables: Operation.Variables = (
      object : Operation.Variables() {
        // Both ids are sent as the ObjectID custom scalar.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
          writer.writeCustom("channelUserId", CustomType.OBJECTID, channelUserId)
          writer.writeCustom("messageId", CustomType.OBJECTID, messageId)
        }

        // Returns the raw strings under the names that the Variable arguments in
        // Data.RESPONSE_FIELDS refer to, so renaming a key here would break that lookup.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            put("channelUserId", channelUserId)
          put("messageId", messageId)
          }
      }
      )

  /**
   * Returns the companion's shared OPERATION_NAME, so every instance reports the same name.
   */
  override fun name(): OperationName = OPERATION_NAME

  /**
   * Uses the full overload with autoPersistQueries false, withQueryDocument true and the default
   * scalar adapters ScalarTypeAdapters.DEFAULT.
   */
  public override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * Keeps the same flags as the no-argument overload and only swaps in the caller's scalar
   * adapters.
   */
  public override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  public override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters,
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Parses with the default scalar adapters ScalarTypeAdapters.DEFAULT and throws IOException when reading the source
   * fails.
   */
  @Throws(IOException::class)
  public override fun parse(source: okio.BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  /**
   * The other three parse overloads all end here, and the parser builds the result through this
   * operation's responseFieldMapper.
   */
  @Throws(IOException::class)
  public override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Uses the default adapters and goes through the ByteString overload below.
   */
  @Throws(IOException::class)
  public override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Wraps the bytes in a new okio.Buffer and delegates to the source overload, so both input kinds
   * share one parse path.
   */
  @Throws(IOException::class)
  public override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  /**
   * The id is a constant, so it does not change with the variables.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  /**
   * The data and wrapped types are both Data, so this returns its argument unchanged, including
   * null.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Creates the root Data by calling Data.invoke on the reader, the same path as Data.Mapper().
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader ->
    Data(responseReader)
  }

  /**
   * Prints only the two ids, the same fields that equality uses.
   */
  override fun toString(): kotlin.String = "DeclareLatestMessageSeenMutation(channelUserId=$channelUserId, messageId=$messageId)"

  /**
   * The root of the response, holding the single non-null declareLatestMessageSeen object.
   */
  public data class Data(
    public val declareLatestMessageSeen: DeclareLatestMessageSeen,
  ) : Operation.Data {
    /**
     * Writes the object under the same ResponseField that invoke reads, so a marshalled Data can
     * be read back by invoke.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], declareLatestMessageSeen.marshaller())
    }

    public companion object {
      /**
       * The arguments are Variable references resolved from the operation variables by name, not
       * literal values; false marks the field as non-optional and null means there are no skip or
       * include conditions.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("declareLatestMessageSeen", "declareLatestMessageSeen", mapOf<String, Any>(
          "channelUserId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "channelUserId"),
          "messageId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "messageId")
        ), false, null)
      )

      /**
       * The !! makes a null declareLatestMessageSeen in the reply fail with NullPointerException
       * instead of producing a Data.
       */
      public operator fun invoke(reader: ResponseReader): Data {
        return Data(
          declareLatestMessageSeen = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
            DeclareLatestMessageSeen(reader)
          }!!
        )
      }

      /**
       * Gives the same result as the operation's responseFieldMapper, for callers that only have
       * the Data type.
       */
      public fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader ->
        Data(responseReader)
      }
    }
  }

  /**
   * The default __typename applies only to direct construction; invoke always passes the value
   * read from the reply.
   */
  public data class DeclareLatestMessageSeen(
    public val __typename: String = "ChannelUser",
    public val fragments: Fragments,
  ) {
    /**
     * The fragment fields go into the same writer right after __typename, so they end up in this
     * object rather than in a nested one, matching the read order in invoke.
     */
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    /**
     * Wraps the ChannelUserFragment that was read from the same JSON object as __typename.
     */
    public data class Fragments(
      public val channelUserFragment: ChannelUserFragment,
    ) {
      /**
       * writeFragment puts the fragment's fields straight into the enclosing object instead of
       * under a key of their own.
       */
      public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(channelUserFragment.marshaller())
      }

      public companion object {
        /**
         * A fragment entry with no type conditions, used only as the key for readFragment.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * ChannelUserFragment.invoke does the actual field reading, so what ends up here depends
         * on that fragment's own field list.
         */
        public operator fun invoke(reader: ResponseReader): Fragments {
          // The !! turns a null fragment result into a NullPointerException.
          val frag = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
            ChannelUserFragment.invoke(reader)
          }!!
          return Fragments(
            channelUserFragment = frag
          )
        }

        /**
         * Builds Fragments through invoke, for callers that need a mapper for this type.
         */
        public fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { responseReader ->
          Fragments(responseReader)
        }
      }
    }

    public companion object {
      /**
       * Index 0 is the __typename field read in invoke and written in marshaller.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Reads in the same order the marshaller writes: __typename first, then the fragment fields
       * from the same reader.
       */
      public operator fun invoke(reader: ResponseReader): DeclareLatestMessageSeen {
        // __typename must be present, because the !! throws on null.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Gets no nested reader, because the fragment's fields sit next to __typename in the same
        // object.
        val fragments = Fragments.invoke(reader)
        return DeclareLatestMessageSeen(
          __typename = __typename,
          fragments = fragments
        )
      }

      /**
       * Builds objects the same way as invoke, for callers that need a ResponseFieldMapper for
       * this type.
       */
      public fun Mapper(): ResponseFieldMapper<DeclareLatestMessageSeen> =
          ResponseFieldMapper { responseReader ->
        DeclareLatestMessageSeen(responseReader)
      }
    }
  }

  public companion object {
    /**
     * This fixed identifier is what operationId() returns, and it stays the same for every set of
     * variables.
     */
    public const val OPERATION_ID: String =
        "64991b48f7b3c9511c4978c54aee194ae037c64e42625d2a278c9599794e35b9"

    // The document is minified before it is sent.
    public val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          mutation DeclareLatestMessageSeenMutation(${'$'}channelUserId: ObjectID!, ${'$'}messageId: ObjectID!) {
            declareLatestMessageSeen(channelUserId: ${'$'}channelUserId, messageId: ${'$'}messageId) {
              __typename
              ...ChannelUserFragment
            }
          }
          fragment ChannelUserFragment on ChannelUser {
            __typename
            id
            channelId
            createdAt
            updatedAt
            hasLeaved
            isChannelAdmin
            isTyping
            notSeenMessageCount
            channelDisplayName
            latestActivityAt
            latestMessageSeen {
              __typename
              ...MessageFragment
            }
            channel {
              __typename
              ...ChannelFragment
            }
            user {
              __typename
              ...UserFragment
            }
          }
          fragment MessageFragment on Message {
            __typename
            id
            channelId
            content
            deleted
            createdAt
            updatedAt
            type
            score
            ownVote
            reactions {
              __typename
              name
              count
              char
              channelUsers {
                __typename
                userId
              }
            }
            attachments {
              __typename
              ... on ExternalMessageAttachment {
                userId: id
                type
                displayName
              }
            }
            mentions {
              __typename
              user {
                __typename
                ...UserFragment
              }
              position {
                __typename
                start
                end
              }
            }
            files {
              __typename
              comment
              file {
                __typename
                ...FileFragment
              }
            }
            user {
              __typename
              ...UserFragment
            }
            links {
              __typename
              ...MessageLinkFragment
            }
            channelUser {
              __typename
              id
            }
            videoCallRoom {
              __typename
              ...VideoCallRoom
            }
          }
          fragment UserFragment on User {
            __typename
            id
            externalRessource {
              __typename
              ...ExternalRessourceInterfaceFragment
              ...ExternalUser
              ...ExternalBotFragment
              ...ExternalEventFragment
              ...ExternalExhibitorFragment
            }
            unreadMessageCount
          }
          fragment ExternalRessourceInterfaceFragment on ExternalRessourceInterface {
            __typename
            id
            displayName
            pictureUrl
          }
          fragment ExternalUser on ExternalUser {
            __typename
            id
            firstName
            lastName
            jobTitle
            organization
            pictureUrl
            displayName
          }
          fragment ExternalBotFragment on Bot {
            __typename
            id
            displayName
            pictureUrl
          }
          fragment ExternalEventFragment on Event {
            __typename
            id
            displayName
            pictureUrl
          }
          fragment ExternalExhibitorFragment on Exhibitor {
            __typename
            id
            displayName
            pictureUrl
          }
          fragment MessageLinkFragment on MessageLink {
            __typename
            author
            date
            description
            imageUrl
            lang
            logoUrl
            position {
              __typename
              end
              start
            }
            publisher
            title
            url
          }
          fragment VideoCallRoom on VideoCallRoom {
            __typename
            id
            url
            participants {
              __typename
              user {
                __typename
                ...UserFragment
              }
            }
            joinVideoCall {
              __typename
              ... on VideoCallJoinDataVonage {
                sessionId
                token
                apiKey
              }
              ... on VideoCallJoinDataWhereBy {
                url
              }
            }
            hasEnded
            createdAt
            createdBy {
              __typename
              userId
              user {
                __typename
                ...UserFragment
              }
            }
            isParticipant
          }
          fragment FileFragment on File {
            __typename
            id
            name
            contentType
            downloadUrl
          }
          fragment ChannelFragment on Channel {
            __typename
            id
            name
            description
            channelUserCount
            createdAt
            updatedAt
            isClosed
            messageCount
            type
            imageFile {
              __typename
              ...FileFragment
            }
            lastMessage: messages(pagination: {limit: 1}) {
              __typename
              ...MessageFragment
            }
            users {
              __typename
              ...UserFragment
            }
            externalLinks {
              __typename
              id
              type
            }
            isPrivate
            imageUrl
          }
          """.trimIndent()
        )

    /**
     * Matches the operation name in QUERY_DOCUMENT and is shared by all instances through name().
     */
    public val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "DeclareLatestMessageSeenMutation"
    }
  }
}
