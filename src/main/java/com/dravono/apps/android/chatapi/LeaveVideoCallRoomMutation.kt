/*
 * Sends a GraphQL mutation that takes a user out of a video call room, and reads back the room's
 * state, through the Apollo client library. The two constructor values become the operation's
 * variables. valueMap exposes them by name, and the input marshaller writes asUserId as a string
 * and videoCallRoomId as the UUID custom scalar. Request bodies are built by
 * OperationRequestBodyComposer from this object. Responses go through
 * SimpleOperationResponseParser, which reads via Data.Mapper in the order Data, then
 * LeaveVideoCallRoom, then Fragments, then the VideoCallRoom fragment. The marshallers walk the
 * same chain to write a result back out.
 */
package com.dravono.apps.android.chatapi

import com.dravono.apps.android.chatapi.fragment.VideoCallRoom
import com.dravono.apps.android.chatapi.type.CustomType

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Operation.Variables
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

import java.io.IOException

import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Both ids are required non-null strings, and as a data class two instances with the same ids are
 * equal.
 */
data class LeaveVideoCallRoomMutation(
  val asUserId: String,
  val videoCallRoomId: String
) : Mutation<LeaveVideoCallRoomMutation.Data, LeaveVideoCallRoomMutation.Data, Operation.Variables> {
  override fun operationId(): String {
    return OPERATION_ID
  }

  override fun queryDocument(): String {
    return QUERY_DOCUMENT
  }

  /**
   * Data serves as both the raw and the wrapped result type, so the parsed value is passed through
   * unchanged.
   */
  override fun wrapData(`data`: Data?): Data? = data

  override fun name(): OperationName {
    return OPERATION_NAME
  }

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = Data.Mapper()

  override fun variables(): Variables = variables

  /**
   * Passes false for autoPersistQueries and true for withQueryDocument, so the body carries the
   * full minified QUERY_DOCUMENT encoded with the default scalar adapters.
   */
  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true,
      ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * Lets the caller pick persisted-query mode, for example autoPersistQueries true with
   * withQueryDocument false to send the operation id without the document text.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString,
      ScalarTypeAdapters.DEFAULT)

  /**
   * Copies the bytes into a fresh okio Buffer and delegates, so every parse overload ends in
   * SimpleOperationResponseParser.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * The mutation's result object, whose room fields are held in Fragments rather than as direct
   * properties.
   */
  data class LeaveVideoCallRoom(
    val __typename: String = "VideoCallRoom",
    val fragments: Fragments
  ) {
    // Writes the typename first and then lets the fragment write its fields onto the same writer,
    // which mirrors the order invoke reads them.
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LeaveVideoCallRoom.__typename)
      this@LeaveVideoCallRoom.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null,
          false, null))

      /**
       * The !! makes a missing or null __typename throw NullPointerException, and Fragments then
       * reads from the same reader.
       */
      operator fun invoke(reader: ResponseReader): LeaveVideoCallRoom =
          reader.run {
        LeaveVideoCallRoom(readString(RESPONSE_FIELDS[0])!!, Fragments.invoke(this))
      }

      fun Mapper(): ResponseFieldMapper<LeaveVideoCallRoom> = ResponseFieldMapper { reader ->
        LeaveVideoCallRoom.invoke(reader)
      }
    }

    data class Fragments(
      val videoCallRoom: VideoCallRoom
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(this@Fragments.videoCallRoom.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename",
            "__typename", null))

        /**
         * The !! turns an absent fragment into a NullPointerException instead of a Fragments
         * holding null.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val videoCallRoom = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
                VideoCallRoom.invoke(reader)
              }!!
          return Fragments(videoCallRoom)
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
          Fragments.invoke(reader)
        }
      }
    }
  }

  /**
   * Root of the response, holding the single non-null leaveVideoCallRoom field.
   */
  data class Data(
    val leaveVideoCallRoom: LeaveVideoCallRoom
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.leaveVideoCallRoom.marshaller())
    }

    companion object {
      /**
       * Each argument is a reference of kind Variable whose variableName matches a key of
       * valueMap, so the field's arguments follow the constructor values.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject(
          "leaveVideoCallRoom", "leaveVideoCallRoom", mapOf("asUserId" to mapOf("kind" to "Variable",
          "variableName" to "asUserId"), "videoCallRoomId" to mapOf("kind" to "Variable",
          "variableName" to "videoCallRoomId")), false, null))

      /**
       * A null or missing leaveVideoCallRoom in the response throws NullPointerException through
       * the !! rather than yielding a Data.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val leaveVideoCallRoom = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
              LeaveVideoCallRoom.invoke(reader)
            }!!
        return Data(leaveVideoCallRoom)
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data.invoke(reader)
      }
    }
  }

  @Transient
  private val variables: Variables = object : Variables() {
    override fun valueMap(): Map<String, Any?> {
      // Builds a new map on each call, with keys matching the $asUserId and $videoCallRoomId names
      // declared in QUERY_DOCUMENT.
      val result = mutableMapOf<String, Any?>()
      result["asUserId"] = asUserId
      result["videoCallRoomId"] = videoCallRoomId
      return result
    }

    override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller { writer ->
        writer.writeString("asUserId", asUserId)
        // The id is held as a String but written as the UUID custom type, so the scalar adapters
        // in use decide its wire form to match the UUID! variable type.
        writer.writeCustom("videoCallRoomId", CustomType.UUID, videoCallRoomId)
      }
    }
  }

  companion object {
    /**
     * Sent in place of or alongside the document when persisted queries are used, so it must stay
     * paired with this exact QUERY_DOCUMENT.
     */
    const val OPERATION_ID: String = "cd3296039f4e00dfe4e282a1cd5acab8827907de458d49cf4296886213cc3e8a"

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String {
        return "LeaveVideoCallRoomMutation"
      }
    }

    /**
     * Minified once when the companion is initialised. It holds the mutation plus every fragment
     * it spreads, so the readers and fragment classes must match these selections field for field.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation LeaveVideoCallRoomMutation(\$asUserId: String!, \$videoCallRoomId: UUID!) {\n  leaveVideoCallRoom(asUserId: \$asUserId, videoCallRoomId: \$videoCallRoomId) {\n    __typename\n    ...VideoCallRoom\n  }\n}\nfragment VideoCallRoom on VideoCallRoom {\n  __typename\n  id\n  url\n  participants {\n    __typename\n    user {\n      __typename\n      ...UserFragment\n    }\n  }\n  joinVideoCall {\n    __typename\n    ... on VideoCallJoinDataVonage {\n      sessionId\n      token\n      apiKey\n    }\n    ... on VideoCallJoinDataWhereBy {\n      url\n    }\n  }\n  hasEnded\n  createdAt\n  createdBy {\n    __typename\n    userId\n    user {\n      __typename\n      ...UserFragment\n    }\n  }\n  isParticipant\n}\nfragment UserFragment on User {\n  __typename\n  id\n  externalRessource {\n    __typename\n    ...ExternalRessourceInterfaceFragment\n    ...ExternalUser\n    ...ExternalBotFragment\n    ...ExternalEventFragment\n    ...ExternalExhibitorFragment\n  }\n  unreadMessageCount\n}\nfragment ExternalRessourceInterfaceFragment on ExternalRessourceInterface {\n  __typename\n  id\n  displayName\n  pictureUrl\n}\nfragment ExternalUser on ExternalUser {\n  __typename\n  id\n  firstName\n  lastName\n  jobTitle\n  organization\n  pictureUrl\n  displayName\n}\nfragment ExternalBotFragment on Bot {\n  __typename\n  id\n  displayName\n  pictureUrl\n}\nfragment ExternalEventFragment on Event {\n  __typename\n  id\n  displayName\n  pictureUrl\n}\nfragment ExternalExhibitorFragment on Exhibitor {\n  __typename\n  id\n  displayName\n  pictureUrl\n}")
  }
}
