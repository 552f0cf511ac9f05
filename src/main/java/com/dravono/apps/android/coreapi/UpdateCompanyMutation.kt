/*
 * Sends an Apollo mutation that updates a company from a Core_CompanyInput object and returns the
 * updated company, if there is one, through the Company fragment. The input object writes itself
 * out as the data variable. The reply flows through SimpleOperationResponseParser and
 * responseFieldMapper into Data, then into Core_updateCompany, whose Fragments reads the Company
 * fragment from the same reader. The fragment definition is appended to the mutation in one
 * document string. The marshallers mirror the readers, writing the fragment's fields at the same
 * level as __typename.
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
import com.dravono.apps.android.coreapi.fragment.Company
import com.dravono.apps.android.coreapi.type.Core_CompanyInput
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * The input object is the one constructor property, so equality and copy depend on
 * Core_CompanyInput's own equality.
 */
data class UpdateCompanyMutation(
  val data: Core_CompanyInput
) : Mutation<UpdateCompanyMutation.Data, UpdateCompanyMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // valueMap holds the input object itself, not its fields; the marshaller below is what expands
    // it.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["data"] = this@UpdateCompanyMutation.data
    }

    // This delegates to the input object's own marshaller, so its fields are written as a nested
    // object under the data variable.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeObject("data", this@UpdateCompanyMutation.data.marshaller())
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

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * ByteString replies are wrapped in an okio Buffer, and the overloads without adapters use
   * ScalarTypeAdapters.DEFAULT.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Both fixed overloads send the document, fragment included, and keep automatic persistence off.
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
   * core_updateCompany is nullable, so a reply where the server returns null for the update still
   * yields a Data.
   */
  data class Data(
    val __typename: String = "Mutation",
    val core_updateCompany: Core_updateCompany?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      // The safe call writes null for the object when there is no result, instead of failing.
      writer.writeObject(RESPONSE_FIELDS[1], this@Data.core_updateCompany?.marshaller())
    }

    companion object {
      /**
       * The server argument companyData takes the variable named data, and the true flag marks the
       * field optional, which is why invoke has no !! for it.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("Core_updateCompany", "Core_updateCompany", mapOf<String, Any>(
          "companyData" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "data")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Without !!, a null object in the reply reaches Data as null.
        val core_updateCompany = reader.readObject<Core_updateCompany>(RESPONSE_FIELDS[1]) { reader ->
          Core_updateCompany(reader)
        }
        return Data(
          __typename = __typename,
          core_updateCompany = core_updateCompany
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  /**
   * Only __typename is held directly; every company field lives in the Company fragment held by
   * fragments.
   */
  data class Core_updateCompany(
    val __typename: String = "Core_Company",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Core_updateCompany.__typename)
      // The fragment's fields are written into the same writer rather than a child object,
      // matching how invoke reads them from the same reader.
      this@Core_updateCompany.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val company: Company
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.company.marshaller())
      }

      companion object {
        /**
         * A single fragment field with no type conditions; invoke reads the Company fragment
         * through it.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! throws if the reader yields no Company fragment, so a Core_updateCompany always
          // holds a company.
          val company = reader.readFragment<Company>(RESPONSE_FIELDS[0]) { reader ->
            Company(reader)
          }!!
          return Fragments(
            company = company
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
          Fragments(reader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Core_updateCompany {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The fragment is read from the same reader right after __typename, rather than from a
        // nested field, because the spread places its fields on this object.
        val fragments = Fragments(reader)
        return Core_updateCompany(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Core_updateCompany> = ResponseFieldMapper { reader ->
        Core_updateCompany(reader)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "63e220d7629563df3e2bb6f4d76e3950de9dd2f80046d26c6afcac2242a7c2de"

    /**
     * The ...Company spread resolves against the fragment block appended in the same string;
     * without that block the spread would be undefined in the request.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |mutation UpdateCompanyMutation(${'$'}data: Core_CompanyInput!) {
    |  __typename
    |  Core_updateCompany(companyData: ${'$'}data) {
    |    __typename
    |    ...Company
    |  }
    |}
    |fragment Company on Core_Company {
    |  __typename
    |  id
    |  name
    |  description
    |  industry
    |  websiteUrl
    |  logoUrl
    |  size
    |  tags
    |  userStatus
    |}
    """.trimMargin()
        )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "UpdateCompanyMutation"
    }
  }
}
