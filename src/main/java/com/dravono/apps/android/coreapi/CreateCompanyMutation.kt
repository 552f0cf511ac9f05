/*
 * Defines one GraphQL mutation that sends a Core_CompanyCreateInput as the variable "data" and
 * reads back the created company's __typename and id. Request bodies are built by
 * OperationRequestBodyComposer from this operation's document, id and variables. Responses go
 * through SimpleOperationResponseParser, which uses responseFieldMapper to build Data, and Data in
 * turn reads the nested Core_createCompany. Each RESPONSE_FIELDS array is shared by the reading
 * and writing code, so its indexes must stay in step with both.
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
import com.dravono.apps.android.coreapi.type.Core_CompanyCreateInput
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

data class CreateCompanyMutation(val data: Core_CompanyCreateInput) :
  Mutation<CreateCompanyMutation.Data, CreateCompanyMutation.Data, Operation.Variables> {
  /**
   * Left out of Java serialization. Both valueMap and marshaller read the constructor's data
   * property under the key "data", which has to match $data in QUERY_DOCUMENT.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {

    override fun valueMap(): Map<String, Any> {
      val result = mutableMapOf<String, Any>()
      result["data"] = data
      return result
    }

    override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller { writer ->
        writer.writeObject("data", data.marshaller())
      }
    }
  }

  /**
   * The defaults turn off automatic persisted queries and include the full query document in the
   * body.
   */
  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true,
      ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters):
      ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * The caller decides whether the body carries QUERY_DOCUMENT, and whether persisted-query
   * handling based on OPERATION_ID is used.
   */
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader ->
    Data(responseReader)
  }

  /**
   * Returns its argument unchanged, because Data is used both as the operation's data type and as
   * its wrapped result type.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun name(): OperationName = OPERATION_NAME

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  /**
   * All four parse overloads meet here. A ByteString is copied into an okio Buffer, and any
   * overload that takes no adapters falls back to ScalarTypeAdapters.DEFAULT.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = SimpleOperationResponseParser.parse(source, this,
      scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * @param core_createCompany Creates a Company
   */
  data class Data(val core_createCompany: Core_createCompany) : Operation.Data {

    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      writer -> writer.writeObject(RESPONSE_FIELDS[0], core_createCompany.marshaller())
    }

    companion object {
      /**
       * Maps the Core_createCompany field to its companyData argument, which is bound to the
       * variable "data". The false flag marks the field as non-optional.
       */
      private val RESPONSE_FIELDS = arrayOf<ResponseField>(
          ResponseField.forObject("Core_createCompany",
          "Core_createCompany", mapOf<String, Any>("companyData"
          to mapOf<String, Any>("kind" to "Variable", "variableName" to "data")
      ), false,
              null)
      )

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }

      /**
       * The !! throws a NullPointerException if the response has no Core_createCompany object, so
       * Data is never built with a null company.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val core_createCompany = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
          Core_createCompany(reader)
        }!!
        return Data(core_createCompany = core_createCompany)
      }
    }
  }

  /**
   * Creates a Company
   */
  data class Core_createCompany(
    val __typename: String = "Core_Company",
    val id: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The cast is needed because the array is typed as plain ResponseField. The id is written
      // through the custom-scalar adapter for CustomType.ID.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null)
      )

      fun Mapper(): ResponseFieldMapper<Core_createCompany> = ResponseFieldMapper { reader ->
        Core_createCompany(reader)
      }

      operator fun invoke(reader: ResponseReader): Core_createCompany {
        // Fields are read by index in RESPONSE_FIELDS order. A missing __typename or id throws at
        // its !! instead of using the "Core_Company" default.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        return Core_createCompany(__typename = __typename, id = id)
      }
    }
  }

  companion object {
    /**
     * The document is minified once, when the companion object is set up. ${'$'} produces a
     * literal dollar sign so that Kotlin does not read $data as a string template.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation CreateCompanyMutation(${'$'}data: Core_CompanyCreateInput!)" +
        " {\n" +
    "  Core_createCompany(companyData: ${'$'}data) {\n" +
    "    __typename\n" +
    "    id\n" +
        "  }\n" +
    "}")

    /**
     * Returned by operationId() and available to the request composer when persisted queries are
     * requested.
     */
    const val OPERATION_ID: String = "20dc603f348a5adae53f46dd180814a14a790f9c4f2e3097739c1aa20bbc3ed3"

    /**
     * Returned by name() for every instance of this mutation.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "CreateCompanyMutation"
    }
  }
}
