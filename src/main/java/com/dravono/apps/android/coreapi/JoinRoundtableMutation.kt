/*
 * Sends a GraphQL mutation that asks the server to join a roundtable room by its id, and turns the
 * JSON reply into typed Kotlin objects. The outer class holds the id and exposes it as request
 * variables, along with a fixed document, operation id and name. composeRequestBody serialises all
 * of that into a request body. Every parse overload ends in SimpleOperationResponseParser, which
 * calls responseFieldMapper and so Data(reader). Reading then descends through
 * Core_joinRoundtableRoom and RoomData into AsCore_VonageRoundtableRoomData, with each level
 * reading its RESPONSE_FIELDS in index order, and each marshaller walks the same tree the other
 * way.
 */
package com.dravono.apps.android.coreapi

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
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class JoinRoundtableMutation(
  val roundtableId: String
) : Mutation<JoinRoundtableMutation.Data, JoinRoundtableMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Raw values keyed by variable name. The "Variable" argument entry in Data.RESPONSE_FIELDS
    // names roundtableId, so arguments resolved against these variables look the value up here.
    // For JoinRoundtableMutation("r1") the map is {roundtableId=r1}.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["roundtableId"] = this@JoinRoundtableMutation.roundtableId
    }

    // Writes the id into the request's variables through the ID scalar type, so any adapter the
    // ScalarTypeAdapters holds for CustomType.ID is applied.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("roundtableId", CustomType.ID, this@JoinRoundtableMutation.roundtableId)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Returns the data unchanged, because the wrapped type and the data type are the same class
   * here.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Used by SimpleOperationResponseParser to build Data from the data object of the reply.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * An IOException propagates when the source can't be read or holds malformed JSON.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a fresh Buffer and reuses the BufferedSource overload.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Without explicit adapters, ScalarTypeAdapters.DEFAULT handles custom scalars such as ID.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * This overload and the one with no arguments always send the full document and never a
   * persisted-query hash. Only the three-argument overload lets a caller change either.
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
    scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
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
   * Top-level reply. The "Mutation" default for __typename applies only to objects built by hand,
   * because invoke always passes the value read from the reply.
   */
  data class Data(
    val __typename: String = "Mutation",
    val core_joinRoundtableRoom: Core_joinRoundtableRoom
  ) : Operation.Data {
    // Writes in the same index order used by invoke. Each write is keyed by the ResponseField at
    // that index, so changing an index sends a value under another field's name.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Data.core_joinRoundtableRoom.marshaller())
    }

    companion object {
      /**
       * Index 0 is __typename and index 1 the room. The room field is non-optional (false), and
       * its roundtableId argument is bound to the roundtableId variable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("Core_joinRoundtableRoom", "Core_joinRoundtableRoom", mapOf<String, Any>(
          "roundtableId" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "roundtableId")), false, null)
      )

      /**
       * Both reads use !!, so a null or missing __typename or room throws NullPointerException
       * instead of producing Data.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val core_joinRoundtableRoom = reader.readObject<Core_joinRoundtableRoom>(RESPONSE_FIELDS[1]) { reader ->
          Core_joinRoundtableRoom(reader)
        }!!
        return Data(
          __typename = __typename,
          core_joinRoundtableRoom = core_joinRoundtableRoom
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  /**
   * Room details, present only when the room data union resolves to Core_VonageRoundtableRoomData.
   * All four strings are required.
   */
  data class AsCore_VonageRoundtableRoomData(
    val __typename: String = "Core_VonageRoundtableRoomData",
    val sessionId: String,
    val token: String,
    val apiKey: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsCore_VonageRoundtableRoomData.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsCore_VonageRoundtableRoomData.sessionId)
      writer.writeString(RESPONSE_FIELDS[2], this@AsCore_VonageRoundtableRoomData.token)
      writer.writeString(RESPONSE_FIELDS[3], this@AsCore_VonageRoundtableRoomData.apiKey)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("sessionId", "sessionId", null, false, null),
          ResponseField.forString("token", "token", null, false, null),
          ResponseField.forString("apiKey", "apiKey", null, false, null)
      )

      /**
       * If any of the four strings is null, the matching !! throws NullPointerException, so no
       * partial object is built.
       */
      operator fun invoke(reader: ResponseReader): AsCore_VonageRoundtableRoomData {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val sessionId = reader.readString(RESPONSE_FIELDS[1])!!
        val token = reader.readString(RESPONSE_FIELDS[2])!!
        val apiKey = reader.readString(RESPONSE_FIELDS[3])!!
        return AsCore_VonageRoundtableRoomData(
          __typename = __typename,
          sessionId = sessionId,
          token = token,
          apiKey = apiKey
        )
      }

      fun Mapper(): ResponseFieldMapper<AsCore_VonageRoundtableRoomData> = ResponseFieldMapper { reader ->
        AsCore_VonageRoundtableRoomData(reader)
      }
    }
  }

  /**
   * Wraps the roomData union. It holds the concrete __typename plus the single variant this
   * document selects, which is null for any other member of the union.
   */
  data class RoomData(
    val __typename: String = "Core_RoundtableRoomDataUnion",
    val asCore_VonageRoundtableRoomData: AsCore_VonageRoundtableRoomData?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@RoomData.__typename)
      writer.writeFragment(this@RoomData.asCore_VonageRoundtableRoomData?.marshaller())
    }

    companion object {
      /**
       * The fragment entry carries a type condition, so readFragment runs its lambda only when
       * __typename is Core_VonageRoundtableRoomData. For any other type,
       * asCore_VonageRoundtableRoomData comes back null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_VonageRoundtableRoomData"))))
      )

      operator fun invoke(reader: ResponseReader): RoomData {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val asCore_VonageRoundtableRoomData = reader.readFragment<AsCore_VonageRoundtableRoomData>(RESPONSE_FIELDS[1]) { reader ->
          AsCore_VonageRoundtableRoomData(reader)
        }
        return RoomData(
          __typename = __typename,
          asCore_VonageRoundtableRoomData = asCore_VonageRoundtableRoomData
        )
      }

      fun Mapper(): ResponseFieldMapper<RoomData> = ResponseFieldMapper { reader ->
        RoomData(reader)
      }
    }
  }

  /**
   * Room returned by the mutation. roomData is marked optional (true) in RESPONSE_FIELDS, and its
   * read has no !!, so a null roomData yields null rather than an exception.
   */
  data class Core_joinRoundtableRoom(
    val __typename: String = "Core_RoundtableRoom",
    val roomData: RoomData?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Core_joinRoundtableRoom.__typename)
      // The ?. turns a null roomData into a null marshaller for the roomData field.
      writer.writeObject(RESPONSE_FIELDS[1], this@Core_joinRoundtableRoom.roomData?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("roomData", "roomData", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Core_joinRoundtableRoom {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val roomData = reader.readObject<RoomData>(RESPONSE_FIELDS[1]) { reader ->
          RoomData(reader)
        }
        return Core_joinRoundtableRoom(
          __typename = __typename,
          roomData = roomData
        )
      }

      fun Mapper(): ResponseFieldMapper<Core_joinRoundtableRoom> = ResponseFieldMapper { reader ->
        Core_joinRoundtableRoom(reader)
      }
    }
  }

  companion object {
    /**
     * Returned by operationId(). The request body composer sends it as the persisted-query hash
     * only when autoPersistQueries is true.
     */
    const val OPERATION_ID: String =
        "6df7cabdf2e970470e2e57d477c04769466aad7a50a5869d0c5dc886ca688f99"

    /**
     * trimMargin strips the leading "|" margins, and the minifier collapses runs of whitespace, so
     * the document is sent as one compact line. Inside the raw string, ${'$'} yields a literal $.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |mutation JoinRoundtableMutation(${'$'}roundtableId: ID!) {
    |  __typename
    |  Core_joinRoundtableRoom(roundtableId: ${'$'}roundtableId) {
    |    __typename
    |    roomData {
    |      __typename
    |      ... on Core_VonageRoundtableRoomData {
    |        sessionId
    |        token
    |        apiKey
    |      }
    |    }
    |  }
    |}
    """.trimMargin()
        )

    /**
     * Returned by name(), and written as the operation name in the request body.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "JoinRoundtableMutation"
    }
  }
}
