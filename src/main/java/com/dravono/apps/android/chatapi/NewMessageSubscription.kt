/*
 * Describes a GraphQL subscription for new messages in one channel; the channel's UUID and a JWT
 * token are its variables. The Apollo runtime asks this object for its query text, name and
 * variables to compose a request body. It hands each response payload to parse, which runs the
 * response field mapper to build Data, then NewMessage, then its MessageFragment, all from one
 * ResponseReader. The nested types mirror the selection set: each reads its fields through its own
 * RESPONSE_FIELDS array and has a marshaller that writes the same shape back. Instances hold only
 * immutable values.
 */
package com.dravono.apps.android.chatapi

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.ScalarTypeAdapters.Companion.DEFAULT
import com.apollographql.apollo.api.Subscription
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.apollographql.apollo.api.internal.Throws
import com.dravono.apps.android.chatapi.fragment.MessageFragment
import com.dravono.apps.android.chatapi.type.CustomType
import kotlin.Any
import kotlin.Array
import kotlin.Boolean
import kotlin.String
import kotlin.Suppress
import kotlin.collections.Map
import kotlin.jvm.Transient
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import okio.IOException

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter")
/**
 * Both constructor values are in the primary constructor, so they drive equals, hashCode and copy;
 * two subscriptions with the same channel and token compare equal.
 */
data class NewMessageSubscription(
  val channelId: String,
  val jwtToken: String
) : Subscription<NewMessageSubscription.Data, NewMessageSubscription.Data, Operation.Variables> {
  /**
   * Kept out of the primary constructor, so the data class equals and hashCode ignore it; both
   * overrides read channelId and jwtToken from the enclosing instance each time they are called.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Builds a new map on every call, keyed by the variable names declared in QUERY_DOCUMENT;
    // these keys must match $channelId and $jwtToken there exactly.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["channelId"] = this@NewMessageSubscription.channelId
      this["jwtToken"] = this@NewMessageSubscription.jwtToken
    }

    // Both variables are written as custom scalars, so their encoding depends on the adapters for
    // CustomType.UUID and CustomType.JWTTOKEN in the ScalarTypeAdapters used to compose the body.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("channelId", CustomType.UUID, this@NewMessageSubscription.channelId)
      writer.writeCustom("jwtToken", CustomType.JWTTOKEN, this@NewMessageSubscription.jwtToken)
    }
  }

  override fun operationId(): String = OPERATION_ID
  override fun queryDocument(): String = QUERY_DOCUMENT
  override fun wrapData(data: Data?): Data? = data
  override fun variables(): Operation.Variables = variables
  override fun name(): OperationName = OPERATION_NAME
  /**
   * Entry point for parsing: the parser calls this mapper with a reader on the response's data
   * object, and Data.invoke builds the whole tree from that reader.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * All four parse overloads end here; SimpleOperationResponseParser reads the response envelope
   * and uses responseFieldMapper() for the data part, with scalarTypeAdapters decoding custom
   * scalars.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in a new okio Buffer and delegates to the BufferedSource overload above.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Overloads without adapters use DEFAULT, which decides how any custom scalars in the response
   * are decoded.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, DEFAULT)

  /**
   * Both short overloads fix autoPersistQueries to false and withQueryDocument to true, so their
   * bodies always carry the full query text.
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

  /**
   * Passes both flags through unchanged; with withQueryDocument = false the composed body leaves
   * out the query text.
   */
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
   * One newMessage object: its __typename plus the MessageFragment fields. Matching the
   * ...MessageFragment spread, these are read from and written to the same JSON level, not a
   * nested object.
   */
  data class NewMessage(
    val __typename: String = "Message",
    val fragments: Fragments
  ) {
    // Writes __typename first, then lets the fragment write its own fields into the same writer.
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@NewMessage.__typename)
      this@NewMessage.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )

      /**
       * Reads __typename, then passes the same reader to Fragments so the fragment's fields come
       * from this object; the !! throws a NullPointerException when __typename is missing or null.
       */
      operator fun invoke(reader: ResponseReader): NewMessage = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        NewMessage(
          __typename = __typename,
          fragments = fragments
        )
      }

      /**
       * Wraps invoke as a ResponseFieldMapper for callers that need a mapper object rather than
       * the operator.
       */
      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<NewMessage> = ResponseFieldMapper { invoke(it) }
    }

    data class Fragments(
      val messageFragment: MessageFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.messageFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
            )

        /**
         * The fragment field has no type condition, so MessageFragment is read whatever the
         * __typename is; the !! turns a null result into a NullPointerException.
         */
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          val messageFragment = readFragment<MessageFragment>(RESPONSE_FIELDS[0]) { reader ->
            MessageFragment(reader)
          }!!
          Fragments(
            messageFragment = messageFragment
          )
        }

        @Suppress("FunctionName")
        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }
      }
    }
  }

  /**
   * Data from the response after executing this GraphQL operation
   */
  data class Data(
    val newMessage: NewMessage
  ) : Operation.Data {
    /**
     * Unlike the fragment fields of NewMessage, newMessage itself is written as a nested object
     * under its response name.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.newMessage.marshaller())
    }

    companion object {
      /**
       * The arguments map says that newMessage takes channelId and jwtToken from the operation
       * variables of those names, mirroring newMessage(channelId: $channelId, jwtToken:
       * $jwtToken). Renaming a variable means changing valueMap, the marshaller, this map and
       * QUERY_DOCUMENT together.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("newMessage", "newMessage", mapOf<String, Any?>(
            "channelId" to mapOf<String, Any?>(
              "kind" to "Variable",
              "variableName" to "channelId"),
            "jwtToken" to mapOf<String, Any?>(
              "kind" to "Variable",
              "variableName" to "jwtToken")), false, null)
          )

      /**
       * newMessage is declared non-optional, so a payload without it fails here with a
       * NullPointerException instead of giving a Data with no message.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val newMessage = readObject<NewMessage>(RESPONSE_FIELDS[0]) { reader ->
          NewMessage(reader)
        }!!
        Data(
          newMessage = newMessage
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { invoke(it) }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "75fc828e1e0977681365afeacf818a64db9396b94e731f143c085fc5cf7ca4c9"

    /**
     * Built once when the companion initializes. trimMargin strips everything up to each '|', and
     * minify compacts the whitespace. Raw strings have no escapes, so ${'$'} writes a literal
     * dollar sign: ${'$'}channelId becomes $channelId. The fragment definitions must stay in step
     * with MessageFragment and the other fragment classes that read these fields.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |subscription NewMessageSubscription(${'$'}channelId: UUID!, ${'$'}jwtToken: JWTToken!) {
          |  newMessage(channelId: ${'$'}channelId, jwtToken: ${'$'}jwtToken) {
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
     * Returned by name(); the string matches the operation name written at the top of
     * QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "NewMessageSubscription"
    }
  }
}
