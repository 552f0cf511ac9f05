/*
 * Defines an Apollo GraphQL query that fetches, for one user and one channel id, that channel's
 * wrapper, the user's joined flag, the channel details, its question count and up to 150 question
 * messages sorted by score descending, optionally paged before a cursor. Variables go out through
 * the variables object, request bodies are built by OperationRequestBodyComposer, and every parse
 * overload ends in SimpleOperationResponseParser. The parser calls responseFieldMapper, which
 * walks down through Data, PublicChannel, Channel, Message and Fragments to MessageFragment. Each
 * nested type's RESPONSE_FIELDS array is indexed by position in both its invoke reader and its
 * marshaller, so the array order and those indices must change together.
 */
package com.dravono.apps.android.chatapi

import com.apollographql.apollo.api.Input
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
import com.dravono.apps.android.chatapi.fragment.MessageFragment
import com.dravono.apps.android.chatapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Leaving before at Input.absent() omits the variable from both the marshalled variables and
 * valueMap. A defined Input whose value is null is still written, as an explicit null.
 */
data class QuestionsQuery (
    val userId: String,
    val channelId: String,
    val before: Input<String> = Input.absent()
) : Query<QuestionsQuery.Data, QuestionsQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller() {
        it.writeString("userId", userId)
        // The value is written through the CustomType.UUID scalar adapter, matching the declared
        // $channelId: UUID! in the query document; before likewise uses the OBJECTID adapter.
        it.writeCustom("channelId", CustomType.UUID, channelId)
        if (before.defined) {
          it.writeCustom("before", CustomType.OBJECTID, before.value)
        }
      }

    // This holds the same keys as the marshaller under the same before rule, but stores the raw
    // strings without passing them through scalar adapters.
    override fun valueMap(): Map<String, Any?> = with(mutableMapOf<String, Any?>()) {
      put("userId", userId)
      put("channelId", channelId)
      if (before.defined) {
        put("before", before.value)
      }
      this
    }
  }

  /**
   * Defaults are automatic persisting off and the query document included, so the full query text
   * is sent with the default scalar adapters.
   */
  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(
      this,
      false,
      true,
      ScalarTypeAdapters.DEFAULT
  )

  /**
   * Callers choose persisted-query mode here; with withQueryDocument false the body carries no
   * query text, only what the composer derives from this operation such as its id.
   */
  override fun composeRequestBody(
    autoPersistOperation: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
      this,
      autoPersistOperation,
      withQueryDocument,
      scalarTypeAdapters
  )

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
      this,
      false,
      true,
      scalarTypeAdapters
  )

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Data is both the parsed and the exposed type, so no wrapping is needed.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun operationId(): String = OPERATION_ID

  override fun variables(): Operation.Variables = variables

  /**
   * All four parse overloads end in the two-argument BufferedSource form; the ByteString versions
   * first copy the bytes into an okio Buffer.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(
      source,
      this,
      scalarTypeAdapters
  )

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString),
      scalarTypeAdapters)

  /**
   * The response parser calls this on the JSON "data" object, and Data's invoke reads from there
   * downward.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data(responseReader)
  }

  override fun queryDocument(): String = QUERY_DOCUMENT

  data class Data(
    val publicChannels: List<PublicChannel>
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller() {
        // Each channel wrapper is written as a nested object through its own marshaller, mirroring
        // the read path in invoke.
        it.writeList(RESPONSE_FIELDS[0], publicChannels) { value, listItemWriter -> 
            value?.forEach {
              listItemWriter.writeObject(it.marshaller())
            }
          }
      }

    companion object {
      /**
       * The arguments bind the ids list to a one-element list holding the channelId variable and
       * asUserId to userId; they are resolved from the variables when the field is used, for
       * example in cache keys.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
				ResponseField.forList("publicChannels", "publicChannels", mapOf<String,
            Any?>("ids" to listOf(mapOf<String, Any?>("kind" to "Variable", "variableName" to
            "channelId")), "asUserId" to mapOf<String, Any?>("kind" to "Variable", "variableName" to
            "userId")), false, null)
			)

      operator fun invoke(reader: ResponseReader): Data {
          // A missing list or any null element throws NullPointerException through !!, which
          // matches the field being declared non-optional. A response of publicChannels [null]
          // fails here rather than yielding an empty list.
          val publicChannels = reader.readList<PublicChannel>(RESPONSE_FIELDS[0]) { reader2 -> 
              reader2.readObject<PublicChannel> { reader3 -> 
                  PublicChannel(reader3)
                }
            }!!.map { it!! }
          return Data(
            publicChannels = publicChannels
					)
        }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }
    }
  }

  /**
   * The __typename default only applies when the constructor is called directly; invoke always
   * passes the value read from the response.
   */
  data class PublicChannel  constructor(
    val __typename: String = "PublicChannelWrapper",
    val joined: Boolean,
    val channel: Channel
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller() {
          it.writeString(RESPONSE_FIELDS[0], __typename)
          it.writeBoolean(RESPONSE_FIELDS[1], joined)
          it.writeObject(RESPONSE_FIELDS[2], channel.marshaller())
        }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
					ResponseField.forString("__typename", "__typename", null, false, null),
					ResponseField.forBoolean("joined", "joined", null, false, null),
					ResponseField.forObject("channel", "channel", null, false, null)
				)

			operator fun invoke(reader: ResponseReader): PublicChannel {
					// Every field here is declared non-optional, so a missing value throws at !!
					// instead of producing a partial object.
					val __typename = reader.readString(RESPONSE_FIELDS[0])!!
					val joined = reader.readBoolean(RESPONSE_FIELDS[1])!!
					val channel = reader.readObject<Channel>(RESPONSE_FIELDS[2]) { reader2 -> 
              Channel(reader2)
						}!!
          return PublicChannel(
            __typename = __typename,
            joined = joined,
            channel = channel
						)
				}

      fun Mapper(): ResponseFieldMapper<PublicChannel> = ResponseFieldMapper.invoke { PublicChannel(it) }
		}
  }

  data class Channel  constructor(
    val __typename: String = "Channel",
    val id: String,
    val channelName: String?,
    val messageCount: Int,
    val messages: List<Message>
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller() {
          it.writeString(RESPONSE_FIELDS[0], __typename)
          // The cast relies on index 1 having been created with forCustomType; reordering the
          // array would make it throw ClassCastException.
          it.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
          it.writeString(RESPONSE_FIELDS[2], channelName)
          it.writeInt(RESPONSE_FIELDS[3], messageCount)
          it.writeList(RESPONSE_FIELDS[4], messages) { value, listItemWriter -> 
              value?.forEach {
                listItemWriter.writeObject(it.marshaller())
              }
            }
        }

    companion object {
      /**
       * messageCount and messages share the QUESTION type filter, so the count and the list
       * describe the same kind of message. The limit of 150 caps each page, and passing the last
       * returned message id as before would fetch the next lower-scored page.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
					ResponseField.forString("__typename", "__typename", null, false, null),
					ResponseField.forCustomType("id", "id", null, false, CustomType.UUID, null),
					ResponseField.forString("channelName", "name", null, true, null),
					ResponseField.forInt("messageCount", "messageCount", mapOf<String,
            Any?>("types" to listOf("QUESTION")), false, null),
					ResponseField.forList("messages", "messages", mapOf<String, Any?>("pagination" to
            mapOf<String, Any?>("limit" to "150", "before" to mapOf<String, Any?>("kind" to
            "Variable", "variableName" to "before")), "filters" to listOf(mapOf<String, Any?>("types" to
            listOf("QUESTION"))), "sort" to listOf(mapOf<String, Any?>("field" to "SCORE", "order" to
            "DESC"))), false, null)
				)

			operator fun invoke(reader: ResponseReader): Channel {
					val __typename = reader.readString(RESPONSE_FIELDS[0])!!
					val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
					// No !! here, so a null or absent name stays null instead of throwing.
					val channelName = reader.readString(RESPONSE_FIELDS[2])
					val messageCount = reader.readInt(RESPONSE_FIELDS[3])!!
					val messages = reader.readList<Message>(RESPONSE_FIELDS[4]) { reader2 -> 
              reader2.readObject<Message> { reader3 -> 
                  Message(reader3)
                }
            }!!.map { it!! }
          return Channel(
            __typename = __typename,
            id = id,
            channelName = channelName,
            messageCount = messageCount,
            messages = messages
						)
				}

      fun Mapper(): ResponseFieldMapper<Channel> = ResponseFieldMapper.invoke { Channel(it) }
		}
  }

  data class Message  constructor(
    val __typename: String = "Message",
    val fragments: Fragments
  ) {
    /**
     * The fragment's fields are written into the same writer as __typename, so they land flat in
     * the message object, as a GraphQL spread does.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller() {
          it.writeString(RESPONSE_FIELDS[0], __typename)
          fragments.marshaller().marshal(it)
        }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
					ResponseField.forString("__typename", "__typename", null, false, null),
					ResponseField.forString("__typename", "__typename", null, false, null)
				)

			operator fun invoke(reader: ResponseReader): Message {
					val __typename = reader.readString(RESPONSE_FIELDS[0])!!
					// Fragments reads from the same reader and therefore the same JSON object as
					// the message, not from a nested object.
					val fragments = Fragments(reader)
          return Message(
            __typename = __typename,
            fragments = fragments
						)
				}

      fun Mapper(): ResponseFieldMapper<Message> = ResponseFieldMapper.invoke { Message(it) }
    }

    data class Fragments  constructor(
      val messageFragment: MessageFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller() {
            it.writeFragment(messageFragment.marshaller())
          }

      companion object {
        /**
         * No type conditions are given, so the fragment is requested for every message regardless
         * of its concrete type.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
					ResponseField.forFragment("__typename", "__typename", null)
				)

				operator fun invoke(reader: ResponseReader): Fragments {
						val messageFragment_ = reader.readFragment<MessageFragment>(RESPONSE_FIELDS[0]) { reader2 ->
                MessageFragment(reader2)
              }
            // A null fragment result throws NullPointerException here, so every message must parse
            // as a full MessageFragment.
            return Fragments(
              messageFragment = messageFragment_!!
						)
					}

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke { Fragments(it) }
			}
    }
  }

  companion object {
    /**
     * Returned by operationId() and usable in place of the query text when the body is composed
     * without the document.
     */
    const val OPERATION_ID: String =
        "669bff08123851e41a6c05cfd5aa34a59526cdf8f2d857c624bdd13e5e2ea115"

    /**
     * The document includes every fragment reachable from MessageFragment, because the server
     * needs a definition for each spread. ${'$'} produces a literal dollar sign, since a bare $
     * would start a Kotlin string template, and minify compacts the whitespace before sending.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
			query QuestionsQuery(${'$'}userId: String!, ${'$'}channelId: UUID!, ${'$'}before: ObjectID) {
			  publicChannels(ids: [${'$'}channelId], asUserId: ${'$'}userId) {
			    __typename
			    joined
			    channel {
			      __typename
			      id
			      channelName: name
			      messageCount(types: [QUESTION])
			      messages(pagination: {limit: 150, before: ${'$'}before}, filters: [{ types: [QUESTION] }], sort: [{ field: SCORE, order: DESC }]) {
			        __typename
			        ...MessageFragment
			      }
			    }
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
		""".trimIndent())

    /**
     * The name matches the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "QuestionsQuery"
    }
  }
}
