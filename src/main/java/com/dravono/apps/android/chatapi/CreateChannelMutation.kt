/*
 * Builds and decodes a GraphQL mutation that creates a private, non-distinct channel between one
 * acting user and one invited user, with optional external links. The caller fills the data class;
 * the variables object exposes those values both as a map and through an input marshaller. The
 * compose methods pass the operation and its query document to Apollo's request body composer. The
 * parse methods turn the server JSON into a tree running from Data through CreateChannel and
 * Fragments to a ChannelUserFragment. The companion holds the operation's name, id and minified
 * document.
 */
package com.dravono.apps.android.chatapi

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.dravono.apps.android.chatapi.fragment.ChannelUserFragment
import com.dravono.apps.android.chatapi.type.ExternalLinkInput
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Immutable request value whose equality compares all three arguments. externalLinks defaults to
 * Input.absent(), so the variable is left out entirely unless the caller wraps a list, or null, in
 * Input.
 */
data class CreateChannelMutation(val asUser_id: String, val inviteUsers_id: String, val externalLinks: Input<List<ExternalLinkInput>> = Input.absent()) : Mutation<CreateChannelMutation.Data, CreateChannelMutation.Data, Operation.Variables> {
  /**
   * Transient keeps the anonymous variables object out of Java serialization. It reads the outer
   * properties on each call instead of copying them, so the map and the marshaller reflect this
   * instance.
   */
  @Transient
  private val variables = object :Operation.Variables() {
    // Keys must match the $-names declared in QUERY_DOCUMENT. asUser_id and inviteUsers_id are
    // always present, while externalLinks is added only when defined.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      result["asUser_id"] = this@CreateChannelMutation.asUser_id
      result["inviteUsers_id"] = this@CreateChannelMutation.inviteUsers_id
      // An absent Input is skipped, so no externalLinks key appears. A defined Input holding null
      // still adds the key, with a null value.
      if (this@CreateChannelMutation.externalLinks.defined) {
        result["externalLinks"] = this@CreateChannelMutation.externalLinks.value
      }
      return result
    }

    // Writes the same values as valueMap, field by field, when the request body is composed, and
    // follows the same defined check for externalLinks.
    override fun marshaller(): InputFieldMarshaller = object :InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        writer.writeString("asUser_id", this@CreateChannelMutation.asUser_id)
        writer.writeString("inviteUsers_id", this@CreateChannelMutation.inviteUsers_id)
        if (this@CreateChannelMutation.externalLinks.defined) {
          // When the defined value is null, let yields null and writeList gets no list writer. The
          // variable is then written as null rather than as an empty list.
          writer.writeList("externalLinks", this@CreateChannelMutation.externalLinks.value?.let { itList -> InputFieldWriter.ListWriter { listItemWriter ->
            itList.forEach {
              // Each ExternalLinkInput writes itself as a nested input object through its own
              // marshaller, in list order.
              it.marshaller().let { it1 -> listItemWriter.writeObject(it1) }
            }
          } })
        }
      }
    }
  }

  /**
   * Defaults are: automatic persisted queries not switched off, full query document included, and
   * the default scalar adapters.
   */
  override fun composeRequestBody(): ByteString =
      composeRequestBody(false, true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      composeRequestBody(false, true, scalarTypeAdapters)

  /**
   * The other two overloads funnel here. The composer serializes this operation's variables and,
   * when withQueryDocument is true, the document text.
   */
  override fun composeRequestBody(withoutAutoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString =
          OperationRequestBodyComposer.compose(this,withoutAutoPersistQueries,withQueryDocument,scalarTypeAdapters)

  /**
   * Response mapping starts at the root Data, which reads the createChannel object and descends
   * from there.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object :ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data =
        Data(responseReader)
  }

  override fun name(): OperationName =
      OPERATION_NAME

  override fun operationId(): String =
      OPERATION_ID

  override fun queryDocument(): String =
      QUERY_DOCUMENT

  /**
   * Data serves as both the operation data and the wrapped type, so it is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? =
      data

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source,this,scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The ByteString is copied into a fresh okio Buffer. Both parse paths therefore end in
   * SimpleOperationResponseParser with the same adapters.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun variables(): Operation.Variables =
      variables

  /**
   * Root of the response tree. It holds the single createChannel field, which is declared
   * non-optional.
   */
  data class Data(val createChannel: CreateChannel) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = object :ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // Serializes under the same response field definition that invoke reads from, so reading
        // and writing stay symmetrical.
        writer.writeObject(RESPONSE_FIELDS[0], this@Data.createChannel.marshaller())
      }
    }

    companion object {
      /**
       * The argument map mirrors the document. asUserId and the channel's externalLinks point at
       * variables; inviteUsersIds is a one-element list holding the single inviteUsers_id
       * variable; isPrivate true and distinct false are literals. For example, asUser_id "a" and
       * inviteUsers_id "b" resolve to asUserId "a" and inviteUsersIds ["b"].
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("createChannel", "createChannel", mapOf("asUserId" to mapOf("kind" to "Variable", "variableName" to "asUser_id"), "inviteUsersIds" to listOf(mapOf("kind" to "Variable", "variableName" to "inviteUsers_id")), "channel" to mapOf("isPrivate" to "true", "externalLinks" to mapOf("kind" to "Variable", "variableName" to "externalLinks")), "distinct" to "false"), false, null))

      fun Mapper(): ResponseFieldMapper<Data> = object :ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data =
            invoke(responseReader)
      }

      operator fun invoke(reader: ResponseReader): Data {
        // If readObject returns null for createChannel, the !! throws a NullPointerException
        // instead of producing a Data with a missing field.
        return Data(createChannel = reader.readObject<CreateChannel>(RESPONSE_FIELDS[0]) { reader -> CreateChannel(reader) }!!)
      }
    }
  }

  /**
   * __typename defaults to "ChannelUser", the fragment's type condition, but invoke always
   * replaces it with the value read from the response.
   */
  data class CreateChannel(val __typename: String = "ChannelUser", val fragments: Fragments) {
    fun marshaller(): ResponseFieldMarshaller = object :ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], this@CreateChannel.__typename)
        // The fragment marshaller writes its fields into this same writer, flattening them into
        // the createChannel object.
        this@CreateChannel.fragments.marshaller().marshal(writer)
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))

      fun Mapper(): ResponseFieldMapper<CreateChannel> = object :ResponseFieldMapper<CreateChannel> {
        override fun map(responseReader: ResponseReader): CreateChannel =
            invoke(responseReader)
      }

      /**
       * Fragments is built from the same reader. The ChannelUser fields are therefore read from
       * the createChannel object itself, not from a nested key.
       */
      operator fun invoke(reader: ResponseReader): CreateChannel {
        return CreateChannel(__typename = reader.readString(RESPONSE_FIELDS[0])!!,fragments = Fragments(reader))
      }
    }

    /**
     * Holds the fragment spread into createChannel; ChannelUserFragment is the only spread here.
     */
    data class Fragments(val channelUserFragment: ChannelUserFragment) {
      fun marshaller(): ResponseFieldMarshaller = object :ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // Fragment fields go into the enclosing object rather than under a separate key.
          writer.writeFragment(this@Fragments.channelUserFragment.marshaller())
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        fun Mapper(): ResponseFieldMapper<Fragments> = object :ResponseFieldMapper<Fragments> {
          override fun map(responseReader: ResponseReader): Fragments =
              invoke(responseReader)
        }

        operator fun invoke(reader: ResponseReader): Fragments {
          // readFragment uses the __typename field to build ChannelUserFragment from the current
          // object, and the !! throws if it yields null.
          return Fragments(channelUserFragment = reader.readFragment<ChannelUserFragment>(RESPONSE_FIELDS[0]) { reader -> ChannelUserFragment(reader)  }!!)
        }
      }
    }
  }

  companion object {
    /**
     * The returned name matches the operation name declared at the top of QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object :OperationName {
      override fun name(): String =
          "CreateChannelMutation"
    }

    /**
     * Fixed, opaque identifier returned unchanged by operationId(); nothing in this code computes
     * it.
     */
    const val OPERATION_ID: String = "799110d3e791bdccb6ad4261f2508c3afbfeab0ff57f9cfe0643c1667cea8187"

    /**
     * ${'$'} puts a literal dollar sign into the raw string for the GraphQL variable names.
     * trimMargin strips everything up to each leading pipe, and the minifier then compacts the
     * text. Every fragment reachable from ChannelUserFragment, including nested ones such as
     * MessageFragment, UserFragment and FileFragment, is defined here because GraphQL requires
     * each spread fragment to be defined in the same request. ChannelFragment fetches messages
     * with limit 1 under the alias lastMessage.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""mutation CreateChannelMutation(${'$'}asUser_id: String!, ${'$'}inviteUsers_id: String!, ${'$'}externalLinks: [ExternalLinkInput!]) {
    |  createChannel(asUserId: ${'$'}asUser_id, inviteUsersIds: [${'$'}inviteUsers_id], channel: {isPrivate: true, externalLinks: ${'$'}externalLinks}, distinct: false) {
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
    """.trimMargin())
  }
}
