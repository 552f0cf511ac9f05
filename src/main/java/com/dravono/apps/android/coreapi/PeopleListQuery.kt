/*
 * Builds, sends and decodes one GraphQL query that loads an event's people list view together with
 * a few event settings. A PeopleListQuery instance holds the request inputs; its variables object
 * turns them into a map and a marshaller, composeRequestBody pairs them with QUERY_DOCUMENT, and
 * parse hands the response to responseFieldMapper, which starts at Data. Decoding then descends
 * through the nested classes: each companion invoke reads its own private RESPONSE_FIELDS from the
 * ResponseReader and builds its child objects before its own constructor runs. Each nested class
 * also has a marshaller that writes the same fields back through the same descriptors, so the two
 * directions must stay in step when a field is added or moved.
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
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.dravono.apps.android.coreapi.fragment.BasicEventPersonInfo
import com.dravono.apps.android.coreapi.fragment.EventFilter
import com.dravono.apps.android.coreapi.fragment.PageInfoBis
import com.dravono.apps.android.coreapi.type.Core_CursorPaginationInput
import com.dravono.apps.android.coreapi.type.Core_EventPeopleListViewFilterInput
import com.dravono.apps.android.coreapi.type.Core_EventPeopleListViewModeEnum
import com.dravono.apps.android.coreapi.type.Core_EventPeopleListViewSort
import com.dravono.apps.android.coreapi.type.Core_EventPeopleSortInput
import com.dravono.apps.android.coreapi.type.CustomType

import java.io.IOException

import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Each instance is one request. viewId, eventId, includeFilters and includeSelf are plain values
 * and are always sent. search, cursor, filters and sort default to Input.absent() and are left out
 * of the request unless set. For example, PeopleListQuery(viewId = "v1", eventId = "e1",
 * includeFilters = false, includeSelf = true) sends exactly four variables, and because
 * includeFilters is false the response carries no filters list. The type parameters make the
 * parsed data and the wrapped data the same class, Data.
 */
data class PeopleListQuery(
    val viewId: String,
    val search: Input<String> = Input.absent(),
    val eventId: String,
    val cursor: Input<Core_CursorPaginationInput> = Input.absent(),
    val filters: Input<List<Core_EventPeopleListViewFilterInput>> = Input.absent(),
    val includeFilters: Boolean,
    val includeSelf: Boolean,
    val sort: Input<Core_EventPeopleSortInput> = Input.absent()
) : Query<PeopleListQuery.Data, PeopleListQuery.Data, Operation.Variables> {

    /**
     * Returns the fixed identifier from the companion; nothing is derived from the current
     * variables, so every instance reports the same id.
     */
    override fun operationId(): String = OPERATION_ID

    /**
     * Returns the document minified once when the companion is initialised; it is not rebuilt on
     * each call.
     */
    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * Returns the shared OperationName object from the companion.
     */
    override fun name(): OperationName = OPERATION_NAME

    /**
     * Passes both flags and the adapters straight to OperationRequestBodyComposer together with
     * this query, which supplies the id, document, name and variables through the methods in this
     * class.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this,
        autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Fixes autoPersistQueries to false and withQueryDocument to true, so this form always asks
     * for the full document text to be included.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
            OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    /**
     * Same as the previous overload but with ScalarTypeAdapters.DEFAULT, so the ID variables are
     * encoded by the adapter that default set holds for CustomType.ID.
     */
    override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true,
            ScalarTypeAdapters.DEFAULT)

    /**
     * All parse overloads end here. The parser reads the response from the source and uses this
     * query's responseFieldMapper to build Data. Failures while reading the source surface as
     * IOException.
     */
    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
            Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Uses the default scalar adapters, so custom-type fields such as EventConfig.id are converted
     * by the defaults.
     */
    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> = parse(source,
            ScalarTypeAdapters.DEFAULT)

    /**
     * Copies the bytes into a fresh okio Buffer so the BufferedSource overload can read them.
     */
    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
            Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> = parse(byteString,
            ScalarTypeAdapters.DEFAULT)

    /**
     * Entry point for decoding: each call builds Data from the reader through Data.invoke, which
     * in turn reads view and eventConfig.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader) }

    /**
     * Returns the argument unchanged because the parsed type and the wrapped type are both Data; a
     * null data stays null.
     */
    override fun wrapData(data: Data?): Data? = data

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Optional inputs are only sent when they were explicitly set.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            // mutableMapOf keeps insertion order, so the keys appear in the same order in which
            // marshaller writes the fields.
            this["viewId"] = this@PeopleListQuery.viewId
            // An Input counts as defined when it was created with a value, even a null one. A
            // search built as Input.optional(null) therefore adds the key with a null value, while
            // the default Input.absent() adds no key at all.
            if (this@PeopleListQuery.search.defined) {
                this["search"] = this@PeopleListQuery.search.value
            }
            this["eventId"] = this@PeopleListQuery.eventId
            // The map holds the Core_CursorPaginationInput object as it is; only marshaller turns
            // it into fields.
            if (this@PeopleListQuery.cursor.defined) {
                this["cursor"] = this@PeopleListQuery.cursor.value
            }
            if (this@PeopleListQuery.filters.defined) {
                this["filters"] = this@PeopleListQuery.filters.value
            }
            // Always present because the document declares it as Boolean! and uses it in the
            // @include on filters; the reader's condition on View.filters names the same variable.
            this["includeFilters"] = this@PeopleListQuery.includeFilters
            this["includeSelf"] = this@PeopleListQuery.includeSelf
            if (this@PeopleListQuery.sort.defined) {
                this["sort"] = this@PeopleListQuery.sort.value
            }
        }

        // Writes the same keys in the same order as valueMap, converting each to wire form. The
        // two IDs go through writeCustom with CustomType.ID, so the adapter registered for that
        // type decides how they are encoded, and object inputs are written by their own
        // marshallers.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeCustom("viewId", CustomType.ID, this@PeopleListQuery.viewId)
            if (this@PeopleListQuery.search.defined) {
                writer.writeString("search", this@PeopleListQuery.search.value)
            }
            writer.writeCustom("eventId", CustomType.ID, this@PeopleListQuery.eventId)
            if (this@PeopleListQuery.cursor.defined) {
                // When cursor is defined but holds null, the safe call yields null and writeObject
                // receives null, so the variable is written as an explicit null instead of being
                // omitted.
                writer.writeObject("cursor", this@PeopleListQuery.cursor.value?.marshaller())
            }
            if (this@PeopleListQuery.filters.defined) {
                // A defined null list gives writeList a null ListWriter; otherwise each element is
                // written in list order through its own marshaller. The element type is non-null,
                // so every item is written, and an empty list writes no items.
                writer.writeList("filters", this@PeopleListQuery.filters.value?.let { value ->
                    InputFieldWriter.ListWriter { listItemWriter ->
                        value.forEach { item ->
                            listItemWriter.writeObject(item.marshaller())
                        }
                    }
                })
            }
            writer.writeBoolean("includeFilters", this@PeopleListQuery.includeFilters)
            writer.writeBoolean("includeSelf", this@PeopleListQuery.includeSelf)
            if (this@PeopleListQuery.sort.defined) {
                writer.writeObject("sort", this@PeopleListQuery.sort.value?.marshaller())
            }
        }
    }

    /**
     * Returns the single object built for this instance, so the map and the marshaller always
     * reflect the constructor values.
     */
    override fun variables(): Operation.Variables = variables

    /**
     * Root of the decoded response: the people list view and the event settings. Both are
     * required, so a Data instance never holds a null for either.
     */
    data class Data(
        val view: View,
        val eventConfig: EventConfig
    ) : Operation.Data {
        /**
         * Writes view and then eventConfig with the same descriptors that invoke reads, delegating
         * each object's inner fields to its own marshaller.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeObject(RESPONSE_FIELDS[0], view.marshaller())
                writer.writeObject(RESPONSE_FIELDS[1], eventConfig.marshaller())
            }

        companion object {
            /**
             * Index 0 is view, the alias under which Core_eventPeopleListView is returned, with
             * arguments bound by name to the variables viewId, search and filters. Index 1 is
             * eventConfig, the alias for Core_event, with _id bound to eventId. Both are marked
             * non-optional. The argument maps mirror the ones in QUERY_DOCUMENT, and invoke and
             * marshaller address the entries by position, so reordering the array means updating
             * both.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forObject("view", "Core_eventPeopleListView", mapOf(
                    "viewId" to mapOf(
                    "kind" to "Variable",
                    "variableName" to "viewId"
                    ),
                    "search" to mapOf(
                    "kind" to "Variable",
                    "variableName" to "search"
                    ),
                    "filters" to mapOf(
                    "kind" to "Variable",
                    "variableName" to "filters"
                    )
                    ), false, null),
                    ResponseField.forObject("eventConfig", "Core_event", mapOf(
                    "_id" to mapOf(
                    "kind" to "Variable",
                    "variableName" to "eventId"
                    )
                    ), false, null)
            )

            /**
             * Reads view and then eventConfig, each through a nested readObject whose lambda
             * receives the reader for that sub-object. The !! turns a null for either field into a
             * NullPointerException here instead of a Data with a missing part.
             */
            operator fun invoke(reader: ResponseReader): Data {
                val view = reader.readObject<View>(RESPONSE_FIELDS[0]) { reader ->
                    View(reader) }!!
                val eventConfig = reader.readObject<EventConfig>(RESPONSE_FIELDS[1]) { reader
                        -> EventConfig(reader) }!!
                return Data(view, eventConfig)
            }

            /**
             * Standalone mapper around invoke; it builds Data the same way as the query's
             * responseFieldMapper.
             */
            fun Mapper(): ResponseFieldMapper<Data> {
                return ResponseFieldMapper { invoke(it) }
            }
        }
    }

    /**
     * Decoded people list view. filters is null when includeFilters was false or the server sent
     * no list, and recommendedPeople is null when the server returns none; the other fields are
     * required. The __typename default is never used by invoke, which always passes the value read
     * from the response.
     */
    data class View(
        val __typename: String = "Core_EventPeopleListView",
        val eventPeople: EventPeople,
        val eventPeopleListSort: Core_EventPeopleListViewSort,
        val filters: List<Filter>?,
        val onlinePeople: OnlinePeople,
        val recommendedPeople: RecommendedPeople?,
        val viewMode: Core_EventPeopleListViewModeEnum
    ) {
        /**
         * Writes the fields in descriptor order. Enum values go out as their rawValue strings, a
         * null filters list leaves the list lambda with nothing to write, and a null
         * recommendedPeople is written as null.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeObject(RESPONSE_FIELDS[1], eventPeople.marshaller())
                writer.writeString(RESPONSE_FIELDS[2], eventPeopleListSort.rawValue)
                writer.writeList(RESPONSE_FIELDS[3], filters) {
                    items, listItemWriter ->
                    items?.forEach { item -> listItemWriter.writeObject(item.marshaller()) }
                }
                writer.writeObject(RESPONSE_FIELDS[4], onlinePeople.marshaller())
                writer.writeObject(RESPONSE_FIELDS[5], recommendedPeople?.marshaller())
                writer.writeString(RESPONSE_FIELDS[6], viewMode.rawValue)
            }

        companion object {
            /**
             * onlinePeople and recommendedPeople take a fixed literal cursor {first: 10} rather
             * than a variable, so the query's cursor input pages only eventPeople. The map stores
             * 10 as the string "10", while the document writes it as a number. Only
             * recommendedPeople is optional. Positions 0 to 6 are used directly by invoke and
             * marshaller.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forObject("eventPeople", "people", mapOf(
                    "cursor" to mapOf(
                    "kind" to "Variable",
                    "variableName" to "cursor"
                    ),
                    "includeSelf" to mapOf(
                    "kind" to "Variable",
                    "variableName" to "includeSelf"
                    ),
                    "sort" to mapOf(
                    "kind" to "Variable",
                    "variableName" to "sort"
                    )
                    ), false, null),
                    ResponseField.forEnum("eventPeopleListSort", "eventPeopleListSort", null,
                    false, null),
                    ResponseField.forList("filters", "filters", null, true, listOf(
                    ResponseField.Condition.booleanCondition("includeFilters", false)
                    )),
                    ResponseField.forObject("onlinePeople", "onlinePeople", mapOf(
                    "cursor" to mapOf(
                    "first" to "10"
                    )
                    ), false, null),
                    ResponseField.forObject("recommendedPeople", "recommendedPeople", mapOf(
                    "cursor" to mapOf(
                    "first" to "10"
                    )
                    ), true, null),
                    ResponseField.forEnum("viewMode", "viewMode", null, false, null)
            )

            /**
             * Reads the seven fields in descriptor order and builds View. Required fields use !!,
             * so a null from the server throws NullPointerException at that point. Each sub-object
             * is built by its own companion invoke through readObject.
             */
            operator fun invoke(reader: ResponseReader): View {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val eventPeople = reader.readObject<EventPeople>(RESPONSE_FIELDS[1]) {
                    reader -> EventPeople(reader) }!!
                // The raw enum string must be present. It is then converted by
                // Core_EventPeopleListViewSort.safeValueOf, and the result is written back by its
                // rawValue in marshaller.
                val eventPeopleListSort =
                        Core_EventPeopleListViewSort.safeValueOf(reader.readString(RESPONSE_FIELDS[2])!!)
                // readList gives null when the field is absent, for instance when includeFilters
                // was false, and the safe call keeps filters null. A list that contains a null
                // item throws at it!! rather than dropping the item.
                val filters = reader.readList<Filter>(RESPONSE_FIELDS[3]) { reader ->
                    reader.readObject<Filter> { reader -> Filter(reader) }
                }?.map { it!! }
                val onlinePeople = reader.readObject<OnlinePeople>(RESPONSE_FIELDS[4]) { reader ->
                    OnlinePeople(reader) }!!
                // No !! here, because the descriptor marks recommendedPeople optional; a null
                // response value is kept as null.
                val recommendedPeople =
                        reader.readObject<RecommendedPeople>(RESPONSE_FIELDS[5]) { reader ->
                    RecommendedPeople(reader) }
                // Same pattern as the sort: a missing viewMode string throws before safeValueOf
                // runs.
                val viewMode = Core_EventPeopleListViewModeEnum.safeValueOf(
                        reader.readString(RESPONSE_FIELDS[6])!!)
                return View(__typename, eventPeople, eventPeopleListSort, filters, onlinePeople,
                        recommendedPeople, viewMode)
            }

            fun Mapper(): ResponseFieldMapper<View> {
                return ResponseFieldMapper { invoke(it) }
            }
        }
    }

    /**
     * Page of people returned by the people field under the eventPeople alias. totalCount is read
     * on its own and is not checked against nodes.size.
     */
    data class EventPeople(
        val __typename: String = "Core_EventPeopleConnection",
        val pageInfo: PageInfo,
        val totalCount: Int,
        val nodes: List<Node>
    ) {
        /**
         * pageInfo writes its own __typename and then the PageInfoBis fragment into the same
         * object; each node is written in list order.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeObject(RESPONSE_FIELDS[1], pageInfo.marshaller())
                writer.writeInt(RESPONSE_FIELDS[2], totalCount)
                writer.writeList(RESPONSE_FIELDS[3], nodes) { items, listItemWriter ->
                    items?.forEach { item -> listItemWriter.writeObject(item.marshaller()) }
                }
            }

        companion object {
            /**
             * No arguments here: the paging arguments belong to the parent eventPeople descriptor
             * in View. All four entries are non-optional.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
                    ResponseField.forInt("totalCount", "totalCount", null, false, null),
                    ResponseField.forList("nodes", "nodes", null, false, null)
            )

            /**
             * Reads __typename, pageInfo, totalCount and nodes. Every one is required, so a null
             * for any of them throws NullPointerException.
             */
            operator fun invoke(reader: ResponseReader): EventPeople {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[1]) { reader ->
                    PageInfo(reader) }!!
                val totalCount = reader.readInt(RESPONSE_FIELDS[2])!!
                // The first !! rejects a missing list, and the map with it!! rejects any null
                // element; an empty list yields an empty nodes list.
                val nodes = reader.readList<Node>(RESPONSE_FIELDS[3]) { reader -> reader.readObject<Node> { reader -> Node(reader) }
                }!!.map { it!! }
                return EventPeople(__typename, pageInfo, totalCount, nodes)
            }

            fun Mapper(): ResponseFieldMapper<EventPeople> {
                return ResponseFieldMapper { invoke(it) }
            }
        }
    }

    /**
     * Paging state of eventPeople. Holds only __typename and the PageInfoBis fragment, both read
     * from the pageInfo object itself.
     */
    data class PageInfo(
        val __typename: String = "Core_PageInfo",
        val fragments: Fragments
    ) {
        /**
         * fragments.marshaller() is run against this same writer, so the fragment's fields are
         * written into the pageInfo object next to __typename, not into a nested object.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                fragments.marshaller().marshal(writer)
            }

        /**
         * Wrapper for the fragment read from the enclosing pageInfo object; it has no JSON object
         * of its own.
         */
        data class Fragments(
            val pageInfoBis: PageInfoBis
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                    writer.writeFragment(pageInfoBis.marshaller())
                }

            companion object {
                /**
                 * One fragment descriptor keyed on __typename with null conditions.
                 */
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * PageInfoBis builds itself from the same reader; a null result throws here
                 * through !!.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    val pageInfoBis = reader.readFragment<PageInfoBis>(RESPONSE_FIELDS[0])
                            { reader -> PageInfoBis(reader) }!!
                    return Fragments(pageInfoBis)
                }

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper { invoke(it) }
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * __typename is read before the fragment. Fragments(reader) is called with this same
             * reader, not through readObject, which is why the fragment fields come from the
             * pageInfo object itself.
             */
            operator fun invoke(reader: ResponseReader): PageInfo {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val fragments = Fragments(reader)
                return PageInfo(__typename, fragments)
            }

            fun Mapper(): ResponseFieldMapper<PageInfo> {
                return ResponseFieldMapper { invoke(it) }
            }
        }
    }

    /**
     * One person in the eventPeople page. All person fields come from the BasicEventPersonInfo
     * fragment on the same node object.
     */
    data class Node(
        val __typename: String = "Core_EventPerson",
        val fragments: Fragments
    ) {
        /**
         * Writes __typename and then the fragment into the node's own object, mirroring the read
         * order in invoke.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                fragments.marshaller().marshal(writer)
            }

        /**
         * Holds the fragment read from the node object. Node, Node1 and Node2 each have their own
         * Fragments type.
         */
        data class Fragments(
            val basicEventPersonInfo: BasicEventPersonInfo
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                    writer.writeFragment(basicEventPersonInfo.marshaller())
                }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * A null fragment result throws NullPointerException through !!, so every Node
                 * carries person data.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    val basicEventPersonInfo =
                            reader.readFragment<BasicEventPersonInfo>(RESPONSE_FIELDS[0])
                                    { reader -> BasicEventPersonInfo(reader) }!!
                    return Fragments(basicEventPersonInfo)
                }

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper { invoke(it) }
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Reads __typename and then hands the same reader to Fragments, so the fragment's
             * fields are read from the node object itself.
             */
            operator fun invoke(reader: ResponseReader): Node {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val fragments = Fragments(reader)
                return Node(__typename, fragments)
            }

            fun Mapper(): ResponseFieldMapper<Node> {
                return ResponseFieldMapper { invoke(it) }
            }
        }
    }

    /**
     * One entry of View.filters. Its content comes from the EventFilter fragment, whose selections
     * are defined in QUERY_DOCUMENT.
     */
    data class Filter(
        val __typename: String = "Core_EventFilter",
        val fragments: Fragments
    ) {
        /**
         * Same flattening as the other fragment wrappers: the EventFilter fields are written into
         * the filter object beside __typename.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                fragments.marshaller().marshal(writer)
            }

        data class Fragments(
            val eventFilter: EventFilter
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                    writer.writeFragment(eventFilter.marshaller())
                }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * EventFilter is built from the filter object's reader; a null result throws
                 * through !!.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    val eventFilter =
                            reader.readFragment<EventFilter>(RESPONSE_FIELDS[0])
                                    { reader -> EventFilter(reader) }!!
                    return Fragments(eventFilter)
                }

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper { invoke(it) }
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Read order matches marshaller: __typename first, then the fragment from the same
             * reader.
             */
            operator fun invoke(reader: ResponseReader): Filter {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val fragments = Fragments(reader)
                return Filter(__typename, fragments)
            }

            fun Mapper(): ResponseFieldMapper<Filter> {
                return ResponseFieldMapper { invoke(it) }
            }
        }
    }

    /**
     * Page of people online, requested with the fixed cursor {first: 10} from View's descriptor
     * rather than the query's cursor variable. It has the same shape as EventPeople but is a
     * separate type, so its PageInfo1 and Node1 values are not interchangeable with those of
     * eventPeople.
     */
    data class OnlinePeople(
        val __typename: String = "Core_EventPeopleConnection",
        val pageInfo: PageInfo1,
        val totalCount: Int,
        val nodes: List<Node1>
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeObject(RESPONSE_FIELDS[1], pageInfo.marshaller())
                writer.writeInt(RESPONSE_FIELDS[2], totalCount)
                writer.writeList(RESPONSE_FIELDS[3], nodes) { items, listItemWriter ->
                    items?.forEach { item -> listItemWriter.writeObject(item.marshaller()) }
                }
            }

        companion object {
            /**
             * No arguments here; the fixed cursor is attached to the onlinePeople descriptor in
             * View.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
                    ResponseField.forInt("totalCount", "totalCount", null, false, null),
                    ResponseField.forList("nodes", "nodes", null, false, null)
            )

            /**
             * All four fields are required, so a null for any of them throws NullPointerException.
             */
            operator fun invoke(reader: ResponseReader): OnlinePeople {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val pageInfo = reader.readObject<PageInfo1>(RESPONSE_FIELDS[1]) { reader ->
                    PageInfo1(reader) }!!
                val totalCount = reader.readInt(RESPONSE_FIELDS[2])!!
                // Same null handling as the eventPeople nodes: a null list or a null element
                // throws, and an empty list is kept.
                val nodes = reader.readList<Node1>(RESPONSE_FIELDS[3]) { reader -> reader.readObject<Node1> { reader -> Node1(reader) }
                }!!.map { it!! }
                return OnlinePeople(__typename, pageInfo, totalCount, nodes)
            }

            fun Mapper(): ResponseFieldMapper<OnlinePeople> {
                return ResponseFieldMapper { invoke(it) }
            }
        }
    }

    /**
     * Paging state for onlinePeople. It is read and written exactly like PageInfo but is kept as
     * its own type.
     */
    data class PageInfo1(
        val __typename: String = "Core_PageInfo",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                fragments.marshaller().marshal(writer)
            }

        data class Fragments(
            val pageInfoBis: PageInfoBis
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                    writer.writeFragment(pageInfoBis.marshaller())
                }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * Builds PageInfoBis from the pageInfo object of onlinePeople; a null result
                 * throws.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    val pageInfoBis = reader.readFragment<PageInfoBis>(RESPONSE_FIELDS[0])
                            { reader -> PageInfoBis(reader) }!!
                    return Fragments(pageInfoBis)
                }

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper { invoke(it) }
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Same two-step read as PageInfo: __typename, then the fragment from the same reader.
             */
            operator fun invoke(reader: ResponseReader): PageInfo1 {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val fragments = Fragments(reader)
                return PageInfo1(__typename, fragments)
            }

            fun Mapper(): ResponseFieldMapper<PageInfo1> {
                return ResponseFieldMapper { invoke(it) }
            }
        }
    }

    /**
     * One online person. The person data is the BasicEventPersonInfo fragment read from the node
     * object.
     */
    data class Node1(
        val __typename: String = "Core_EventPerson",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                fragments.marshaller().marshal(writer)
            }

        data class Fragments(
            val basicEventPersonInfo: BasicEventPersonInfo
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                    writer.writeFragment(basicEventPersonInfo.marshaller())
                }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * A node without the fragment data throws through !!.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    val basicEventPersonInfo =
                            reader.readFragment<BasicEventPersonInfo>(RESPONSE_FIELDS[0])
                                    { reader -> BasicEventPersonInfo(reader) }!!
                    return Fragments(basicEventPersonInfo)
                }

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper { invoke(it) }
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Reads __typename and then the fragment from the same reader.
             */
            operator fun invoke(reader: ResponseReader): Node1 {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val fragments = Fragments(reader)
                return Node1(__typename, fragments)
            }

            fun Mapper(): ResponseFieldMapper<Node1> {
                return ResponseFieldMapper { invoke(it) }
            }
        }
    }

    /**
     * Page of recommended people, also limited by the fixed cursor {first: 10}. The whole object
     * may be null in View, but once present its four fields are required.
     */
    data class RecommendedPeople(
        val __typename: String = "Core_EventPeopleConnection",
        val pageInfo: PageInfo2,
        val totalCount: Int,
        val nodes: List<Node2>
    ) {
        /**
         * Only reached for a non-null recommendedPeople; otherwise View passes null to the writer.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeObject(RESPONSE_FIELDS[1], pageInfo.marshaller())
                writer.writeInt(RESPONSE_FIELDS[2], totalCount)
                writer.writeList(RESPONSE_FIELDS[3], nodes) { items, listItemWriter ->
                    items?.forEach { item -> listItemWriter.writeObject(item.marshaller()) }
                }
            }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
                    ResponseField.forInt("totalCount", "totalCount", null, false, null),
                    ResponseField.forList("nodes", "nodes", null, false, null)
            )

            /**
             * A present recommendedPeople that is missing any of these fields throws
             * NullPointerException, even though the parent field itself may be null.
             */
            operator fun invoke(reader: ResponseReader): RecommendedPeople {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val pageInfo = reader.readObject<PageInfo2>(RESPONSE_FIELDS[1]) { reader ->
                    PageInfo2(reader) }!!
                val totalCount = reader.readInt(RESPONSE_FIELDS[2])!!
                // A null list or element throws; an empty list yields empty nodes.
                val nodes = reader.readList<Node2>(RESPONSE_FIELDS[3]) { reader -> reader.readObject<Node2> { reader -> Node2(reader) }
                }!!.map { it!! }
                return RecommendedPeople(__typename, pageInfo, totalCount, nodes)
            }

            fun Mapper(): ResponseFieldMapper<RecommendedPeople> {
                return ResponseFieldMapper { invoke(it) }
            }
        }
    }

    /**
     * Paging state of recommendedPeople, identical in layout to PageInfo and PageInfo1.
     */
    data class PageInfo2(
        val __typename: String = "Core_PageInfo",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                fragments.marshaller().marshal(writer)
            }

        data class Fragments(
            val pageInfoBis: PageInfoBis
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                    writer.writeFragment(pageInfoBis.marshaller())
                }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * PageInfoBis is read from the pageInfo object of recommendedPeople; a null result
                 * throws.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    val pageInfoBis = reader.readFragment<PageInfoBis>(RESPONSE_FIELDS[0])
                            { reader -> PageInfoBis(reader) }!!
                    return Fragments(pageInfoBis)
                }

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper { invoke(it) }
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * __typename first, then the fragment from the same reader.
             */
            operator fun invoke(reader: ResponseReader): PageInfo2 {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val fragments = Fragments(reader)
                return PageInfo2(__typename, fragments)
            }

            fun Mapper(): ResponseFieldMapper<PageInfo2> {
                return ResponseFieldMapper { invoke(it) }
            }
        }
    }

    /**
     * One recommended person. The fields come from BasicEventPersonInfo on the same node object.
     */
    data class Node2(
        val __typename: String = "Core_EventPerson",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                fragments.marshaller().marshal(writer)
            }

        data class Fragments(
            val basicEventPersonInfo: BasicEventPersonInfo
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                    writer.writeFragment(basicEventPersonInfo.marshaller())
                }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * Null fragment data throws through !!.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    val basicEventPersonInfo =
                            reader.readFragment<BasicEventPersonInfo>(RESPONSE_FIELDS[0])
                                    { reader -> BasicEventPersonInfo(reader) }!!
                    return Fragments(basicEventPersonInfo)
                }

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper { invoke(it) }
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Same read order as Node and Node1: __typename, then the fragment from the same
             * reader.
             */
            operator fun invoke(reader: ResponseReader): Node2 {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val fragments = Fragments(reader)
                return Node2(__typename, fragments)
            }

            fun Mapper(): ResponseFieldMapper<Node2> {
                return ResponseFieldMapper { invoke(it) }
            }
        }
    }

    /**
     * Settings of the event selected by eventId, under the eventConfig alias of Core_event. All
     * four fields are required.
     */
    data class EventConfig(
        val __typename: String = "Core_Event",
        val id: String,
        val title: String,
        val isVisibleAsAttendee: Boolean
    ) {
        /**
         * Writes the fields in descriptor order; id goes through writeCustom so the ID adapter
         * converts it back.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // The cast holds because index 1 is created with forCustomType, which makes a
                // CustomTypeField. Moving another kind of descriptor to that position would make
                // the cast fail at runtime.
                writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
                writer.writeString(RESPONSE_FIELDS[2], title)
                writer.writeBoolean(RESPONSE_FIELDS[3], isVisibleAsAttendee)
            }

        companion object {
            /**
             * id is the response name for the server field _id, typed as CustomType.ID; the other
             * fields are plain scalars.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forCustomType("id", "_id", null, false, CustomType.ID, null),
                    ResponseField.forString("title", "title", null, false, null),
                    ResponseField.forBoolean("isVisibleAsAttendee", "isVisibleAsAttendee", null,
                    false, null)
            )

            operator fun invoke(reader: ResponseReader): EventConfig {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                // The value is converted by the adapter for CustomType.ID from the
                // ScalarTypeAdapters given to parse. The type argument assumes that conversion
                // yields a String.
                val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
                val title = reader.readString(RESPONSE_FIELDS[2])!!
                // readBoolean returns a nullable Boolean, and !! throws if the server sends null.
                val isVisibleAsAttendee = reader.readBoolean(RESPONSE_FIELDS[3])!!
                return EventConfig(__typename, id, title, isVisibleAsAttendee)
            }

            fun Mapper(): ResponseFieldMapper<EventConfig> {
                return ResponseFieldMapper { invoke(it) }
            }
        }
    }

    /**
     * Holds the request constants shared by every instance. QUERY_DOCUMENT appends the definition
     * of every fragment it spreads, including EventBasicInfo, MyVisitEventView and UserInfo, which
     * are spread only from other fragments, so the document is complete on its own.
     */
    companion object {
        /**
         * Fixed operation identifier returned by operationId(). It is a constant and is not
         * recomputed from QUERY_DOCUMENT, so editing the document leaves it unchanged.
         */
        const val OPERATION_ID: String =
                "77ad13c932ed49bf8948e405fbd0874533a63373cc17f0afc4d1bc36f782ed8e"

        /**
         * Built once at companion initialisation: the pieces are joined and passed to
         * QueryDocumentMinifier.minify. Each variable reference is written as \$ so Kotlin does
         * not read it as a string template. The first piece ends in a bare $, which Kotlin keeps
         * as a literal, and the next piece supplies viewId. Aliases such as view:, eventPeople:,
         * eventConfig: and id: _id give the response names used as the first argument of the
         * ResponseField descriptors.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query PeopleListQuery($" +
                "viewId: ID!, " +
                "\$search: String, " +
                "\$eventId: ID!, " +
                "\$cursor: Core_CursorPaginationInput, " +
                "\$filters: [Core_EventPeopleListViewFilterInput!], " +
                "\$includeFilters: Boolean!, " +
                "\$includeSelf:Boolean!, " +
                "\$sort: Core_EventPeopleSortInput) {\n" +
                "  view: Core_eventPeopleListView(viewId: \$viewId, search: \$search, filters: \$filters) {\n" +
                "    __typename\n" +
                "    eventPeople: people(cursor: \$cursor, includeSelf: \$includeSelf, sort: \$sort) {\n" +
                "      __typename\n" +
                "      pageInfo {\n" +
                "        __typename\n" +
                "        ...PageInfoBis\n" +
                "      }\n" +
                "      totalCount\n" +
                "      nodes {\n" +
                "        __typename\n" +
                "        ...BasicEventPersonInfo\n" +
                "      }\n" +
                "    }\n" +
                "    eventPeopleListSort\n" +
                "    filters @include(if: \$includeFilters) {\n" +
                "      __typename\n" +
                "      ...EventFilter\n" +
                "    }\n" +
                "    onlinePeople(cursor: {first: 10}) {\n" +
                "      __typename\n" +
                "      pageInfo {\n" +
                "        __typename\n" +
                "        ...PageInfoBis\n" +
                "      }\n" +
                "      totalCount\n" +
                "      nodes {\n" +
                "        __typename\n" +
                "        ...BasicEventPersonInfo\n" +
                "      }\n" +
                "    }\n" +
                "    recommendedPeople(cursor: {first: 10}) {\n" +
                "      __typename\n" +
                "      pageInfo {\n" +
                "        __typename\n" +
                "        ...PageInfoBis\n" +
                "      }\n" +
                "      totalCount\n" +
                "      nodes {\n" +
                "        __typename\n" +
                "        ...BasicEventPersonInfo\n" +
                "      }\n" +
                "    }\n" +
                "    viewMode\n" +
                "  }\n" +
                "  eventConfig: Core_event(_id: \$eventId) {\n" +
                "    __typename\n" +
                "    id: _id\n" +
                "    title\n" +
                "    isVisibleAsAttendee\n" +
                "  }\n" +
                "}\n" +
                "fragment EventFilter on Core_EventFilter {\n" +
                "  __typename\n" +
                "  id\n" +
                "  name\n" +
                "  displayName\n" +
                "  display\n" +
                "  values {\n" +
                "    __typename\n" +
                "    id: _id\n" +
                "    value\n" +
                "    name\n" +
                "    color\n" +
                "    path {\n" +
                "      __typename\n" +
                "      value\n" +
                "      text\n" +
                "    }\n" +
                "  }\n" +
                "}\n" +
                "fragment PageInfoBis on Core_PageInfo {\n" +
                "  __typename\n" +
                "  startCursor\n" +
                "  endCursor\n" +
                "  hasNextPage\n" +
                "  hasPreviousPage\n" +
                "}\n" +
                "fragment BasicEventPersonInfo on Core_EventPerson {\n" +
                "  __typename\n" +
                "  id\n" +
                "  userId\n" +
                "  firstName\n" +
                "  lastName\n" +
                "  jobTitle\n" +
                "  organization\n" +
                "  event {\n" +
                "    __typename\n" +
                "    ...EventBasicInfo\n" +
                "  }\n" +
                "  photoUrl\n" +
                "  userInfo {\n" +
                "    __typename\n" +
                "    ...UserInfo\n" +
                "  }\n" +
                "  type {\n" +
                "    __typename\n" +
                "    value\n" +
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
                "fragment UserInfo on Core_UserInfo {\n" +
                "  __typename\n" +
                "  hasReceivedRequest\n" +
                "  hasSentRequest\n" +
                "  isConnected\n" +
                "  isSelf\n" +
                "  isUser\n" +
                "  presenceStatus" +
                "\n}")

        /**
         * Matches the operation name declared after the query keyword at the start of
         * QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "PeopleListQuery"
        }
    }
}
