/*
 * Declares a GraphQL mutation that sends programId as the planningId argument of
 * Core_bookmarkPlanning and reads back that planning's id, bookmark flag and attendee count,
 * fitted to Apollo's Mutation contract. The returned object and all its fields are required.
 * Data.invoke and Core_bookmarkPlanning.invoke therefore throw a NullPointerException when any of
 * them is missing instead of returning partial data. The variables object and the companion
 * constants feed OperationRequestBodyComposer. SimpleOperationResponseParser calls
 * responseFieldMapper, which descends through the two invoke functions.
 */
package com.dravono.apps.android.coreapi.notifications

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
data class ToggleBookmarkProgramMutation(
  val programId: String
) : Mutation<ToggleBookmarkProgramMutation.Data, ToggleBookmarkProgramMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["programId"] = this@ToggleBookmarkProgramMutation.programId
    }

    // programId is written as the ID custom scalar, so that scalar's adapter controls its
    // encoding.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("programId", CustomType.ID, this@ToggleBookmarkProgramMutation.programId)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Every parse overload funnels here: ByteString input is copied into a Buffer, and the overloads
   * without adapters use ScalarTypeAdapters.DEFAULT.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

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

  /**
   * The only overload that lets a caller drop the document text or enable persisted queries; the
   * other two fix these to true and false.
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
   * core_bookmarkPlanning is non-null, so a reply without the object cannot produce Data.
   */
  data class Data(
    val __typename: String = "Mutation",
    val core_bookmarkPlanning: Core_bookmarkPlanning
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      // Called without a null check because the property can never be null.
      writer.writeObject(RESPONSE_FIELDS[1], this@Data.core_bookmarkPlanning.marshaller())
    }

    companion object {
      /**
       * The response key and the server field are both Core_bookmarkPlanning, and the argument map
       * records planningId bound to the programId variable, as in the document.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("Core_bookmarkPlanning", "Core_bookmarkPlanning", mapOf<String, Any>(
          "planningId" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "programId")), false, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The trailing !! turns a null object into a NullPointerException, matching the
        // non-optional flag in RESPONSE_FIELDS.
        val core_bookmarkPlanning = reader.readObject<Core_bookmarkPlanning>(RESPONSE_FIELDS[1]) { reader ->
          Core_bookmarkPlanning(reader)
        }!!
        return Data(
          __typename = __typename,
          core_bookmarkPlanning = core_bookmarkPlanning
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  /**
   * The id property comes from the server field _id, which the document aliases; every field
   * except the defaulted __typename must be supplied.
   */
  data class Core_bookmarkPlanning(
    val __typename: String = "Core_Planning",
    val id: String,
    val isBookmarked: Boolean,
    val totalAttendees: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Core_bookmarkPlanning.__typename)
      // The cast holds because index 1 is built with forCustomType, and writeCustom accepts only
      // that subtype.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Core_bookmarkPlanning.id)
      writer.writeBoolean(RESPONSE_FIELDS[2], this@Core_bookmarkPlanning.isBookmarked)
      writer.writeInt(RESPONSE_FIELDS[3], this@Core_bookmarkPlanning.totalAttendees)
    }

    companion object {
      /**
       * The order must match both marshaller and invoke: __typename, id from _id as an ID,
       * isBookmarked, then totalAttendees, all non-optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "_id", null, false, CustomType.ID, null),
          ResponseField.forBoolean("isBookmarked", "isBookmarked", null, false, null),
          ResponseField.forInt("totalAttendees", "totalAttendees", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Core_bookmarkPlanning {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        // The !! turns the reader's Boolean? and Int? into the non-null properties and throws if
        // the server sent null.
        val isBookmarked = reader.readBoolean(RESPONSE_FIELDS[2])!!
        val totalAttendees = reader.readInt(RESPONSE_FIELDS[3])!!
        return Core_bookmarkPlanning(
          __typename = __typename,
          id = id,
          isBookmarked = isBookmarked,
          totalAttendees = totalAttendees
        )
      }

      /**
       * Gives the same result as calling invoke directly, wrapped as a mapper for callers that
       * need one.
       */
      fun Mapper(): ResponseFieldMapper<Core_bookmarkPlanning> = ResponseFieldMapper { reader ->
        Core_bookmarkPlanning(reader)
      }
    }
  }

  companion object {
    /**
     * Returned by operationId(); the composer reads it when persisted queries are requested.
     */
    const val OPERATION_ID: String =
        "22f18b481743f88376273a645234795401c640a1e02e03f40be17904d80526a9"

    /**
     * The alias id: _id in the document is why RESPONSE_FIELDS pairs the key id with the field
     * _id, and ${'$'} keeps $programId literal.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |mutation ToggleBookmarkProgramMutation(${'$'}programId: ID!) {
    |  __typename
    |  Core_bookmarkPlanning(planningId: ${'$'}programId) {
    |    __typename
    |    id: _id
    |    isBookmarked
    |    totalAttendees
    |  }
    |}
    """.trimMargin()
        )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ToggleBookmarkProgramMutation"
    }
  }
}
