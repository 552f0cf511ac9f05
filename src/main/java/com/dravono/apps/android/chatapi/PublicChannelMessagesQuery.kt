/*
 * Describes one GraphQL query that fetches a public channel by id on behalf of a given user, with
 * its members, metadata and one page of messages. The query object holds the three arguments and
 * exposes them through a variables object, which serves both request-body building and a plain
 * name-to-value map. A response is parsed by SimpleOperationResponseParser, which passes a reader
 * to Data, then PublicChannel, then Channel and its fragment holder, following the nesting of
 * QUERY_DOCUMENT. Each type also has a marshaller that writes fields back in the same order, under
 * the same ResponseField entries used for reading.
 */
package com.dravono.apps.android.chatapi

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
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
import com.dravono.apps.android.chatapi.fragment.ChannelMessagesFragment
import com.dravono.apps.android.chatapi.type.CursorPaginationInput
import com.dravono.apps.android.chatapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Data is both the raw and the wrapped result, since wrapData returns its input unchanged; equals
 * and hashCode cover only the three constructor arguments, not the variables object declared in
 * the body.
 */
data class PublicChannelMessagesQuery(
    val channelId: String,
    val asUserId: String,
    val pagination: CursorPaginationInput
) : Query<PublicChannelMessagesQuery.Data, PublicChannelMessagesQuery.Data, Operation.Variables> {
  /**
   * Marked transient so Java serialization skips the anonymous variables object, which reads the
   * arguments back from this query through the outer reference.
   */
  @Transient
  private val variables = object : Operation.Variables() {
    // Writes the arguments under the names declared in QUERY_DOCUMENT; channelId goes through the
    // UUID custom scalar, so its encoding depends on the ScalarTypeAdapters handed to
    // composeRequestBody.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      writer.writeCustom("channelId", CustomType.UUID, this@PublicChannelMessagesQuery.channelId)
      writer.writeString("asUserId", this@PublicChannelMessagesQuery.asUserId)
      // pagination is written as a nested input object by its own marshaller rather than as a
      // single value.
      writer.writeObject("pagination", this@PublicChannelMessagesQuery.pagination.marshaller())
    }

    // Builds a new map on every call, so a caller changing the result does not affect the query;
    // pagination is stored as the input object itself, not in its marshalled form.
    override fun valueMap(): Map<String, Any?> {
      val map = mutableMapOf<String, Any?>()
      map["channelId"] = this@PublicChannelMessagesQuery.channelId
      map["asUserId"] = this@PublicChannelMessagesQuery.asUserId
      map["pagination"] = this@PublicChannelMessagesQuery.pagination
      return map
    }
  }

  override fun wrapData(data: Data?): Data? = data

  override fun name(): OperationName = OPERATION_NAME

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Same literal as OPERATION_ID in the companion; the two are separate strings, so editing one
   * does not change the other.
   */
  override fun operationId(): String = "e1782a3601da488bd682c4376eaaff89536485d20c1ebc4baada4b7a4581bbf0"

  override fun variables(): Operation.Variables = variables

  /**
   * Uses the default scalar adapters and the flag pair false, true; the three-argument overload
   * below passes its flags to compose in the same positions, so calling it with false, true and
   * DEFAULT gives the same body.
   */
  override fun composeRequestBody(): ByteString =
    OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
    OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(
    shouldOptimize: Boolean,
    shouldAutoPersist: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, shouldOptimize, shouldAutoPersist, scalarTypeAdapters)

  /**
   * Entry point for reading a response: the parser calls this mapper with a reader on the data
   * object, and Data.invoke then walks the nested types.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader ->
    Data.invoke(responseReader)
  }

  /**
   * All other parse overloads end here; the ones without adapters fall back to
   * ScalarTypeAdapters.DEFAULT.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  }

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = this.parse(source, ScalarTypeAdapters.DEFAULT)

  /**
   * Writes the bytes into a new okio Buffer so they can be read as a BufferedSource by the
   * overload above.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = this.parse(
    Buffer().write(byteString), scalarTypeAdapters
  )

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = this.parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Holds the channel's __typename and, through Fragments, every field selected by
   * ChannelMessagesFragment, which carries the actual channel data.
   */
  data class Channel(
    val __typename: String = "Channel",
    val fragments: Fragments
  ) {
    // Writes __typename first and then hands the same writer to the fragment marshaller, the same
    // order Channel.invoke reads them.
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { responseWriter ->
      responseWriter.writeString(RESPONSE_FIELDS[0], this@Channel.__typename)
      this@Channel.fragments.marshaller().marshal(responseWriter)
    }

    data class Fragments(
      val channelMessagesFragment: ChannelMessagesFragment
    ) {
      /**
       * writeFragment lets the fragment's own marshaller write its fields into the current object
       * rather than under a nested key.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { responseWriter ->
        responseWriter.writeFragment(this@Fragments.channelMessagesFragment.marshaller())
      }

      companion object {
        /**
         * The single entry is a fragment marker keyed on __typename; it only serves to pass the
         * reader on to ChannelMessagesFragment.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        /**
         * Each call returns a new mapper object that just forwards to invoke; the Mapper functions
         * of the other types work the same way.
         */
        fun Mapper(): ResponseFieldMapper<Fragments> = object : ResponseFieldMapper<Fragments> {
          override fun map(responseReader: ResponseReader): Fragments = Fragments.invoke(responseReader)
        }

        operator fun invoke(responseReader: ResponseReader): Fragments {
          // The result is forced non-null with !!, so a fragment that reads as null throws a
          // NullPointerException instead of yielding a partial Fragments.
          return Fragments(responseReader.readFragment<ChannelMessagesFragment>(RESPONSE_FIELDS[0]) { chunkedReader ->
            ChannelMessagesFragment.invoke(chunkedReader)
          }!!)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<Channel> = object : ResponseFieldMapper<Channel> {
        override fun map(responseReader: ResponseReader): Channel = Channel.invoke(responseReader)
      }

      /**
       * Reads __typename and then the fragment from the same reader, because the fragment's fields
       * sit in the same JSON object as __typename; a missing __typename throws through !!.
       */
      operator fun invoke(responseReader: ResponseReader): Channel = Channel(
        responseReader.readString(RESPONSE_FIELDS[0])!!,
        Fragments.invoke(responseReader)
      )
    }
  }

  /**
   * One element of the publicChannels list: the channel itself plus whether the requesting user
   * has joined it.
   */
  data class PublicChannel(
    val __typename: String = "PublicChannelWrapper",
    val joined: Boolean,
    val channel: Channel
  ) {
    /**
     * Indexes 0, 1 and 2 pair with the order of RESPONSE_FIELDS below, so reordering the array or
     * these calls writes values under the wrong field.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { responseWriter ->
      responseWriter.writeString(RESPONSE_FIELDS[0], this@PublicChannel.__typename)
      responseWriter.writeBoolean(RESPONSE_FIELDS[1], this@PublicChannel.joined)
      responseWriter.writeObject(RESPONSE_FIELDS[2], this@PublicChannel.channel.marshaller())
    }

    companion object {
      /**
       * The false argument declares each field non-optional, in line with the !! reads in invoke.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("joined", "joined", null, false, null),
        ResponseField.forObject("channel", "channel", null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<PublicChannel> = object : ResponseFieldMapper<PublicChannel> {
        override fun map(responseReader: ResponseReader): PublicChannel = PublicChannel.invoke(responseReader)
      }

      /**
       * Every read is forced with !!, so a null __typename, joined or channel in the response
       * throws a NullPointerException rather than producing a default.
       */
      operator fun invoke(responseReader: ResponseReader): PublicChannel = PublicChannel(
        responseReader.readString(RESPONSE_FIELDS[0])!!,
        responseReader.readBoolean(RESPONSE_FIELDS[1])!!,
        responseReader.readObject<Channel>(RESPONSE_FIELDS[2]) { reader ->
          Channel.invoke(reader)
        }!!
      )
    }
  }

  /**
   * Root of the response; the query passes one channel id inside a list, and the result keeps
   * whatever list the server returns.
   */
  data class Data(
    val publicChannels: List<PublicChannel>
  ) : Operation.Data {
    /**
     * Writes each element as an object through the list item writer; if the list passed in is
     * null, the safe call writes no items.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { responseWriter ->
      responseWriter.writeList(RESPONSE_FIELDS[0], this@Data.publicChannels) { values, listItemWriter ->
        values?.forEach { publicChannel ->
          listItemWriter.writeObject(publicChannel.marshaller())
        }
      }
    }

    companion object {
      /**
       * Binds asUserId directly, and wraps channelId as the single element of the ids list. This
       * matches the "ids" argument in QUERY_DOCUMENT.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forList(
          "publicChannels",
          "publicChannels",
          mapOf(
            "asUserId" to mapOf(
              "kind" to "Variable",
              "variableName" to "asUserId"
            ),
            "ids" to listOf(
              mapOf(
                "kind" to "Variable",
                "variableName" to "channelId"
              )
            )
          ),
          false,
          null
        )
      )

      fun Mapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
        override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
      }

      /**
       * A null list or any null element throws a NullPointerException through the !! calls;
       * otherwise map keeps the server's order, so a response holding two channels yields a
       * two-element list in the same sequence.
       */
      operator fun invoke(responseReader: ResponseReader): Data = Data(responseReader.readList<PublicChannel>(RESPONSE_FIELDS[0]) {
        it.readObject<PublicChannel> { reader ->
          PublicChannel.invoke(reader)
        }
      }!!.map { it!! })
    }
  }

  companion object {
    const val OPERATION_ID: String = "e1782a3601da488bd682c4376eaaff89536485d20c1ebc4baada4b7a4581bbf0"

    /**
     * trimMargin strips each line up to and including its leading "|", and each ${'$'} yields a
     * literal dollar sign for the GraphQL variables; the minified string is built once, when the
     * companion is initialized. $pagination is used only by messages inside
     * ChannelMessagesFragment, while channelUsers always asks for limit 1000 from offset 0, so
     * changing pagination pages through messages only.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
        |query PublicChannelMessagesQuery(${'$'}channelId:UUID!, ${'$'}asUserId: String!, ${'$'}pagination: CursorPaginationInput!) {
        |  publicChannels(asUserId:${'$'}asUserId, ids: [${'$'}channelId]) {
        |    __typename
        |    joined
        |    channel {
        |      __typename
        |      ...ChannelMessagesFragment
        |    }
        |  }
        |}
        |fragment ChannelMessagesFragment on Channel {
        |  __typename
        |  channelUsers(pagination: {limit: 1000, offset: 0}) {
        |    __typename
        |    id
        |    userId
        |    isChannelAdmin
        |    user {
        |      __typename
        |      ...UserFragment
        |    }
        |  }
        |  channelName: name
        |  externalLinks {
        |    __typename
        |    id
        |    type
        |  }
        |  type
        |  isPrivate
        |  messageCount
        |  messages(pagination: ${'$'}pagination) {
        |    __typename
        |    ...MessageFragment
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
      """.trimMargin()
    )

    /**
     * Returned by name(); the string matches the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "PublicChannelMessagesQuery"
    }
  }
}
