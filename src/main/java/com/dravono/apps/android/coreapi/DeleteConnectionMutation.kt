/*
 * Defines one GraphQL mutation for Apollo that sends a single userId to the Core_deleteConnection
 * field and reads back only its __typename. The variables object supplies userId both as a plain
 * map and through a marshaller. The request body composer combines these with the minified query
 * document. On the way back, every parse overload ends in SimpleOperationResponseParser. That
 * parser builds Data through responseFieldMapper, and Data in turn builds the nested
 * Core_deleteConnection from the same reader.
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
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

data class DeleteConnectionMutation(
    val userId: String
) : Mutation<DeleteConnectionMutation.Data, DeleteConnectionMutation.Data, Operation.Variables> {
    /**
     * Marked as a JVM transient field, so Java serialization of the data class skips it; it is
     * built once per instance and reads the immutable userId.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any> {
            // Returns a new map on each call; the key must match the $userId variable name in the
            // query document.
            val result = mutableMapOf<String, Any>()
            result["userId"] = userId
            return result
        }

        override fun marshaller(): InputFieldMarshaller {
            // Writes userId through CustomType.ID so the configured scalar adapters encode it,
            // matching the ID! type declared in the document.
            return InputFieldMarshaller { writer ->
                writer.writeCustom("userId", CustomType.ID, userId)
            }
        }
    }

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Returns the parsed data unchanged, so callers receive Data itself as the operation result.
     */
    override fun wrapData(data: Data?): Data?? = data

    /**
     * The other three parse overloads route here: byte strings are copied into an okio Buffer, and
     * a missing adapter argument becomes ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    override fun parse(source: BufferedSource): Response<Data> {
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        // This overload and the no-argument one pass the fixed flags false and true, while the
        // three-argument overload forwards whatever the caller supplies.
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    }

    override fun composeRequestBody(): ByteString {
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(
        shouldOptimize: Boolean,
        shouldSerializeNulls: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(this, shouldOptimize, shouldSerializeNulls, scalarTypeAdapters)
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data(it) }

    override fun operationId(): String = OPERATION_ID

    /**
     * core_deleteConnection is nullable because its response field is declared optional.
     */
    data class Data(
        val core_deleteConnection: Core_deleteConnection?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeObject(RESPONSE_FIELDS[0], this.core_deleteConnection?.marshaller())
            }
        }

        companion object {
            /**
             * Response name and field name are both Core_deleteConnection, and its _id argument is
             * bound to the userId variable rather than a literal.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forObject(
                    "Core_deleteConnection",
                    "Core_deleteConnection",
                    mapOf(
                        "_id" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "userId"
                        )
                    ),
                    true,
                    null
                )
            )

            /**
             * readObject yields null when the field is null in the response, and then Data holds a
             * null core_deleteConnection.
             */
            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                    reader.readObject(RESPONSE_FIELDS[0]) { objectReader ->
                        Core_deleteConnection(objectReader)
                    }
                )
            }

            fun Mapper(): ResponseFieldMapper<Data> {
                return ResponseFieldMapper { reader -> invoke(reader) }
            }
        }
    }

    /**
     * __typename is the only selected field; the default value is used only when constructing the
     * object directly, not when reading a response.
     */
    data class Core_deleteConnection(
        val __typename: String = "Core_ConnectionUnion"
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this.__typename)
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                )
            )

            /**
             * __typename is declared non-optional, so a null value from the reader makes the !!
             * throw NullPointerException during parsing.
             */
            operator fun invoke(
                reader: ResponseReader
            ) = Core_deleteConnection(
                reader.readString(RESPONSE_FIELDS[0])!!
            )

            fun Mapper(): ResponseFieldMapper<Core_deleteConnection> {
                return ResponseFieldMapper { reader ->
                    invoke(reader)
                }
            }
        }
    }

    companion object {
        /**
         * Returned by operationId(); the spell-check suppression covers the long literal.
         */
        @Suppress("SpellCheckingInspection")
        const val OPERATION_ID = "10956461dd823b985d0c2d534cfa911a7c98ace5d6723f7a454e96b9774ad9b3"

        /**
         * Minified once, when the companion is initialized; \$ escapes keep Kotlin from treating
         * $userId as string interpolation.
         */
        val QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            "mutation DeleteConnectionMutation(\$userId: ID!) {\n" +
                "  Core_deleteConnection(_id: \$userId) {\n" +
                "    __typename\n" +
                "  }\n" +
                "}"
        )

        val OPERATION_NAME = object : OperationName {
            // Must stay equal to the operation name written in QUERY_DOCUMENT.
            override fun name(): String = "DeleteConnectionMutation"
        }
    }
}
