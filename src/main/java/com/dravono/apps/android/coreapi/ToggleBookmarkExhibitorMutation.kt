/*
 * Defines one GraphQL mutation for the Apollo client: it carries an exhibitor id as its only
 * variable, supplies the fixed document text, and turns the server's JSON reply into typed
 * objects. The caller builds the mutation with the id and the client calls composeRequestBody to
 * get the request bytes. When the reply arrives, a parse overload hands the bytes to
 * SimpleOperationResponseParser, which uses responseFieldMapper to build Data and the nested
 * Core_bookmarkExhibitor. The marshaller methods go the other way, writing those objects back
 * field by field in the order the readers consume them.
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
/**
 * Only exhibitorId is a constructor property, so equals, hashCode and copy look at the id alone,
 * and two instances built with the same id compare equal.
 */
data class ToggleBookmarkExhibitorMutation(
  val exhibitorId: String
) : Mutation<ToggleBookmarkExhibitorMutation.Data, ToggleBookmarkExhibitorMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // The key must equal the variable name in QUERY_DOCUMENT, because that name is what ties this
    // value to the document's $exhibitorId.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["exhibitorId"] = this@ToggleBookmarkExhibitorMutation.exhibitorId
    }

    // The id is written through CustomType.ID rather than as a plain string, so the adapter
    // registered for ID decides how it is encoded in the request.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("exhibitorId", CustomType.ID, this@ToggleBookmarkExhibitorMutation.exhibitorId)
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
   * All four parse overloads end here: the ByteString forms wrap the bytes in an okio Buffer, and
   * the one-argument forms supply ScalarTypeAdapters.DEFAULT.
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

  /**
   * The first two body builders fix autoPersistQueries to false and withQueryDocument to true, so
   * the full document text goes into the body; only the three-argument form lets the caller choose
   * otherwise.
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

  data class Data(
    val __typename: String = "Mutation",
    val core_bookmarkExhibitor: Core_bookmarkExhibitor
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Data.core_bookmarkExhibitor.marshaller())
    }

    companion object {
      /**
       * The arguments map records that the server argument exhibitorId takes the operation
       * variable exhibitorId. The field name is the capitalised Core_bookmarkExhibitor, while the
       * Kotlin property is lower-case.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("Core_bookmarkExhibitor", "Core_bookmarkExhibitor", mapOf<String, Any>(
          "exhibitorId" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "exhibitorId")), false, null)
      )

      /**
       * Both fields are flagged non-optional, and the !! makes a null in either throw a
       * NullPointerException instead of yielding a partial Data.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val core_bookmarkExhibitor = reader.readObject<Core_bookmarkExhibitor>(RESPONSE_FIELDS[1]) { reader ->
          Core_bookmarkExhibitor(reader)
        }!!
        return Data(
          __typename = __typename,
          core_bookmarkExhibitor = core_bookmarkExhibitor
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  /**
   * id comes from the server field _id under the alias id, and isBookmarked is nullable here, so a
   * reply without a bookmark state still parses.
   */
  data class Core_bookmarkExhibitor(
    val __typename: String = "Core_Exhibitor",
    val id: String,
    val isBookmarked: Boolean?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Core_bookmarkExhibitor.__typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Core_bookmarkExhibitor.id)
      writer.writeBoolean(RESPONSE_FIELDS[2], this@Core_bookmarkExhibitor.isBookmarked)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "_id", null, false, CustomType.ID, null),
          ResponseField.forBoolean("isBookmarked", "isBookmarked", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Core_bookmarkExhibitor {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The cast is needed because readCustomType takes a CustomTypeField, while the array is
        // typed as plain ResponseField.
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        // No !! here, which matches the optional flag on the third field, so a JSON null stays
        // null.
        val isBookmarked = reader.readBoolean(RESPONSE_FIELDS[2])
        return Core_bookmarkExhibitor(
          __typename = __typename,
          id = id,
          isBookmarked = isBookmarked
        )
      }

      fun Mapper(): ResponseFieldMapper<Core_bookmarkExhibitor> = ResponseFieldMapper { reader ->
        Core_bookmarkExhibitor(reader)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "c04c7c047f67cc804c79ddc84f436de0f2b4047297c2cbb37e69b9bcce16d8fd"

    /**
     * The ${'$'} escape puts a literal dollar sign in the raw string, trimMargin strips each line
     * up to its |, and the minifier compacts the result once when the companion initialises.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |mutation ToggleBookmarkExhibitorMutation(${'$'}exhibitorId: ID!) {
    |  __typename
    |  Core_bookmarkExhibitor(exhibitorId: ${'$'}exhibitorId) {
    |    __typename
    |    id: _id
    |    isBookmarked
    |  }
    |}
    """.trimMargin()
        )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ToggleBookmarkExhibitorMutation"
    }
  }
}
