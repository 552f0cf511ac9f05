/*
 * Sends a refresh token to the Auth_refreshAccessToken GraphQL field and reads back the new token
 * as one non-null string. Building a request runs from the composeRequestBody overloads into
 * OperationRequestBodyComposer, which is handed this operation. Reading the response runs the
 * other way: every parse overload ends in SimpleOperationResponseParser, which goes through
 * responseFieldMapper to Data.invoke to read the one declared field. The companion constants are
 * built once and shared by all instances, while each instance carries only its own refreshToken.
 */
package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString



data class RefreshAccessTokenMutation(val refreshToken: String) :
    Mutation<RefreshAccessTokenMutation.Data, RefreshAccessTokenMutation.Data, Operation.Variables> {
    override fun operationId(): String {
        return OPERATION_ID
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any> {
            val result = mutableMapOf<String, Any>()
            // The key must match the $refreshToken name in QUERY_DOCUMENT and the variableName in
            // RESPONSE_FIELDS.
            result.put("refreshToken", refreshToken)
            return result
        }

        override fun marshaller(): InputFieldMarshaller {
            return object : InputFieldMarshaller {
                override fun marshal(writer: InputFieldWriter) {
                    writer.writeString("refreshToken", refreshToken)
                }
            }
        }
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    override fun parse(source: BufferedSource): Response<Data> {
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
        Response<Data> {
            // Wrapping the bytes in a fresh okio Buffer lets the ByteString overloads reuse the
            // BufferedSource path, so both end at SimpleOperationResponseParser.
            return parse(Buffer().write(byteString), scalarTypeAdapters)
        }

    override fun composeRequestBody(): ByteString {
        // The defaults send the full minified document with autoPersistQueries off. The next
        // overload keeps these flags and only swaps the adapters.
        return composeRequestBody(false, true, ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return composeRequestBody(false, true, scalarTypeAdapters)
    }

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(
            this,
            autoPersistQueries,
            withQueryDocument,
            scalarTypeAdapters
        )
    }

    /**
     * Data is both the operation data and the wrapped type, so it passes through unchanged.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper { responseReader -> Data.invoke(responseReader) }
    }

    data class Data(val accessToken: String) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            // Writes accessToken under the same ResponseField that invoke reads, so marshalling a
            // Data and reading it back round-trips.
            return ResponseFieldMarshaller {
                it.writeString(
                    RESPONSE_FIELDS[0],
                    accessToken
                )
            }
        }

        companion object {
            /**
             * The response name accessToken is the alias from the document, and
             * Auth_refreshAccessToken is the server field. false marks the field non-optional, and
             * null sets no conditions.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    "accessToken",
                    "Auth_refreshAccessToken",
                    mapOf("refreshToken" to mapOf("kind" to "Variable", "variableName" to "refreshToken")),
                    false, null
                )
            )

            operator fun invoke(reader: ResponseReader): Data {
                // The !! throws if the field is missing or null, since Data holds a non-null
                // String.
                val accessToken = reader.readString(RESPONSE_FIELDS[0])!!
                return Data(accessToken)
            }

            fun Mapper(): ResponseFieldMapper<Data> {
                return ResponseFieldMapper { responseReader -> Data.invoke(responseReader) }
            }
        }
    }

    companion object {
        const val OPERATION_ID = "4bdacf9a76f29ae9e928961e0d75cb3b1ab6450dad38413bb57ac1c7df51dde7"
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "mutation RefreshAccessTokenMutation(\$refreshToken: String!) {\n" +
                "  accessToken: Auth_refreshAccessToken(refreshToken: \$refreshToken)\n" +
                "}"
        )
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "RefreshAccessTokenMutation"
            }
        }
    }
}
