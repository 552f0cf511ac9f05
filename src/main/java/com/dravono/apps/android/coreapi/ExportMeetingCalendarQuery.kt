/*
 * Builds one GraphQL query that asks the server for an agenda export of an event and reads back a
 * single nullable string under the alias calendarUrl. The query holds eventId and optional
 * options, and its variables object turns them into a map or marshalled input. Responses go from
 * the parse overloads into SimpleOperationResponseParser, which builds Data through
 * responseFieldMapper. Data reads and writes its one field through the shared RESPONSE_FIELDS
 * definition.
 */
package com.dravono.apps.android.coreapi

import com.dravono.apps.android.coreapi.type.Core_ExportEventAgendaAsICalendarInput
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
 * options defaults to Input.absent, so passing only eventId sends no options variable at all,
 * which differs from a defined Input whose value is null.
 */
data class ExportMeetingCalendarQuery(val eventId: String, val options: Input<Core_ExportEventAgendaAsICalendarInput> = Input.absent<Core_ExportEventAgendaAsICalendarInput>()) : Query<ExportMeetingCalendarQuery.Data, ExportMeetingCalendarQuery.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // LinkedHashMap keeps insertion order, so eventId is always first and options, when
        // present, second.
        public override fun valueMap(): Map<String, Any?> {
            val linkedHashMap: MutableMap<String, Any?> = LinkedHashMap<String, Any?>()
            linkedHashMap.put("eventId", eventId)
            // A defined Input holding null still adds the key mapped to null, while an absent one
            // leaves the key out.
            if (options.defined) {
                linkedHashMap.put("options", options.value)
            }
            return linkedHashMap
        }

        // Mirrors valueMap with typed writes: eventId goes through the ID custom scalar and
        // options is written as a nested object.
        public override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller.invoke({ writer ->
                writer.writeCustom("eventId", CustomType.ID, eventId)
                if (options.defined) {
                    // When options is defined but null, the safe call hands null to writeObject
                    // instead of calling a marshaller.
                    writer.writeObject("options", options.value?.marshaller())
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
     * Data is both the raw and wrapped type here, so the argument comes back unchanged, null
     * included.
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

    /**
     * Copying into a fresh okio Buffer lets the ByteString overloads reuse the BufferedSource
     * path, and the overloads without adapters use ScalarTypeAdapters.DEFAULT.
     */
    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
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
     * The shorter overloads fix skipNulls to false and withOperationName to true.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    }

    override fun composeRequestBody(): ByteString {
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return object : ResponseFieldMapper<Data> {
            override fun map(responseReader: ResponseReader): Data {
                return Data.invoke(responseReader)
            }
        }
    }

    data class Data(val calendarUrl: String?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                public override fun marshal(writer: ResponseWriter) {
                    // Index 0 is the only entry, and invoke reads the same index, so the writer
                    // and reader must stay in step if fields are added.
                    writer.writeString(RESPONSE_FIELDS[0], calendarUrl)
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

            operator fun invoke(reader: ResponseReader): Data {
                return Data(reader.readString(RESPONSE_FIELDS[0]))
            }

            /**
             * The response name calendarUrl equals the alias in QUERY_DOCUMENT, while
             * Core_exportEventAgendaAsICalendar is the schema field. Each argument refers to the
             * variable of the same name, true marks the field nullable, and null means no
             * conditions.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("calendarUrl", "Core_exportEventAgendaAsICalendar", mapOf(
                    "eventId" to mapOf("kind" to "Variable", "variableName" to "eventId"),
                    "options" to mapOf("kind" to "Variable", "variableName" to "options")), true, null)
            )
        }
    }

    companion object {
        const val OPERATION_ID: String = "9988c78686a84b5f4a850143888f72dccad8b9343034c374340a4f83e4b75da5"
        /**
         * The \$ escapes stop Kotlin string templates, so $eventId and $options stay literal
         * GraphQL variables. minify runs once, when the companion is initialised.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query ExportMeetingCalendarQuery(\$eventId: ID!, \$options: Core_ExportEventAgendaAsICalendarInput) {\n  calendarUrl: Core_exportEventAgendaAsICalendar(eventId: \$eventId, options: \$options)\n}")
        val OPERATION_NAME: OperationName = object : OperationName {
            public override fun name(): String {
                return "ExportMeetingCalendarQuery"
            }
        }
    }
}
