/*
 * Builds and decodes one GraphQL mutation that calls Auth_sendMagicLinkToEmailAddress with an
 * email address and an optional locale, and reduces the reply to a single boolean. Each
 * composeRequestBody overload ends in OperationRequestBodyComposer, which combines the minified
 * QUERY_DOCUMENT, OPERATION_ID and the values from variables. Each parse overload ends in
 * SimpleOperationResponseParser, which uses responseFieldMapper to build Data from the reply.
 * Overloads without a ScalarTypeAdapters argument use ScalarTypeAdapters.DEFAULT.
 */
package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Input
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
import com.dravono.apps.android.coreapi.type.Auth_Locale
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * As a data class, two instances with equal email and locale are equal. locale defaults to
 * Input.absent(), which keeps the variable out of the request entirely.
 */
data class SendMagicLinkMutation(val email:String, val locale: Input<Auth_Locale> = Input.absent()) : Mutation<SendMagicLinkMutation.Data, SendMagicLinkMutation.Data, Operation.Variables>
{

    override fun composeRequestBody(): ByteString {
        return this.composeRequestBody(false, true, ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters):ByteString {
        return this.composeRequestBody(false, true, scalarTypeAdapters)
    }

    /**
     * The two shorter overloads fix autoPersistQueries to false and withQueryDocument to true, so
     * only callers of this overload can change those flags.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    override fun operationId(): String {
        return OPERATION_ID
    }

    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> {
        return this.parse(source, ScalarTypeAdapters.DEFAULT)
    }

    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters:ScalarTypeAdapters):Response<Data>{
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> {
        return this.parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString,  scalarTypeAdapters: ScalarTypeAdapters):Response<Data> {
        // Wrapping the bytes in a new okio Buffer sends byte input down the same parsing path as
        // stream input.
        return this.parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    /**
     * Data serves as both the raw and the wrapped type, so it is returned unchanged.
     */
    override fun wrapData(data:Data?): Data? {
        return data
    }

    override fun responseFieldMapper():ResponseFieldMapper<Data> {
        return ResponseFieldMapper { responseReader -> Data.invoke(responseReader) }
    }

    @Transient
    private val variables = object : Operation.Variables() {
        override fun valueMap():Map<String, Any?> {
            val builder = mutableMapOf<String, Any?>()
            builder["email"] = email
            // locale is only sent when it was explicitly given
            if (locale.defined)
                builder["locale"] = locale.value
            return builder
        }

        override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller {
                writer ->
                run {
                    // email is written through the AUTH_EMAILADDRESS custom type to match the
                    // Auth_EmailAddress! variable type. The adapter for that type in the supplied
                    // ScalarTypeAdapters decides its wire form.
                    writer.writeCustom("email", CustomType.AUTH_EMAILADDRESS, email)
                    if (locale.defined)
                        // rawValue is the enum's string form. A locale that is defined but holds
                        // null passes null here instead of leaving the key out.
                        writer.writeString("locale", locale.value?.rawValue)
                }
            }
        }
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    data class Data(val success:Boolean) : Operation.Data {

        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer -> writer.writeBoolean(RESPONSE_FIELDS[0], success) }
        }

        companion object {
            fun Mapper():ResponseFieldMapper<Data> {
                return ResponseFieldMapper { responseReader -> Data.invoke(responseReader) }
            }


            operator fun invoke(reader:ResponseReader): Data {
                // The !! means a null or missing success value throws instead of producing a Data.
                return Data(success = reader.readBoolean(RESPONSE_FIELDS[0])!!)
            }

            /**
             * The reply is read under the alias success. The field name and argument map record
             * that it stands for Auth_sendMagicLinkToEmailAddress, with emailAddress bound to the
             * email variable and locale bound to locale. The false marks the field as
             * non-nullable.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forBoolean("success", "Auth_sendMagicLinkToEmailAddress", mapOf("emailAddress" to mapOf("kind" to "Variable", "variableName" to "email"), "locale" to mapOf("kind" to "Variable", "variableName" to "locale")), false, null)
            )
        }

    }

    companion object {
        /**
         * The document is minified once, when the companion loads. Its variable names must match
         * the keys used in valueMap and marshaller.
         */
        val QUERY_DOCUMENT = QueryDocumentMinifier.minify("""
    mutation SendMagicLinkMutation(${'$'}email: Auth_EmailAddress!, ${'$'}locale: Auth_Locale) {
      success: Auth_sendMagicLinkToEmailAddress(emailAddress: ${'$'}email, locale: ${'$'}locale)
    }""".trimIndent())

        /**
         * operationId() returns this fixed string alongside the query text.
         */
        const val OPERATION_ID = "3d5137632ff2cb93102841c7cdc839fff6ec91ea1cfcbd204af0a66022671a98"
        val OPERATION_NAME = object : OperationName {
            override fun name(): String {
                return "SendMagicLinkMutation"
            }
        }
    }
}
