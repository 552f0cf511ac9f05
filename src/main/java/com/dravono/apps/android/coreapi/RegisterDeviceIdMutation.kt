package com.dravono.apps.android.coreapi

import com.dravono.apps.android.coreapi.type.DeviceType

import d3.Mutation
import d3.Operation
import d3.OperationName
import d3.ResponseField
import d3.ScalarTypeAdapters

import f3.InputFieldMarshaller
import f3.InputFieldWriter
import f3.ResponseFieldMapper
import f3.ResponseFieldMarshaller
import f3.ResponseReader
import f3.h_2
import f3.k_2
import f3.q_2

import oe.Buffer
import oe.BufferedSource
import oe.ByteString

/**
 * As a data class, equality and hashing cover all three arguments, and the query marks each one
 * non-null.
 */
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
    private val variables: Operation.Variables = object : Operation.Variables {
        override fun valueMap(): Map<String, Any> {
            val result = mutableMapOf<String, Any>()
            result.put("appId", appId)
            result.put("deviceId", deviceId)
            // valueMap stores the DeviceType value itself, unlike the marshaller below.
            result.put("deviceType", deviceType)
            return result
        }

        override fun marshaller(): InputFieldMarshaller {
            return object : InputFieldMarshaller {
                override fun marshal(writer: InputFieldWriter) {
                    // Keys match the $appId, $deviceId and $deviceType names in QUERY_DOCUMENT and
                    // in RESPONSE_FIELDS.
                    writer.g("appId", appId)
                    writer.g("deviceId", deviceId)
                    // The enum is written as its rawValue, not as the Kotlin enum object.
                    writer.g("deviceType", deviceType.rawValue)
                }
            }
        }
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    fun parse(source: BufferedSource): d3.Response<Data> {
        return parse(source, ScalarTypeAdapters.d_4)
    }

    fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): d3.Response<Data> {
        return q_2.b(source, this, scalarTypeAdapters)
    }

    fun parse(byteString: ByteString): d3.Response<Data> {
        return parse(byteString, ScalarTypeAdapters.d_4)
    }

    fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
        d3.Response<Data> {
            // ByteString input goes through the BufferedSource overload, so both share one parse
            // path.
            return parse(Buffer().R0(byteString), scalarTypeAdapters)
        }

    fun composeRequestBody(): ByteString {
        // The defaults send the full query document with automatic persisted queries off.
        return composeRequestBody(false, true, ScalarTypeAdapters.d_4)
    }

    fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return composeRequestBody(false, true, scalarTypeAdapters)
    }

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return h_2.a(
            this,
            autoPersistQueries,
            withQueryDocument,
            scalarTypeAdapters
        )
    }

    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper { responseReader -> Data.invoke(responseReader) }
    }

    data class Data(val registerDeviceId: Boolean) : Operation.Data {

        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.g(
                    RESPONSE_FIELDS[0],
                    registerDeviceId
                )
            }
        }

        companion object {
            /**
             * There is no alias here: response name and field name are both registerDeviceId, and
             * each argument binds to the variable of the same name.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.a(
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
                // The !! throws NullPointerException when the reader yields null for
                // registerDeviceId.
                val registerDeviceId = reader.b(RESPONSE_FIELDS[0])!!
                return Data(registerDeviceId)
            }

            fun Mapper(): ResponseFieldMapper<Data> {
                return ResponseFieldMapper { responseReader -> Data.invoke(responseReader) }
            }
        }
    }

    companion object {
        /**
         * A fixed constant, so it does not follow edits to QUERY_DOCUMENT.
         */
        const val OPERATION_ID = "4063135d101c4c4b3823bef0420e5d6d12253e0976838afe19182bfe6638ecf0"
        val QUERY_DOCUMENT: String = k_2.a(
            "mutation RegisterDeviceIdMutation(\$appId: String!, \$deviceId: String!, \$deviceType: DeviceType!) {\n" +
                "  registerDeviceId(appId: \$appId, deviceId: \$deviceId, deviceType: \$deviceType)\n" +
                "}"
        )
        /**
         * Matches the operation name in the QUERY_DOCUMENT header.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "RegisterDeviceIdMutation"
            }
        }
    }
}
