/*
 * Defines a paged GraphQL query for activities, plus a second aliased selection that counts unseen
 * activities, and turns the JSON reply into immutable Kotlin data. The query object holds optional
 * cursor and filters inputs. Its variables object writes only the inputs that were set into the
 * request body that OperationRequestBodyComposer builds. On the way back,
 * SimpleOperationResponseParser calls responseFieldMapper, which hands a ResponseReader to
 * Data.invoke, and that calls the invoke of each nested class in turn. Each nested class keeps a
 * RESPONSE_FIELDS array whose indices its invoke and its marshaller share, so reading and writing
 * keep the same field order.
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
import com.dravono.apps.android.coreapi.fragment.Activity
import com.dravono.apps.android.coreapi.type.Core_ActivityFilterInput
import com.dravono.apps.android.coreapi.type.Core_CursorPaginationInput



import java.io.IOException


/**
 * The query instance is immutable, and both inputs default to absent. So AllActivitiesQuery()
 * sends no variables at all, and the server applies the document's declared default of an empty
 * filters list, with no cursor.
 */
data class AllActivitiesQuery(
        val cursor: Input<Core_CursorPaginationInput> = Input.absent(),
        val filters: Input<List<Core_ActivityFilterInput>> = Input.absent()
) : Query<AllActivitiesQuery.Data, AllActivitiesQuery.Data, Operation.Variables> {
  /**
   * Query Operation definition.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Operation name.
   */
  override fun name(): OperationName = OPERATION_NAME

  /**
   * Operation id.
   */
  override fun operationId(): String = OPERATION_ID

  /**
   * Operation variables.
   */
  override fun variables(): Operation.Variables = variables

  /**
   *  Parses the raw response from the server.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  /**
   *  Parses the raw response from the server.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   *  Parses the raw response from the server.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   *  Parses the raw response from the server.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Compose the request body.
   *
   * @param scalarTypeAdapters adapters for your custom scalar types
   * @return [ByteString] of the prepared request body
   */
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
          scalarTypeAdapters)

  /**
   * Compose the request body.
   *
   * @param scalarTypeAdapters adapters for your custom scalar types
   * @return [ByteString] of the prepared request body
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * Compose the request body.
   *
   * @return [ByteString] of the prepared request body
   */
  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Returns only the inputs that were set. For example, a query built with only cursor =
    // Input.optional(c) gives a one-entry map keyed cursor. An input made with
    // Input.optional(null) is still defined and maps to null, which differs from leaving it
    // absent.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      // An absent input is skipped entirely, so the variable is not provided rather than sent as
      // null; filters below follows the same rule.
      if (cursor.defined) {
        result["cursor"] = cursor.value
      }
      if (filters.defined) {
        result["filters"] = filters.value
      }
      return result
    }

    // Writes the same inputs as valueMap into the request JSON; both must list the same keys so
    // the two views of the variables agree.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
      if (cursor.defined) {
        // The cursor type supplies its own marshaller for its fields; a defined but null cursor
        // passes null to writeObject instead of a marshaller.
        it.writeObject("cursor", cursor.value?.marshaller())
      }
      if (filters.defined) {
        // The filters list is written one element at a time through a ListWriter, with each filter
        // serialized by its own marshaller; a defined but null list passes null in place of the
        // writer.
        it.writeList("filters", filters.value?.let { list ->
          InputFieldWriter.ListWriter { listItemWriter ->
            list.forEach { listItemWriter.writeObject(it.marshaller()) }
          }
        })
      }
    }
  }

  /**
   * Data is both the parsed type and the exposed type, so nothing is wrapped and a null Data stays
   * null.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Called by the response parser, it hands the root ResponseReader to Data.invoke, which reads
   * the two top-level fields.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
    Data.invoke(it)
  }

  /**
   * Root of the response: core_activities holds the requested page, and unseenCount holds the
   * result of a second, aliased selection of the same connection field. Both are required.
   */
  data class Data(
      val core_activities: Core_activities,
      val unseenCount: UnseenCount
  ) : Operation.Data {
    /**
     * Writes both objects back in RESPONSE_FIELDS order, so the indices here must match those used
     * in invoke.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeObject(RESPONSE_FIELDS[0], core_activities.marshaller())
      it.writeObject(RESPONSE_FIELDS[1], unseenCount.marshaller())
    }

    companion object {
      /**
       * Index 0 is the paged selection, whose cursor and filters arguments refer to the query
       * variables by name. Index 1 is the alias unseenCount on the field Core_activities, with a
       * fixed filters argument of isSeen false instead of variables. Its count therefore does not
       * depend on the filters the caller passes.
       */
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forObject("Core_activities", "Core_activities", mapOf<String, Any?>(
              "cursor" to mapOf<String, Any?>(
                  "kind" to "Variable",
                  "variableName" to "cursor"
              ),
              "filters" to mapOf<String, Any?>(
                  "kind" to "Variable",
                  "variableName" to "filters"
              )
          ), false, null),
          ResponseField.forObject("unseenCount", "Core_activities", mapOf<String, Any?>(
              "filters" to listOf(
                  mapOf<String, Any?>(
                      "isSeen" to "false"
                  )
              )
          ), false, null)
      )

      /**
       * Reads both objects through nested readers. The !! turns a missing or null object into a
       * NullPointerException, so parsing fails rather than yielding a partial Data.
       */
      operator fun invoke(reader: ResponseReader): Data {
        return Data(
            core_activities = reader.readObject<Core_activities>(RESPONSE_FIELDS[0]) { reader ->
              Core_activities.invoke(reader)
            }!!,
            unseenCount = reader.readObject<UnseenCount>(RESPONSE_FIELDS[1]) { reader ->
              UnseenCount.invoke(reader)
            }!!)
      }
    }
  }

  /**
   * One page of activities: pageInfo for paging, totalCount as the server reports it, and nodes
   * for the items. The __typename default only matters when building an instance by hand, since
   * invoke always sets it from the reply.
   */
  data class Core_activities(
      val __typename: String = "Core_ActivitiesConnection",
      val pageInfo: PageInfo,
      val totalCount: Int,
      val nodes: List<Node>
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      it.writeObject(RESPONSE_FIELDS[1], pageInfo.marshaller())
      it.writeInt(RESPONSE_FIELDS[2], totalCount)
      // The list lambda receives nodes as a nullable value and writes each node through that
      // node's own marshaller.
      it.writeList(RESPONSE_FIELDS[3], nodes) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it.marshaller()) }
      }
    }

    companion object {
      /**
       * Field order fixes the indices that marshaller and invoke both use: 0 __typename, 1
       * pageInfo, 2 totalCount, 3 nodes.
       */
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
          ResponseField.forInt("totalCount", "totalCount", null, false, null),
          ResponseField.forList("nodes", "nodes", null, false, null)
      )

      /**
       * Every field here is required. A null __typename, pageInfo, totalCount, list or list
       * element throws NullPointerException; for elements this happens in map { it!! }, which also
       * turns List<Node?> into List<Node>.
       */
      operator fun invoke(reader: ResponseReader): Core_activities {
        return Core_activities(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[1]) { reader ->
              PageInfo.invoke(reader)
            }!!,
            totalCount = reader.readInt(RESPONSE_FIELDS[2])!!,
            nodes = reader.readList<Node>(RESPONSE_FIELDS[3]) { reader ->
              reader.readObject<Node> { reader ->
                Node.invoke(reader)
              }
            }!!.map { it!! })
      }
    }
  }

  /**
   * Paging state for the page: the two flags are required, while startCursor and endCursor are
   * nullable.
   */
  data class PageInfo(
      val __typename: String = "Core_PageInfo",
      val hasNextPage: Boolean,
      val hasPreviousPage: Boolean,
      val startCursor: String?,
      val endCursor: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      it.writeBoolean(RESPONSE_FIELDS[1], hasNextPage)
      it.writeBoolean(RESPONSE_FIELDS[2], hasPreviousPage)
      it.writeString(RESPONSE_FIELDS[3], startCursor)
      it.writeString(RESPONSE_FIELDS[4], endCursor)
    }

    companion object {
      /**
       * The last two fields are created with optional set to true, which matches the nullable
       * cursor properties and the lack of !! on them in invoke.
       */
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null),
          ResponseField.forBoolean("hasPreviousPage", "hasPreviousPage", null, false, null),
          ResponseField.forString("startCursor", "startCursor", null, true, null),
          ResponseField.forString("endCursor", "endCursor", null, true, null)
      )

      /**
       * __typename and both booleans use !!, so a null there fails parsing; the cursors are read
       * as they are and may be null.
       */
      operator fun invoke(reader: ResponseReader): PageInfo {
        return PageInfo(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            hasNextPage = reader.readBoolean(RESPONSE_FIELDS[1])!!,
            hasPreviousPage = reader.readBoolean(RESPONSE_FIELDS[2])!!,
            startCursor = reader.readString(RESPONSE_FIELDS[3]),
            endCursor = reader.readString(RESPONSE_FIELDS[4]))
      }
    }
  }

  /**
   * One activity in nodes: its concrete __typename, plus the shared Activity fragment data held in
   * Fragments.
   */
  data class Node(
      val __typename: String = "Core_Activity",
      val fragments: Node.Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      // Fragment fields go into the same writer as __typename rather than into a nested object,
      // because a fragment spread adds fields at the node's own level.
      fragments.marshaller().marshal(it)
    }

    /**
     * activity is nullable because readFragment yields a value only when the node's __typename is
     * one of the type names in the condition below.
     */
    data class Fragments(
        val activity: Activity?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(activity?.marshaller())
      }

      companion object {
        /**
         * Seven concrete type names. A node whose __typename is not listed gets a null activity,
         * so it still parses but carries no fragment data.
         */
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forFragment("__typename", "__typename", listOf(
                ResponseField.Condition.typeCondition(arrayOf(
                    "Core_ConnectionRequestActivity",
                    "Core_ConnectionScanActivity",
                    "Core_CustomActivity",
                    "Core_ExhibitorMeetingAssignedActivity",
                    "Core_ExhibitorMeetingUnassignedActivity",
                    "Core_MeetingActivity",
                    "Core_PlanningActivity"
                ))
            ))
        )

        /**
         * Reads from the node's own reader rather than a nested one, which is why Node.invoke
         * passes its reader straight through.
         */
        operator fun invoke(reader: ResponseReader): Node.Fragments {
          return Node.Fragments(
              activity = reader.readFragment<Activity>(RESPONSE_FIELDS[0]) { reader ->
                Activity.invoke(reader)
              })
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Reads the required __typename first, throwing NullPointerException if it is null, then
       * reads the fragment from the same reader.
       */
      operator fun invoke(reader: ResponseReader): Node {
        return Node(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            fragments = Node.Fragments.invoke(reader))
      }
    }
  }

  /**
   * Result of the unseenCount alias: only the type name and a count are selected, so totalCount is
   * a number of matching activities, with no list of them.
   */
  data class UnseenCount(
      val __typename: String = "Core_ActivitiesConnection",
      val totalCount: Int
  ) {
    /**
     * Writes the same two fields that invoke reads, in RESPONSE_FIELDS order.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      it.writeInt(RESPONSE_FIELDS[1], totalCount)
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forInt("totalCount", "totalCount", null, false, null)
      )

      /**
       * Both fields are required, and a null from the reader throws NullPointerException.
       */
      operator fun invoke(reader: ResponseReader): UnseenCount {
        return UnseenCount(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            totalCount = reader.readInt(RESPONSE_FIELDS[1])!!)
      }
    }
  }

  /**
   * Shared constants returned by queryDocument, operationId and name, computed once for every
   * instance.
   */
  companion object {
    /**
     * The literal holds the operation and every fragment it spreads, on lines that start with a
     * margin bar that trimMargin strips. ${'$'} puts a literal dollar sign into the Kotlin string
     * for the GraphQL variable names. The result is minified once, when the companion is
     * initialized.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |query AllActivitiesQuery(${'$'}cursor: Core_CursorPaginationInput, ${'$'}filters: [Core_ActivityFilterInput!] = []) {
        |  Core_activities(cursor: ${'$'}cursor, filters: ${'$'}filters) {
        |    __typename
        |    pageInfo {
        |      __typename
        |      hasNextPage
        |      hasPreviousPage
        |      startCursor
        |      endCursor
        |    }
        |    totalCount
        |    nodes {
        |      __typename
        |      ...Activity
        |    }
        |  }
        |  unseenCount: Core_activities(filters: [{ isSeen: false }]) {
        |    __typename
        |    totalCount
        |  }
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
        """.trimMargin()
    )

    /**
     * Returned by operationId, which OperationRequestBodyComposer reads when composing the
     * request, for instance when autoPersistQueries is true.
     */
    const val OPERATION_ID: String =
        "30611aeef8aac855d033c47e7c391dd86087ceef99769108ed8571a0ad13e222"

    /**
     * Name returned by name(); it matches the operation name declared at the top of
     * QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "AllActivitiesQuery"
    }
  }
}
