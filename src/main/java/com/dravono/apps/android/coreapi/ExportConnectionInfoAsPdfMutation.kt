/*
 * Defines a GraphQL mutation that takes one connection id and returns a nullable url string. The
 * constructor value feeds the variables object, which is read by name both when the request body
 * is composed and by the argument of Data's url field. The parse overloads pass the reply to
 * SimpleOperationResponseParser, which builds Data through responseFieldMapper. Data keeps its
 * field descriptions in RESPONSE_FIELDS, and its reader and marshaller both index that array by
 * position.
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
data class ExportConnectionInfoAsPdfMutation(
  val connectionId: String
) : Mutation<ExportConnectionInfoAsPdfMutation.Data, ExportConnectionInfoAsPdfMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      // This key must stay connectionId so that it matches $connectionId in QUERY_DOCUMENT and the
      // variableName in Data's field arguments.
      this["connectionId"] = this@ExportConnectionInfoAsPdfMutation.connectionId
    }

    // writeCustom with CustomType.ID passes the value through the ID entry of the
    // ScalarTypeAdapters used for the request, because the document declares the variable as ID!
    // rather than String.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("connectionId", CustomType.ID, this@ExportConnectionInfoAsPdfMutation.connectionId)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is both the raw and the wrapped type, so the parsed data is returned unchanged, null
   * included.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Every parse overload ends here. The ByteString forms wrap their bytes in a new Buffer, and the
   * forms without adapters supply ScalarTypeAdapters.DEFAULT.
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
   * The overloads without flags always send the full query document with automatic persisted
   * queries off. Only the three-argument form lets the caller change either setting.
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
    val url: String?
  ) : Operation.Data {
    // The writes follow RESPONSE_FIELDS positions 0 and 1. Reordering that array means updating
    // this marshaller and invoke together.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Data.url)
    }

    companion object {
      /**
       * The url entry reads the response key url, which the document sets as the alias of
       * Core_exportConnectionInfoAsPDF. It records the field's argument as a reference to the
       * connectionId variable, not as a literal value.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("url", "Core_exportConnectionInfoAsPDF", mapOf<String, Any>(
          "connectionId" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "connectionId")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        // __typename is declared non-optional, so a missing value throws NullPointerException
        // here. The default "Mutation" applies only when Data is built by hand.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val url = reader.readString(RESPONSE_FIELDS[1])
        return Data(
          __typename = __typename,
          url = url
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "a1b4fd5ab87c17e9a35e55c9b5aa11d91f57b1372c580bb6979579d3d780cb57"

    /**
     * trimMargin strips each line up to its | and ${'$'} yields a literal dollar sign. Minify then
     * compacts the text once, when the companion object is initialised.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |mutation ExportConnectionInfoAsPdfMutation(${'$'}connectionId: ID!) {
    |  __typename
    |  url: Core_exportConnectionInfoAsPDF(connectionId: ${'$'}connectionId)
    |}
    """.trimMargin()
        )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ExportConnectionInfoAsPdfMutation"
    }
  }
}
