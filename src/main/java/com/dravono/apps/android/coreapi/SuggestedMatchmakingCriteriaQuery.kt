/*
 * Wraps a GraphQL query that sends one search string and returns a flat list of suggestion strings
 * from Core_suggestedMatchmakingTags. The required query value is always placed in the variables,
 * and composeRequestBody combines it with OPERATION_ID and QUERY_DOCUMENT. Parsing goes straight
 * into Data, which reads __typename and the aliased list of strings through RESPONSE_FIELDS, with
 * no nested objects or fragments involved.
 */
package com.dravono.apps.android.coreapi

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
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * query is non-null and is sent on every request; an empty string is sent as it is.
 */
data class SuggestedMatchmakingCriteriaQuery(
  val query: String
) : Query<SuggestedMatchmakingCriteriaQuery.Data, SuggestedMatchmakingCriteriaQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // The key must match the $query variable in QUERY_DOCUMENT and the variableName in Data's
    // argument map.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["query"] = this@SuggestedMatchmakingCriteriaQuery.query
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("query", this@SuggestedMatchmakingCriteriaQuery.query)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Identity, because Data is both the raw and the wrapped result type.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in an okio Buffer and reuses the BufferedSource overload; the overloads below
   * supply ScalarTypeAdapters.DEFAULT.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Always sends the full document and never uses automatic persisted queries; only the
   * three-argument overload changes these flags.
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
   * suggestions is non-null, so a missing list makes parsing fail rather than produce an empty
   * list.
   */
  data class Data(
    val __typename: String = "Query",
    val suggestions: List<String>
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      // Each string is written as a plain list item.
      writer.writeList(RESPONSE_FIELDS[1], this@Data.suggestions) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeString(value)}
      }
    }

    companion object {
      /**
       * The response name suggestions is the alias for the server field
       * Core_suggestedMatchmakingTags; the entry is non-optional and its argument refers to the
       * query variable by name.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("suggestions", "Core_suggestedMatchmakingTags", mapOf<String, Any>(
          "query" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "query")), false, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Each item is read as a bare string; map { it!! } throws on a null element and the outer
        // !! throws on a null list. Example: ["a", null] fails at the second item.
        val suggestions = reader.readList<String>(RESPONSE_FIELDS[1]) { reader ->
          reader.readString()
        }?.map { it!! }!!
        return Data(
          __typename = __typename,
          suggestions = suggestions
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  companion object {
    /**
     * Returned by operationId() and given to the request-body composer with the document.
     */
    const val OPERATION_ID: String =
        "6a079ed0ea9d76c5327d7d18d25113a8ad423415d092f6b4c6a15460bb9c9232"

    /**
     * No fragments are needed because the field returns scalars with no sub-selection; the alias
     * suggestions here must match the response name in Data's RESPONSE_FIELDS[1].
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |query SuggestedMatchmakingCriteriaQuery(${'$'}query: String!) {
    |  __typename
    |  suggestions: Core_suggestedMatchmakingTags(query: ${'$'}query)
    |}
    """.trimMargin()
        )

    /**
     * Equals the operation name written in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "SuggestedMatchmakingCriteriaQuery"
    }
  }
}
