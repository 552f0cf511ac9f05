/*
 * Defines one Apollo GraphQL query operation and how its variables go out and its response comes
 * back in. On the way out, the variables object turns exhibitorId, search and cursor into a map or
 * marshaller, and OperationRequestBodyComposer puts them in the request body with the minified
 * document or the operation id. On the way back, SimpleOperationResponseParser uses
 * responseFieldMapper to walk Data, then Bravano, then each Node and PageInfo, ending in their
 * fragment readers. The marshaller methods walk the same tree in reverse. Each reader takes fields
 * by RESPONSE_FIELDS index, so array order and read order must match.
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
import com.dravono.apps.android.coreapi.fragment.BasicExhibitorInfo
import com.dravono.apps.android.coreapi.fragment.PageInfoBis
import com.dravono.apps.android.coreapi.type.Core_CursorPaginationInput
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Query for the bravano linked to one exhibitor. exhibitorId is required. search and cursor are
 * left out of the request unless given, so the default is the first page with no filter.
 */
data class ListBravanoLinkedToExhibitorQuery(
    val exhibitorId: String,
    val search: Input<String> = Input.absent(),
    val cursor: Input<Core_CursorPaginationInput> = Input.absent()
) : Query<ListBravanoLinkedToExhibitorQuery.Data, ListBravanoLinkedToExhibitorQuery.Data, Operation.Variables> {
    /**
     * The document is built once in the companion; it goes into the body only when
     * withQueryDocument is true.
     */
    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * A fixed constant that the composer can send instead of the full document when
     * autoPersistQueries is true.
     */
    override fun operationId(): String = OPERATION_ID

    override fun name(): OperationName = OPERATION_NAME

    /**
     * The parser's only entry into the response tree; all shape checking happens inside
     * Data.invoke and the nested invoke functions.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader ->
        Data.invoke(responseReader)
    }

    /**
     * The map and marshaller read the constructor properties each time they are called, so they
     * always match this instance.
     */
    override fun variables(): Operation.Variables = variables

    /**
     * Data is also the wrapped type, so this just passes the value through, and null stays null.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * Without adapters, DEFAULT is used, so custom scalars such as the ID variable go through the
     * standard adapters only.
     */
    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    /**
     * Every parse overload ends here, handing this query to the parser so that responseFieldMapper
     * decides the result shape.
     */
    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
        SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Buffer().write returns the same buffer, so the copied bytes can be read at once by the
     * BufferedSource overload.
     */
    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
        parse(Buffer().write(byteString), scalarTypeAdapters)

    /**
     * The arguments are autoPersistQueries = false and withQueryDocument = true, so by default the
     * full document is sent rather than only the id.
     */
    override fun composeRequestBody(): ByteString =
        OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
            scalarTypeAdapters)

    @Transient
    private val variables = object : Operation.Variables() {
        // A new map is built on each call. exhibitorId is always present, and search and cursor
        // are added only when defined. A search defined with a null value still adds the key
        // "search" with null, which is not the same as leaving it out.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            put("exhibitorId", exhibitorId)
            if (search.defined) {
                put("search", search.value)
            }
            if (cursor.defined) {
                put("cursor", cursor.value)
            }
        }

        // Writes the same keys under the same conditions as valueMap. exhibitorId is written
        // through the CustomType.ID adapter, not as a plain string.
        override fun marshaller(): InputFieldMarshaller {
            return object : InputFieldMarshaller {
                override fun marshal(writer: InputFieldWriter) {
                    writer.writeCustom("exhibitorId", CustomType.ID, exhibitorId )
                    if (search.defined) {
                        writer.writeString("search", search.value )
                    }
                    if (cursor.defined) {
                        // A cursor that is defined but holds null passes a null marshaller here
                        // instead of skipping the key.
                        writer.writeObject("cursor", cursor.value?.marshaller())
                    }
                }
            }
        }
    }

    /**
     * The single root field, read under the alias bravano.
     */
    data class Data(
        val bravano: Bravano
    ) : Operation.Data {
        /**
         * Writes the root back out through the nested marshallers, for example when Apollo stores
         * the data.
         */
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeObject(RESPONSE_FIELDS[0], bravano.marshaller())
            }
        }

        companion object {
            /**
             * The arguments map points each field argument at the variable of the same name, using
             * the names valueMap produces. The false marks the field as non-optional.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                    ResponseField.forObject("bravano", "Core_listBravanoLinkedToExhibitor", mapOf("exhibitorId" to mapOf("kind" to
                        "Variable", "variableName" to "exhibitorId"), "search" to mapOf("kind" to "Variable", "variableName" to "search"), "cursor" to mapOf("kind" to "Variable", "variableName" to "cursor")), false, null)
            )

            /**
             * The bravano field is declared non-optional, so a null or missing value ends
             * parsing with a NullPointerException instead of returning partial data.
             */
            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                    bravano = reader.readObject<Bravano>(RESPONSE_FIELDS[0]) { reader ->
                        Bravano.invoke(reader)
                    }!!
                )
            }

            /**
             * A mapper wrapper for callers that take a ResponseFieldMapper instead of calling
             * invoke directly.
             */
            fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
                invoke(reader)
            }
        }
    }

    /**
     * The connection result: one page of exhibitor nodes, the total count across pages and the
     * paging info. The __typename default lets callers build one without giving the type name.
     */
    data class Bravano(
        val __typename: String = "Core_BravanoConnection",
        val nodes: List<Node>,
        val totalCount: Int,
        val pageInfo: PageInfo
    ) {
        /**
         * Writes in RESPONSE_FIELDS order, the same order invoke reads.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(RESPONSE_FIELDS[0], __typename)
                // The lambda's list is nullable by signature, but nodes itself is non-null here,
                // so the forEach always runs.
                it.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
                    value?.forEach { value ->
                        listItemWriter.writeObject(value.marshaller())
                    }
                }
                it.writeInt(RESPONSE_FIELDS[2], totalCount)
                it.writeObject(RESPONSE_FIELDS[3], pageInfo.marshaller())
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forList("nodes", "nodes", null, false, null),
                    ResponseField.forInt("totalCount", "totalCount", null, false, null),
                    ResponseField.forObject("pageInfo", "pageInfo", null, false, null)
            )

            /**
             * Every field is forced with !!, so a missing value throws NullPointerException. For
             * example, nodes [a, null] fails at map { it!! }, and an empty list gives empty nodes.
             */
            operator fun invoke(reader: ResponseReader): Bravano {
                return Bravano(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    nodes = reader.readList<Node>(RESPONSE_FIELDS[1]) { reader ->
                        reader.readObject<Node> { reader ->
                            Node.invoke(reader)
                        }
                    }!!.map { it!! },
                    totalCount = reader.readInt(RESPONSE_FIELDS[2])!!,
                    pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[3]) { reader ->
                        PageInfo.invoke(reader)
                    }!!
                )
            }

            fun Mapper(): ResponseFieldMapper<Bravano> = ResponseFieldMapper { reader ->
                invoke(reader)
            }
        }
    }

    /**
     * One item in the page. It holds only its type name and the fragment data parsed from the same
     * JSON object.
     */
    data class Node(
        val __typename: String = "Core_Exhibitor",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(RESPONSE_FIELDS[0], __typename)
                fragments.marshaller().marshal(it)
            }
        }

        companion object {
            /**
             * Only index 0 is read below, for the item's __typename.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf<ResponseField>(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename",
                        "__typename", null, false, null))

            /**
             * The type name is read first. Fragments then reads from this same reader, so the
             * fragment's fields come from the item's own object rather than a nested one.
             */
            operator fun invoke(reader: ResponseReader): Node {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val fragments = Fragments.invoke(reader)

                return Node(
                    __typename = __typename,
                    fragments = fragments
                )
            }

            fun Mapper(): ResponseFieldMapper<Node> = ResponseFieldMapper { reader ->
                invoke(reader)
            }
        }

        /**
         * Holds the BasicExhibitorInfo fragment data for one node.
         */
        data class Fragments(
            val basicExhibitorInfo: BasicExhibitorInfo
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller {
                    // writeFragment merges the fragment's fields into the node's object rather
                    // than nesting them.
                    it.writeFragment(basicExhibitorInfo.marshaller())
                }
            }

            companion object {
                /**
                 * The single entry is handed to readFragment. A null fragment result fails at the
                 * !! below.
                 */
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf<ResponseField>(ResponseField.forFragment("__typename", "__typename", null))

                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                        basicExhibitorInfo = reader.readFragment<BasicExhibitorInfo>(RESPONSE_FIELDS[0]) { reader ->
                            BasicExhibitorInfo.invoke(reader)
                        }!!
                    )
                }

                fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
                    invoke(reader)
                }
            }
        }
    }

    /**
     * Paging info for the connection, built like Node: a type name plus fragment data read from
     * the same object.
     */
    data class PageInfo(
        val __typename: String = "Core_PageInfo",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(RESPONSE_FIELDS[0], __typename)
                fragments.marshaller().marshal(it)
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf<ResponseField>(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename",
                        "__typename", null, false, null))

            /**
             * Same order as Node.invoke: the type name first, then the fragment from the same
             * reader level.
             */
            operator fun invoke(reader: ResponseReader): PageInfo {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val fragments = Fragments.invoke(reader)

                return PageInfo(
                    __typename = __typename,
                    fragments = fragments
                )
            }

            fun Mapper(): ResponseFieldMapper<PageInfo> = ResponseFieldMapper { reader ->
                invoke(reader)
            }
        }

        /**
         * Holds the PageInfoBis fragment data, which carries the cursors and the next and previous
         * flags used to ask for other pages.
         */
        data class Fragments(
            val pageInfoBis: PageInfoBis
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller {
                    it.writeFragment(pageInfoBis.marshaller())
                }
            }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf<ResponseField>(ResponseField.forFragment("__typename", "__typename", null))

                /**
                 * Fails with NullPointerException if the fragment reader returns null.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                        pageInfoBis = reader.readFragment<PageInfoBis>(RESPONSE_FIELDS[0]) { reader ->
                            PageInfoBis.invoke(reader)
                        }!!
                    )
                }

                fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
                    invoke(reader)
                }
            }
        }
    }

    companion object {
        const val OPERATION_ID: String = "f1fda770406fa7c1f61fcfbfa5f6886746942c15431856e7a092eb230856caa8"

        /**
         * ${'$'} writes a literal dollar sign so Kotlin does not treat $exhibitorId as a string
         * template. trimMargin removes the leading | before minifying. All fragments used are
         * defined here too, so the document stands alone. Any change to a selection needs matching
         * changes in the reader classes above.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(""" |query ListBravanoLinkedToExhibitorQuery(${'$'}exhibitorId: ID!, ${'$'}search: String, ${'$'}cursor: Core_CursorPaginationInput) {
        |  bravano: Core_listBravanoLinkedToExhibitor(exhibitorId: ${'$'}exhibitorId, search: ${'$'}search, cursor: ${'$'}cursor) {
        |    __typename
        |    ... on Core_BravanoConnection {
        |      nodes {
        |        __typename
        |        ... BasicExhibitorInfo
        |      }
        |      totalCount
        |      pageInfo {
        |        __typename
        |        ... PageInfoBis
        |      }
        |    }
        |  }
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
        |fragment PageInfoBis on Core_PageInfo {
        |  __typename
        |  startCursor
        |  endCursor
        |  hasNextPage
        |  hasPreviousPage
        |}
        """.trimMargin())

        /**
         * Returns the same name as the query keyword in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "ListBravanoLinkedToExhibitorQuery"
            }
        }
    }
}
