/*
 * Defines a GraphQL mutation for the Apollo client that creates a video call room in a channel on
 * behalf of a user and reads back the room through the VideoCallRoom fragment. The variables
 * object turns the three inputs into both a plain map and written request fields, and the
 * composeRequestBody overloads pass this operation to OperationRequestBodyComposer. Every parse
 * overload ends in SimpleOperationResponseParser, which calls responseFieldMapper to build Data,
 * then CreateVideoCallRoom, then Fragments, then VideoCallRoom from a single reader. The
 * marshallers walk the same nesting in the other direction to write a result back out.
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
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.dravono.apps.android.chatapi.fragment.VideoCallRoom
import com.dravono.apps.android.chatapi.type.CustomType
import com.dravono.apps.android.chatapi.type.VideoCallProviderEnum
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * With the default Input.absent() for provider, the provider key is left out of the request
 * entirely; a defined Input holding null sends provider as an explicit null instead.
 */
data class CreateVideoCallRoomMutation(
        val asUserId: String,
        val channelId: String,
        val provider: Input<VideoCallProviderEnum> = Input.absent()
) : Mutation<CreateVideoCallRoomMutation.Data, CreateVideoCallRoomMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      result["asUserId"] = asUserId
      result["channelId"] = channelId
      // The defined check keeps this map in step with the marshaller below, so an absent provider
      // is missing from both.
      if (provider.defined) {
        result["provider"] = provider.value
      }
      return result
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
      writer ->
      writer.writeString("asUserId", asUserId)
      // channelId is held as a String but sent as the UUID custom scalar, matching $channelId:
      // UUID! in the query document, so its conversion goes through the adapter for
      // CustomType.UUID.
      writer.writeCustom("channelId", CustomType.UUID, channelId)
      if (provider.defined) {
        // The enum goes out as its rawValue string; a defined but null provider writes null.
        writer.writeString("provider", provider.value?.rawValue)
      }
    }
  }

  /**
   * The fixed hash constant from the companion object, which the composer can send in place of the
   * query text when automatic persisted queries are used.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this,
      autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Both shorter overloads turn persisted queries off and include the full query document; this
   * one lets the caller supply the scalar adapters.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true,
      scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true,
      ScalarTypeAdapters.DEFAULT)

  /**
   * The bytes are copied into an okio Buffer so that this overload ends at the BufferedSource
   * overload below.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<CreateVideoCallRoomMutation.Data> = parse(Buffer()
      .write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<CreateVideoCallRoomMutation.Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<CreateVideoCallRoomMutation.Data> = SimpleOperationResponseParser.parse(source, this,
      scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<CreateVideoCallRoomMutation.Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  /**
   * The wrapped type and the data type are the same class, so the data passes through unchanged.
   */
  override fun wrapData(data: CreateVideoCallRoomMutation.Data?): CreateVideoCallRoomMutation.Data? = data

  /**
   * The root mapper the response parser uses, which starts the nested invoke chain at Data.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> =
      ResponseFieldMapper { Data.invoke(it) }

  data class CreateVideoCallRoom(
    val __typename: String = "VideoCallRoom",
    val fragments: Fragments
  ) {
    /**
     * The typename is written first, and then the fragment's fields go into the same object,
     * without a nested key.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Fields are read from the same reader in the order they appear in the response object: the
       * typename, then the fragment fields that share that object.
       */
      operator fun invoke(reader: ResponseReader): CreateVideoCallRoom {
        // __typename is declared non-null, so a missing value makes this throw
        // NullPointerException.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Fragments is given the parent reader, not a child one, because a GraphQL fragment spread
        // adds its fields to the enclosing object.
        val fragments = Fragments.invoke(reader)
        return CreateVideoCallRoom(__typename, fragments)
      }

      fun Mapper(): ResponseFieldMapper<CreateVideoCallRoom> = ResponseFieldMapper { invoke(it) }
    }

    data class Fragments(
      val videoCallRoom: VideoCallRoom
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        writer ->
        writer.writeFragment(videoCallRoom.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The fragment is required, so a null result from the reader throws here and fails the
          // whole parse.
          val videoCallRoom = reader.readFragment<VideoCallRoom>(RESPONSE_FIELDS[0]) { reader ->
            VideoCallRoom.invoke(reader)
          }!!
          return Fragments(videoCallRoom)
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }
      }
    }
  }

  data class Data(
    val createVideoCallRoom: CreateVideoCallRoom
  ) : Operation.Data {
    /**
     * The room is written as a nested object under the createVideoCallRoom key.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], createVideoCallRoom.marshaller())
    }

    companion object {
      /**
       * Each argument is stored as a reference to an operation variable by name, not as a literal,
       * so its value is looked up from the variables when the field is resolved; provider is
       * listed even when it is absent from the variables.
       */
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forObject("createVideoCallRoom", "createVideoCallRoom", mapOf<String, Any>(
              "asUserId" to mapOf<String, Any>(
                      "kind" to "Variable",
                      "variableName" to "asUserId"
                  ),
              "channelId" to mapOf<String, Any>(
                      "kind" to "Variable",
                      "variableName" to "channelId"
                  ),
              "provider" to mapOf<String, Any>(
                      "kind" to "Variable",
                      "variableName" to "provider"
                  )
          ), false, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        // createVideoCallRoom is non-null in the response fields, so a null object makes this
        // parse throw, not return empty Data.
        val createVideoCallRoom = reader.readObject<CreateVideoCallRoom>(RESPONSE_FIELDS[0]) { reader ->
          CreateVideoCallRoom.invoke(reader)
        }!!
        return Data(createVideoCallRoom)
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * The operation name, the hash identifier and the minified query text are shared by every
   * instance; the query text holds the mutation and all the fragments it spreads, so these must
   * change together with the fragment classes whenever the schema or query changes.
   */
  companion object {
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "CreateVideoCallRoomMutation"
    }

    /**
     * The involved operations identifier
     */
    const val OPERATION_ID: String =
        "2160d93e873c5afde578ce51db0b75829aef6a74fa3d4c0a485c39f0ca61c10e"

    /**
     * The GraphQL query document
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "mutation CreateVideoCallRoomMutation(\$asUserId: String!, \$channelId: UUID!, \$provider: VideoCallProviderEnum) {\n  createVideoCallRoom(asUserId: \$asUserId, channelId: \$channelId, provider: \$provider) {\n    __typename\n    ...VideoCallRoom\n  }\n}\nfragment VideoCallRoom on VideoCallRoom {\n  __typename\n  id\n  url\n  participants {\n    __typename\n    user {\n      __typename\n      ...UserFragment\n    }\n  }\n  joinVideoCall {\n    __typename\n    ... on VideoCallJoinDataVonage {\n      sessionId\n      token\n      apiKey\n    }\n    ... on VideoCallJoinDataWhereBy {\n      url\n    }\n  }\n  hasEnded\n  createdAt\n  createdBy {\n    __typename\n    userId\n    user {\n      __typename\n      ...UserFragment\n    }\n  }\n  isParticipant\n}\nfragment UserFragment on User {\n  __typename\n  id\n  externalRessource {\n    __typename\n    ...ExternalRessourceInterfaceFragment\n    ...ExternalUser\n    ...ExternalBotFragment\n    ...ExternalEventFragment\n    ...ExternalExhibitorFragment\n  }\n  unreadMessageCount\n}\nfragment ExternalRessourceInterfaceFragment on ExternalRessourceInterface {\n  __typename\n  id\n  displayName\n  pictureUrl\n}\nfragment ExternalUser on ExternalUser {\n  __typename\n  id\n  firstName\n  lastName\n  jobTitle\n  organization\n  pictureUrl\n  displayName\n}\nfragment ExternalBotFragment on Bot {\n  __typename\n  id\n  displayName\n  pictureUrl\n}\nfragment ExternalEventFragment on Event {\n  __typename\n  id\n  displayName\n  pictureUrl\n}\nfragment ExternalExhibitorFragment on Exhibitor {\n  __typename\n  id\n  displayName\n  pictureUrl\n}"
    )
  }

}
