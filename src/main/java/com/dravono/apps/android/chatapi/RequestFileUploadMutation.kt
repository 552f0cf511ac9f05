/*
 * Describes one GraphQL mutation that asks the server for a file upload slot and turns the reply
 * into typed objects. A caller constructs it with a user id and the file's name, content type and
 * size. The variables object exposes those four values both as a plain map and through a
 * marshaller, and composeRequestBody hands the whole operation to OperationRequestBodyComposer.
 * Replies go through parse, which lets SimpleOperationResponseParser drive responseFieldMapper;
 * Data, RequestFileUpload, PostUploadUrl and Field then each read their own level of the JSON,
 * outermost first. Each nested marshaller writes the same shape back out in the same order.
 */
package com.dravono.apps.android.chatapi

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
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
/**
 * As a data class, equality and hashCode come from the four constructor values only; the variables
 * object is not part of them. Example: asUserId "u1", contentSize 2048, contentType "image/png"
 * and name "a.png" give the variable map {asUserId=u1, contentSize=2048, contentType=image/png,
 * name=a.png}, and the document turns them into a single entry of the files list passed to
 * requestFileUpload.
 */
data class RequestFileUploadMutation(
  val asUserId: String,
  val contentSize: Int,
  val contentType: String,
  val name: String
) : Mutation<RequestFileUploadMutation.Data, RequestFileUploadMutation.Data, Operation.Variables> {
  /**
   * Built once per instance and marked transient, so JVM serialization of the mutation leaves it
   * out; every call to variables() returns this same object.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // A fresh map is built on each call, and its keys must equal the variable names declared in
    // QUERY_DOCUMENT.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["asUserId"] = this@RequestFileUploadMutation.asUserId
      this["contentSize"] = this@RequestFileUploadMutation.contentSize
      this["contentType"] = this@RequestFileUploadMutation.contentType
      this["name"] = this@RequestFileUploadMutation.name
    }

    // Writes the same four values in typed form: contentSize as an Int and the other three as
    // strings, matching Int! and String! in the document.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("asUserId", this@RequestFileUploadMutation.asUserId)
      writer.writeInt("contentSize", this@RequestFileUploadMutation.contentSize)
      writer.writeString("contentType", this@RequestFileUploadMutation.contentType)
      writer.writeString("name", this@RequestFileUploadMutation.name)
    }
  }

  override fun operationId(): String = OPERATION_ID
  override fun queryDocument(): String = QUERY_DOCUMENT
  /**
   * The raw and wrapped data share the Data type, so the parsed value is passed through unchanged.
   */
  override fun wrapData(data: Data?): Data? = data
  override fun variables(): Operation.Variables = variables
  override fun name(): OperationName = OPERATION_NAME
  /**
   * The parser calls this with a reader on the top-level data object; Data's companion invoke then
   * reads every nested level beneath it.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * All four parse overloads end here. The ByteString forms first wrap the bytes in an okio
   * Buffer, and the forms without adapters substitute ScalarTypeAdapters.DEFAULT, which then
   * governs custom scalars such as the ID field.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, DEFAULT)

  /**
   * The two short overloads always include the full query document and turn automatic persisted
   * queries off; only the three-argument overload lets the caller choose either flag.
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

  /**
   * One name/value pair from the fields list of postUploadUrl. The default __typename only applies
   * when an instance is built by hand; reading from a response always takes the server's value.
   */
  data class Field(
    val __typename: String = "PostUploadField",
    val name: String,
    val value: String
  ) {
    // Indexes 0, 1 and 2 must line up with RESPONSE_FIELDS and with the reads in invoke, or a
    // value would be written under the wrong key.
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Field.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Field.name)
      writer.writeString(RESPONSE_FIELDS[2], this@Field.value)
    }

    companion object {
      /**
       * All three entries are non-optional strings with no arguments and no conditions.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("name", "name", null, false, null),
          ResponseField.forString("value", "value", null, false, null)
          )

      /**
       * Each `!!` turns a missing or null value into a NullPointerException thrown out of this
       * call, so a Field is never built with a blank part.
       */
      operator fun invoke(reader: ResponseReader): Field = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val name = readString(RESPONSE_FIELDS[1])!!
        val value = readString(RESPONSE_FIELDS[2])!!
        Field(
          __typename = __typename,
          name = name,
          value = value
        )
      }

      /**
       * Wraps invoke in a ResponseFieldMapper for callers that need a mapper object rather than a
       * direct call; Mapper in the other nested types works the same way.
       */
      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Field> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * Holds the url, the list of Field pairs and the maxSizeInBytes value returned inside
   * postUploadUrl.
   */
  data class PostUploadUrl(
    val __typename: String = "PostUploadUrl",
    val url: String,
    val fields: List<Field>,
    val maxSizeInBytes: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PostUploadUrl.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@PostUploadUrl.url)
      // Each Field is written as a nested list item through its own marshaller; a null list in the
      // lambda writes no items.
      writer.writeList(RESPONSE_FIELDS[2], this@PostUploadUrl.fields) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
      writer.writeInt(RESPONSE_FIELDS[3], this@PostUploadUrl.maxSizeInBytes)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("url", "url", null, false, null),
          ResponseField.forList("fields", "fields", null, false, null),
          ResponseField.forInt("maxSizeInBytes", "maxSizeInBytes", null, false, null)
          )

      operator fun invoke(reader: ResponseReader): PostUploadUrl = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val url = readString(RESPONSE_FIELDS[1])!!
        // Both the list and every element are forced non-null: readList returning null, or any
        // element reading as null, throws. An empty list passes and yields an empty fields list.
        val fields = readList<Field>(RESPONSE_FIELDS[2]) { reader ->
          reader.readObject<Field> { reader ->
            Field(reader)
          }
        }!!.map { it!! }
        // Read as an Int, so the value is limited to the Int range; `!!` rejects a missing value.
        val maxSizeInBytes = readInt(RESPONSE_FIELDS[3])!!
        PostUploadUrl(
          __typename = __typename,
          url = url,
          fields = fields,
          maxSizeInBytes = maxSizeInBytes
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<PostUploadUrl> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * One element of the requestFileUpload list: its id plus the nested PostUploadUrl.
   */
  data class RequestFileUpload(
    val __typename: String = "FileUpload",
    val id: String,
    val postUploadUrl: PostUploadUrl
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@RequestFileUpload.__typename)
      // The array is typed as plain ResponseField, so the id entry is cast back to CustomTypeField
      // before writeCustom accepts it; the adapter for CustomType.ID in use decides how the String
      // is encoded.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField,
          this@RequestFileUpload.id)
      // The nested object goes through PostUploadUrl's own marshaller, mirroring how invoke reads
      // it through PostUploadUrl(reader).
      writer.writeObject(RESPONSE_FIELDS[2], this@RequestFileUpload.postUploadUrl.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
          ResponseField.forObject("postUploadUrl", "postUploadUrl", null, false, null)
          )

      operator fun invoke(reader: ResponseReader): RequestFileUpload = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // The same cast is needed for reading; the type argument String is what the ID adapter's
        // result is taken as.
        val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val postUploadUrl = readObject<PostUploadUrl>(RESPONSE_FIELDS[2]) { reader ->
          PostUploadUrl(reader)
        }!!
        RequestFileUpload(
          __typename = __typename,
          id = id,
          postUploadUrl = postUploadUrl
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<RequestFileUpload> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * Data from the response after executing this GraphQL operation
   */
  data class Data(
    val requestFileUpload: List<RequestFileUpload>
  ) : Operation.Data {
    /**
     * Writes the list back under the requestFileUpload key, each element as a nested object
     * through RequestFileUpload's marshaller.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeList(RESPONSE_FIELDS[0], this@Data.requestFileUpload) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    }

    companion object {
      /**
       * The argument map mirrors the call in QUERY_DOCUMENT: every entry with kind Variable names
       * a variable, and files is a list holding one object whose name, contentType and contentSize
       * each point at the variable of the same name. These names must stay in step with the keys
       * in valueMap and the document.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forList("requestFileUpload", "requestFileUpload", mapOf<String, Any?>(
            "asUserId" to mapOf<String, Any?>(
              "kind" to "Variable",
              "variableName" to "asUserId"),
            "files" to listOf<Any?>(
              mapOf<String, Any?>(
                "name" to mapOf<String, Any?>(
                  "kind" to "Variable",
                  "variableName" to "name"),
                "contentType" to mapOf<String, Any?>(
                  "kind" to "Variable",
                  "variableName" to "contentType"),
                "contentSize" to mapOf<String, Any?>(
                  "kind" to "Variable",
                  "variableName" to "contentSize")))), false, null)
          )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // The result is a list even though one file entry is sent. As with fields, a null list or
        // a null element throws, and an empty list is accepted.
        val requestFileUpload = readList<RequestFileUpload>(RESPONSE_FIELDS[0]) { reader ->
          reader.readObject<RequestFileUpload> { reader ->
            RequestFileUpload(reader)
          }
        }!!.map { it!! }
        Data(
          requestFileUpload = requestFileUpload
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { invoke(it) }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "111d8cba3405a54c84363f8247a62feb29404d6e511eb419ec807eb1979050a2"

    /**
     * `${'$'}` yields a literal dollar sign inside the raw string, and trimMargin strips
     * everything up to each bar before the text is minified. The result is computed once and
     * shared by all instances.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |mutation RequestFileUploadMutation(${'$'}asUserId: String!, ${'$'}contentSize: Int!, ${'$'}contentType: String!, ${'$'}name: String!) {
          |  requestFileUpload(asUserId: ${'$'}asUserId, files: [{name: ${'$'}name, contentType: ${'$'}contentType, contentSize: ${'$'}contentSize}]) {
          |    __typename
          |    id
          |    postUploadUrl {
          |      __typename
          |      url
          |      fields {
          |        __typename
          |        name
          |        value
          |      }
          |      maxSizeInBytes
          |    }
          |  }
          |}
          """.trimMargin()
        )

    /**
     * The returned name matches the operation name written in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "RequestFileUploadMutation"
    }
  }
}
