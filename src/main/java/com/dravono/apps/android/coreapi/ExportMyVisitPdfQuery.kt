/*
 * Builds one GraphQL query that asks the server for a visit document of an event and reads back a
 * single nullable string under the alias url. The query carries eventId and an optional timezone.
 * Its variables object either lists them in a map or writes them through an InputFieldMarshaller.
 * Parsing funnels every overload into SimpleOperationResponseParser, which calls
 * responseFieldMapper to build Data. Data uses RESPONSE_FIELDS both to read url and to write it
 * back out.
 */
package com.dravono.apps.android.coreapi

import com.dravono.apps.android.coreapi.type.CustomType
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * timezone defaults to Input.absent, so leaving it out omits the variable, while a defined Input
 * holding null sends it explicitly as null.
 */
data class ExportMyVisitPdfQuery(val eventId: String, val timezone: Input<String> = Input.absent<String>()) : Query<ExportMyVisitPdfQuery.Data, ExportMyVisitPdfQuery.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        public override fun valueMap(): Map<String, Any?> {
            val linkedHashMap: MutableMap<String, Any?> = LinkedHashMap<String, Any?>()
            linkedHashMap.put("eventId", eventId)
            // Only a defined Input adds the key, so for example an absent timezone yields a map
            // with just eventId.
            if (timezone.defined) {
                linkedHashMap.put("timezone", timezone.value)
            }
            return linkedHashMap
        }

        // eventId is written as the ID custom scalar and timezone as a plain string, matching the
        // ID! and String types declared in QUERY_DOCUMENT.
        public override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller.invoke({ writer ->
                writer.writeCustom("eventId", CustomType.ID, eventId)
                if (timezone.defined) {
                    writer.writeString("timezone", timezone.value)
                }
            })
        }
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    override fun operationId(): String {
        return OPERATION_ID
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    /**
     * Raw and wrapped data share the Data type, so the value passes through as is.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> {
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        // Wraps the bytes in a new okio Buffer so that all parsing ends in the BufferedSource
        // overload with the scalar adapters given.
        return parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(skipNulls: Boolean, withOperationName: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, skipNulls, withOperationName, scalarTypeAdapters)
    }

    /**
     * These overloads keep nulls and include the operation name, and the no-argument form also
     * uses ScalarTypeAdapters.DEFAULT.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    }

    override fun composeRequestBody(): ByteString {
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
    }

    /**
     * This builds Data through Data.invoke, which is the same path that Data.Mapper takes.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return object : ResponseFieldMapper<Data> {
            override fun map(responseReader: ResponseReader): Data {
                return Data.invoke(responseReader)
            }
        }
    }

    /**
     * url is nullable to match the field marked optional in RESPONSE_FIELDS, so a null value from
     * the server gives Data(null).
     */
    data class Data(val url: String?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                public override fun marshal(writer: ResponseWriter) {
                    writer.writeString(RESPONSE_FIELDS[0], url)
                }
            }
        }

        companion object {
            fun Mapper(): ResponseFieldMapper<Data> {
                return object : ResponseFieldMapper<Data> {
                    override fun map(responseReader: ResponseReader): Data {
                        return Companion.invoke(responseReader)
                    }
                }
            }

            /**
             * Reads entry 0 of RESPONSE_FIELDS, which is the same entry the marshaller writes, so
             * both directions use one definition.
             */
            operator fun invoke(reader: ResponseReader): Data {
                return Data(reader.readString(RESPONSE_FIELDS[0]))
            }

            /**
             * The response name url matches the alias in QUERY_DOCUMENT, and Core_myVisitAsPDF is
             * the schema field behind it. Both arguments are bound to variables of the same name,
             * true marks the field nullable, and null means no conditions.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("url", "Core_myVisitAsPDF", mapOf(
                    "eventId" to mapOf("kind" to "Variable", "variableName" to "eventId"),
                    "timezone" to mapOf("kind" to "Variable", "variableName" to "timezone")), true, null)
            )
        }
    }

    companion object {
        /**
         * This is the fixed identifier returned by operationId(). It is a constant and is not
         * derived from QUERY_DOCUMENT at runtime.
         */
        const val OPERATION_ID: String = "2eea5a06abcdf4ac67f1434b70d95b90a61e8bc74c42eed5e043444ef5d1cfce"
        /**
         * Escaped \$ keeps $eventId and $timezone literal for GraphQL, and the text is minified
         * once when the companion loads.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query ExportMyVisitPdfQuery(\$eventId: ID!, \$timezone: String) {\n  url:Core_myVisitAsPDF(eventId: \$eventId, timezone: \$timezone)\n}")
        val OPERATION_NAME: OperationName = object : OperationName {
            public override fun name(): String {
                return "ExportMyVisitPdfQuery"
            }
        }
    }
}
