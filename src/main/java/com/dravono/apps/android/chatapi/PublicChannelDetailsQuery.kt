/*
 * Describes one GraphQL query that fetches the public-channel record for a single channel as seen
 * by a given user, and turns the JSON reply into nested Kotlin data classes. The query object
 * holds its two variables, and OperationRequestBodyComposer puts them together with the minified
 * QUERY_DOCUMENT into the request body. The parse overloads all end in
 * SimpleOperationResponseParser, which builds the result through responseFieldMapper. That mapper
 * goes down Data, PublicChannel, then Channel and ChannelUser, and each reads its fields in the
 * order of its own RESPONSE_FIELDS array. The marshaller methods walk the same tree to write an
 * object back out, and Channel hands its contents to ChannelFragment through the Fragments holder.
 */
package com.dravono.apps.android.chatapi

import com.dravono.apps.android.chatapi.fragment.ChannelFragment
import com.dravono.apps.android.chatapi.type.CustomType
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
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
 * Data-class equality, hashCode and copy use only asUserId and channelId, because variables is
 * declared in the class body rather than the constructor.
 */
data class PublicChannelDetailsQuery(
    val asUserId: String,
    val channelId: String
) : Query<PublicChannelDetailsQuery.Data, PublicChannelDetailsQuery.Data, Operation.Variables> {
  @Transient
  private val variables = object : Operation.Variables() {
    // Builds a new map on each call, keyed by the names the document declares as $asUserId and
    // $channelId, with both values as the raw strings.
    override fun valueMap(): Map<String, Any> {
      return mutableMapOf<String, Any>().apply {
        put("asUserId", this@PublicChannelDetailsQuery.asUserId)
        put("channelId", this@PublicChannelDetailsQuery.channelId)
      }
    }

    // Writes the variables in their typed form for the request body, and must stay in step with
    // the variable types declared in QUERY_DOCUMENT.
    override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller { writer ->
        writer.writeString("asUserId", this@PublicChannelDetailsQuery.asUserId)
        // channelId is written through the CustomType.UUID adapter to match the UUID! declaration
        // in the query, while asUserId goes out as a plain String!.
        writer.writeCustom("channelId", CustomType.UUID, this@PublicChannelDetailsQuery.channelId)
      }
    }
  }

  override fun variables(): Operation.Variables = variables

  override fun queryDocument(): String {
    return QUERY_DOCUMENT
  }

  /**
   * Query separates raw data from wrapped data, but here both type parameters are Data, so the
   * parsed value is returned unchanged, including null.
   */
  override fun wrapData(data: Data?): Data? {
    return data
  }

  override fun name() = OPERATION_NAME

  override fun composeRequestBody(): ByteString {
    // Passes false for autoPersist and true for withQueryDocument, with ScalarTypeAdapters.DEFAULT as the scalar
    // adapters.
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
  }

  /**
   * Keeps the same autoPersist false and withQueryDocument true choices as the no-argument
   * overload, and lets the caller supply the scalar adapters used for the UUID variable.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  }

  /**
   * The only overload that lets the caller choose autoPersist and whether the document text is
   * included.
   */
  override fun composeRequestBody(autoPersist: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString {
    return OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters)
  }

  /**
   * Each parse overload ends in the two-argument BufferedSource version, and the overloads without
   * adapters use ScalarTypeAdapters.DEFAULT.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<PublicChannelDetailsQuery.Data> {
    return parse(byteString, ScalarTypeAdapters.DEFAULT)
  }

  @Throws(IOException::class)
  override fun parse(byteString: ByteString,
      scalarTypeAdapters: ScalarTypeAdapters): Response<PublicChannelDetailsQuery.Data> {
    // Writes the ByteString into a new okio Buffer so that the source-based parser can read it.
    return parse(okio.Buffer().write(byteString), scalarTypeAdapters)
  }

  @Throws(IOException::class)
  override fun parse(source: okio.BufferedSource): Response<PublicChannelDetailsQuery.Data> {
    return parse(source, ScalarTypeAdapters.DEFAULT)
  }

  @Throws(IOException::class)
  override fun parse(source: okio.BufferedSource,
      scalarTypeAdapters: ScalarTypeAdapters): Response<PublicChannelDetailsQuery.Data> {
    // The parser reads the JSON and calls this operation's responseFieldMapper to build Data; an
    // IOException from reading the source passes to the caller.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  }

  override fun operationId() = OPERATION_ID

  /**
   * Gives the same result as Data.Mapper(), and is the entry point the response parser uses to
   * start building the object tree.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return ResponseFieldMapper { responseReader ->
      Data.invoke(responseReader)
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "39fa350796a6cfdb8cddf9bb625eb396e722c390d4266856ba2e6595c2c9b5ea"

    /**
     * Inside the raw string, ${'$'} produces a literal dollar sign for each GraphQL variable, and
     * trimMargin strips everything up to each leading pipe before minify compacts the text. Every
     * fragment reached from ChannelFragment is defined after the query, so the document is
     * complete: ChannelFragment pulls in File, Message and User fragments, and those pull in the
     * link, video-room and external-resource fragments. channelId is sent as the one element of
     * the ids list, so the reply is still a list. lastMessage is an alias for messages limited to
     * one item.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |query PublicChannelDetailsQuery(${'$'}asUserId: String!, ${'$'}channelId: UUID!) {
        |  publicChannels(asUserId: ${'$'}asUserId, ids: [${'$'}channelId]) {
        |    __typename
        |    channel {
        |      __typename
        |      ...ChannelFragment
        |    }
        |    channelUser {
        |      __typename
        |      id
        |      notSeenMessageCount
        |    }
        |    joined
        |  }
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
        |fragment FileFragment on File {
        |  __typename
        |  id
        |  name
        |  contentType
        |  downloadUrl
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
        |}""".trimMargin())

    /**
     * The returned name matches the operation name written in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String {
        return "PublicChannelDetailsQuery"
      }
    };
  }

  /**
   * Root of the response, holding only the publicChannels list returned for the ids argument.
   */
  data class Data(
    val publicChannels: List<PublicChannel>
  ) : Operation.Data {
    /**
     * Writes the list under the publicChannels field and lets each item write itself through its
     * own marshaller; the value?.run guard makes a null list write nothing per item.
     */
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeList(RESPONSE_FIELDS[0], this@Data.publicChannels) { value, listItemWriter ->
          value?.run { for (item in value) { listItemWriter.writeObject(item.marshaller()) } }
        }
      }
    }

    companion object {
      /**
       * The arguments map mirrors the query: asUserId refers to variable asUserId, and ids is a
       * one-element list referring to variable channelId. The false marks the list as
       * non-nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> =
          arrayOf(ResponseField.forList("publicChannels", "publicChannels", mapOf("asUserId" to
          mapOf("kind" to "Variable","variableName" to "asUserId"),"ids" to
          listOf(mapOf("kind" to "Variable","variableName" to "channelId"))), false, null));

      fun Mapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper { responseReader ->
          Data.invoke(responseReader)
        }
      }

      /**
       * Both the list and each element are asserted non-null, so a null list or a null entry in
       * the reply throws NullPointerException. For example, {"publicChannels": []} yields Data
       * with an empty list.
       */
      operator fun invoke(reader: ResponseReader): Data {
        return Data(
            publicChannels = reader.readList<PublicChannel>(RESPONSE_FIELDS[0]) { reader ->
              reader.readObject<PublicChannel> { reader ->
                PublicChannel.invoke(reader)
              }
            }!!.map { it!! }
        )
      }
    }
  }

  /**
   * Combines a channel, the caller's optional membership record and whether that user has joined;
   * __typename defaults to PublicChannelWrapper when it is built by hand.
   */
  data class PublicChannel(
    val __typename: String = "PublicChannelWrapper",
    val channel: Channel,
    val channelUser: ChannelUser?,
    val joined: Boolean
  ) {
    /**
     * Writes fields in the same index order as RESPONSE_FIELDS, so adding a field means updating
     * the array, invoke and this method together.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@PublicChannel.__typename)
        writer.writeObject(RESPONSE_FIELDS[1], this@PublicChannel.channel.marshaller())
        // When channelUser is null, the safe call passes a null marshaller, so the field is
        // written as null.
        writer.writeObject(RESPONSE_FIELDS[2], this@PublicChannel.channelUser?.marshaller())
        writer.writeBoolean(RESPONSE_FIELDS[3], this@PublicChannel.joined)
      }
    }

    companion object {
      /**
       * channelUser is the only entry declared nullable (true), which matches the ChannelUser?
       * property; the other three are required.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> =
          arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("channel", "channel", null, false, null),
          ResponseField.forObject("channelUser", "channelUser", null, true, null),
          ResponseField.forBoolean("joined", "joined", null, false, null));

      fun Mapper(): ResponseFieldMapper<PublicChannel> {
        return ResponseFieldMapper { responseReader ->
          PublicChannel.invoke(responseReader)
        }
      }

      /**
       * __typename, channel and joined are forced with !!, so a missing or null value throws,
       * while a null channelUser is kept as null.
       */
      operator fun invoke(reader: ResponseReader): PublicChannel {
        return PublicChannel(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            channel = reader.readObject<Channel>(RESPONSE_FIELDS[1]) { reader -> Channel.invoke(reader) }!!,
            channelUser = reader.readObject<ChannelUser>(RESPONSE_FIELDS[2]) { reader -> ChannelUser.invoke(reader) },
            joined = reader.readBoolean(RESPONSE_FIELDS[3])!!
        )
      }
    }
  }

  /**
   * The requesting user's membership in the channel, holding its id and the count of messages that
   * user has not seen.
   */
  data class ChannelUser(
    val __typename: String = "ChannelUser",
    val id: String,
    val notSeenMessageCount: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@ChannelUser.__typename)
        writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@ChannelUser.id)
        writer.writeInt(RESPONSE_FIELDS[2], this@ChannelUser.notSeenMessageCount)
      }
    }

    companion object {
      /**
       * id is declared with CustomType.ID, which is why reads and writes cast entry 1 to ResponseField.CustomTypeField.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> =
          arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
          ResponseField.forInt("notSeenMessageCount", "notSeenMessageCount", null, false, null));

      fun Mapper(): ResponseFieldMapper<ChannelUser> {
        return ResponseFieldMapper { responseReader ->
          ChannelUser.invoke(responseReader)
        }
      }

      operator fun invoke(reader: ResponseReader): ChannelUser {
        return ChannelUser(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            id = reader.readCustomType(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
            notSeenMessageCount = reader.readInt(RESPONSE_FIELDS[2])!!
        )
      }
    }
  }

  /**
   * Holds only the type name and a Fragments wrapper; every channel field is reached through
   * fragments.channelFragment.
   */
  data class Channel(
    val __typename: String = "Channel",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Channel.__typename)
        // The fragment marshaller writes into the same writer, so the ChannelFragment fields sit
        // next to __typename rather than in a nested object.
        this@Channel.fragments.marshaller().marshal(writer)
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> =
          arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null));

      fun Mapper(): ResponseFieldMapper<Channel> {
        return ResponseFieldMapper { responseReader ->
          Channel.invoke(responseReader)
        }
      }

      operator fun invoke(reader: ResponseReader): Channel {
        // __typename is read first, and then Fragments reads from the same reader, so
        // ChannelFragment sees the fields of this same channel object.
        return Channel(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            fragments = Fragments.invoke(reader)
        )
      }
    }

    /**
     * Wraps the ChannelFragment spread so the fragment's own mapping and marshalling can be shared
     * with other operations that use it.
     */
    data class Fragments(
      val channelFragment: ChannelFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
          val `$channelFragment` = this@Fragments.channelFragment
          writer.writeFragment(`$channelFragment`.marshaller())
        }
      }

      companion object {
        /**
         * A fragment field keyed on __typename, read by readFragment and not under a named JSON
         * key.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> =
            arrayOf(ResponseField.forFragment("__typename", "__typename", null));

        fun Mapper(): ResponseFieldMapper<Fragments> {
          return ResponseFieldMapper { responseReader ->
            Fragments.invoke(responseReader)
          }
        }

        operator fun invoke(reader: ResponseReader): Fragments {
          // readFragment hands the current reader to ChannelFragment.invoke, which reads the
          // channel fields from the same JSON object.
          val channelFragment = reader.readFragment<ChannelFragment>(RESPONSE_FIELDS[0]) { reader ->
              ChannelFragment.invoke(reader)
          }
          // The fragment is asserted non-null, so a null result from readFragment throws and the
          // Channel is not built.
          return Fragments(channelFragment = channelFragment!!)
        }
      }
    }
  }
}
