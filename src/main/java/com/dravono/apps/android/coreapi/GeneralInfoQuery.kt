/*
 * Fetches three event lists in one GraphQL request: ongoing and upcoming events sorted by start
 * time ascending, past events sorted descending, and suggested events, each capped by a limit the
 * caller supplies. A query instance holds the three limits, exposes them through variables() for
 * request composition, and sends QUERY_DOCUMENT. On the way back, parse hands the response to
 * responseFieldMapper, and Data.invoke reads the three aliased sections. It then descends through
 * Upcoming, Past and Suggested into node and page-info types that delegate to the shared fragments
 * EventBasicInfo, PageInfo and PageInfoBis. Each nested type's marshaller writes fields in the
 * same order its invoke reads them, so RESPONSE_FIELDS, readers, writers and the query text must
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
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.dravono.apps.android.coreapi.fragment.EventBasicInfo
import com.dravono.apps.android.coreapi.fragment.PageInfoBis
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The three Ints are the only constructor properties, so equals, hashCode and copy depend on the
 * limits alone; GeneralInfoQuery(5, 10, 3) equals any other instance built with the same three
 * numbers.
 */
data class GeneralInfoQuery(
    val upcomingLimit: Int,
    val pastLimit: Int,
    val suggestedLimit: Int,
) : Query<GeneralInfoQuery.Data, GeneralInfoQuery.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Keys must match the variable names declared in QUERY_DOCUMENT ($upcomingLimit,
        // $pastLimit, $suggestedLimit), which are all Int!, so each one is written on every call
        // with no null case.
        override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller { writer ->
                writer.writeInt("upcomingLimit", this@GeneralInfoQuery.upcomingLimit)
                writer.writeInt("pastLimit", this@GeneralInfoQuery.pastLimit)
                writer.writeInt("suggestedLimit", this@GeneralInfoQuery.suggestedLimit)
            }
        }

        // A new map is built on each call, so a caller that mutates the result does not change the
        // query. For GeneralInfoQuery(5, 10, 3) it yields {upcomingLimit=5, pastLimit=10,
        // suggestedLimit=3}.
        override fun valueMap(): MutableMap<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            result["upcomingLimit"] = this@GeneralInfoQuery.upcomingLimit
            result["pastLimit"] = this@GeneralInfoQuery.pastLimit
            result["suggestedLimit"] = this@GeneralInfoQuery.suggestedLimit
            return result
        }
    }

    /**
     * Fixed flags: no automatic persisted query and the full query document included, with the
     * default scalar adapters.
     */
    override fun composeRequestBody(): ByteString {
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
    }

    /**
     * Uses the same flags as the no-argument overload; only the scalar adapters come from the
     * caller.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    }

    /**
     * The only overload that lets the caller pick the persisted-query and document flags; the
     * other two funnel into this same composer call with fixed values.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    /**
     * Returns the shared constant, which does not vary with the three limits.
     */
    override fun operationId(): String {
        return OPERATION_ID
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    /**
     * Delegates to the two-argument form with ScalarTypeAdapters.DEFAULT.
     */
    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> {
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    /**
     * The parser reads the response JSON and builds its data through this query's
     * responseFieldMapper, so the result's data is a Data produced by Data.invoke; an IOException
     * from unreadable input reaches the caller.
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
        // Copies the bytes into a fresh okio Buffer so the ByteString overloads reuse the
        // stream-based path instead of parsing separately.
        return parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    /**
     * Identity mapping, because the Query type parameters use Data both as the raw data type and
     * as the wrapped one.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun variables(): Operation.Variables {
        // Hands out the single object built at construction, so repeated calls return the same
        // instance.
        return variables
    }

    /**
     * Builds a mapper that starts reading at the response's data object and returns the fully
     * mapped Data tree.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper { responseReader ->
            Data.Mapper().map(responseReader)
        }
    }

    /**
     * One element of upcoming.nodes, with server type Core_Event and the EventBasicInfo fragment
     * fields. Node1 and Node2 have the same shape for the past and suggested lists, and each list
     * gets its own type.
     */
    @Suppress("PropertyName")
    data class Node(
        val __typename: String = "Core_Event",
        val fragments: Fragments,
    ) {
        /**
         * Writes __typename before the fragment fields, the same order invoke reads them, and the
         * fragment writes into this same writer rather than a nested object.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                fragments.marshaller().marshal(writer)
            }
        }

        companion object {
            /**
             * The __typename entry is marked non-optional (the false argument), which matches the
             * non-null assertion in invoke.
             */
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

            @Suppress("LocalVariableName")
            fun invoke(reader: ResponseReader): Node {
                // !! turns a missing or null __typename into a NullPointerException, which aborts
                // the whole parse. The constructor default is used only when code builds a Node
                // directly.
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                // Reads the fragment from the same reader because the spread fields sit beside
                // __typename in one JSON object, not under a child key.
                val fragments = Fragments.invoke(reader)
                return Node(__typename = __typename, fragments = fragments)
            }

            /**
             * Wraps invoke so Upcoming.invoke can map each list element through a
             * ResponseFieldMapper.
             */
            fun Mapper(): ResponseFieldMapper<Node> {
                return ResponseFieldMapper { responseReader ->
                    invoke(responseReader)
                }
            }
        }

        /**
         * Holds the fragment data spread into Node; its single fragment is required.
         */
        @Suppress("PropertyName")
        data class Fragments(
            val eventBasicInfo: EventBasicInfo,
        ) {
            /**
             * writeFragment lets EventBasicInfo's own marshaller write its fields inline into the
             * parent object.
             */
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    eventBasicInfo.marshaller().let { writer.writeFragment(it) }
                }
            }

            companion object {
                /**
                 * One fragment entry keyed on __typename, read by readFragment from the current
                 * object rather than from a named child field.
                 */
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment(
                        "__typename",
                        "__typename",
                        null
                    )
                )

                fun invoke(reader: ResponseReader): Fragments {
                    // If the reader yields null for the fragment, !! throws a
                    // NullPointerException, so a Node never holds a missing EventBasicInfo.
                    val eventBasicInfo = reader.readFragment<EventBasicInfo>(RESPONSE_FIELDS[0]) { reader ->
                        EventBasicInfo.invoke(reader)
                    }!!
                    return Fragments(eventBasicInfo = eventBasicInfo)
                }

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper { responseReader ->
                        invoke(responseReader)
                    }
                }
            }
        }
    }

    /**
     * Page information of the upcoming connection, with server type Core_PageInfoType, carried
     * through the PageInfo fragment (totalEdges, nextCursor and the two page flags in
     * QUERY_DOCUMENT).
     */
    @Suppress("PropertyName")
    data class PageInfo(
        val __typename: String = "Core_PageInfoType",
        val fragments: Fragments,
    ) {
        /**
         * Writes __typename first and then the fragment inline, matching the read order in invoke.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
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

            @Suppress("LocalVariableName")
            fun invoke(reader: ResponseReader): PageInfo {
                // A null __typename fails here through !! before the fragment is read.
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val fragments = Fragments.invoke(reader)
                return PageInfo(__typename = __typename, fragments = fragments)
            }

            fun Mapper(): ResponseFieldMapper<PageInfo> {
                return ResponseFieldMapper { responseReader ->
                    invoke(responseReader)
                }
            }
        }

        /**
         * Holds the PageInfo fragment for the upcoming page info.
         */
        @Suppress("PropertyName")
        data class Fragments(
            val pageInfo: com.dravono.apps.android.coreapi.fragment.PageInfo,
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    pageInfo.marshaller().let { writer.writeFragment(it) }
                }
            }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment(
                        "__typename",
                        "__typename",
                        null
                    )
                )

                fun invoke(reader: ResponseReader): Fragments {
                    // The fully qualified name is needed because the enclosing class is also
                    // called PageInfo and would otherwise shadow the fragment type; a null
                    // fragment throws through !!.
                    val pageInfo = reader.readFragment<com.dravono.apps.android.coreapi.fragment.PageInfo>(RESPONSE_FIELDS[0]) { reader ->
                        com.dravono.apps.android.coreapi.fragment.PageInfo.invoke(reader)
                    }!!
                    return Fragments(pageInfo = pageInfo)
                }

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper { responseReader ->
                        invoke(responseReader)
                    }
                }
            }
        }
    }

    /**
     * The upcoming connection. Both nodes and pageInfo are nullable, as are the list elements,
     * matching the optional (true) flags in RESPONSE_FIELDS, so a server null leaves the property
     * null instead of failing.
     */
    @Suppress("PropertyName")
    data class Upcoming(
        val __typename: String = "Core_EdgeListEvent",
        val nodes: List<Node?>?,
        val pageInfo: PageInfo?,
    ) {
        /**
         * Writes __typename, nodes and pageInfo in the order of RESPONSE_FIELDS, which is also the
         * order invoke reads them.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // With a null list the lambda's items? check writes no elements, and a null
                // element is passed to writeObject as a null marshaller.
                writer.writeList(RESPONSE_FIELDS[1], nodes) { items, listItemWriter ->
                    items?.forEach { item -> listItemWriter.writeObject(item?.marshaller()) }
                }
                writer.writeObject(RESPONSE_FIELDS[2], pageInfo?.marshaller())
            }
        }

        companion object {
            /**
             * Index 0 is the required __typename, and indexes 1 and 2 are the optional nodes and
             * pageInfo. The marshaller and invoke refer to them by these positions, so reordering
             * the array changes what they touch.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forList(
                    "nodes",
                    "nodes",
                    null,
                    true,
                    null
                ),
                ResponseField.forObject(
                    "pageInfo",
                    "pageInfo",
                    null,
                    true,
                    null
                )
            )

            @Suppress("LocalVariableName")
            fun invoke(reader: ResponseReader): Upcoming {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                // readList calls the lambda once per array element, and readObject yields null for
                // a JSON null. For [event, null] the list is [Node, null], and an empty array
                // gives an empty list.
                val nodes = reader.readList<Node>(RESPONSE_FIELDS[1]) { reader ->
                    reader.readObject<Node> { reader ->
                        Node.Mapper().map(reader)
                    }
                }
                // Yields null when pageInfo is absent or null, so Upcoming keeps going without
                // page information.
                val pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[2]) { reader ->
                    PageInfo.Mapper().map(reader)
                }
                return Upcoming(__typename = __typename, nodes = nodes, pageInfo = pageInfo)
            }

            /**
             * Used by Data.invoke to map the upcoming alias.
             */
            fun Mapper(): ResponseFieldMapper<Upcoming> {
                return ResponseFieldMapper { responseReader ->
                    invoke(responseReader)
                }
            }
        }
    }

    /**
     * One element of past.nodes. It mirrors Node, but a separate type keeps the past list's
     * element type distinct from the upcoming one.
     */
    @Suppress("PropertyName")
    data class Node1(
        val __typename: String = "Core_Event",
        val fragments: Fragments,
    ) {
        /**
         * Same write order as invoke: __typename, then the EventBasicInfo fields inline.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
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

            @Suppress("LocalVariableName")
            fun invoke(reader: ResponseReader): Node1 {
                // A null __typename throws through !! and fails the whole response.
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val fragments = Fragments.invoke(reader)
                return Node1(__typename = __typename, fragments = fragments)
            }

            fun Mapper(): ResponseFieldMapper<Node1> {
                return ResponseFieldMapper { responseReader ->
                    invoke(responseReader)
                }
            }
        }

        /**
         * Holds the EventBasicInfo fragment spread into Node1.
         */
        @Suppress("PropertyName")
        data class Fragments(
            val eventBasicInfo: EventBasicInfo,
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    eventBasicInfo.marshaller().let { writer.writeFragment(it) }
                }
            }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment(
                        "__typename",
                        "__typename",
                        null
                    )
                )

                fun invoke(reader: ResponseReader): Fragments {
                    // A null fragment throws through !!, so Node1 always holds an EventBasicInfo.
                    val eventBasicInfo = reader.readFragment<EventBasicInfo>(RESPONSE_FIELDS[0]) { reader ->
                        EventBasicInfo.invoke(reader)
                    }!!
                    return Fragments(eventBasicInfo = eventBasicInfo)
                }

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper { responseReader ->
                        invoke(responseReader)
                    }
                }
            }
        }
    }

    /**
     * Page information of the past connection. It has the same Core_PageInfoType shape and
     * PageInfo fragment as PageInfo, but it is a separate type.
     */
    @Suppress("PropertyName")
    data class PageInfo1(
        val __typename: String = "Core_PageInfoType",
        val fragments: Fragments,
    ) {
        /**
         * Writes __typename, then lets the PageInfo fragment write its fields into the same
         * object.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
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

            @Suppress("LocalVariableName")
            fun invoke(reader: ResponseReader): PageInfo1 {
                // !! rejects a null __typename before the fragment is read.
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val fragments = Fragments.invoke(reader)
                return PageInfo1(__typename = __typename, fragments = fragments)
            }

            fun Mapper(): ResponseFieldMapper<PageInfo1> {
                return ResponseFieldMapper { responseReader ->
                    invoke(responseReader)
                }
            }
        }

        @Suppress("PropertyName")
        data class Fragments(
            val pageInfo: com.dravono.apps.android.coreapi.fragment.PageInfo,
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    pageInfo.marshaller().let { writer.writeFragment(it) }
                }
            }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment(
                        "__typename",
                        "__typename",
                        null
                    )
                )

                fun invoke(reader: ResponseReader): Fragments {
                    // Fully qualified for the same shadowing reason as in PageInfo. A null
                    // fragment throws instead of producing an empty PageInfo1.
                    val pageInfo = reader.readFragment<com.dravono.apps.android.coreapi.fragment.PageInfo>(RESPONSE_FIELDS[0]) { reader ->
                        com.dravono.apps.android.coreapi.fragment.PageInfo.invoke(reader)
                    }!!
                    return Fragments(pageInfo = pageInfo)
                }

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper { responseReader ->
                        invoke(responseReader)
                    }
                }
            }
        }
    }

    /**
     * The past connection, filled from the past alias. Its nullability rules match Upcoming: the
     * list, its elements and pageInfo may all be null.
     */
    @Suppress("PropertyName")
    data class Past(
        val __typename: String = "Core_EdgeListEvent",
        val nodes: List<Node1?>?,
        val pageInfo: PageInfo1?,
    ) {
        /**
         * Writes fields in the order of RESPONSE_FIELDS. A null nodes list writes no elements, and
         * a null element is written as a null object.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeList(RESPONSE_FIELDS[1], nodes) { items, listItemWriter ->
                    items?.forEach { item -> listItemWriter.writeObject(item?.marshaller()) }
                }
                writer.writeObject(RESPONSE_FIELDS[2], pageInfo?.marshaller())
            }
        }

        companion object {
            /**
             * Same layout as Upcoming's array: required __typename, then optional nodes and
             * pageInfo at indexes 1 and 2.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forList(
                    "nodes",
                    "nodes",
                    null,
                    true,
                    null
                ),
                ResponseField.forObject(
                    "pageInfo",
                    "pageInfo",
                    null,
                    true,
                    null
                )
            )

            @Suppress("LocalVariableName")
            fun invoke(reader: ResponseReader): Past {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                // Each JSON null element becomes a null Node1 in the list rather than being
                // dropped, so callers must allow for null elements.
                val nodes = reader.readList<Node1>(RESPONSE_FIELDS[1]) { reader ->
                    reader.readObject<Node1> { reader ->
                        Node1.Mapper().map(reader)
                    }
                }
                // Stays null when the server omits or nulls pageInfo.
                val pageInfo = reader.readObject<PageInfo1>(RESPONSE_FIELDS[2]) { reader ->
                    PageInfo1.Mapper().map(reader)
                }
                return Past(__typename = __typename, nodes = nodes, pageInfo = pageInfo)
            }

            fun Mapper(): ResponseFieldMapper<Past> {
                return ResponseFieldMapper { responseReader ->
                    invoke(responseReader)
                }
            }
        }
    }

    /**
     * One element of suggested.nodes, again a Core_Event with EventBasicInfo. Unlike Node and
     * Node1, it is never stored as a nullable list element.
     */
    @Suppress("PropertyName")
    data class Node2(
        val __typename: String = "Core_Event",
        val fragments: Fragments,
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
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

            @Suppress("LocalVariableName")
            fun invoke(reader: ResponseReader): Node2 {
                // !! makes a missing __typename fail the parse.
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val fragments = Fragments.invoke(reader)
                return Node2(__typename = __typename, fragments = fragments)
            }

            fun Mapper(): ResponseFieldMapper<Node2> {
                return ResponseFieldMapper { responseReader ->
                    invoke(responseReader)
                }
            }
        }

        @Suppress("PropertyName")
        data class Fragments(
            val eventBasicInfo: EventBasicInfo,
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    eventBasicInfo.marshaller().let { writer.writeFragment(it) }
                }
            }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment(
                        "__typename",
                        "__typename",
                        null
                    )
                )

                fun invoke(reader: ResponseReader): Fragments {
                    // A null EventBasicInfo throws through !!.
                    val eventBasicInfo = reader.readFragment<EventBasicInfo>(RESPONSE_FIELDS[0]) { reader ->
                        EventBasicInfo.invoke(reader)
                    }!!
                    return Fragments(eventBasicInfo = eventBasicInfo)
                }

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper { responseReader ->
                        invoke(responseReader)
                    }
                }
            }
        }
    }

    /**
     * Page information of the suggested connection. Its server type is Core_PageInfo, not
     * Core_PageInfoType, so it carries the PageInfoBis fragment (startCursor, endCursor and the
     * page flags) instead of PageInfo.
     */
    @Suppress("PropertyName")
    data class PageInfo2(
        val __typename: String = "Core_PageInfo",
        val fragments: Fragments,
    ) {
        /**
         * Writes __typename, then the PageInfoBis fields inline into the same object.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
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

            @Suppress("LocalVariableName")
            fun invoke(reader: ResponseReader): PageInfo2 {
                // Reads the required __typename first; a null value throws before the fragment is
                // reached.
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val fragments = Fragments.invoke(reader)
                return PageInfo2(__typename = __typename, fragments = fragments)
            }

            fun Mapper(): ResponseFieldMapper<PageInfo2> {
                return ResponseFieldMapper { responseReader ->
                    invoke(responseReader)
                }
            }
        }

        /**
         * Holds the PageInfoBis fragment.
         */
        @Suppress("PropertyName")
        data class Fragments(
            val pageInfoBis: PageInfoBis,
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    pageInfoBis.marshaller().let { writer.writeFragment(it) }
                }
            }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment(
                        "__typename",
                        "__typename",
                        null
                    )
                )

                fun invoke(reader: ResponseReader): Fragments {
                    // A null PageInfoBis throws through !!, so PageInfo2 always holds cursor data.
                    val pageInfoBis = reader.readFragment<PageInfoBis>(RESPONSE_FIELDS[0]) { reader ->
                        PageInfoBis.invoke(reader)
                    }!!
                    return Fragments(pageInfoBis = pageInfoBis)
                }

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper { responseReader ->
                        invoke(responseReader)
                    }
                }
            }
        }
    }

    /**
     * The suggested connection, which has stricter nullability than Upcoming and Past: nodes, each
     * element and pageInfo are all non-null, and RESPONSE_FIELDS marks every field as required
     * (false).
     */
    @Suppress("PropertyName")
    data class Suggested(
        val __typename: String = "Core_EventsConnection",
        val nodes: List<Node2>,
        val pageInfo: PageInfo2,
    ) {
        /**
         * Because nodes and pageInfo are non-null here, each element's marshaller and the page
         * info marshaller are called directly, with no null checks.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeList(RESPONSE_FIELDS[1], nodes) { items, listItemWriter ->
                    items?.forEach { item -> listItemWriter.writeObject(item.marshaller()) }
                }
                writer.writeObject(RESPONSE_FIELDS[2], pageInfo.marshaller())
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
                ResponseField.forList(
                    "nodes",
                    "nodes",
                    null,
                    false,
                    null
                ),
                ResponseField.forObject(
                    "pageInfo",
                    "pageInfo",
                    null,
                    false,
                    null
                )
            )

            @Suppress("LocalVariableName")
            fun invoke(reader: ResponseReader): Suggested {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                // !! on the list and it!! on each element make a null nodes array or any null
                // element throw a NullPointerException. For [event, null] the whole parse fails
                // instead of dropping the null, and that failure surfaces from Data.invoke.
                val nodes = reader.readList<Node2>(RESPONSE_FIELDS[1]) { reader ->
                    reader.readObject<Node2> { reader ->
                        Node2.Mapper().map(reader)
                    }
                }!!.map { it!! }
                // A null pageInfo throws here, unlike the optional pageInfo of Upcoming and Past.
                val pageInfo = reader.readObject<PageInfo2>(RESPONSE_FIELDS[2]) { reader ->
                    PageInfo2.Mapper().map(reader)
                }!!
                return Suggested(__typename = __typename, nodes = nodes, pageInfo = pageInfo)
            }

            fun Mapper(): ResponseFieldMapper<Suggested> {
                return ResponseFieldMapper { responseReader ->
                    invoke(responseReader)
                }
            }
        }
    }

    /**
     * Root of the response. Each section is nullable, so a null for one alias leaves only that
     * property null while the other two are still read.
     */
    @Suppress("PropertyName")
    data class Data(
        val upcoming: Upcoming?,
        val past: Past?,
        val suggested: Suggested?,
    ) : Operation.Data {
        /**
         * Writes the three sections in the same order as RESPONSE_FIELDS and invoke; a null
         * section is written as null.
         */
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeObject(RESPONSE_FIELDS[0], upcoming?.marshaller())
                writer.writeObject(RESPONSE_FIELDS[1], past?.marshaller())
                writer.writeObject(RESPONSE_FIELDS[2], suggested?.marshaller())
            }
        }

        companion object {
            /**
             * The response name is the JSON key (the alias) and the field name is the server
             * field. upcoming and past both query Core_events and differ only in arguments, which
             * is why they need distinct aliases. The argument maps mirror the query text, where a
             * map with kind Variable names an entry of variables() instead of a literal value.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "upcoming",
                    "Core_events",
                    mapOf<String, Any>(
                        "first" to mapOf<String, Any>(
                            "kind" to "Variable",
                            "variableName" to "upcomingLimit"
                        ),
                        "sort" to listOf(
                            mapOf<String, Any>("field" to "BEGINS_AT", "order" to "ASC")
                        ),
                        "filters" to listOf(
                            mapOf(
                                "eventStatus" to "ON_GOING"
                            ),
                            mapOf(
                                "eventStatus" to "UPCOMING"
                            )
                        )
                    ),
                    true,
                    null
                ),
                ResponseField.forObject(
                    "past",
                    "Core_events",
                    mapOf<String, Any>(
                        "first" to mapOf<String, Any>(
                            "kind" to "Variable",
                            "variableName" to "pastLimit"
                        ),
                        "sort" to listOf(
                            mapOf<String, Any>("field" to "BEGINS_AT", "order" to "DESC")
                        ),
                        "filters" to listOf(
                            mapOf(
                                "eventStatus" to "PAST"
                            )
                        )
                    ),
                    true,
                    null
                ),
                ResponseField.forObject(
                    "suggested",
                    "Core_suggestedEvents",
                    mapOf<String, Any>(
                        "cursor" to mapOf<String, Any>(
                            "first" to mapOf<String, Any>(
                                "kind" to "Variable",
                                "variableName" to "suggestedLimit"
                            )
                        )
                    ),
                    true,
                    null
                )
            )

            /**
             * Reads the sections in RESPONSE_FIELDS order. Null sections stay null, while a
             * NullPointerException from the checks in Suggested or in a fragment leaves this
             * method and fails the parse.
             */
            fun invoke(reader: ResponseReader): Data {
                val upcoming = reader.readObject<Upcoming>(RESPONSE_FIELDS[0]) { reader ->
                    Upcoming.Mapper().map(reader)
                }
                val past = reader.readObject<Past>(RESPONSE_FIELDS[1]) { reader ->
                    Past.Mapper().map(reader)
                }
                val suggested = reader.readObject<Suggested>(RESPONSE_FIELDS[2]) { reader ->
                    Suggested.Mapper().map(reader)
                }
                return Data(upcoming = upcoming, past = past, suggested = suggested)
            }

            /**
             * This mapper is the one responseFieldMapper on the query delegates to.
             */
            fun Mapper(): ResponseFieldMapper<Data> {
                return ResponseFieldMapper { responseReader ->
                    invoke(responseReader)
                }
            }
        }
    }

    companion object {
        /**
         * The text is minified once when the class loads, and \$ escapes keep Kotlin from treating
         * the GraphQL variables as string templates. The fragment definitions follow the operation
         * because the spreads of EventBasicInfo, PageInfo and PageInfoBis, and MyVisitEventView
         * inside EventBasicInfo, must be defined in the same document.
         */
        val QUERY_DOCUMENT: String = com.apollographql.apollo.`api`.internal.QueryDocumentMinifier.minify(
                "query GeneralInfoQuery(\$upcomingLimit: Int!, \$pastLimit: Int!, \$suggestedLimit: Int!) {\n" +
                "  upcoming: Core_events(first: \$upcomingLimit, sort: [{ field: BEGINS_AT, order: ASC }], filters: [{ eventStatus: ON_GOING }, { eventStatus: UPCOMING }]) {\n" +
                "    __typename\n" +
                "    nodes {\n" +
                "      __typename\n" +
                "      ...EventBasicInfo\n" +
                "    }\n" +
                "    pageInfo {\n" +
                "      __typename\n" +
                "      ...PageInfo\n" +
                "    }\n" +
                "  }\n" +
                "  past: Core_events(first: \$pastLimit, sort: [{ field: BEGINS_AT, order: DESC }], filters: [{ eventStatus: PAST }]) {\n" +
                "    __typename\n" +
                "    nodes {\n" +
                "      __typename\n" +
                "      ...EventBasicInfo\n" +
                "    }\n" +
                "    pageInfo {\n" +
                "      __typename\n" +
                "      ...PageInfo\n" +
                "    }\n" +
                "  }\n" +
                "  suggested: Core_suggestedEvents(cursor: {first: \$suggestedLimit}) {\n" +
                "    __typename\n" +
                "    nodes {\n" +
                "      __typename\n" +
                "      ...EventBasicInfo\n" +
                "    }\n" +
                "    pageInfo {\n" +
                "      __typename\n" +
                "      ...PageInfoBis\n" +
                "    }\n" +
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
                "}\n" +
                "fragment PageInfo on Core_PageInfoType {\n" +
                "  __typename\n" +
                "  totalEdges\n" +
                "  nextCursor\n" +
                "  hasNextPage\n" +
                "  hasPreviousPage\n" +
                "}\n" +
                "fragment PageInfoBis on Core_PageInfo {\n" +
                "  __typename\n" +
                "  startCursor\n" +
                "  endCursor\n" +
                "  hasNextPage\n" +
                "  hasPreviousPage\n" +
                "}"
        )

        /**
         * Returned by operationId(); it is one fixed string shared by every instance whatever its
         * limits.
         */
        const val OPERATION_ID = "a03738bb4ef3d607c93a36faaeb0a72512aed9c1381e4b769bc795a693712815"

        /**
         * Returned by name(); the string matches the operation name declared at the start of
         * QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "GeneralInfoQuery"
            }
        }
    }
}
