/*
 * An Apollo GraphQL query that asks, for one user id, how many channels have unread messages. The
 * reply is parsed from Data into Viewer and then into a list of OwnedUser, each holding an id and
 * a count. The id list sent to ownedUsers holds only asUserId. The server field
 * channelsWithUnreadMessageCount arrives under the alias "count". Request bodies and parse
 * overloads work as in the other operations: the stream parse does the work and the rest delegate
 * to it.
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
data class ChannelsWithUnreadMessageCountQuery(
  val asUserId: String
) : Query<ChannelsWithUnreadMessageCountQuery.Data, ChannelsWithUnreadMessageCountQuery.Data,
    Operation.Variables> {
  /**
   * Left out of Java serialization and built only from asUserId.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["asUserId"] = this@ChannelsWithUnreadMessageCountQuery.asUserId
    }

    // asUserId is written as a plain string, matching String! in the document, even though
    // OwnedUser.id is read back as the custom ID scalar.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("asUserId", this@ChannelsWithUnreadMessageCountQuery.asUserId)
    }
  }

  override fun operationId(): String = OPERATION_ID
  override fun queryDocument(): String = QUERY_DOCUMENT
  override fun wrapData(data: Data?): Data? = data
  override fun variables(): Operation.Variables = variables
  override fun name(): OperationName = OPERATION_NAME
  /**
   * The parser calls this for the reply's data object.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in an okio Buffer and reuses the stream overload.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, DEFAULT)

  /**
   * Always includes the document text and never the persisted-query form.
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

  data class OwnedUser(
    val __typename: String = "User",
    val id: String,
    val count: Int
  ) {
    // Writes the fields in RESPONSE_FIELDS order. The cast is needed because writeCustom takes a
    // CustomTypeField.
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@OwnedUser.__typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@OwnedUser.id)
      writer.writeInt(RESPONSE_FIELDS[2], this@OwnedUser.count)
    }

    companion object {
      /**
       * The count entry uses "count" as its response name and channelsWithUnreadMessageCount as
       * its field name, so reading looks up the alias key.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
          ResponseField.forInt("count", "channelsWithUnreadMessageCount", null, false, null)
          )

      /**
       * Any of the three fields missing from the reply makes its !! throw NullPointerException.
       */
      operator fun invoke(reader: ResponseReader): OwnedUser = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val count = readInt(RESPONSE_FIELDS[2])!!
        OwnedUser(
          __typename = __typename,
          id = id,
          count = count
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<OwnedUser> = ResponseFieldMapper { invoke(it) }
    }
  }

  data class Viewer(
    val __typename: String = "Viewer",
    val ownedUsers: List<OwnedUser>
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Viewer.__typename)
      // Each OwnedUser is written as an object. A null list writes no items because of the ?.
      // call.
      writer.writeList(RESPONSE_FIELDS[1], this@Viewer.ownedUsers) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    }

    companion object {
      /**
       * The ids argument is a one-element list referring to the asUserId variable, mirroring
       * ownedUsers(ids: [$asUserId]).
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("ownedUsers", "ownedUsers", mapOf<String, Any?>(
            "ids" to listOf<Any?>(
              mapOf<String, Any?>(
                "kind" to "Variable",
                "variableName" to "asUserId"))), false, null)
          )

      operator fun invoke(reader: ResponseReader): Viewer = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // A null list or a null entry makes a !! throw. Otherwise the result is a non-null list,
        // which can be empty.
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
     * Writes viewer under its key using the Viewer's own marshaller.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.viewer.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("viewer", "viewer", null, false, null)
          )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // A null viewer in the reply makes the !! throw NullPointerException.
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
     * A fixed id the server can use to recognise the operation when the document text is not sent.
     */
    const val OPERATION_ID: String =
        "bc62e9db40cc8ebc93588cef9e91332eb5f50ee3b13ea378034e77fe861337bb"

    /**
     * ${'$'} yields a literal dollar sign inside the raw string. trimMargin removes the | margins
     * before minify compacts the text.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |query ChannelsWithUnreadMessageCountQuery(${'$'}asUserId: String!) {
          |  viewer {
          |    __typename
          |    ownedUsers(ids: [${'$'}asUserId]) {
          |      __typename
          |      id
          |      count: channelsWithUnreadMessageCount
          |    }
          |  }
          |}
          """.trimMargin()
        )

    /**
     * Must match the operation name in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ChannelsWithUnreadMessageCountQuery"
    }
  }
}
