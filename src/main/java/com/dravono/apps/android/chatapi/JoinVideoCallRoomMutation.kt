/*
 * Defines a GraphQL mutation for Apollo that joins a video call room on behalf of a user and reads
 * back the joined room. The two constructor values become the operation variables.
 * composeRequestBody sends them together with QUERY_DOCUMENT through OperationRequestBodyComposer.
 * Parsing hands response bytes to SimpleOperationResponseParser, which maps them through
 * responseFieldMapper into Data, then VideoCallRoom, then its Fragments, and finally the shared
 * VideoCallRoom fragment type. The marshaller methods walk the same chain in reverse to write the
 * parsed objects back out field by field.
 */
package com.dravono.apps.android.chatapi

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
import com.dravono.apps.android.chatapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

data class JoinVideoCallRoomMutation(
    val asUserId: String,
    val videoCallRoomId: String
) : Mutation<JoinVideoCallRoomMutation.Data, JoinVideoCallRoomMutation.Data,
        Operation.Variables> {
  /**
   * Marked transient because this object holds no state of its own: it reads asUserId and
   * videoCallRoomId from the enclosing instance each time valueMap or marshaller is called.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // The keys must match the $asUserId and $videoCallRoomId names in QUERY_DOCUMENT and the
    // variableName entries in Data.RESPONSE_FIELDS, or the server and the response mapping will
    // not line up.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      put("asUserId", asUserId)
      put("videoCallRoomId", videoCallRoomId)
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      writer.writeString("asUserId", asUserId)
      // videoCallRoomId goes through the custom UUID scalar to match the UUID! type declared in
      // the document. The ScalarTypeAdapters given to composeRequestBody therefore decide how it
      // is encoded, while asUserId is written as a plain String! value.
      writer.writeCustom("videoCallRoomId", CustomType.UUID, videoCallRoomId)
    }
  }

  /**
   * Uses the same defaults as the next overload: no auto-persisted query, the full document text
   * included, and the default scalar adapters.
   */
  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true,
      ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      composeRequestBody(false, true, scalarTypeAdapters)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * Returns its input unchanged, because the raw and wrapped data types of this operation are both
   * Data.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun operationId(): String = OPERATION_ID

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Falls back to ScalarTypeAdapters.DEFAULT, so the custom UUID scalar is decoded with the
   * default adapters unless the next overload is used.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Copies the bytes into a fresh okio Buffer so that ByteString input goes through the same
   * BufferedSource path as streamed input.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * This is the entry point the response parser uses to build the root Data from a reader.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
    Data.invoke(it)
  }

  data class VideoCallRoom(
    val __typename: String = "VideoCallRoom",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      // Writes the typename from index 0 first, then lets the fragment write its fields into the
      // same writer at the same object level.
      it.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(it)
    }

    companion object {
      /**
       * The two entries are identical, and only index 0 is read or written here.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename",
          null, false, null),
          ResponseField.forString("__typename", "__typename",
          null, false, null)
      )

      operator fun invoke(reader: ResponseReader): JoinVideoCallRoomMutation.VideoCallRoom =
          JoinVideoCallRoomMutation.VideoCallRoom(
          reader.readString(RESPONSE_FIELDS[0])!!,
          Fragments.invoke(reader)
      )

      fun Mapper(): ResponseFieldMapper<JoinVideoCallRoomMutation.VideoCallRoom> =
          ResponseFieldMapper {
        invoke(it)
      }
    }

    data class Fragments(
      val videoCallRoom: com.dravono.apps.android.chatapi.fragment.VideoCallRoom
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(videoCallRoom.marshaller())
      }

      companion object {
        /**
         * No type conditions are given, so the fragment is read for every object regardless of its
         * __typename.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename",
            "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // If readFragment yields null, the !! throws, so a room without the fragment data cannot
          // be parsed.
          return Fragments(
              reader.readFragment(RESPONSE_FIELDS[0]) { reader2 ->
                  com.dravono.apps.android.chatapi.fragment.VideoCallRoom.invoke(reader2) }!!
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper {
            invoke(it) }
      }
    }
  }

  data class Data(
    val videoCallRoom: VideoCallRoom
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeObject(RESPONSE_FIELDS[0], videoCallRoom.marshaller())
    }

    companion object {
      /**
       * The response key "videoCallRoom" is the alias given to the joinVideoCallRoom field, and it
       * is non-optional. Its arguments refer to the operation variables by name, so each
       * variableName must stay in step with valueMap.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("videoCallRoom",
              "joinVideoCallRoom",
              mapOf<String, Any>(
                  "asUserId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "asUserId"),
                  "videoCallRoomId" to mapOf<String, Any>("kind" to "Variable", "variableName" to "videoCallRoomId")
              ), false, null)
      )

      operator fun invoke(reader: ResponseReader):
          Data = Data(
          reader.readObject(RESPONSE_FIELDS[0]) { reader2 -> VideoCallRoom.invoke(reader2) }!!
      )

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
        invoke(it)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "172b0e9f5b641acc4d6ac2d2e58e08946eb230213eedc904fbea4e7e86af796e"

    /**
     * The document is minified once, when the companion is initialised. trimMargin strips
     * everything up to each leading '|', and ${'$'} yields a literal dollar sign inside the raw
     * string so that the variable names survive Kotlin string templates.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |mutation JoinVideoCallRoomMutation(${'$'}asUserId: String!, ${'$'}videoCallRoomId: UUID!) {
        |  videoCallRoom: joinVideoCallRoom(asUserId: ${'$'}asUserId, videoCallRoomId: ${'$'}videoCallRoomId) {
        |    __typename
        |    ...VideoCallRoom
        |  }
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
        """.trimMargin()
    )

    /**
     * The returned name matches the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "JoinVideoCallRoomMutation"
    }
  }
}
