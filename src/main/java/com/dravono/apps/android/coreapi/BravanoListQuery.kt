/*
 * Builds one GraphQL request that fetches a page of an event's exhibitor list view along with the
 * event's id and title, then turns the JSON reply into typed Kotlin objects. The query object
 * holds the variables. Its variables object writes them both as a plain map and through an
 * InputFieldMarshaller. The composeRequestBody and parse overloads hand the work to Apollo's
 * OperationRequestBodyComposer and SimpleOperationResponseParser. Parsing starts at Data.invoke,
 * and each nested class reads its own fields in the order of its RESPONSE_FIELDS array. Each class
 * also has a marshaller that writes the same fields back in the same order.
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
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import com.dravono.apps.android.coreapi.fragment.BasicExhibitorInfo
import com.dravono.apps.android.coreapi.fragment.EventFilter
import com.dravono.apps.android.coreapi.fragment.PageInfoBis
import com.dravono.apps.android.coreapi.type.Core_CursorPaginationInput
import com.dravono.apps.android.coreapi.type.Core_EventExhibitorListViewFilterInput
import com.dravono.apps.android.coreapi.type.Core_EventExhibitorListViewModeEnum
import com.dravono.apps.android.coreapi.type.Core_EventExhibitorListViewSort
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException

/**
 * Optional arguments use Input so that an unset value can be left out of the request instead of
 * being sent as null. viewId, eventId and includeFilters are plain values because the query
 * document declares them non-null, as ID! and Boolean!.
 */
data class BravanoListQuery(
  val viewId: String,
    val search: Input<String> = Input.absent(),
    val eventId: String,
    val cursor: Input<Core_CursorPaginationInput> = Input.absent(),
    val filters: Input<kotlin.collections.List<Core_EventExhibitorListViewFilterInput>> = Input.absent(),
    val includeFilters: Boolean
) : Query<BravanoListQuery.Data, BravanoListQuery.Data, Operation.Variables> {
    /**
     * Returns the fixed OPERATION_ID string, which the request body composer can use when
     * automatic persisted queries are requested.
     */
    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Only variables that are set appear in the map. Example: viewId "v1", eventId "e1",
        // includeFilters false and every Input left absent gives three entries: viewId, eventId
        // and includeFilters. A defined Input holding null still adds its key, with a null value.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            put("viewId", viewId)
            if (search.defined) {
                put("search", search.value)
            }
            put("eventId", eventId)
            if (cursor.defined) {
                put("cursor", cursor.value)
            }
            if (filters.defined) {
                put("filters", filters.value)
            }
            put("includeFilters", includeFilters)
        }

        // Writes the same variables as valueMap, in the order the query document declares them,
        // but typed. The two IDs go through the ID custom scalar adapter, and cursor and each
        // filter go through their own marshallers.
        override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller.invoke { writer ->
                writer.writeCustom("viewId", CustomType.ID, this@BravanoListQuery.viewId)
                if (this@BravanoListQuery.search.defined) {
                    writer.writeString("search", this@BravanoListQuery.search.value)
                }
                writer.writeCustom("eventId", CustomType.ID, this@BravanoListQuery.eventId)
                if (this@BravanoListQuery.cursor.defined) {
                    // When the cursor Input is defined but holds null, the safe call passes null
                    // in place of a marshaller.
                    writer.writeObject("cursor", this@BravanoListQuery.cursor.value?.marshaller())
                }
                if (this@BravanoListQuery.filters.defined) {
                    // The list writer is created only when a non-null list was given. Each element
                    // is written as an object by its own marshaller, and an empty list yields a
                    // list with no items.
                    writer.writeList("filters", this@BravanoListQuery.filters.value?.let { value ->
                        InputFieldWriter.ListWriter { listItemWriter ->
                            value.forEach { value ->
                                listItemWriter.writeObject(value.marshaller())
                            }
                        }
                    })
                }
                // Always written, since the @include directive on the filters field in the query
                // document reads this value.
                writer.writeBoolean("includeFilters", this@BravanoListQuery.includeFilters)
            }
        }
    }

    /**
     * Returns the single instance built at construction, so repeated calls see the same values.
     */
    override fun variables(): Operation.Variables = variables

    /**
     * Maps the root of the reply's data to Data. Data.invoke fails if list or eventConfig is
     * missing.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
        Data.invoke(it)
    }

    /**
     * All three overloads end in OperationRequestBodyComposer. The two shorter ones fix
     * autoPersistQueries to false and withQueryDocument to true, so they send the full query text.
     * The one without arguments also uses the default scalar adapters.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
            OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * The ByteString is written into a fresh okio Buffer so it can be read as a BufferedSource.
     * All four parse overloads end in the last one.
     */
    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    /**
     * The parser receives the whole operation, not just the mapper, so it has the variables. The
     * includeFilters condition on the filters field is checked against those variables.
     */
    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    /**
     * Data is both the parsed and the exposed type, so no wrapping takes place.
     */
    override fun wrapData(data: Data?): Data? = data
    /**
     * Root of the reply. list is the exhibitor list view for viewId, and eventConfig is the event
     * for eventId, both under the aliases used in the query document.
     */
    data class Data(
        val list: List,
        val eventConfig: EventConfig
    ) : Operation.Data {
        /**
         * Writes the two fields back in RESPONSE_FIELDS order, each through the nested object's
         * own marshaller.
         */
        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeObject(RESPONSE_FIELDS[0], list.marshaller())
                writer.writeObject(RESPONSE_FIELDS[1], eventConfig.marshaller())
            }
        }

        companion object {
            /**
             * The argument maps refer to query variables by name, so they must match the variable
             * names in QUERY_DOCUMENT. The cursor is not passed here; it belongs to the nested
             * bravano field.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("list", "Core_eventExhibitorListView", mapOf<String, Any?>(
                "viewId" to mapOf<String, Any?>(
                "kind" to "Variable", 
                "variableName" to "viewId"
                ), 
                "search" to mapOf<String, Any?>(
                "kind" to "Variable", 
                "variableName" to "search"
                ), 
                "filters" to mapOf<String, Any?>(
                "kind" to "Variable", 
                "variableName" to "filters"
                )
                ), false, null),
                ResponseField.forObject("eventConfig", "Core_event", mapOf<String, Any?>(
                "_id" to mapOf<String, Any?>(
                "kind" to "Variable", 
                "variableName" to "eventId"
                )
                ), false, null)
            )

            /**
             * Reads list and then eventConfig. Both are declared non-null, and the !! turns a
             * missing or null object into a NullPointerException during parsing.
             */
            fun invoke(reader: ResponseReader): Data = Data(
                reader.readObject<List>(RESPONSE_FIELDS[0]) { reader ->
                    List.invoke(reader)
                }!!,
                reader.readObject<EventConfig>(RESPONSE_FIELDS[1]) { reader ->
                    EventConfig.invoke(reader)
                }!!
            )

            fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { invoke(it) }

        }
    }

    /**
     * The view's sort, view mode and optional filters, plus one page of exhibitors. filters is
     * null whenever includeFilters was false, because the field is then skipped.
     */
    data class List(
        val __typename: String = "Core_EventExhibitorListView",
        val bravano: Bravano,
        val filters: kotlin.collections.List<Filter>?,
        val exhibitorListSort: Core_EventExhibitorListViewSort,
        val viewMode: Core_EventExhibitorListViewModeEnum
    ) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeObject(RESPONSE_FIELDS[1], bravano.marshaller())
                // When filters is null, the lambda receives null and the safe call writes no
                // items.
                writer.writeList(RESPONSE_FIELDS[2], filters) { value, listItemWriter ->
                    value?.forEach { value ->
                        listItemWriter.writeObject(value.marshaller())
                    }
                }
                writer.writeString(RESPONSE_FIELDS[3], exhibitorListSort.rawValue)
                writer.writeString(RESPONSE_FIELDS[4], viewMode.rawValue)
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("bravano", "bravano", mapOf<String, Any?>(
                "cursor" to mapOf<String, Any?>(
                "kind" to "Variable", 
                "variableName" to "cursor"
                )
                ), false, null),
                ResponseField.forList("filters", "filters", null, true, listOf(ResponseField.Condition.booleanCondition("includeFilters", false))),
                ResponseField.forEnum("exhibitorListSort", "exhibitorListSort", null, false, null),
                ResponseField.forEnum("viewMode", "viewMode", null, false, null)
            )

            /**
             * Fields are read in RESPONSE_FIELDS order. A skipped filters list stays null, but a
             * null item inside a present list fails on it!!. The sort and view mode strings are
             * turned into enums through safeValueOf.
             */
            fun invoke(reader: ResponseReader): List = List(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readObject<Bravano>(RESPONSE_FIELDS[1]) { reader ->
                    Bravano.invoke(reader)
                }!!,
                reader.readList<Filter>(RESPONSE_FIELDS[2]) { reader ->
                    reader.readObject<Filter> { reader ->
                        Filter.invoke(reader)
                    }
                }?.map { it!! },
                reader.readString(RESPONSE_FIELDS[3])!!.let { Core_EventExhibitorListViewSort.safeValueOf(it) },
                reader.readString(RESPONSE_FIELDS[4])!!.let { Core_EventExhibitorListViewModeEnum.safeValueOf(it) }
            )

            fun Mapper(): ResponseFieldMapper<List> = ResponseFieldMapper.invoke { invoke(it) }

        }
    }

    /**
     * The connection returned for the cursor passed to bravano. pageInfo, totalCount and nodes are
     * all required in RESPONSE_FIELDS.
     */
    data class Bravano(
        val __typename: String = "Core_BravanoConnection",
        val pageInfo: PageInfo,
        val totalCount: Int,
        val nodes: kotlin.collections.List<Node>
    ) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeObject(RESPONSE_FIELDS[1], pageInfo.marshaller())
                writer.writeInt(RESPONSE_FIELDS[2], totalCount)
                writer.writeList(RESPONSE_FIELDS[3], nodes) { value, listItemWriter ->
                    value?.forEach { value ->
                        listItemWriter.writeObject(value.marshaller())
                    }
                }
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
             * Every field here is non-null. A missing pageInfo, totalCount or nodes list, or a
             * null node inside nodes, throws during parsing. An empty nodes array gives an empty
             * list.
             */
            fun invoke(reader: ResponseReader): Bravano = Bravano(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readObject<PageInfo>(RESPONSE_FIELDS[1]) { reader ->
                    PageInfo.invoke(reader)
                }!!,
                reader.readInt(RESPONSE_FIELDS[2])!!,
                reader.readList<Node>(RESPONSE_FIELDS[3]) { reader ->
                    reader.readObject<Node> { reader ->
                        Node.invoke(reader)
                    }
                }!!.map { it!! }
            )

            fun Mapper(): ResponseFieldMapper<Bravano> = ResponseFieldMapper.invoke { invoke(it) }

        }
    }

    /**
     * Holds only the typename itself. The paging fields live in the PageInfoBis fragment, which is
     * read from the same JSON object.
     */
    data class PageInfo(
        val __typename: String = "Core_PageInfo",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // The fragment's fields are written straight into this object's writer, not nested
                // under a key, mirroring how the query spreads ...PageInfoBis inline.
                fragments.marshaller().marshal(writer)
            }
        }

        /**
         * Wraps the fragment spread into this selection. The same Fragments pattern repeats in
         * Node and Filter.
         */
        data class Fragments(
            val pageInfoBis: PageInfoBis
        ) {
            fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeFragment(pageInfoBis.marshaller())
                }
            }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * readFragment hands the current reader to PageInfoBis.invoke, so the fragment
                 * reads its fields from this same object. The !! turns a missing fragment into a
                 * parse failure.
                 */
                fun invoke(reader: ResponseReader): Fragments = Fragments(
                    reader.readFragment<PageInfoBis>(RESPONSE_FIELDS[0]) { reader ->
                        PageInfoBis.invoke(reader)
                    }!!
                )

                fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke { invoke(it) }

            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Reads __typename, then lets Fragments.invoke read the fragment's fields from the
             * same reader rather than from a nested object.
             */
            fun invoke(reader: ResponseReader): PageInfo = PageInfo(
                reader.readString(RESPONSE_FIELDS[0])!!,
                Fragments.invoke(reader)
            )

            fun Mapper(): ResponseFieldMapper<PageInfo> = ResponseFieldMapper.invoke { invoke(it) }

        }
    }

    /**
     * One exhibitor in the page. Its data is held in the BasicExhibitorInfo fragment.
     */
    data class Node(
        val __typename: String = "Core_Exhibitor",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                fragments.marshaller().marshal(writer)
            }
        }

        data class Fragments(
            val basicExhibitorInfo: BasicExhibitorInfo
        ) {
            fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeFragment(basicExhibitorInfo.marshaller())
                }
            }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                fun invoke(reader: ResponseReader): Fragments = Fragments(
                    reader.readFragment<BasicExhibitorInfo>(RESPONSE_FIELDS[0]) { reader ->
                        BasicExhibitorInfo.invoke(reader)
                    }!!
                )

                fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke { invoke(it) }

            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Same two-step read as PageInfo: the typename, then the BasicExhibitorInfo fields
             * from the same object.
             */
            fun invoke(reader: ResponseReader): Node = Node(
                reader.readString(RESPONSE_FIELDS[0])!!,
                Fragments.invoke(reader)
            )

            fun Mapper(): ResponseFieldMapper<Node> = ResponseFieldMapper.invoke { invoke(it) }

        }
    }

    /**
     * One filter of the list view, present only when includeFilters was true. Its content is the
     * EventFilter fragment.
     */
    data class Filter(
        val __typename: String = "Core_EventFilter",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                fragments.marshaller().marshal(writer)
            }
        }

        data class Fragments(
            val eventFilter: EventFilter
        ) {
            fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeFragment(eventFilter.marshaller())
                }
            }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                fun invoke(reader: ResponseReader): Fragments = Fragments(
                    reader.readFragment<EventFilter>(RESPONSE_FIELDS[0]) { reader ->
                        EventFilter.invoke(reader)
                    }!!
                )

                fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke { invoke(it) }

            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Same two-step read as PageInfo, with EventFilter as the fragment.
             */
            fun invoke(reader: ResponseReader): Filter = Filter(
                reader.readString(RESPONSE_FIELDS[0])!!,
                Fragments.invoke(reader)
            )

            fun Mapper(): ResponseFieldMapper<Filter> = ResponseFieldMapper.invoke { invoke(it) }

        }
    }

    /**
     * The event selected by eventId. id comes from the reply key id, which the query aliases from
     * _id.
     */
    data class EventConfig(
        val __typename: String = "Core_Event",
        val id: String,
        val title: String
    ) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // The cast is needed because writeCustom takes a CustomTypeField. It holds because
                // RESPONSE_FIELDS[1] is built with forCustomType. If the array were reordered, the
                // cast would throw ClassCastException, and the same applies in invoke.
                writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
                writer.writeString(RESPONSE_FIELDS[2], title)
            }
        }

        companion object {
            /**
             * Each ResponseField names the response key first and the schema field second. So
             * forCustomType("id", "_id") reads the JSON key id and passes its value through the
             * adapter for CustomType.ID.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("id", "_id", null, false, CustomType.ID, null),
                ResponseField.forString("title", "title", null, false, null)
            )

            /**
             * All three fields are required. readCustomType converts the ID scalar to String
             * through the scalar type adapters given to parse.
             */
            fun invoke(reader: ResponseReader): EventConfig = EventConfig(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
                reader.readString(RESPONSE_FIELDS[2])!!
            )

            fun Mapper(): ResponseFieldMapper<EventConfig> = ResponseFieldMapper.invoke { invoke(it) }

        }
    }

    companion object {
        /**
         * Fixed identifier returned by operationId(). Nothing here computes it from QUERY_DOCUMENT
         * at run time.
         */
        const val OPERATION_ID: String =
                "39ee76fff92d7fb03aa4fa589ef92b47685dd959fabeacec9ded2ac022834bb8"

        /**
         * trimMargin strips everything up to and including each leading |, and minify then
         * compacts the whitespace. ${'$'} yields a literal dollar sign, since a raw string cannot
         * escape $. The aliases list, eventConfig and id set the JSON keys that the
         * RESPONSE_FIELDS arrays read. The fragment definitions must stay in the text because the
         * selections spread them by name.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                """
    |query BravanoListQuery(${'$'}viewId: ID!, ${'$'}search: String, ${'$'}eventId: ID!, ${'$'}cursor: Core_CursorPaginationInput, ${'$'}filters: [Core_EventExhibitorListViewFilterInput!], ${'$'}includeFilters: Boolean!) {
    |  list: Core_eventExhibitorListView(viewId: ${'$'}viewId, search: ${'$'}search, filters: ${'$'}filters) {
    |    __typename
    |    bravano(cursor: ${'$'}cursor) {
    |      __typename
    |      pageInfo {
    |        __typename
    |        ...PageInfoBis
    |      }
    |      totalCount
    |      nodes {
    |        __typename
    |        ...BasicExhibitorInfo
    |      }
    |    }
    |    filters @include(if: ${'$'}includeFilters) {
    |      __typename
    |      ...EventFilter
    |    }
    |    exhibitorListSort
    |    viewMode
    |  }
    |  eventConfig: Core_event(_id: ${'$'}eventId) {
    |    __typename
    |    id: _id
    |    title
    |  }
    |}
    |fragment EventFilter on Core_EventFilter {
    |  __typename
    |  id
    |  name
    |  displayName
    |  display
    |  values {
    |    __typename
    |    id: _id
    |    value
    |    name
    |    color
    |    path {
    |      __typename
    |      value
    |      text
    |    }
    |  }
    |}
    |fragment PageInfoBis on Core_PageInfo {
    |  __typename
    |  startCursor
    |  endCursor
    |  hasNextPage
    |  hasPreviousPage
    |}
    |fragment BasicExhibitorInfo on Core_Exhibitor {
    |  __typename
    |  id: _id
    |  name
    |  description
    |  logoUrl
    |  booth
    |  type
    |  event {
    |    __typename
    |    ...EventBasicInfo
    |  }
    |  isBookmarked
    |  groupBy {
    |    __typename
    |    name
    |  }
    |}
    |fragment EventBasicInfo on Core_Event {
    |  __typename
    |  id: _id
    |  title
    |  beginsAt(format: ISO8601)
    |  bannerUrl
    |  endsAt(format: ISO8601)
    |  type
    |  timezone
    |  contents {
    |    __typename
    |    views {
    |      __typename
    |      ...MyVisitEventView
    |    }
    |  }
    |  userStatus {
    |    __typename
    |    isAdmin
    |    isAttending
    |  }
    |  canRegister
    |  ticketUrl
    |}
    |fragment MyVisitEventView on Core_EventMyVisitView {
    |  __typename
    |  tabs
    |}
    """.trimMargin())

        /**
         * Returns the same operation name that heads QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "BravanoListQuery"
        }
    }
}
