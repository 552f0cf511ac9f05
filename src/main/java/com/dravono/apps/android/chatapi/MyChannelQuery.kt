/*
 * Describes a GraphQL query that fetches, for a list of user ids, each owned user's channel
 * memberships one page at a time, as an Apollo Query with its text, variables and typed result.
 * The caller passes userIds, limit and skip, which variables() writes as a string list and two
 * ints. The query text routes limit and skip into the channelsUsers pagination argument as limit
 * and offset. Data reads viewer, Viewer reads the ownedUsers list, each OwnedUser reads its id,
 * count and channelsUsers list, and each ChannelsUser reads its ChannelUserFragment from the same
 * JSON object. Marshallers at every level write the same structure back out.
 */
package com.dravono.apps.android.chatapi

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.ScalarTypeAdapters.Companion.DEFAULT
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.apollographql.apollo.api.internal.Throws
import com.dravono.apps.android.chatapi.fragment.ChannelUserFragment
import com.dravono.apps.android.chatapi.type.CustomType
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
 * userIds, limit and skip are the only constructor values, so two queries with equal lists and
 * numbers are equal and hash alike; the variables object in the body is not compared.
 */
data class MyChannelQuery(
  val userIds: List<String>,
  val limit: Int,
  val skip: Int
) : Query<MyChannelQuery.Data, MyChannelQuery.Data, Operation.Variables> {
  /**
   * Skipped by Java serialization; it reads the outer properties each time it is called rather
   * than copying them.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Keys must match $userIds, $limit and $skip in QUERY_DOCUMENT. skip is sent under its own
    // name; only the query text maps it onto the offset argument.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["userIds"] = this@MyChannelQuery.userIds
      this["limit"] = this@MyChannelQuery.limit
      this["skip"] = this@MyChannelQuery.skip
    }

    // userIds goes out as a JSON array of strings in list order; an empty list gives an empty
    // array, and duplicate ids are sent as given.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeList("userIds") { listItemWriter ->
        this@MyChannelQuery.userIds.forEach { value ->
          listItemWriter.writeString(value)
        }
      }
      // Example: limit 20 and skip 40 send {"limit":20,"skip":40}, which the query places into
      // channelsUsers(pagination: {limit: 20, offset: 40}).
      writer.writeInt("limit", this@MyChannelQuery.limit)
      writer.writeInt("skip", this@MyChannelQuery.skip)
    }
  }

  override fun operationId(): String = OPERATION_ID
  override fun queryDocument(): String = QUERY_DOCUMENT
  override fun wrapData(data: Data?): Data? = data
  override fun variables(): Operation.Variables = variables
  override fun name(): OperationName = OPERATION_NAME
  /**
   * The runtime calls this mapper with a reader on the data object, starting the Data to Viewer to
   * OwnedUser to ChannelsUser read chain.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * The library parser reads the JSON, including any errors list, and calls back into
   * responseFieldMapper(); the ByteString and one-argument overloads below all end up here.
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
   * These two variants always send the full query text with persisted queries off; the
   * three-argument form lets the caller choose.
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
   * One element of channelsUsers: its __typename plus the ChannelUserFragment fields, read from
   * the same JSON object.
   */
  data class ChannelsUser(
    val __typename: String = "ChannelUser",
    val fragments: Fragments
  ) {
    // Writes __typename, then the fragment's own fields into the same writer, keeping the element
    // flat.
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ChannelsUser.__typename)
      this@ChannelsUser.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )

      /**
       * Reads __typename, then hands the same reader to Fragments; a missing __typename makes the
       * !! throw NullPointerException.
       */
      operator fun invoke(reader: ResponseReader): ChannelsUser = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        ChannelsUser(
          __typename = __typename,
          fragments = fragments
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<ChannelsUser> = ResponseFieldMapper { invoke(it) }
    }

    data class Fragments(
      val channelUserFragment: ChannelUserFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.channelUserFragment.marshaller())
      }

      companion object {
        /**
         * No type condition on the fragment field, so it is applied to every element regardless of
         * __typename.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
            )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // If ChannelUserFragment cannot be produced, the !! throws NullPointerException, so
          // every Fragments instance carries one.
          val channelUserFragment = readFragment<ChannelUserFragment>(RESPONSE_FIELDS[0]) {
              reader ->
            ChannelUserFragment(reader)
          }!!
          Fragments(
            channelUserFragment = channelUserFragment
          )
        }

        @Suppress("FunctionName")
        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }
      }
    }
  }

  /**
   * One user in ownedUsers. channelUserCount is read from its own field and is not derived from
   * channelsUsers, whose length depends on the limit and skip sent.
   */
  data class OwnedUser(
    val __typename: String = "User",
    val id: String,
    val channelUserCount: Int,
    val channelsUsers: List<ChannelsUser>
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@OwnedUser.__typename)
      // The cast is needed because RESPONSE_FIELDS is typed as plain ResponseField; index 1 is
      // built with forCustomType, so the cast holds, and id goes through the adapter for
      // CustomType.ID.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@OwnedUser.id)
      writer.writeInt(RESPONSE_FIELDS[2], this@OwnedUser.channelUserCount)
      // Each element writes itself through its own marshaller; the list is non-null here, and ?.
      // only matches the callback's nullable parameter.
      writer.writeList(RESPONSE_FIELDS[3], this@OwnedUser.channelsUsers) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    }

    companion object {
      /**
       * marshaller and invoke address these entries by position (typename 0, id 1,
       * channelUserCount 2, channelsUsers 3), so inserting one shifts every later index. The
       * channelsUsers argument map nests limit and offset under pagination, with offset filled
       * from the skip variable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
          ResponseField.forInt("channelUserCount", "channelUserCount", null, false, null),
          ResponseField.forList("channelsUsers", "channelsUsers", mapOf<String, Any?>(
            "pagination" to mapOf<String, Any?>(
              "limit" to mapOf<String, Any?>(
                "kind" to "Variable",
                "variableName" to "limit"),
              "offset" to mapOf<String, Any?>(
                "kind" to "Variable",
                "variableName" to "skip"))), false, null)
          )

      /**
       * Reads the four fields in declaration order; a null in any of them makes its !! throw
       * NullPointerException.
       */
      operator fun invoke(reader: ResponseReader): OwnedUser = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val channelUserCount = readInt(RESPONSE_FIELDS[2])!!
        // readList calls the lambda once per element and readObject builds a ChannelsUser from
        // each. The !! rejects a null list and map { it!! } rejects any null element. The result
        // is a non-null list as long as the response array, and empty if the array is empty.
        val channelsUsers = readList<ChannelsUser>(RESPONSE_FIELDS[3]) { reader ->
          reader.readObject<ChannelsUser> { reader ->
            ChannelsUser(reader)
          }
        }!!.map { it!! }
        OwnedUser(
          __typename = __typename,
          id = id,
          channelUserCount = channelUserCount,
          channelsUsers = channelsUsers
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<OwnedUser> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * The viewer root object. Its ownedUsers field takes the ids argument from the userIds variable.
   */
  data class Viewer(
    val __typename: String = "Viewer",
    val ownedUsers: List<OwnedUser>
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Viewer.__typename)
      writer.writeList(RESPONSE_FIELDS[1], this@Viewer.ownedUsers) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    }

    companion object {
      /**
       * ids is bound to the userIds variable rather than a literal, so the runtime can resolve it
       * from variables().
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("ownedUsers", "ownedUsers", mapOf<String, Any?>(
            "ids" to mapOf<String, Any?>(
              "kind" to "Variable",
              "variableName" to "userIds")), false, null)
          )

      operator fun invoke(reader: ResponseReader): Viewer = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Follows the same null rules as channelsUsers: a null list or a null element throws, and
        // an empty array gives an empty list.
        val ownedUsers = readList<OwnedUser>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<OwnedUser> { reader ->
            OwnedUser(reader)
          }
        }!!.map { it!! }
        Viewer(
          __typename = __typename,
          ownedUsers = ownedUsers
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Viewer> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * Data from the response after executing this GraphQL operation
   */
  data class Data(
    val viewer: Viewer
  ) : Operation.Data {
    /**
     * Writes viewer as a nested object, which in turn writes ownedUsers and each user's
     * channelsUsers.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.viewer.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("viewer", "viewer", null, false, null)
          )

      /**
       * Reads the root viewer object; a null viewer makes the !! throw NullPointerException, so
       * every Data has a Viewer.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val viewer = readObject<Viewer>(RESPONSE_FIELDS[0]) { reader ->
          Viewer(reader)
        }!!
        Data(
          viewer = viewer
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { invoke(it) }
    }
  }

  companion object {
    /**
     * Returned by operationId(); as a constant it is the same for every instance, whatever the
     * variables hold.
     */
    const val OPERATION_ID: String =
        "39a1918a652c56b5137c0f1ae6fd566206127932a27508e8db8cc72b5a55e923"

    /**
     * ${'$'} emits a literal $ for the variables in the raw string, trimMargin strips the |
     * margins, and the minifier collapses whitespace once at companion initialisation. The text
     * defines every fragment reachable from ChannelUserFragment, as GraphQL requires. In
     * ChannelFragment, lastMessage is an alias, so that data arrives under lastMessage rather than
     * messages.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |query MyChannelQuery(${'$'}userIds: [String!]!, ${'$'}limit: Int!, ${'$'}skip: Int!) {
          |  viewer {
          |    __typename
          |    ownedUsers(ids: ${'$'}userIds) {
          |      __typename
          |      id
          |      channelUserCount
          |      channelsUsers(pagination: {limit: ${'$'}limit, offset: ${'$'}skip}) {
          |        __typename
          |        ...ChannelUserFragment
          |      }
          |    }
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
     * name() reports this operation name, which matches the query name written in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "MyChannelQuery"
    }
  }
}
