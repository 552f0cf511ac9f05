/*
 * Builds and decodes one GraphQL mutation that calls Auth_setPassword with a new password, and
 * reduces the reply to one boolean. The request body is assembled by OperationRequestBodyComposer
 * from QUERY_DOCUMENT, OPERATION_ID and the single variable. The reply goes through
 * SimpleOperationResponseParser into Data through responseFieldMapper. Overloads that omit
 * ScalarTypeAdapters use ScalarTypeAdapters.DEFAULT.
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
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Equality and hashing of instances depend only on newPassword.
 */
data class SetPasswordMutation(val newPassword:String) : Mutation<SetPasswordMutation.Data, SetPasswordMutation.Data, Operation.Variables>
{

    override fun composeRequestBody(): ByteString {
        return this.composeRequestBody(false, true, ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters):ByteString {
        return this.composeRequestBody(false, true, scalarTypeAdapters)
    }

    /**
     * The shorter overloads fix autoPersistQueries to false and withQueryDocument to true.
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
        // A fresh okio Buffer lets byte input reuse the stream-based parse.
        return this.parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    /**
     * Data is used as its own wrapped type, so it passes through unchanged.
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
            builder["newPassword"] = newPassword
            return builder
        }

        override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller {
                writer ->
                run {
                    // The value is written as a plain String, matching the String! type declared
                    // in QUERY_DOCUMENT, so no custom scalar adapter is involved.
                    writer.writeString("newPassword", newPassword)
                }
            }
        }
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    /**
     * The Kotlin property starts in lowercase, but it is read from the response key
     * Auth_setPassword, because the query selects the field without an alias.
     */
    data class Data(val auth_setPassword:Boolean) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer -> writer.writeBoolean(RESPONSE_FIELDS[0], auth_setPassword) }
        }

        companion object {
            fun Mapper():ResponseFieldMapper<Data> {
                return ResponseFieldMapper { responseReader -> Data.invoke(responseReader) }
            }

            operator fun invoke(reader:ResponseReader): Data {
                // The !! means a null or absent Auth_setPassword value throws instead of yielding
                // a Data.
                return Data(auth_setPassword = reader.readBoolean(RESPONSE_FIELDS[0])!!)
            }

            /**
             * Both the response key and the field name are Auth_setPassword, since there is no
             * alias. The argument map ties newPassword to the variable of the same name, and false
             * marks the field as non-nullable.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forBoolean("Auth_setPassword", "Auth_setPassword", mapOf("newPassword" to mapOf("kind" to "Variable", "variableName" to "newPassword")), false, null)
            )
        }

    }

    companion object {
        /**
         * The document is minified once, at class load. The variable name $newPassword must stay
         * in step with the key written by valueMap and marshaller.
         */
        val QUERY_DOCUMENT = QueryDocumentMinifier.minify("""
    mutation SetPasswordMutation(${'$'}newPassword: String!) {
      Auth_setPassword(newPassword: ${'$'}newPassword)
    }""".trimIndent())

        /**
         * operationId() returns this fixed identifier together with the query text.
         */
        const val OPERATION_ID = "1ef1d499efaaa9a401061dd7766a5c717d75f084fd3aafec04c2abc90e0ce96a"
        val OPERATION_NAME = object : OperationName {
            override fun name(): String {
                return "SetPasswordMutation"
            }
        }
    }
}
