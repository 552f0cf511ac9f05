/*
 * Defines one GraphQL query that loads notification data and turns its JSON response into typed
 * Kotlin objects. In a single request it fetches a cursor-paged activity list, asks for the first
 * 25 pending connection requests and the first 25 pending meeting requests, and gets four unseen
 * totals. The only variable is the activity list's cursor. The outer class builds the request body
 * from QUERY_DOCUMENT and that variable, and parse sends the response through a library parser
 * that calls Data.invoke, which then descends through each nested type's companion invoke. Every
 * nested type reads and writes its fields by index into its own RESPONSE_FIELDS, so that array,
 * invoke and marshaller must keep the same order.
 */
package com.dravono.apps.android.coreapi.notifications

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
import com.dravono.apps.android.coreapi.fragment.Activity
import com.dravono.apps.android.coreapi.fragment.ConnectionRequest
import com.dravono.apps.android.coreapi.fragment.MeetingRequest
import com.dravono.apps.android.coreapi.fragment.PageInfoBis
import com.dravono.apps.android.coreapi.type.Core_CursorPaginationInput
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The cursor defaults to Input.absent(), so a plain NotificationsQuery() sends no cursor variable.
 * Because this is a data class, equality and hashCode depend on cursor alone; the variables
 * property is declared in the body and plays no part.
 */
data class NotificationsQuery(
    val cursor: Input<Core_CursorPaginationInput> = Input.absent()
) : Query<NotificationsQuery.Data, NotificationsQuery.Data, Operation.Variables> {
    /**
     * Uses the default scalar adapters and sends the full query text without the persisted-query
     * flag (autoPersistQueries false, withQueryDocument true).
     */
    override fun composeRequestBody(): ByteString =
            OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    /**
     * Same flags as the no-argument overload, but uses the caller's scalar adapters, for callers
     * that register their own custom scalar conversions.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
            OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    /**
     * Gives the caller both flags: with autoPersistQueries true the composer can refer to the
     * operation by OPERATION_ID, and with withQueryDocument false QUERY_DOCUMENT is left out of
     * the body.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString =
            OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)


    /**
     * Returns the minified text built once in the companion, not a new string on each call.
     */
    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Returns the fixed OPERATION_ID constant, which is not computed from QUERY_DOCUMENT in this
     * class; editing the query text does not change it.
     */
    override fun operationId(): String = OPERATION_ID

    /**
     * Data is both the raw and the wrapped result type in the Query signature, so the value is
     * returned as is.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * Returns the single variables object of this instance; its methods read cursor each time they
     * run.
     */
    override fun variables(): Operation.Variables = variables

    /**
     * Parsers call this mapper for the root object. Data(it) resolves to Data.invoke in the nested
     * companion, which reads all six root fields.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
        Data(it)
    }

    /**
     * Parses with the default scalar adapters; the IOException comes from reading the source.
     */
    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    /**
     * Delegates to the library parser, which reads the response JSON and maps its data section
     * through responseFieldMapper, which starts with Data.invoke.
     */
    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
            SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Both ByteString overloads end in the BufferedSource overload after the bytes are copied into
     * an okio Buffer.
     */
    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> =
            parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Buffer().write returns the same buffer, so the call result serves directly as the
     * BufferedSource.
     */
    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
            parse(Buffer().write(byteString), scalarTypeAdapters)

    @Transient
    private val variables = object : Operation.Variables() {
        // Builds a new map on each call. With Input.absent() the map is empty. With an Input whose
        // defined flag is true and whose value is null, the map has one entry, "cursor" -> null.
        // With a defined non-null value, the map holds that Core_CursorPaginationInput.
        override fun valueMap(): Map<String, Any?> {
            val result = mutableMapOf<String, Any?>()
            // Only a defined input adds the key, so an absent cursor is left out of the variables
            // entirely, unlike a defined null, which is sent as an explicit null.
            if (cursor.defined) {
                result["cursor"] = cursor.value
            }
            // The map holds either nothing or only the cursor entry, since cursor is the only
            // variable the query declares.
            return result
        }

        // Writes the same variable into the request JSON, keeping the defined check used by
        // valueMap so that both views agree on whether cursor is present.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
            if (this@NotificationsQuery.cursor.defined) {
                // The input's own marshaller writes the Core_CursorPaginationInput fields. A
                // defined null value passes null to writeObject through the safe call. The
                // qualified receiver reads the enclosing query's cursor at marshal time.
                writer.writeObject("cursor", this@NotificationsQuery.cursor.value?.marshaller())
            }
        }
    }


    /**
     * Root of the response: six non-null objects, one per aliased root field. Two aliases point at
     * Core_activities and four at Core_requests with different arguments, so the JSON keys are the
     * aliases, and each alias has its own nested type even where the shapes match.
     */
    data class Data(
        val activities: Activities,
        val activityUnseenCount: ActivityUnseenCount,
        val connectionRequests: ConnectionRequests,
        val connectionRequestUnseenCount: ConnectionRequestUnseenCount,
        val meetingRequests: MeetingRequests,
        val meetingRequestsUnseenCount: MeetingRequestsUnseenCount
    ) : Operation.Data {
        /**
         * Writes the six children in RESPONSE_FIELDS order, each through its own marshaller, so
         * the data can be written back out in the same shape the parser read.
         */
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                writer ->
                writer.writeObject(RESPONSE_FIELDS[0], activities.marshaller())
                // Unseen activity count, written as an object because the response nests
                // totalCount under its own __typename.
                writer.writeObject(RESPONSE_FIELDS[1], activityUnseenCount.marshaller())
                writer.writeObject(RESPONSE_FIELDS[2], connectionRequests.marshaller())
                // Unseen connection-request count; index 3 must stay aligned with
                // connectionRequestUnseenCount in invoke.
                writer.writeObject(RESPONSE_FIELDS[3], connectionRequestUnseenCount.marshaller())
                writer.writeObject(RESPONSE_FIELDS[4], meetingRequests.marshaller())
                // Unseen meeting-request count; the last index, matching the last entry of
                // RESPONSE_FIELDS.
                writer.writeObject(RESPONSE_FIELDS[5], meetingRequestsUnseenCount.marshaller())

            }
        }
        companion object {
            /**
             * Index order here is the contract for invoke and marshaller. The first argument is
             * the alias the parser looks up in the JSON, the second is the server field name, and
             * the argument maps mirror those in QUERY_DOCUMENT. The activities cursor is given as
             * a reference to the cursor variable, not a literal value. The false flag marks every
             * field as non-optional.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("activities", "Core_activities", mapOf("cursor" to mapOf("kind" to "Variable", "variableName" to "cursor"), "filters" to emptyList<Any>()), false, null),
                ResponseField.forObject("activityUnseenCount", "Core_activities", mapOf("filters" to listOf(mapOf("isSeen" to "false"))), false, null),
                ResponseField.forObject("connectionRequests", "Core_requests", mapOf("cursor" to mapOf("first" to "25"), "filters" to listOf(mapOf("shouldRequestStatusIn" to listOf("PENDING"), "shouldRequestTypeIn" to listOf("CONNECTION_REQUEST")))), false, null),
                ResponseField.forObject("connectionRequestUnseenCount", "Core_requests", mapOf("filters" to listOf(mapOf("shouldRequestTypeIn" to listOf("CONNECTION_REQUEST"), "shouldRequestStatusIn" to listOf("PENDING"), "isSeen" to "false"))), false, null),
                ResponseField.forObject("meetingRequests", "Core_requests", mapOf("cursor" to mapOf("first" to "25"), "filters" to listOf(mapOf("shouldRequestStatusIn" to listOf("PENDING"), "shouldRequestTypeIn" to listOf("MEETING_REQUEST")))), false, null),
                ResponseField.forObject("meetingRequestsUnseenCount", "Core_requests", mapOf("filters" to listOf(mapOf("shouldRequestTypeIn" to listOf("MEETING_REQUEST"), "shouldRequestStatusIn" to listOf("PENDING"), "isSeen" to "false"))), false, null)
            )

            /**
             * Reads each root object with a nested reader and applies !!, so a null root field
             * stops parsing with a NullPointerException instead of producing partial Data.
             */
            operator fun invoke(reader: ResponseReader): Data {
                // Named arguments keep each read paired with its property. The RESPONSE_FIELDS
                // index, not the argument order, decides which JSON key is read.
                return Data(
                    activities = reader.readObject<Activities>(RESPONSE_FIELDS[0]) { objectReader ->
                        Activities(objectReader)
                    }!!,
                    activityUnseenCount = reader.readObject<ActivityUnseenCount>(RESPONSE_FIELDS[1]) { objectReader ->
                        ActivityUnseenCount(objectReader)
                    }!!,
                    connectionRequests = reader.readObject<ConnectionRequests>(RESPONSE_FIELDS[2]) { objectReader ->
                        ConnectionRequests(objectReader)
                    }!!,
                    connectionRequestUnseenCount = reader.readObject<ConnectionRequestUnseenCount>(RESPONSE_FIELDS[3]) { objectReader ->
                        ConnectionRequestUnseenCount(objectReader)
                    }!!,
                    meetingRequests = reader.readObject<MeetingRequests>(RESPONSE_FIELDS[4]) { objectReader ->
                        MeetingRequests(objectReader)
                    }!!,
                    meetingRequestsUnseenCount = reader.readObject<MeetingRequestsUnseenCount>(RESPONSE_FIELDS[5]) { objectReader ->
                        MeetingRequestsUnseenCount(objectReader)
                    }!!
                )
            }

            /**
             * Same result as invoke, packaged as a ResponseFieldMapper for callers that need the
             * mapper type.
             */
            fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
                // Data(it) calls the companion invoke above, not the data class constructor,
                // because the argument is a ResponseReader.
                Data(it)
            }
        }
    }

    /**
     * The activity page selected by the cursor variable, holding its paging info, totalCount and
     * nodes. totalCount is read from the server, not computed from nodes. The __typename default
     * applies only to instances built by hand, because invoke always passes the value read from
     * the response.
     */
    data class Activities(
        val __typename: String = "Core_ActivitiesConnection",
        val pageInfo: PageInfo,
        val totalCount: Int,
        val nodes: List<Node>
    ) {
        /**
         * Writes __typename, the page info object, the count and then the list, in the same order
         * as RESPONSE_FIELDS.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                writer ->
                writer.writeString(RESPONSE_FIELDS[0], this@Activities.__typename)
                writer.writeObject(RESPONSE_FIELDS[1], pageInfo.marshaller())
                writer.writeInt(RESPONSE_FIELDS[2], totalCount)
                // The writer callback receives a nullable list, so items is null-checked even
                // though nodes itself is non-null. Each element writes through its own marshaller.
                writer.writeList(RESPONSE_FIELDS[3], nodes) { items, listItemWriter ->
                   items?.forEach { item ->
                       listItemWriter.writeObject(item.marshaller())
                   }
                }
            }
        }
        companion object {
            /**
             * Four non-optional fields, in the order invoke reads them and marshaller writes them.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
                ResponseField.forInt("totalCount", "totalCount", null, false, null),
                ResponseField.forList("nodes", "nodes", null, false, null)
            )

            /**
             * Builds the page from one JSON object. PageInfo gets a nested reader, while each list
             * element gets an object reader that goes to Node.invoke.
             */
            operator fun invoke(reader: ResponseReader): Activities {
                // nodes passes through readList and then !!.map { it!! }. The list must be
                // non-null, and so must every element: with 10 nodes of which one is null, the
                // whole response fails to parse.
                return Activities(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[1]) { objectReader ->
                        PageInfo(objectReader)
                    }!!,
                    totalCount = reader.readInt(RESPONSE_FIELDS[2])!!,
                    nodes = reader.readList<Node>(RESPONSE_FIELDS[3]) { listItemReader ->
                        listItemReader.readObject<Node> { objectReader -> Node(objectReader) }
                    }!!.map { it!! }
                )
            }

            /**
             * Mapper form of invoke for callers that need ResponseFieldMapper<Activities>.
             */
            fun Mapper(): ResponseFieldMapper<Activities> = ResponseFieldMapper.invoke {
                Activities(it)
            }
        }
    }

    /**
     * One activity entry: its __typename plus a Fragments holder for the shared Activity fragment.
     * Both are read from the same JSON object.
     */
    data class Node(
        val __typename: String = "Core_Activity",
        val fragments: Fragments
    ) {
        /**
         * Writes __typename and then lets the fragment marshaller write into the same writer,
         * because fragment fields belong to this object, not to a nested one.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                writer ->
                writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
                // marshal(writer) runs the fragment's writes right away on this writer instead of
                // nesting them under a new key.
                fragments.marshaller().marshal(writer)
            }
        }
        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Reads __typename first and then hands the unchanged reader to Fragments, so the
             * fragment parses its fields from the same object.
             */
            operator fun invoke(reader: ResponseReader): Node {
                // A null __typename throws at the !!, before the fragment is read.
                return Node(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    fragments = Fragments(reader)
                )
            }

            /**
             * Mapper form of invoke, used where a ResponseFieldMapper<Node> is expected.
             */
            fun Mapper(): ResponseFieldMapper<Node> = ResponseFieldMapper.invoke {
                Node(it)
            }
        }

        /**
         * Holds the Activity fragment, which is null when the node's __typename is not one of the
         * types in this class's RESPONSE_FIELDS condition.
         */
        data class Fragments(
            val activity: Activity?
        ) {
            /**
             * The safe call passes null to writeFragment when activity is null, so no fragment
             * marshaller runs.
             */
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller {
                    writer ->
                    writer.writeFragment(activity?.marshaller())
                }
            }

            companion object {
                /**
                 * The type condition lists seven concrete activity types, and the reader builds
                 * the Activity fragment only when __typename matches one of them. For example,
                 * __typename "Core_MeetingActivity" produces a fragment, while a type missing from
                 * the list leaves activity null and the node still parses.
                 */
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_ConnectionRequestActivity","Core_ConnectionScanActivity","Core_CustomActivity","Core_ExhibitorMeetingAssignedActivity","Core_ExhibitorMeetingUnassignedActivity","Core_MeetingActivity","Core_PlanningActivity"))))
                )

                /**
                 * No !! is applied here, unlike PageInfo.Fragments, so an unmatched type gives a
                 * null fragment instead of an exception.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                        activity = reader.readFragment<Activity>(RESPONSE_FIELDS[0]) { fragmentReader ->
                            Activity(fragmentReader)
                        }
                    )
                }

                /**
                 * Mapper form of invoke for callers that need the fragment holder alone.
                 */
                fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke {
                    Fragments(it)
                }
            }
        }
    }

    /**
     * Second use of Core_activities, filtered to entries with isSeen false and selecting only
     * totalCount, so the response carries the unseen count without any activity nodes.
     */
    data class ActivityUnseenCount(
        val __typename: String = "Core_ActivitiesConnection",
        val totalCount: Int
    ) {
        /**
         * Writes __typename and totalCount in RESPONSE_FIELDS order.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                writer ->
                writer.writeString(RESPONSE_FIELDS[0], this@ActivityUnseenCount.__typename)
                writer.writeInt(RESPONSE_FIELDS[1], totalCount)
            }
        }
        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forInt("totalCount", "totalCount", null, false, null)
            )

            /**
             * Both fields are required; a null totalCount from the server throws at its !!.
             */
            operator fun invoke(reader: ResponseReader): ActivityUnseenCount {
                return ActivityUnseenCount(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    totalCount = reader.readInt(RESPONSE_FIELDS[1])!!
                )
            }

            /**
             * Mapper form of invoke.
             */
            fun Mapper(): ResponseFieldMapper<ActivityUnseenCount> = ResponseFieldMapper.invoke {
                ActivityUnseenCount(it)
            }
        }
    }

    /**
     * Pending connection requests. The query fixes the cursor to first 25 with PENDING status and
     * CONNECTION_REQUEST type filters, so nodes is limited by that request, while totalCount is
     * whatever the server reports for the filter.
     */
    data class ConnectionRequests(
        val __typename: String = "Core_RequestsConnection",
        val totalCount: Int,
        val nodes: List<Node1>
    ) {
        /**
         * Same write order as RESPONSE_FIELDS: __typename, totalCount, then each node through its
         * own marshaller.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                writer ->
                writer.writeString(RESPONSE_FIELDS[0], this@ConnectionRequests.__typename)
                writer.writeInt(RESPONSE_FIELDS[1], totalCount)
                writer.writeList(RESPONSE_FIELDS[2], nodes) { items, listItemWriter ->
                   items?.forEach { item ->
                       listItemWriter.writeObject(item.marshaller())
                   }
                }
            }
        }
        companion object {
            /**
             * Three non-optional fields. There is no pageInfo entry, because the query does not
             * select one for requests.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forInt("totalCount", "totalCount", null, false, null),
                ResponseField.forList("nodes", "nodes", null, false, null)
            )

            /**
             * Follows the same null rules as Activities: a null nodes list or any null element
             * throws a NullPointerException.
             */
            operator fun invoke(reader: ResponseReader): ConnectionRequests {
                return ConnectionRequests(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    totalCount = reader.readInt(RESPONSE_FIELDS[1])!!,
                    nodes = reader.readList<Node1>(RESPONSE_FIELDS[2]) { listItemReader ->
                        listItemReader.readObject<Node1> { objectReader -> Node1(objectReader) }
                    }!!.map { it!! }
                )
            }

            /**
             * Mapper form of invoke.
             */
            fun Mapper(): ResponseFieldMapper<ConnectionRequests> = ResponseFieldMapper.invoke {
                ConnectionRequests(it)
            }
        }
    }

    /**
     * One connection-request node, shaped like Node but carrying the ConnectionRequest fragment.
     */
    data class Node1(
        val __typename: String = "Core_Request",
        val fragments: Fragments
    ) {
        /**
         * Writes __typename and then the fragment fields into the same writer, as in Node.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                writer ->
                writer.writeString(RESPONSE_FIELDS[0], this@Node1.__typename)
                fragments.marshaller().marshal(writer)
            }
        }
        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Hands the same reader to Fragments after __typename, so the fragment reads sibling
             * fields of this object.
             */
            operator fun invoke(reader: ResponseReader): Node1 {
                return Node1(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    fragments = Fragments(reader)
                )
            }

            /**
             * Mapper form of invoke.
             */
            fun Mapper(): ResponseFieldMapper<Node1> = ResponseFieldMapper.invoke {
                Node1(it)
            }
        }

        /**
         * connectionRequest is null unless __typename is Core_ConnectionRequestReceived; a node of
         * any other Core_Request type keeps only its __typename.
         */
        data class Fragments(
            val connectionRequest: ConnectionRequest?
        ) {
            /**
             * A null fragment passes null to writeFragment through the safe call.
             */
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller {
                    writer ->
                    writer.writeFragment(connectionRequest?.marshaller())
                }
            }

            companion object {
                /**
                 * Single-type condition: the ConnectionRequest fragment is declared on
                 * Core_ConnectionRequestReceived in QUERY_DOCUMENT, and only that type is matched
                 * here.
                 */
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_ConnectionRequestReceived"))))
                )

                /**
                 * No !! is applied, so an unmatched node type is tolerated.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                        connectionRequest = reader.readFragment<ConnectionRequest>(RESPONSE_FIELDS[0]) { fragmentReader ->
                            ConnectionRequest(fragmentReader)
                        }
                    )
                }

                /**
                 * Mapper form of invoke.
                 */
                fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke {
                    Fragments(it)
                }
            }
        }
    }

    /**
     * Count of unseen pending connection requests: the same type and status filters as
     * ConnectionRequests plus isSeen false, with no cursor and only totalCount selected.
     */
    data class ConnectionRequestUnseenCount(
        val __typename: String = "Core_RequestsConnection",
        val totalCount: Int
    ) {
        /**
         * Writes __typename and totalCount in RESPONSE_FIELDS order.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                writer ->
                writer.writeString(RESPONSE_FIELDS[0], this@ConnectionRequestUnseenCount.__typename)
                writer.writeInt(RESPONSE_FIELDS[1], totalCount)
            }
        }
        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forInt("totalCount", "totalCount", null, false, null)
            )

            /**
             * Both fields are required and throw at !! when null.
             */
            operator fun invoke(reader: ResponseReader): ConnectionRequestUnseenCount {
                return ConnectionRequestUnseenCount(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    totalCount = reader.readInt(RESPONSE_FIELDS[1])!!
                )
            }

            /**
             * Mapper form of invoke.
             */
            fun Mapper(): ResponseFieldMapper<ConnectionRequestUnseenCount> = ResponseFieldMapper.invoke {
                ConnectionRequestUnseenCount(it)
            }
        }
    }

    /**
     * Pending meeting requests, built like ConnectionRequests but with the MEETING_REQUEST type
     * filter and the first 25 cursor fixed in the query.
     */
    data class MeetingRequests(
        val __typename: String = "Core_RequestsConnection",
        val totalCount: Int,
        val nodes: List<Node2>
    ) {
        /**
         * Writes __typename, totalCount and then each node through its own marshaller.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                writer ->
                writer.writeString(RESPONSE_FIELDS[0], this@MeetingRequests.__typename)
                writer.writeInt(RESPONSE_FIELDS[1], totalCount)
                writer.writeList(RESPONSE_FIELDS[2], nodes) { items, listItemWriter ->
                   items?.forEach { item ->
                       listItemWriter.writeObject(item.marshaller())
                   }
                }
            }
        }
        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forInt("totalCount", "totalCount", null, false, null),
                ResponseField.forList("nodes", "nodes", null, false, null)
            )

            /**
             * A null nodes list or any null element throws, as in the other lists.
             */
            operator fun invoke(reader: ResponseReader): MeetingRequests {
                return MeetingRequests(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    totalCount = reader.readInt(RESPONSE_FIELDS[1])!!,
                    nodes = reader.readList<Node2>(RESPONSE_FIELDS[2]) { listItemReader ->
                        listItemReader.readObject<Node2> { objectReader -> Node2(objectReader) }
                    }!!.map { it!! }
                )
            }

            /**
             * Mapper form of invoke.
             */
            fun Mapper(): ResponseFieldMapper<MeetingRequests> = ResponseFieldMapper.invoke {
                MeetingRequests(it)
            }
        }
    }

    /**
     * One meeting-request node, shaped like Node1 but carrying the MeetingRequest fragment.
     */
    data class Node2(
        val __typename: String = "Core_Request",
        val fragments: Fragments
    ) {
        /**
         * Writes __typename and then lets the fragment write its fields into the same object.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                writer ->
                writer.writeString(RESPONSE_FIELDS[0], this@Node2.__typename)
                fragments.marshaller().marshal(writer)
            }
        }
        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Passes the unchanged reader to Fragments after __typename has been read.
             */
            operator fun invoke(reader: ResponseReader): Node2 {
                return Node2(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    fragments = Fragments(reader)
                )
            }

            /**
             * Mapper form of invoke.
             */
            fun Mapper(): ResponseFieldMapper<Node2> = ResponseFieldMapper.invoke {
                Node2(it)
            }
        }

        /**
         * meetingRequest is null unless __typename is Core_MeetingRequestReceived.
         */
        data class Fragments(
            val meetingRequest: MeetingRequest?
        ) {
            /**
             * A null fragment passes null to writeFragment through the safe call.
             */
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller {
                    writer ->
                    writer.writeFragment(meetingRequest?.marshaller())
                }
            }

            companion object {
                /**
                 * Single-type condition matching the type the MeetingRequest fragment is declared
                 * on in QUERY_DOCUMENT.
                 */
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_MeetingRequestReceived"))))
                )

                /**
                 * No !! is applied, so a node of another request type still parses, with
                 * meetingRequest null.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                        meetingRequest = reader.readFragment<MeetingRequest>(RESPONSE_FIELDS[0]) { fragmentReader ->
                            MeetingRequest(fragmentReader)
                        }
                    )
                }

                /**
                 * Mapper form of invoke.
                 */
                fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke {
                    Fragments(it)
                }
            }
        }
    }

    /**
     * Count of unseen pending meeting requests, filtered like MeetingRequests plus isSeen false,
     * selecting only totalCount.
     */
    data class MeetingRequestsUnseenCount(
        val __typename: String = "Core_RequestsConnection",
        val totalCount: Int
    ) {
        /**
         * Writes __typename and totalCount in RESPONSE_FIELDS order.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                writer ->
                writer.writeString(RESPONSE_FIELDS[0], this@MeetingRequestsUnseenCount.__typename)
                writer.writeInt(RESPONSE_FIELDS[1], totalCount)
            }
        }
        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forInt("totalCount", "totalCount", null, false, null)
            )

            /**
             * Both fields are required and throw at !! when null.
             */
            operator fun invoke(reader: ResponseReader): MeetingRequestsUnseenCount {
                return MeetingRequestsUnseenCount(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    totalCount = reader.readInt(RESPONSE_FIELDS[1])!!
                )
            }

            /**
             * Mapper form of invoke.
             */
            fun Mapper(): ResponseFieldMapper<MeetingRequestsUnseenCount> = ResponseFieldMapper.invoke {
                MeetingRequestsUnseenCount(it)
            }
        }
    }

    /**
     * Paging info of the activity list. Its fields come from the PageInfoBis fragment, which
     * QUERY_DOCUMENT defines with startCursor, endCursor, hasNextPage and hasPreviousPage.
     */
    data class PageInfo(
        val __typename: String = "Core_PageInfo",
        val fragments: Fragments
    ) {
        /**
         * Writes __typename and then the fragment fields into the same object.
         */
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                writer ->
                writer.writeString(RESPONSE_FIELDS[0], this@PageInfo.__typename)
                fragments.marshaller().marshal(writer)
            }
        }
        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Reads __typename and passes the same reader to Fragments for the PageInfoBis fields.
             */
            operator fun invoke(reader: ResponseReader): PageInfo {
                return PageInfo(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    fragments = Fragments(reader)
                )
            }

            /**
             * Mapper form of invoke.
             */
            fun Mapper(): ResponseFieldMapper<PageInfo> = ResponseFieldMapper.invoke {
                PageInfo(it)
            }
        }

        /**
         * pageInfoBis is non-null, unlike the fragments of the node types, because the fragment
         * applies to every Core_PageInfo.
         */
        data class Fragments(
            val pageInfoBis: PageInfoBis
        ) {
            /**
             * Writes the fragment without a safe call, since the property cannot be null.
             */
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller {
                    writer ->
                    writer.writeFragment(pageInfoBis.marshaller())
                }
            }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * The !! turns a null fragment into a NullPointerException, which fails the whole
                 * parse.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                        pageInfoBis = reader.readFragment<PageInfoBis>(RESPONSE_FIELDS[0]) { fragmentReader ->
                            PageInfoBis(fragmentReader)
                        }!!
                    )
                }

                /**
                 * Mapper form of invoke.
                 */
                fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke {
                    Fragments(it)
                }
            }
        }
    }

    /**
     * Constants shared by every NotificationsQuery instance and returned by its operationId,
     * queryDocument and name methods.
     */
    companion object {
        /**
         * Fixed string returned by operationId(); nothing in this class derives it from
         * QUERY_DOCUMENT.
         */
        const val OPERATION_ID: String =
                "f9c0dcdcadd1e537d68121bdff9e62f166efb6deec22546ed0e4fe2b7ae8e07f"

        /**
         * Built once when the companion is first used. trimMargin strips each line up to its
         * leading '|', then the minifier shortens the whitespace. ${'$'} inserts a literal dollar
         * sign, because a raw string has no escape for it and a bare $cursor would be read as a
         * Kotlin template. The text includes every fragment the operation spreads, including
         * nested ones such as EventBasicInfo, so the whole request is self-contained.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                """
        |query NotificationsQuery(${'$'}cursor: Core_CursorPaginationInput) {
        |  activities: Core_activities(cursor: ${'$'}cursor, filters: []) {
        |    __typename
        |    pageInfo {
        |      __typename
        |      ...PageInfoBis
        |    }
        |    totalCount
        |    nodes {
        |      __typename
        |      ...Activity
        |    }
        |  }
        |  activityUnseenCount: Core_activities(filters: [{ isSeen: false }]) {
        |    __typename
        |    totalCount
        |  }
        |  connectionRequests: Core_requests(cursor: {first: 25}, filters: [{
        |                shouldRequestStatusIn: [PENDING],
        |                shouldRequestTypeIn: [CONNECTION_REQUEST]
        |            }]) {
        |      __typename
        |      totalCount
        |      nodes {
        |        __typename
        |        ...ConnectionRequest
        |      }
        |    }
        |    connectionRequestUnseenCount: Core_requests(filters: [{
        |                  shouldRequestTypeIn: [CONNECTION_REQUEST],
        |                  shouldRequestStatusIn: [PENDING],
        |                  isSeen: false
        |              }]) {
        |        __typename
        |        totalCount
        |      }
        |      meetingRequests: Core_requests(cursor: {first: 25}, filters: [{
        |                    shouldRequestStatusIn: [PENDING],
        |                    shouldRequestTypeIn: [MEETING_REQUEST]
        |                }]) {
        |          __typename
        |          totalCount
        |          nodes {
        |            __typename
        |            ...MeetingRequest
        |          }
        |        }
        |        meetingRequestsUnseenCount: Core_requests(filters: [{
        |                      shouldRequestTypeIn: [MEETING_REQUEST],
        |                      shouldRequestStatusIn: [PENDING],
        |                      isSeen: false
        |                  }]) {
        |            __typename
        |            totalCount
        |          }
        |        }
        |fragment PageInfoBis on Core_PageInfo {
        |  __typename
        |  startCursor
        |  endCursor
        |  hasNextPage
        |  hasPreviousPage
        |}
        |fragment Activity on Core_ActivityInterface {
        |  __typename
        |  id
        |  date: sentAt(format: ISO8601)
        |  seen
        |  ...ConnectionActivity
        |  ...MeetingActivity
        |  ...ScannedConnectionActivity
        |  ...SessionActivity
        |  ...CustomActivity
        |  ...ExhibitorMeetingAssignedActivity
        |  ...ExhibitorMeetingUnassignedActivity
        |}
        |fragment ConnectionActivity on Core_ConnectionRequestActivity {
        |  __typename
        |  request {
        |    __typename
        |    ...RequestInterface
        |  }
        |  connectionKind: kind
        |}
        |fragment MeetingActivity on Core_MeetingActivity {
        |  __typename
        |  meeting {
        |    __typename
        |    id
        |    withPerson {
        |      __typename
        |      ...BasicEventPersonInfo
        |    }
        |    event {
        |      __typename
        |      ...EventBasicInfo
        |    }
        |    beginsAt(format: ISO8601)
        |    endsAt(format: ISO8601)
        |    status
        |    place {
        |      __typename
        |      name
        |      group
        |      isVirtual
        |    }
        |  }
        |  meetingKind: kind
        |}
        |fragment ScannedConnectionActivity on Core_ConnectionScanActivity {
        |  __typename
        |  scan {
        |    __typename
        |    user {
        |      __typename
        |      ...BasicUserInfo
        |    }
        |    eventPerson {
        |      __typename
        |      ...BasicEventPersonInfo
        |    }
        |    scannedAt
        |  }
        |  kind
        |}
        |fragment SessionActivity on Core_PlanningActivity {
        |  __typename
        |  session: planning {
        |    __typename
        |    ...Session
        |  }
        |  sessionKind: kind
        |}
        |fragment CustomActivity on Core_CustomActivity {
        |  __typename
        |  content {
        |    __typename
        |    title
        |    message
        |  }
        |  resource {
        |    __typename
        |    ... on Core_Planning {
        |      id: _id
        |      title
        |      beginsAt(format: ISO8601)
        |      endsAt(format: ISO8601)
        |      event {
        |        __typename
        |        ...EventBasicInfo
        |      }
        |    }
        |    ... on Core_Exhibitor {
        |      id: _id
        |      name
        |      logoUrl
        |      description
        |      _event: event {
        |        __typename
        |        ...EventBasicInfo
        |      }
        |    }
        |    ... on Core_Event {
        |      ...EventBasicInfo
        |    }
        |    ... on Core_ActivityRedirectUrl {
        |      url
        |    }
        |  }
        |}
        |fragment ExhibitorMeetingAssignedActivity on Core_ExhibitorMeetingAssignedActivity {
        |  __typename
        |  meeting: meetingV2 {
        |    __typename
        |    ...Meeting
        |  }
        |  exhibitor {
        |    __typename
        |    ...BasicExhibitorInfo
        |    htmlDescription
        |    event {
        |      __typename
        |      ...EventBasicInfo
        |    }
        |  }
        |  withPerson {
        |    __typename
        |    ...BasicEventPersonInfo
        |  }
        |  meetingAssignedKind: kind
        |}
        |fragment ExhibitorMeetingUnassignedActivity on Core_ExhibitorMeetingUnassignedActivity {
        |  __typename
        |  meeting: meetingV2 {
        |    __typename
        |    ...Meeting
        |  }
        |  exhibitor {
        |    __typename
        |    ...BasicExhibitorInfo
        |    htmlDescription
        |    event {
        |      __typename
        |      ...EventBasicInfo
        |    }
        |  }
        |  requesterEventPerson {
        |    __typename
        |    ...BasicEventPersonInfo
        |  }
        |  meetingUrl
        |  meetingUnassignedKind: kind
        |}
        |fragment RequestInterface on Core_RequestInterface {
        |  __typename
        |  id
        |  user {
        |    __typename
        |    ...BasicUserInfo
        |  }
        |  eventPerson {
        |    __typename
        |    ...BasicEventPersonInfo
        |  }
        |  event {
        |    __typename
        |    ...EventBasicInfo
        |  }
        |  message
        |  sentAt(format: ISO8601)
        |  seen
        |  status
        |}
        |fragment BasicUserInfo on Core_PublicUserInterface {
        |  __typename
        |  id: _id
        |  ...BasicPersonInfo
        |}
        |fragment BasicPersonInfo on Core_PublicPersonInterface {
        |  __typename
        |  firstName
        |  lastName
        |  jobTitle
        |  organization
        |  photoUrl(size: ORIGINAL)
        |  photoThumbnail: photoUrl(size: SMALL)
        |  userStatus
        |  userInfo {
        |    __typename
        |    ...UserInfo
        |  }
        |}
        |fragment UserInfo on Core_UserInfo {
        |  __typename
        |  hasReceivedRequest
        |  hasSentRequest
        |  isConnected
        |  isSelf
        |  isUser
        |  presenceStatus
        |}
        |fragment BasicEventPersonInfo on Core_EventPerson {
        |  __typename
        |  id
        |  userId
        |  firstName
        |  lastName
        |  jobTitle
        |  organization
        |  event {
        |    __typename
        |    ...EventBasicInfo
        |  }
        |  photoUrl
        |  userInfo {
        |    __typename
        |    ...UserInfo
        |  }
        |  type {
        |    __typename
        |    value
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
        |fragment Session on Core_Planning {
        |  __typename
        |  id: _id
        |  title
        |  beginsAt(format: ISO8601)
        |  endsAt(format: ISO8601)
        |  evaluation {
        |    __typename
        |    grade
        |    comment
        |  }
        |  event {
        |    __typename
        |    ...EventBasicInfo
        |  }
        |}
        |fragment Meeting on Core_Meeting {
        |  __typename
        |  id
        |  beginsAt(format: ISO8601)
        |  endsAt(format: ISO8601)
        |  place {
        |    __typename
        |    ...MeetingPlace
        |  }
        |  status
        |  userRating
        |  event {
        |    __typename
        |    title
        |  }
        |  participants {
        |    __typename
        |    ...MeetingParticipant
        |  }
        |}
        |fragment MeetingPlace on Core_MeetingPlace {
        |  __typename
        |  id
        |  name
        |  group
        |  capacity
        |  remainingPlaces
        |  isVirtual
        |}
        |fragment MeetingParticipant on Core_MeetingParticipant {
        |  __typename
        |  exhibitor {
        |    __typename
        |    ...BasicExhibitorInfo
        |  }
        |  person {
        |    __typename
        |    ...BasicEventPersonInfo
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
        |fragment ConnectionRequest on Core_ConnectionRequestReceived {
        |  __typename
        |  id
        |  user {
        |    __typename
        |    ...BasicUserInfo
        |  }
        |  eventPerson {
        |    __typename
        |    ...BasicEventPersonInfo
        |  }
        |  message
        |  date: sentAt(format: ISO8601)
        |  seen
        |  status
        |}
        |fragment MeetingRequest on Core_MeetingRequestReceived {
        |  __typename
        |  id
        |  user {
        |    __typename
        |    ...BasicUserInfo
        |  }
        |  eventPerson {
        |    __typename
        |    ...BasicEventPersonInfo
        |  }
        |  message
        |  date: sentAt(format: ISO8601)
        |  seen
        |  status
        |  meeting {
        |    __typename
        |    id
        |    beginsAt(format: ISO8601)
        |    endsAt(format: ISO8601)
        |    status
        |    place {
        |      __typename
        |      id
        |      name
        |      group
        |    }
        |    event {
        |      __typename
        |      ...EventBasicInfo
        |    }
        |    exhibitor {
        |      __typename
        |      name
        |    }
        |  }
        |}
        """.trimMargin()
        )

        /**
         * Operation name reported by name(); it matches the name after the query keyword in
         * QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name() = "NotificationsQuery"
        }
    }
}
