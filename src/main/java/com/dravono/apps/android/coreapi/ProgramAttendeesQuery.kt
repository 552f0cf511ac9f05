/*
 * Describes one GraphQL query that lists the people attending a program within an event and maps
 * the JSON response into typed Kotlin objects. The query takes programId, eventId and an optional
 * cursor. These are exposed as a map and as a marshaller by a single variables object. Parsing
 * starts at responseFieldMapper and goes from Data to Attendees, which reads each Node and the
 * PageInfo. programId is not an argument of its own; it is placed inside a filters list literal,
 * both in RESPONSE_FIELDS and in QUERY_DOCUMENT.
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
import com.dravono.apps.android.coreapi.fragment.BasicEventPersonInfo
import com.dravono.apps.android.coreapi.fragment.PageInfoBis
import com.dravono.apps.android.coreapi.type.Core_CursorPaginationInput
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * Both IDs are required and the cursor defaults to absent; as a data class, instances with equal
 * inputs are equal, which lets callers compare requests.
 */
data class ProgramAttendeesQuery(
  val programId: String,
  val eventId: String,
  val cursor: Input<Core_CursorPaginationInput> = Input.absent()
) : Query<ProgramAttendeesQuery.Data, ProgramAttendeesQuery.Data, Operation.Variables> {
  /**
   * Built once per instance and left out of Java serialization; its methods read the outer
   * properties each time they are called.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // programId and eventId are always present, while cursor is added only when defined, as null
    // if its value is null; for example, ids "p1" and "e1" with an absent cursor give
    // {programId=p1, eventId=e1}.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["programId"] = this@ProgramAttendeesQuery.programId
      this["eventId"] = this@ProgramAttendeesQuery.eventId
      if (this@ProgramAttendeesQuery.cursor.defined) {
        this["cursor"] = this@ProgramAttendeesQuery.cursor.value
      }
    }

    // Both IDs go through the ID custom scalar, so ScalarTypeAdapters decides how they are
    // encoded; the cursor is written only under the same defined check as valueMap.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("programId", CustomType.ID, this@ProgramAttendeesQuery.programId)
      writer.writeCustom("eventId", CustomType.ID, this@ProgramAttendeesQuery.eventId)
      if (this@ProgramAttendeesQuery.cursor.defined) {
        writer.writeObject("cursor", this@ProgramAttendeesQuery.cursor.value?.marshaller())
      }
    }
  }

  /**
   * Returns the fixed OPERATION_ID string, which the request composer can use for persisted
   * queries.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Raw and wrapped data are the same type, so the value is returned as is.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The parser starts here with the root reader, and Data(it) builds every nested object below it.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * The other parse overloads all reach this one; the shared parser reads the JSON and builds Data
   * through responseFieldMapper.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a new okio Buffer so the BufferedSource overload can read them.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Always sends the full query text, with persisted queries turned off.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = false,
    withQueryDocument = true,
    scalarTypeAdapters = scalarTypeAdapters
  )

  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = false,
    withQueryDocument = true,
    scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
  )

  /**
   * The caller's flags go to the composer unchanged, so leaving out the query text is the caller's
   * choice.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = autoPersistQueries,
    withQueryDocument = withQueryDocument,
    scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * Root of the response; attendees is non-null, so a null attendees field makes parsing fail.
   */
  data class Data(
    val __typename: String = "Query",
    val attendees: Attendees
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Data.attendees.marshaller())
    }

    companion object {
      /**
       * The alias "attendees" maps to Core_listEventPeople; eventId and cursor refer to variables
       * directly, while filters is a list holding one map whose shouldAttendPlannings list holds
       * the programId variable, matching filters: [{shouldAttendPlannings: [$programId]}] in
       * QUERY_DOCUMENT.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("attendees", "Core_listEventPeople", mapOf<String, Any>(
          "eventId" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "eventId"),
          "cursor" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "cursor"),
          "filters" to listOf<Any>(mapOf<String, Any>("shouldAttendPlannings" to listOf<Any>(mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "programId"))))), false, null)
      )

      /**
       * A null __typename or attendees makes the !! throw, so parsing fails instead of returning a
       * partial Data.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val attendees = reader.readObject<Attendees>(RESPONSE_FIELDS[1]) { reader ->
          Attendees(reader)
        }!!
        return Data(
          __typename = __typename,
          attendees = attendees
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  /**
   * One attendee entry; the person fields live in the BasicEventPersonInfo fragment held by
   * fragments.
   */
  data class Node(
    val __typename: String = "Core_EventPerson",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
      // The fragment is written into the same writer, so its fields are flattened next to
      // __typename.
      this@Node.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val basicEventPersonInfo: BasicEventPersonInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.basicEventPersonInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val basicEventPersonInfo = reader.readFragment<BasicEventPersonInfo>(RESPONSE_FIELDS[0]) { reader ->
            BasicEventPersonInfo(reader)
          }!!
          return Fragments(
            basicEventPersonInfo = basicEventPersonInfo
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
          Fragments(reader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Fragments reads from the same reader, since the fragment's fields are at this object's
       * level.
       */
      operator fun invoke(reader: ResponseReader): Node {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Node(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Node> = ResponseFieldMapper { reader ->
        Node(reader)
      }
    }
  }

  /**
   * Paging state for the attendee list, read through the PageInfoBis fragment at the same JSON
   * level.
   */
  data class PageInfo(
    val __typename: String = "Core_PageInfo",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PageInfo.__typename)
      this@PageInfo.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val pageInfoBis: PageInfoBis
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.pageInfoBis.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val pageInfoBis = reader.readFragment<PageInfoBis>(RESPONSE_FIELDS[0]) { reader ->
            PageInfoBis(reader)
          }!!
          return Fragments(
            pageInfoBis = pageInfoBis
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
          Fragments(reader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): PageInfo {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return PageInfo(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<PageInfo> = ResponseFieldMapper { reader ->
        PageInfo(reader)
      }
    }
  }

  /**
   * One page of attendees with its nodes, paging info and the totalCount the server reports.
   */
  data class Attendees(
    val __typename: String = "Core_EventPeopleConnection",
    val nodes: List<Node>,
    val pageInfo: PageInfo,
    val totalCount: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Attendees.__typename)
      // Writes each node as a nested object in list order; a null list writes nothing from this
      // lambda.
      writer.writeList(RESPONSE_FIELDS[1], this@Attendees.nodes) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
      writer.writeObject(RESPONSE_FIELDS[2], this@Attendees.pageInfo.marshaller())
      writer.writeInt(RESPONSE_FIELDS[3], this@Attendees.totalCount)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, false, null),
          ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
          ResponseField.forInt("totalCount", "totalCount", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Attendees {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // A null list fails on the outer !!, and any null entry fails on it!!, so nodes keeps
        // server order with no nulls.
        val nodes = reader.readList<Node>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Node> { reader ->
            Node(reader)
          }
        }?.map { it!! }!!
        val pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[2]) { reader ->
          PageInfo(reader)
        }!!
        // Read from its own field, so it does not have to equal nodes.size.
        val totalCount = reader.readInt(RESPONSE_FIELDS[3])!!
        return Attendees(
          __typename = __typename,
          nodes = nodes,
          pageInfo = pageInfo,
          totalCount = totalCount
        )
      }

      fun Mapper(): ResponseFieldMapper<Attendees> = ResponseFieldMapper { reader ->
        Attendees(reader)
      }
    }
  }

  companion object {
    /**
     * Returned by operationId(); it is fixed text and is not derived at runtime.
     */
    const val OPERATION_ID: String =
        "9507f7850f20e885bbd59ea4f49332f454b90ff66b6dc5ee781c657ea28a1139"

    /**
     * Minified once when the companion is initialized; it also defines EventBasicInfo, UserInfo
     * and MyVisitEventView because BasicEventPersonInfo spreads the first two and EventBasicInfo
     * spreads the third, so each fragment used must appear here.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |query ProgramAttendeesQuery(${'$'}programId: ID!, ${'$'}eventId: ID!, ${'$'}cursor: Core_CursorPaginationInput) {
    |  __typename
    |  attendees: Core_listEventPeople(eventId: ${'$'}eventId, cursor: ${'$'}cursor, filters: [{shouldAttendPlannings: [${'$'}programId]}]) {
    |    __typename
    |    nodes {
    |      __typename
    |      ...BasicEventPersonInfo
    |    }
    |    pageInfo {
    |      __typename
    |      ...PageInfoBis
    |    }
    |    totalCount
    |  }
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
    |fragment PageInfoBis on Core_PageInfo {
    |  __typename
    |  startCursor
    |  endCursor
    |  hasNextPage
    |  hasPreviousPage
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
    |fragment UserInfo on Core_UserInfo {
    |  __typename
    |  hasReceivedRequest
    |  hasSentRequest
    |  isConnected
    |  isSelf
    |  isUser
    |  presenceStatus
    |}
    |fragment MyVisitEventView on Core_EventMyVisitView {
    |  __typename
    |  tabs
    |}
    """.trimMargin()
        )

    /**
     * Must match the name after the query keyword in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ProgramAttendeesQuery"
    }
  }
}
