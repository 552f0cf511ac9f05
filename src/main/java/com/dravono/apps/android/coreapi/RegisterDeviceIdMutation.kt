/*
 * Registers a device by sending an app id, a device id and a device type to the registerDeviceId
 * GraphQL field, which answers with one non-null Boolean. The composeRequestBody overloads end in
 * OperationRequestBodyComposer with this operation. The parse overloads end in
 * SimpleOperationResponseParser, which maps the reply through responseFieldMapper into Data. The
 * three constructor values are the only per-instance state; the id, document and name live in the
 * companion and are shared.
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
import com.dravono.apps.android.coreapi.type.DeviceType




data class RegisterDeviceIdMutation(val appId: String, val deviceId: String, val deviceType: DeviceType) : Mutation<RegisterDeviceIdMutation.Data, RegisterDeviceIdMutation.Data, Operation.Variables> {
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
            result.put("appId", appId)
            result.put("deviceId", deviceId)
            // The map holds the DeviceType object itself, while the marshaller below writes its
            // rawValue string. Both use the keys declared as $appId, $deviceId and $deviceType in
            // QUERY_DOCUMENT.
            result.put("deviceType", deviceType)
            return result
        }

        override fun marshaller(): InputFieldMarshaller {
            return object : InputFieldMarshaller {
                override fun marshal(writer: InputFieldWriter) {
                    writer.writeString("appId", appId)
                    writer.writeString("deviceId", deviceId)
                    // The document types this variable as DeviceType!, yet it is written as a
                    // plain string taken from rawValue, so the request carries that text.
                    writer.writeString("deviceType", deviceType.rawValue)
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
            // The ByteString input is copied into a new okio Buffer, so the call lands in the
            // BufferedSource overload above.
            return parse(Buffer().write(byteString), scalarTypeAdapters)
        }

    override fun composeRequestBody(): ByteString {
        // Both short overloads pass autoPersistQueries false and withQueryDocument true, so
        // through them the minified document is sent in full.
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
     * No wrapping is needed because the wrapped type is Data itself.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        // Each call builds a new mapper that delegates to Data.invoke.
        return ResponseFieldMapper { responseReader -> Data.invoke(responseReader) }
    }

    data class Data(val registerDeviceId: Boolean) : Operation.Data {

        override fun marshaller(): ResponseFieldMarshaller {
            // Mirrors invoke: the Boolean is written under RESPONSE_FIELDS[0], the same field that
            // invoke reads.
            return ResponseFieldMarshaller {
                it.writeBoolean(
                    RESPONSE_FIELDS[0],
                    registerDeviceId
                )
            }
        }

        companion object {
            /**
             * One Boolean field whose response name and server field are both registerDeviceId.
             * The argument map links each field argument to the operation variable of the same
             * name; false makes the field non-optional, and null sets no conditions.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forBoolean(
                    "registerDeviceId",
                    "registerDeviceId",
                    mapOf(
                        "appId" to mapOf("kind" to "Variable", "variableName" to "appId"),
                        "deviceId" to mapOf("kind" to "Variable", "variableName" to "deviceId"),
                        "deviceType" to mapOf("kind" to "Variable", "variableName" to "deviceType")
                    ),
                    false, null
                )
            )

            operator fun invoke(reader: ResponseReader): Data {
                // The !! throws when the reply lacks the field or holds null, matching the
                // non-null Boolean. A false result still parses normally.
                val registerDeviceId = reader.readBoolean(RESPONSE_FIELDS[0])!!
                return Data(registerDeviceId)
            }

            /**
             * A companion-level twin of responseFieldMapper that needs no operation instance.
             */
            fun Mapper(): ResponseFieldMapper<Data> {
                return ResponseFieldMapper { responseReader -> Data.invoke(responseReader) }
            }
        }
    }

    companion object {
        const val OPERATION_ID = "4063135d101c4c4b3823bef0420e5d6d12253e0976838afe19182bfe6638ecf0"
        /**
         * Minified once when the companion initializes. The variable names and types in this
         * string must stay in step with the marshaller and RESPONSE_FIELDS.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "mutation RegisterDeviceIdMutation(\$appId: String!, \$deviceId: String!, \$deviceType: DeviceType!) {\n" +
                "  registerDeviceId(appId: \$appId, deviceId: \$deviceId, deviceType: \$deviceType)\n" +
                "}"
        )
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "RegisterDeviceIdMutation"
            }
        }
    }
}
