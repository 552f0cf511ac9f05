/*
 * Defines a GraphQL query operation for the Apollo client that fetches one Core_Event by optional
 * id and/or slug and reads it through the EventBasicInfo fragment. Outgoing, the two Input values
 * become the variables object, and composeRequestBody hands the query, its variables, the minified
 * QUERY_DOCUMENT and OPERATION_ID to the library composer. Incoming, every parse overload ends in
 * SimpleOperationResponseParser, which calls responseFieldMapper and builds the tree Data, then
 * Core_event, then Fragments, then EventBasicInfo. Each level's marshaller writes the same fields
 * back in the same order, and the nested companion objects share nothing except their own
 * RESPONSE_FIELDS tables.
 */
package com.dravono.apps.android.coreapi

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
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import com.dravono.apps.android.coreapi.fragment.EventBasicInfo
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException

/**
 * Both arguments default to Input.absent(), so a bare EventBasicInfoQuery() sends no variables. A
 * value wrapped as defined is sent even when it holds null.
 */
data class EventBasicInfoQuery(
    val id: Input<String> = Input.absent(),
    val slug: Input<String> = Input.absent()
) : Query<EventBasicInfoQuery.Data, EventBasicInfoQuery.Data, Operation.Variables> {

    /**
     * Marked transient, so JVM serialization of the data class skips this anonymous object. It
     * reads id and slug on every call instead of copying them.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Adds a key only for a defined Input. For example, id = Input.optional("42") with slug
        // left absent gives {"id": "42"}, while Input.fromNullable(null) for slug would add "slug"
        // mapped to null.
        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            if (id.defined) {
                result["id"] = id.value
            }
            if (slug.defined) {
                result["slug"] = slug.value
            }
            return result
        }

        // Uses the same definedness checks as valueMap, so the map and the written JSON hold the
        // same keys. id goes through the CustomType.ID scalar adapter because the document
        // declares it as ID, and slug is written as a plain String.
        override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller { writer ->
                if (id.defined) {
                    writer.writeCustom("id", CustomType.ID, id.value)
                }
                if (slug.defined) {
                    writer.writeString("slug", slug.value)
                }
            }
        }

    }

    /**
     * Defaults to no automatic persisted query and includes the full query document. The overload
     * below takes custom scalar adapters under the same flags.
     */
    override fun composeRequestBody(): ByteString = composeRequestBody(false, true, ScalarTypeAdapters.DEFAULT)

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = composeRequestBody(false, true, scalarTypeAdapters)

    override fun composeRequestBody(
        autoPersist: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        // The library composer pulls the query text, the operation name and id, and the marshalled
        // variables from this object's own methods.
        return OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters)
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    override fun operationId(): String {
        return OPERATION_ID
    }

    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> {
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    /**
     * Uses this operation as the source of the field mapper, so the response is read through
     * Data.invoke. Malformed input surfaces as IOException.
     */
    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        // Copies the bytes into a fresh okio Buffer so the ByteString path reuses the stream-based
        // parser above.
        return parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    /**
     * Identity, because the query's raw data type and wrapped data type are both Data.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper { responseReader ->
            Data.invoke(responseReader)
        }
    }

    /**
     * Root of the response. core_event is non-nullable, so a response without the object cannot
     * build this class.
     */
    data class Data(
        val core_event: Core_event
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeObject(RESPONSE_FIELDS[0], core_event.marshaller())
            }
        }

        companion object {
            /**
             * Binds the field's arguments _id and slug to the variables id and slug by name. At
             * read time they are resolved against variables(), so a normalized cache keys the
             * field by the actual values.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "Core_event",
                    "Core_event",
                    mapOf(
                        "_id" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "id"
                        ),
                        "slug" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "slug"
                        )
                    ),
                    false,
                    null
                )
            )
            /**
             * The cast to Core_event throws if the reader yields null for the field.
             */
            fun invoke(reader: ResponseReader): Data {
                return Data(
                    core_event = reader.readObject(RESPONSE_FIELDS[0]) { reader2 ->
                        Core_event.invoke(reader2)
                    } as Core_event
                )
            }

            fun Mapper(): ResponseFieldMapper<Data> {
                return ResponseFieldMapper { responseReader ->
                    invoke(responseReader)
                }
            }
        }
    }

    /**
     * __typename defaults to "Core_Event", matching the type the EventBasicInfo fragment is
     * declared on.
     */
    data class Core_event(
        val __typename: String = "Core_Event",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // Fragment fields are written into the same writer, so they sit flat beside
                // __typename in one JSON object, as GraphQL spreads them.
                fragments.marshaller().marshal(writer)
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                )
            )
            /**
             * Fragments.invoke gets the same reader as __typename because the spread fragment's
             * fields live on this object and not in a nested one.
             */
            fun invoke(reader: ResponseReader): Core_event {
                return Core_event(
                    __typename = reader.readString(RESPONSE_FIELDS[0]) as String,
                    fragments = Fragments.invoke(reader)
                )
            }

            fun Mapper(): ResponseFieldMapper<Core_event> {
                return ResponseFieldMapper { responseReader ->
                    invoke(responseReader)
                }
            }
        }

        data class Fragments(
            val eventBasicInfo: EventBasicInfo
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.writeFragment(eventBasicInfo.marshaller())
                }
            }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )
                /**
                 * readFragment hands EventBasicInfo.invoke the same object's fields. The cast
                 * fails if the reader returns null, for instance when the type condition does not
                 * match.
                 */
                fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                        eventBasicInfo = reader.readFragment(RESPONSE_FIELDS[0]) { reader2 ->
                            EventBasicInfo.invoke(reader2)
                        } as EventBasicInfo
                    )
                }

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper { responseReader ->
                        invoke(responseReader)
                    }
                }
            }
        }

    }

    companion object {
        /**
         * Returned by operationId() and passed to the composer. It identifies this operation when
         * the request is sent without the query text.
         */
        const val OPERATION_ID = "ffdf1fa2372546c6f65aa7ec45e4d2afb43360e3cd4c9d01c46b8b57baaea8f8"

        /**
         * The $ signs are escaped so Kotlin does not treat them as string templates. The document
         * also includes the EventBasicInfo and MyVisitEventView fragment definitions, because
         * GraphQL rejects a spread whose fragment is not in the same document. minify collapses
         * the whitespace before the text is sent.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "query EventBasicInfoQuery(\$id: ID, \$slug: String) {\n" +
                "  Core_event(_id: \$id, slug: \$slug) {\n" +
                "    __typename\n" +
                "    ...EventBasicInfo\n" +
                "  }\n" +
                "}\n" +
                "fragment EventBasicInfo on Core_Event {\n" +
                "  __typename\n" +
                "  id: _id\n" +
                "  title\n" +
                "  beginsAt(format: ISO8601)\n" +
                "  bannerUrl\n" +
                "  endsAt(format: ISO8601)\n" +
                "  type\n" +
                "  timezone\n" +
                "  contents {\n" +
                "    __typename\n" +
                "    views {\n" +
                "      __typename\n" +
                "      ...MyVisitEventView\n" +
                "    }\n" +
                "  }\n" +
                "  userStatus {\n" +
                "    __typename\n" +
                "    isAdmin\n" +
                "    isAttending\n" +
                "  }\n" +
                "  canRegister\n" +
                "  ticketUrl\n" +
                "}\n" +
                "fragment MyVisitEventView on Core_EventMyVisitView {\n" +
                "  __typename\n" +
                "  tabs\n" +
                "}"
        )

        /**
         * Returned by name(). The composer sends it as the operation name, and it must equal the
         * name in the query text so the server selects this operation.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "EventBasicInfoQuery";
            }

        }
    }
}
