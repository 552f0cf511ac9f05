/*
 * Declares a GraphQL subscription that sends a JWT token and asks for the user's id and their
 * channel memberships, capped at 100 and starting at offset 0, with each membership expanded
 * through ChannelUserFragment. To send it, composeRequestBody passes this object to Apollo's
 * OperationRequestBodyComposer, which takes the operation id, the minified document and the
 * variables object holding the token. To receive it, parse gives the bytes to
 * SimpleOperationResponseParser, and responseFieldMapper then builds Data, which reads
 * UserActivity, which reads each ChannelsUser and its Fragments. Each nested class pairs an invoke
 * reader with a marshaller that writes the same fields back, both addressed through that class's
 * private RESPONSE_FIELDS array. Required values are forced with !!, so a null in any of them
 * throws a NullPointerException instead of yielding a partial object.
 */
package com.dravono.apps.android.chatapi

import com.dravono.apps.android.chatapi.fragment.ChannelUserFragment
import com.dravono.apps.android.chatapi.type.CustomType
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.Subscription
import java.io.IOException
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
 * Only jwtToken is a constructor property, so the generated equals, hashCode and copy look at the
 * token alone and ignore the variables object built from it.
 */
data class ChannelUserActivitySubscription(
  val jwtToken: String
) : Subscription<ChannelUserActivitySubscription.Data, ChannelUserActivitySubscription.Data,
    Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The defaults send the full query text (withQueryDocument = true) and no persisted-query form
   * (autoPersistQueries = false), using the default scalar adapters.
   */
  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * The parse overloads all end in SimpleOperationResponseParser: ByteString input is wrapped into
   * a Buffer, and any overload without adapters substitutes ScalarTypeAdapters.DEFAULT, which then
   * handles the custom ID scalar.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * A fresh okio Buffer holding the bytes turns the ByteString into a BufferedSource, so the
   * source-based overload does the real parsing.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun variables(): Operation.Variables = variables

  /**
   * The parser calls this with a reader on the root "data" object, and Data's companion invoke
   * reads the nested fields from it.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
    Data(it)
  }

  /**
   * The wrapped and unwrapped data types are both Data, so the value is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["jwtToken"] = this@ChannelUserActivitySubscription.jwtToken
    }

    // The token is written as custom type JWTTOKEN, so any adapter registered for that scalar
    // controls how the string is serialized.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      writer.writeCustom("jwtToken", CustomType.JWTTOKEN, this@ChannelUserActivitySubscription.jwtToken)
    }
  }

  data class Data(
    val userActivity: UserActivity
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.userActivity.marshaller())
    }

    companion object {
      /**
       * The argument map marks userActivity's jwtToken argument as a reference to the operation
       * variable named jwtToken, not a literal value; the false flag makes the field non-optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("userActivity", "userActivity",
          mapOf(
            "jwtToken" to mapOf(
              "kind" to "Variable",
              "variableName" to "jwtToken"
            )
          ), false, null)
        )

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { invoke(it) }

      /**
       * If the server returns null for userActivity, the !! throws instead of producing Data with
       * a missing user.
       */
      operator fun invoke(reader: ResponseReader): Data =
        Data(userActivity = reader.readObject<UserActivity>(RESPONSE_FIELDS[0]) { reader1 ->
          UserActivity(reader1)
        }!!)
    }
  }

  data class UserActivity(
    val __typename: String = "User",
    val id: String,
    val channelsUsers: List<ChannelsUser>
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@UserActivity.__typename)
      // The id entry was created with forCustomType and CustomType.ID, so it must be cast to
      // CustomTypeField for both writing and reading.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@UserActivity.id)
      // Each membership writes itself through its own marshaller; the null-safe call means a null
      // list writes no items.
      writer.writeList(RESPONSE_FIELDS[2], this@UserActivity.channelsUsers) { list,
          listItemWriter ->
        list?.forEach {
          listItemWriter.writeObject(it.marshaller())
        }
      }
    }

    companion object {
      /**
       * The pagination arguments are stored as the strings "100" and "0" to mirror the literal
       * values in the query; a change to the page size or offset has to be made both here and in
       * QUERY_DOCUMENT.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
          ResponseField.forList("channelsUsers", "channelsUsers",
          mapOf(
            "pagination" to mapOf(
              "limit" to "100",
              "offset" to "0"
            )
          ), false, null)
        )

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<UserActivity> = ResponseFieldMapper { invoke(it) }

      /**
       * readList yields a list with nullable elements, and the !! and map { it!! } reject both a
       * null list and any null entry; for example, a response holding [a, null] throws on the
       * second element.
       */
      operator fun invoke(reader: ResponseReader): UserActivity =
        UserActivity(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
          channelsUsers = reader.readList<ChannelsUser>(RESPONSE_FIELDS[2]) { reader1 ->
            reader1.readObject<ChannelsUser> { reader2 ->
              ChannelsUser(reader2)
            }
          }!!.map { it!! }
        )
    }
  }

  /**
   * Holds only __typename directly; every other membership field is reached through
   * fragments.channelUserFragment.
   */
  data class ChannelsUser(
    val __typename: String = "ChannelUser",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ChannelsUser.__typename)
      // The fragment marshaller writes into the same writer, so its fields end up beside
      // __typename in one object rather than nested under a key.
      this@ChannelsUser.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
        )

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<ChannelsUser> = ResponseFieldMapper { invoke(it) }

      /**
       * Fragments receives the same reader, so ChannelUserFragment reads its fields from the same
       * JSON object as __typename.
       */
      operator fun invoke(reader: ResponseReader): ChannelsUser =
        ChannelsUser(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          fragments = Fragments(reader)
        )
    }

    data class Fragments(
      val channelUserFragment: ChannelUserFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(this@Fragments.channelUserFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
          )

        @Suppress("FunctionName")
        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }

        /**
         * readFragment passes a reader on the current object to ChannelUserFragment; a null result
         * throws through !!.
         */
        operator fun invoke(reader: ResponseReader): Fragments =
          Fragments(channelUserFragment = reader.readFragment<ChannelUserFragment>(RESPONSE_FIELDS[0]) { reader1 ->
            ChannelUserFragment(reader1)
          }!!)
      }
    }
  }

  companion object {
    /**
     * Returned by operationId(); the composer uses it for the persisted-query form when
     * autoPersistQueries is true.
     */
    const val OPERATION_ID: String =
        "390c76b015c44b6b6bf1c900d35182f7c0f54347f0d488eeee25cc81ba6a9eea"

    /**
     * Minified once, when the companion is initialized. trimMargin removes everything up to each
     * "|", and ${'$'} produces a literal dollar sign so Kotlin does not treat $jwtToken as string
     * interpolation. GraphQL requires every fragment that is spread to be defined in the same
     * document, so the definitions below include ChannelUserFragment and every fragment it
     * reaches, directly or indirectly. Their field lists must cover what the matching fragment
     * readers expect, or those reads fail when parsing.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |subscription ChannelUserActivitySubscription(${'$'}jwtToken: JWTToken!) {
        |  userActivity(jwtToken: ${'$'}jwtToken) {
        |    __typename
        |    id
        |    channelsUsers(pagination: {limit: 100, offset: 0}) {
        |      __typename
        |      ...ChannelUserFragment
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
     * Returned by name(); the string matches the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ChannelUserActivitySubscription"
    }
  }
}
