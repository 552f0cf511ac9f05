/*
 * Defines an Apollo GraphQL query that takes an event ID and fetches that event's id and title,
 * plus its eventPerson's id and list of custom fields, then maps the response into nested
 * immutable data classes. The query object supplies the document text, operation id, name and
 * variables to the client. parse sends a response body through SimpleOperationResponseParser,
 * which uses responseFieldMapper to descend Data → Core_event → EventPerson → Field → Fragments,
 * each built by a companion invoke that reads fields from a RESPONSE_FIELDS array. Each class's
 * marshaller writes the same fields in the same order. Reads and writes address those arrays by
 * index, so the arrays, the selections in QUERY_DOCUMENT and the invoke/marshaller bodies have to
 * change together.
 */
package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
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
import com.dravono.apps.android.coreapi.fragment.FieldUnion
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException

/**
 * The only constructor parameter is eventId, and variables is declared in the body, so data-class
 * equals, hashCode and copy look at eventId alone; two queries for the same event compare equal.
 */
data class FetchSelfCustomFieldsQuery(
        val eventId: String
) : Query<FetchSelfCustomFieldsQuery.Data, FetchSelfCustomFieldsQuery.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any> {
            return mutableMapOf<String, Any>().apply {
                this["eventId"] = eventId
            }
        }

        override fun marshaller(): InputFieldMarshaller {
            return object : InputFieldMarshaller {
                override fun marshal(writer: InputFieldWriter) {
                    // Written as the GraphQL ID custom scalar rather than a plain string, matching
                    // the $eventId: ID! declaration in QUERY_DOCUMENT; the key "eventId" must
                    // match that declaration and the variableName in Data's arguments.
                    writer.writeCustom("eventId", CustomType.ID, eventId)
                }
            }
        }
    }

    /**
     * Returns the fixed companion constant; nothing here derives it from the document text.
     */
    override fun operationId(): String {
        return OPERATION_ID
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    /**
     * The data type and the wrapped type are the same, so parsed data, including null, passes
     * through unchanged.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    /**
     * Used by the response parser to build Data from the root of the response's data object; it is
     * the same mapping as Data.Mapper().
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper.invoke {
            responseReader -> Data.invoke(responseReader)
        }
    }

    /**
     * Convenience overload using ScalarTypeAdapters.DEFAULT; both BufferedSource overloads end in
     * SimpleOperationResponseParser.
     */
    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> {
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        // The parser reads the body and builds Data through this query's responseFieldMapper(),
        // using the given adapters to convert custom scalars such as ID.
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        // Wraps the bytes in a fresh okio Buffer and reuses the BufferedSource path, so ByteString
        // and stream input parse the same way; any IOException from the parser propagates to the
        // caller.
        return parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    override fun composeRequestBody(): ByteString {
        // The call chain runs composeRequestBody() → composeRequestBody(DEFAULT) → compose(this,
        // false, true, DEFAULT). So the default body has persisted-query mode off and includes the
        // full QUERY_DOCUMENT text.
        return composeRequestBody(ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return composeRequestBody(false, true, scalarTypeAdapters)
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        // All JSON assembly is left to Apollo's composer, which takes the document, name, id and
        // variables from this object's accessors.
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    /**
     * Returns the shared companion object, whose string equals the operation name declared in
     * QUERY_DOCUMENT.
     */
    override fun name(): OperationName {
        return OPERATION_NAME
    }

    /**
     * Root of the response, holding exactly one non-null Core_event.
     */
    data class Data(
            val core_event: Core_event
    ) : Operation.Data {
        /**
         * Writes Core_event under RESPONSE_FIELDS[0], the same entry invoke reads from, so the
         * field name and its _id argument are identical on both paths.
         */
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller.invoke { writer ->
                writer.writeObject(RESPONSE_FIELDS.get(0), core_event.marshaller())
            }
        }

        companion object {
            /**
             * Not optional (false). The arguments map binds Core_event's _id argument to the
             * eventId variable, so for eventId "e1" the field resolves as Core_event(_id: "e1").
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forObject("Core_event", "Core_event", mapOf(
                            "_id" to mapOf(
                                    "kind" to "Variable",
                                    "variableName" to "eventId"
                            )
                    ), false, null)
            )

            /**
             * readObject is given the nested Core_event mapper; the !! turns a missing or null
             * Core_event into a NullPointerException instead of a Data with no event.
             */
            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                        reader.readObject(RESPONSE_FIELDS.get(0), {
                            reader -> Core_event.invoke(reader)
                        })!!
                )
            }

            /**
             * Standalone mapper equal to responseFieldMapper(), for callers that need a
             * ResponseFieldMapper<Data> without a query instance.
             */
            fun Mapper(): ResponseFieldMapper<Data> {
                return ResponseFieldMapper.invoke {
                    responseReader -> Data.invoke(responseReader)
                }
            }
        }
    }

    /**
     * Mirrors the Core_event selection. The __typename default applies only when constructing by
     * hand; invoke always passes the value read from the response.
     */
    data class Core_event(
            val `__typename`: String = "Core_Event",
            val _id: String,
            val title: String,
            val eventPerson: EventPerson?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller.invoke { writer ->
                writer.writeString(RESPONSE_FIELDS.get(0), `__typename`)
                // The cast is needed because writeCustom takes a CustomTypeField. It holds only
                // while index 1 stays the entry created with forCustomType.
                writer.writeCustom(RESPONSE_FIELDS.get(1) as ResponseField.CustomTypeField, _id)
                writer.writeString(RESPONSE_FIELDS.get(2), title)
                // A null eventPerson passes a null marshaller, which matches entry 3 being
                // declared optional.
                writer.writeObject(RESPONSE_FIELDS.get(3), eventPerson?.marshaller())
            }
        }

        companion object {
            /**
             * Entries are addressed by position in both invoke and marshaller: 0 __typename, 1
             * _id, 2 title, 3 eventPerson. Only eventPerson is marked optional (true).
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forCustomType("_id", "_id", null, false, CustomType.ID, null),
                    ResponseField.forString("title", "title", null, false, null),
                    ResponseField.forObject("eventPerson", "eventPerson", null, true, null)
            )
            /**
             * The three required fields use !!, so a null __typename, _id or title throws
             * NullPointerException. eventPerson stays nullable and is null when the response sends
             * null for it.
             */
            operator fun invoke(reader: ResponseReader): Core_event {
                return Core_event(
                        reader.readString(RESPONSE_FIELDS.get(0))!!,
                        reader.readCustomType<String>(RESPONSE_FIELDS.get(1) as ResponseField.CustomTypeField)!!,
                        reader.readString(RESPONSE_FIELDS.get(2))!!,
                        reader.readObject(RESPONSE_FIELDS.get(3), {
                            reader -> EventPerson.invoke(reader)
                        })
                )
            }

            /**
             * Same mapping as invoke, wrapped for places that expect a
             * ResponseFieldMapper<Core_event>.
             */
            fun Mapper(): ResponseFieldMapper<Core_event> {
                return ResponseFieldMapper.invoke {
                    responseReader -> Core_event.invoke(responseReader)
                }
            }
        }
    }

    /**
     * The event person with its id and every custom field, in response order.
     */
    data class EventPerson(
            val `__typename`: String = "Core_EventPerson",
            val id: String,
            val fields: List<Field>
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller.invoke { writer ->
                writer.writeString(RESPONSE_FIELDS.get(0), `__typename`)
                writer.writeCustom(RESPONSE_FIELDS.get(1) as ResponseField.CustomTypeField, id)
                // Each element is written as a nested object through Field.marshaller(), keeping
                // list order.
                writer.writeList(RESPONSE_FIELDS.get(2), fields) { value, listItemWriter ->
                    value?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
                }
            }
        }

        companion object {
            /**
             * Positions: 0 __typename, 1 id (ID scalar), 2 fields. All three are required.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
                    ResponseField.forList("fields", "fields", null, false, null)
            )
            operator fun invoke(reader: ResponseReader): EventPerson {
                // Each list item is read as an object and mapped through Field.invoke. The !! on
                // the list and map { it!! } make a null list or any null element throw
                // NullPointerException; items [f1, null] fail on the second. An empty list stays
                // empty.
                return EventPerson(
                        reader.readString(RESPONSE_FIELDS.get(0))!!,
                        reader.readCustomType<String>(RESPONSE_FIELDS.get(1) as ResponseField.CustomTypeField)!!,
                        reader.readList(RESPONSE_FIELDS.get(2)) { reader ->
                            reader.readObject { reader -> Field.invoke(reader) }
                        }!!.map { it!! }
                )
            }

            /**
             * Same mapping as invoke, for places that expect a ResponseFieldMapper<EventPerson>.
             */
            fun Mapper(): ResponseFieldMapper<EventPerson> {
                return ResponseFieldMapper.invoke { responseReader -> EventPerson.invoke(responseReader) }
            }
        }
    }

    /**
     * One custom-field entry. Only __typename is read directly; the field's actual contents come
     * from the FieldUnion fragment held in fragments.
     */
    data class Field(
            val `__typename`: String = "Core_FieldUnion",
            val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller.invoke { writer ->
                writer.writeString(RESPONSE_FIELDS.get(0), `__typename`)
                // The fragment marshaller writes into the same writer, so fragment fields sit
                // beside __typename in one object rather than in a nested one.
                fragments.marshaller().marshal(writer)
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
            )
            /**
             * Reads __typename first, then hands the same reader to Fragments.invoke without
             * opening a nested object, matching the ...FieldUnion spread placed directly inside
             * fields in QUERY_DOCUMENT.
             */
            operator fun invoke(reader: ResponseReader): Field {
                return Field(
                        reader.readString(RESPONSE_FIELDS.get(0))!!,
                        Fragments.invoke(reader)
                )
            }

            fun Mapper(): ResponseFieldMapper<Field> {
                return ResponseFieldMapper.invoke {
                    responseReader -> Field.invoke(responseReader)
                }
            }
        }

        /**
         * Holds the fragment spread inside each fields item; fieldUnion is required.
         */
        data class Fragments(
                val fieldUnion: FieldUnion
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller.invoke { writer ->
                    writer.writeFragment(fieldUnion.marshaller())
                }
            }

            companion object {
                /**
                 * forFragment with no type conditions listed. readFragment uses this entry and
                 * passes the reader on to FieldUnion.invoke.
                 */
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null)
                )
                /**
                 * The !! makes a null result from readFragment throw NullPointerException, so
                 * every parsed Field carries a FieldUnion.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                            reader.readFragment(RESPONSE_FIELDS.get(0)) { reader ->
                                FieldUnion.invoke(reader)
                            }!!
                    )
                }

                /**
                 * Same mapping as invoke, for places that expect a ResponseFieldMapper<Fragments>.
                 */
                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper.invoke {
                        responseReader -> Fragments.invoke(responseReader)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Returned by operationId(). It is a fixed literal, so editing QUERY_DOCUMENT does not
         * change it unless it is updated alongside.
         */
        const val OPERATION_ID: String = "107ed07fab378352361fcbb9557783b1ef67073453abe880cd9445005c288cca"

        /**
         * Minified once when the companion initializes. ${'$'} yields a literal dollar sign,
         * producing the $eventId variable. The text carries the query plus every fragment
         * reachable from the FieldUnion spread, all sent together. A change to a top-level
         * selection here needs matching changes to RESPONSE_FIELDS, invoke and marshaller above.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("" +
                "query FetchSelfCustomFieldsQuery(${'$'}eventId: ID!) {\n" +
                "  Core_event(_id: ${'$'}eventId) {\n" +
                "    __typename\n" +
                "    _id\n" +
                "    title\n" +
                "    eventPerson {\n" +
                "      __typename\n" +
                "      id\n" +
                "      fields {\n" +
                "        __typename\n" +
                "        ...FieldUnion\n" +
                "      }\n" +
                "    }\n" +
                "  }\n" +
                "}\n" +
                "fragment FieldUnion on Core_FieldUnion {\n" +
                "  __typename\n" +
                "  ...FieldInterface\n" +
                "  ...NumberField\n" +
                "  ...DateField\n" +
                "  ...UrlField\n" +
                "  ...TextField\n" +
                "  ...LongTextField\n" +
                "  ...SelectField\n" +
                "  ...MultipleSelectField\n" +
                "  ...MultipleTextField\n" +
                "  ...MediaField\n" +
                "  ...TreeField\n" +
                "}\n" +
                "fragment FieldInterface on Core_FieldInterface {\n" +
                "  __typename\n" +
                "  id\n" +
                "  name\n" +
                "  isEditable\n" +
                "  section {\n" +
                "    __typename\n" +
                "    name\n" +
                "  }\n" +
                "}\n" +
                "fragment NumberField on Core_NumberField {\n" +
                "  __typename\n" +
                "  value {\n" +
                "    __typename\n" +
                "    number\n" +
                "  }\n" +
                "  definition {\n" +
                "    __typename\n" +
                "    ...FieldDefinition\n" +
                "  }\n" +
                "}\n" +
                "fragment DateField on Core_DateField {\n" +
                "  __typename\n" +
                "  id\n" +
                "  name\n" +
                "  value {\n" +
                "    __typename\n" +
                "    date\n" +
                "  }\n" +
                "  definition {\n" +
                "    __typename\n" +
                "    ...FieldDefinition\n" +
                "  }\n" +
                "}\n" +
                "fragment UrlField on Core_UrlField {\n" +
                "  __typename\n" +
                "  value {\n" +
                "    __typename\n" +
                "    url\n" +
                "  }\n" +
                "  definition {\n" +
                "    __typename\n" +
                "    ...FieldDefinition\n" +
                "  }\n" +
                "}\n" +
                "fragment TextField on Core_TextField {\n" +
                "  __typename\n" +
                "  value {\n" +
                "    __typename\n" +
                "    text\n" +
                "  }\n" +
                "  definition {\n" +
                "    __typename\n" +
                "    placeholder\n" +
                "    maxCharacters\n" +
                "    ...FieldDefinition\n" +
                "  }\n" +
                "}\n" +
                "fragment LongTextField on Core_LongTextField {\n" +
                "  __typename\n" +
                "  value {\n" +
                "    __typename\n" +
                "    longText\n" +
                "  }\n" +
                "  definition {\n" +
                "    __typename\n" +
                "    ...FieldDefinition\n" +
                "    placeholder\n" +
                "    maxCharacters\n" +
                "  }\n" +
                "}\n" +
                "fragment SelectField on Core_SelectField {\n" +
                "  __typename\n" +
                "  value {\n" +
                "    __typename\n" +
                "    text\n" +
                "    value\n" +
                "  }\n" +
                "  definition {\n" +
                "    __typename\n" +
                "    ...FieldDefinition\n" +
                "    selectOptions {\n" +
                "      __typename\n" +
                "      text\n" +
                "      value\n" +
                "      translations {\n" +
                "        __typename\n" +
                "        value\n" +
                "        language\n" +
                "      }\n" +
                "    }\n" +
                "  }\n" +
                "}\n" +
                "fragment MultipleSelectField on Core_MultipleSelectField {\n" +
                "  __typename\n" +
                "  values {\n" +
                "    __typename\n" +
                "    id\n" +
                "    text\n" +
                "    value\n" +
                "  }\n" +
                "  definition {\n" +
                "    __typename\n" +
                "    ...FieldDefinition\n" +
                "    maxChoices\n" +
                "    selectOptions {\n" +
                "      __typename\n" +
                "      text\n" +
                "      value\n" +
                "      translations {\n" +
                "        __typename\n" +
                "        language\n" +
                "        value\n" +
                "      }\n" +
                "    }\n" +
                "  }\n" +
                "}\n" +
                "fragment MultipleTextField on Core_MultipleTextField {\n" +
                "  __typename\n" +
                "  values {\n" +
                "    __typename\n" +
                "    text\n" +
                "  }\n" +
                "  definition {\n" +
                "    __typename\n" +
                "    ...FieldDefinition\n" +
                "    maxCharacters\n" +
                "    maxChoices\n" +
                "  }\n" +
                "}\n" +
                "fragment MediaField on Core_MediaField {\n" +
                "  __typename\n" +
                "  value {\n" +
                "    __typename\n" +
                "    url\n" +
                "  }\n" +
                "  definition {\n" +
                "    __typename\n" +
                "    ...FieldDefinition\n" +
                "  }\n" +
                "}\n" +
                "fragment TreeField on Core_TreeField {\n" +
                "  __typename\n" +
                "  values {\n" +
                "    __typename\n" +
                "    id\n" +
                "    path {\n" +
                "      __typename\n" +
                "      value\n" +
                "      text\n" +
                "    }\n" +
                "  }\n" +
                "  definition {\n" +
                "    __typename\n" +
                "    ...FieldDefinition\n" +
                "    maxChoices\n" +
                "  }\n" +
                "}\n" +
                "fragment FieldDefinition on Core_FieldDefinitionInterface {\n" +
                "  __typename\n" +
                "  id\n" +
                "  name\n" +
                "  nameTranslations {\n" +
                "    __typename\n" +
                "    value\n" +
                "    language\n" +
                "  }\n" +
                "  placeholder\n" +
                "  placeholderTranslations {\n" +
                "    __typename\n" +
                "    value\n" +
                "    language\n" +
                "  }\n" +
                "  section {\n" +
                "    __typename\n" +
                "    description\n" +
                "    id\n" +
                "    name\n" +
                "  }\n" +
                "}")

        /**
         * Returned by name(); the string matches the query name at the start of QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "FetchSelfCustomFieldsQuery"
            }
        }
    }
}
