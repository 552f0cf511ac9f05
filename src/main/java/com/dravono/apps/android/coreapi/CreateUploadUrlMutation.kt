/*
 * Defines a GraphQL mutation for the Apollo client that sends one Core_CreateUploadUrlInput and
 * turns the reply into nested immutable data classes. The request side exposes the input through a
 * Variables object and builds bodies with OperationRequestBodyComposer. The response side passes
 * the bytes to SimpleOperationResponseParser, which uses responseFieldMapper to build Data. Data
 * reads one Core_createUploadUrl, which in turn reads a list of Field objects. Each class reads
 * and writes through its own RESPONSE_FIELDS array, so the array order must match the indexes used
 * in invoke and marshaller.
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
import com.dravono.apps.android.coreapi.type.Core_CreateUploadUrlInput
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

data class CreateUploadUrlMutation(
    val input: Core_CreateUploadUrlInput
) : Mutation<CreateUploadUrlMutation.Data, CreateUploadUrlMutation.Data, Operation.Variables> {
  /**
   * Transient keeps this anonymous object out of Java serialization of the data class. valueMap
   * and marshaller read the outer input property each time they run.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> {
      // The "input" key must match the $input variable declared in QUERY_DOCUMENT, or the server
      // gets no value for it.
      val result = mutableMapOf<String, Any?>()
      result["input"] = input
      return result
    }

    override fun marshaller(): InputFieldMarshaller {
      // Writes input as a nested object by delegating to the input type's own marshaller.
      return InputFieldMarshaller { writer ->
        writer.writeObject("input", input.marshaller())
      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * This overload and the adapter-only one both pass false, true: no automatic persisted query,
   * and the full document text is included. Only the three-argument overload lets a caller change
   * these flags.
   */
  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true,
      ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * Returns the same Variables instance on every call, not a new copy.
   */
  override fun variables(): Operation.Variables = variables

  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return ResponseFieldMapper.invoke { Data.invoke(it) }
  }

  /**
   * The data type and the wrapped type are both Data, so wrapping returns the argument unchanged,
   * including null.
   */
  override fun wrapData(data: Data?): Data? = data

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString,
      ScalarTypeAdapters.DEFAULT)

  /**
   * Copies the bytes into an okio Buffer, which is a BufferedSource, and then uses the
   * source-based parse.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
    val buffer = Buffer()
    buffer.write(byteString)
    return parse(buffer, scalarTypeAdapters)
  }

  data class Data(
    val core_createUploadUrl: Core_createUploadUrl
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeObject(RESPONSE_FIELDS[0], core_createUploadUrl.marshaller())
      }
    }

    companion object {
      /**
       * The single field passes the operation variable "input" as the argument "input". It is
       * marked as a Variable reference rather than a literal, and the false marks it non-null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("Core_createUploadUrl", "Core_createUploadUrl", mapOf<String, Any?>("input"
          to mapOf<String, Any?>("kind" to "Variable",
          "variableName" to "input")), false, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        // The !! throws NullPointerException if the response holds null or nothing for this
        // non-null field.
        val core_createUploadUrl = reader.readObject<Core_createUploadUrl>(RESPONSE_FIELDS[0]) { reader ->
            Core_createUploadUrl.invoke(reader)
        }!!

        return Data(
          core_createUploadUrl = core_createUploadUrl
        )
      }

      /**
       * Builds the same mapper as the outer responseFieldMapper.
       */
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data.invoke(it) }
    }
  }

  /**
   * __typename has a default value, but invoke always replaces it with the string read from the
   * response.
   */
  data class Core_createUploadUrl(
    val __typename: String = "Core_CreateUploadUrlResult",
    val url: String,
    val fileUrl: String,
    val fields: List<Field>
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], url)
        writer.writeString(RESPONSE_FIELDS[2], fileUrl)
        // Each Field writes itself as a nested object through its own marshaller. The safe call
        // only matters if the writer passes null, because fields itself is non-null.
        writer.writeList(RESPONSE_FIELDS[3], fields) { value, listItemWriter ->
          value?.forEach { listItemWriter.writeObject(it.marshaller()) }
        }
      }
    }

    companion object {
      /**
       * The index order here is relied on by invoke and marshaller: 0 is __typename, 1 is url, 2
       * is fileUrl and 3 is fields.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("url", "url", null, false, null),
          ResponseField.forString("fileUrl", "fileUrl", null, false, null),
          ResponseField.forList("fields", "fields", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Core_createUploadUrl {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val url = reader.readString(RESPONSE_FIELDS[1])!!
        val fileUrl = reader.readString(RESPONSE_FIELDS[2])!!
        // Each list element is read as an object. The !! on the list and on every item means a
        // null list or a null element throws. For example, [{...}, null] fails instead of yielding
        // a one-item list.
        val fields = reader.readList<Field>(RESPONSE_FIELDS[3]) { reader ->
            reader.readObject<Field> { reader ->
                Field.invoke(reader)
            }
        }!!.map { it!! }

        return Core_createUploadUrl(
          __typename = __typename,
          url = url,
          fileUrl = fileUrl,
          fields = fields
        )
      }

      fun Mapper(): ResponseFieldMapper<Core_createUploadUrl> =
          ResponseFieldMapper.invoke { Core_createUploadUrl.invoke(it) }
    }
  }

  /**
   * Holds one name and value pair from the response's fields list.
   */
  data class Field(
    val __typename: String = "Core_UploadUrlFormField",
    val name: String,
    val value: String
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], name)
        writer.writeString(RESPONSE_FIELDS[2], value)
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("name", "name", null, false, null),
          ResponseField.forString("value", "value", null, false, null)
      )

      /**
       * All three strings are required, so a missing or null value throws at its !!.
       */
      operator fun invoke(reader: ResponseReader): Field {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val name = reader.readString(RESPONSE_FIELDS[1])!!
        val value = reader.readString(RESPONSE_FIELDS[2])!!

        return Field(
          __typename = __typename,
          name = name,
          value = value
        )
      }

      fun Mapper(): ResponseFieldMapper<Field> = ResponseFieldMapper.invoke { Field.invoke(it) }
    }
  }

  companion object {
    /**
     * Returned by operationId. Apollo can send this identifier instead of the document text when
     * composeRequestBody is called with autoPersistQueries true.
     */
    const val OPERATION_ID: String =
        "7946bc81aceada0d5259acd6aad42989b74c0c93766ab9eed45ad83acd441173"

    /**
     * The minifier compacts the whitespace of the document text. ${'$'} produces a literal dollar
     * sign, so Kotlin does not treat $input as a string template.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |mutation CreateUploadUrlMutation(${'$'}input: Core_CreateUploadUrlInput!) {
        |  Core_createUploadUrl(input: ${'$'}input) {
        |    __typename
        |    url
        |    fileUrl
        |    fields {
        |      __typename
        |      name
        |      value
        |    }
        |  }
        |}
        """.trimMargin()
    )

    /**
     * This is the name reported by name(), and it matches the operation name written in
     * QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "CreateUploadUrlMutation"
    }
  }
}
