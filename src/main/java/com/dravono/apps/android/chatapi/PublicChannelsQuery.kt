/*
 * Defines the GraphQL query for public channels as seen by one user, and turns the server's answer
 * back into Kotlin objects. A caller builds it with a user id and optional filters. The client
 * then reads variables(), queryDocument() and composeRequestBody() to send it. The response bytes
 * go to parse(), which builds Data, then each PublicChannel, then its Channel with Fragments and
 * its optional ChannelUser, through each companion's invoke(reader). Every nested type keeps a
 * private RESPONSE_FIELDS array. Its reader and its marshaller index that array in the same order,
 * so adding or moving a field means updating all three together.
 */
package com.dravono.apps.android.chatapi

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.ScalarTypeAdapters.Companion.DEFAULT
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.apollographql.apollo.api.internal.Throws
import com.dravono.apps.android.chatapi.fragment.ChannelFragment
import com.dravono.apps.android.chatapi.type.CustomType
import com.dravono.apps.android.chatapi.type.PublicChannelFilterInput
import kotlin.Any
import kotlin.Array
import kotlin.Boolean
import kotlin.Int
import kotlin.String
import kotlin.Suppress
import kotlin.collections.List
import kotlin.collections.Map
import kotlin.jvm.Transient
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import okio.IOException

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter")
/**
 * asUserId is always sent. filters defaults to Input.absent(), and both variable paths check
 * filters.defined, so an absent filter leaves the variable out entirely. A defined Input whose
 * value is null is still written, as an explicit null.
 */
data class PublicChannelsQuery(
  val asUserId: String,
  val filters: Input<List<PublicChannelFilterInput>> = Input.absent()
) : Query<PublicChannelsQuery.Data, PublicChannelsQuery.Data, Operation.Variables> {
  /**
   * The variables object is created once per instance from the constructor properties and is
   * excluded from Java serialization. Because it captures this instance, a copy() with other
   * arguments gets its own matching variables.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // The keys must match the $asUserId and $filters names in QUERY_DOCUMENT and in the argument
    // map of Data.RESPONSE_FIELDS. With filters absent the map has one entry; with filters defined
    // it has two, even when the list value is null.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["asUserId"] = this@PublicChannelsQuery.asUserId
      if (this@PublicChannelsQuery.filters.defined) {
        this["filters"] = this@PublicChannelsQuery.filters.value
      }
    }

    // Writes the same variables into the request body. asUserId is written as a plain string, and
    // each filter element writes itself through its own marshaller(), in list order.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("asUserId", this@PublicChannelsQuery.asUserId)
      if (this@PublicChannelsQuery.filters.defined) {
        // When filters is defined but its value is null, the let yields null and writeList
        // receives no list writer. A non-null list, including an empty one, gets a ListWriter that
        // visits every element.
        writer.writeList("filters", this@PublicChannelsQuery.filters.value?.let { value ->
          InputFieldWriter.ListWriter { listItemWriter ->
            value.forEach { value ->
              listItemWriter.writeObject(value.marshaller())
            }
          }
        })
      }
    }
  }

  /**
   * Returns the fixed OPERATION_ID. The request-body composer uses it when autoPersistQueries is
   * true; the default overloads here never set that.
   */
  override fun operationId(): String = OPERATION_ID
  override fun queryDocument(): String = QUERY_DOCUMENT
  /**
   * Data is both the raw and the wrapped type of this operation, so the parsed value passes
   * through unchanged, null included.
   */
  override fun wrapData(data: Data?): Data? = data
  override fun variables(): Operation.Variables = variables
  override fun name(): OperationName = OPERATION_NAME
  /**
   * The response parser calls this mapper with a reader positioned on the response's data object;
   * Data(it) then reads the publicChannels list from there.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Every parse overload ends here. The ByteString forms first copy the bytes into a new Buffer,
   * and the forms without adapters pass DEFAULT, so custom scalars such as ID use default handling
   * unless the caller supplies adapters.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, DEFAULT)

  /**
   * This overload and the one with no arguments always embed the full document and never request
   * persisted-query handling. Only the three-argument form lets the caller change either flag.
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
    scalarTypeAdapters = DEFAULT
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
   * Holds only the typename plus the reusable ChannelFragment; every channel field the query
   * selects lives in that fragment, not here.
   */
  data class Channel(
    val __typename: String = "Channel",
    val fragments: Fragments
  ) {
    // The fragment fields are written into the same object as __typename, not into a nested
    // object. This mirrors how invoke reads them from one reader.
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Channel.__typename)
      this@Channel.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )

      /**
       * Reads __typename first, then hands the same reader to Fragments, so both come from one
       * channel object. A missing __typename fails at !! and aborts parsing of the whole response.
       */
      operator fun invoke(reader: ResponseReader): Channel = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        Channel(
          __typename = __typename,
          fragments = fragments
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Channel> = ResponseFieldMapper { invoke(it) }
    }

    // Groups the fragment spreads selected on channel; here there is exactly one, ChannelFragment.
    data class Fragments(
      val channelFragment: ChannelFragment
    ) {
      /**
       * writeFragment merges the fragment's own fields into the enclosing channel object.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.channelFragment.marshaller())
      }

      companion object {
        /**
         * A single fragment entry keyed on __typename, with no type conditions passed (null).
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
            )

        /**
         * The fragment result is forced with !!, so a channel whose fragment cannot be read makes
         * parsing fail. No Channel is ever built without its fields.
         */
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          val channelFragment = readFragment<ChannelFragment>(RESPONSE_FIELDS[0]) { reader ->
            ChannelFragment(reader)
          }!!
          Fragments(
            channelFragment = channelFragment
          )
        }

        @Suppress("FunctionName")
        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }
      }
    }
  }

  /**
   * The user's own entry for a channel. id is declared as the CustomType.ID scalar, so it is read
   * and written through the scalar adapters rather than as a plain string. notSeenMessageCount is
   * a required Int.
   */
  data class ChannelUser(
    val __typename: String = "ChannelUser",
    val id: String,
    val notSeenMessageCount: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ChannelUser.__typename)
      // The cast is needed because RESPONSE_FIELDS is typed as plain ResponseField; index 1 is
      // built with forCustomType, so the cast holds.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@ChannelUser.id)
      writer.writeInt(RESPONSE_FIELDS[2], this@ChannelUser.notSeenMessageCount)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
          ResponseField.forInt("notSeenMessageCount", "notSeenMessageCount", null, false, null)
          )

      /**
       * All three fields are declared non-null and forced with !!. A response with, for example,
       * notSeenMessageCount null throws here instead of defaulting to 0.
       */
      operator fun invoke(reader: ResponseReader): ChannelUser = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val notSeenMessageCount = readInt(RESPONSE_FIELDS[2])!!
        ChannelUser(
          __typename = __typename,
          id = id,
          notSeenMessageCount = notSeenMessageCount
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<ChannelUser> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * One entry of the publicChannels list. It pairs the channel with the asking user's state:
   * channelUser may be null, while channel and joined are required.
   */
  data class PublicChannel(
    val __typename: String = "PublicChannelWrapper",
    val channel: Channel,
    val channelUser: ChannelUser?,
    val joined: Boolean
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PublicChannel.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@PublicChannel.channel.marshaller())
      // When channelUser is null, the ?. call passes a null marshaller, so the field is written as
      // null rather than skipped.
      writer.writeObject(RESPONSE_FIELDS[2], this@PublicChannel.channelUser?.marshaller())
      writer.writeBoolean(RESPONSE_FIELDS[3], this@PublicChannel.joined)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("channel", "channel", null, false, null),
          ResponseField.forObject("channelUser", "channelUser", null, true, null),
          ResponseField.forBoolean("joined", "joined", null, false, null)
          )

      /**
       * Reads the four fields in RESPONSE_FIELDS order. Each nested object is parsed by its own
       * companion invoke on a child reader.
       */
      operator fun invoke(reader: ResponseReader): PublicChannel = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val channel = readObject<Channel>(RESPONSE_FIELDS[1]) { reader ->
          Channel(reader)
        }!!
        // Unlike channel, this read has no !!, so a null channelUser in the response is kept as
        // null. Index 2 is the only field declared nullable (true) in RESPONSE_FIELDS.
        val channelUser = readObject<ChannelUser>(RESPONSE_FIELDS[2]) { reader ->
          ChannelUser(reader)
        }
        val joined = readBoolean(RESPONSE_FIELDS[3])!!
        PublicChannel(
          __typename = __typename,
          channel = channel,
          channelUser = channelUser,
          joined = joined
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<PublicChannel> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * Data from the response after executing this GraphQL operation
   */
  data class Data(
    val publicChannels: List<PublicChannel>
  ) : Operation.Data {
    /**
     * Writes each PublicChannel as one list item. The value?. guard only matters for a null list,
     * which then gets no items.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeList(RESPONSE_FIELDS[0], this@Data.publicChannels) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    }

    companion object {
      /**
       * The argument map links the publicChannels field to the asUserId and filters variables by
       * name. These names must stay in step with valueMap and with the query text.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forList("publicChannels", "publicChannels", mapOf<String, Any?>(
            "asUserId" to mapOf<String, Any?>(
              "kind" to "Variable",
              "variableName" to "asUserId"),
            "filters" to mapOf<String, Any?>(
              "kind" to "Variable",
              "variableName" to "filters")), false, null)
          )

      /**
       * Both the list and each item are forced non-null. For example, a response of [entry, null]
       * throws at map { it!! } rather than giving a one-item list, while an empty array gives Data
       * with no channels.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val publicChannels = readList<PublicChannel>(RESPONSE_FIELDS[0]) { reader ->
          reader.readObject<PublicChannel> { reader ->
            PublicChannel(reader)
          }
        }!!.map { it!! }
        Data(
          publicChannels = publicChannels
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { invoke(it) }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "8e8ccf4bf66ca9cd3c4f0dc665fc908548328ee18a99e3359d6285590e667e56"

    /**
     * The document sent with each request holds the publicChannels selection plus every fragment
     * it pulls in, directly or through other fragments: ChannelFragment needs FileFragment,
     * MessageFragment and UserFragment, and those need the rest. Minifying runs once, when the
     * companion is initialized.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |query PublicChannelsQuery(${'$'}asUserId: String!, ${'$'}filters: [PublicChannelFilterInput!]) {
          |  publicChannels(asUserId: ${'$'}asUserId, filters: ${'$'}filters) {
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
          |}
          """.trimMargin()
        )

    /**
     * Returned by name(); the string matches the operation name written in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "PublicChannelsQuery"
    }
  }
}
