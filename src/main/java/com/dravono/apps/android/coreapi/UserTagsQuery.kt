/*
 * Runs a GraphQL query that searches tags of type USER for a text string and returns each tag's ID
 * and optional value. The search string is the only variable. The USER type is written as a
 * literal in the document and repeated as a fixed argument in RESPONSE_FIELDS. The reply is read
 * as Data holding a nullable list, and each element is parsed into a Tag in RESPONSE_FIELDS order
 * and written back by its marshaller in that same order.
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
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class UserTagsQuery(
  val search: String
) : Query<UserTagsQuery.Data, UserTagsQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["search"] = this@UserTagsQuery.search
    }

    // search is written as a plain JSON string, with no custom scalar adapter involved.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("search", this@UserTagsQuery.search)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The response parser calls this mapper to turn the root JSON object into Data.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Both ByteString overloads copy into an okio Buffer and end here. Calls without adapters use
   * ScalarTypeAdapters.DEFAULT.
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
   * Always includes the query document and never asks for automatic persisted queries.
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
   * tags is nullable, so a null list in the reply stays null and is kept distinct from an empty
   * list.
   */
  data class Data(
    val __typename: String = "Query",
    val tags: List<Tag>?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeList(RESPONSE_FIELDS[1], this@Data.tags) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    }

    companion object {
      /**
       * The response key is the alias tags, while the schema field is Core_tags. The argument map
       * mixes a variable with a literal. For example, search = "ab" gives arguments search = "ab"
       * (from $search) and type = "USER" (fixed), matching the document.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("tags", "Core_tags", mapOf<String, Any>(
          "search" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "search"),
          "type" to "USER"), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Each element is read as a Tag object. A null list leaves tags null, but a null element
        // inside a present list makes the !! in map throw.
        val tags = reader.readList<Tag>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Tag> { reader ->
            Tag(reader)
          }
        }?.map { it!! }
        return Data(
          __typename = __typename,
          tags = tags
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  /**
   * id is required and value may be null, following the optional flags in RESPONSE_FIELDS below.
   */
  data class Tag(
    val __typename: String = "Core_Tag",
    val id: String,
    val value: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Tag.__typename)
      // The cast is needed because the array is typed as ResponseField while writeCustom takes a
      // CustomTypeField. It holds only while index 1 is the entry built by forCustomType, so
      // reordering the array would cause a ClassCastException.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Tag.id)
      writer.writeString(RESPONSE_FIELDS[2], this@Tag.value)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
          ResponseField.forString("value", "value", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Tag {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The ID adapter turns the JSON value into a String, and the !! throws if the id is
        // missing or null.
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        // No !! here, so a missing value simply gives null.
        val value = reader.readString(RESPONSE_FIELDS[2])
        return Tag(
          __typename = __typename,
          id = id,
          value = value
        )
      }

      fun Mapper(): ResponseFieldMapper<Tag> = ResponseFieldMapper { reader ->
        Tag(reader)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "cebb8c54e9a66b9a6f78adcdafea2f4f0c5752425cedbf43c75991767a4349d7"

    /**
     * Minified once when the companion loads. The alias tags and the literal USER here must stay
     * in step with RESPONSE_FIELDS in Data.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |query UserTagsQuery(${'$'}search: String!) {
    |  __typename
    |  tags: Core_tags(search: ${'$'}search, type: USER) {
    |    __typename
    |    id
    |    value
    |  }
    |}
    """.trimMargin()
        )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "UserTagsQuery"
    }
  }
}
