/*
 * Wraps a paged GraphQL query for suggested events that takes an optional after cursor. The
 * variables object sends after only when the Input is defined, and composeRequestBody pairs it
 * with OPERATION_ID and QUERY_DOCUMENT. Parsing runs from Data into the Core_suggestedEvents
 * connection, whose nodes list holds Node objects carrying the EventBasicInfo fragment and whose
 * pageInfo carries the PageInfoBis fragment with cursors and has-page flags. Each level reads
 * through its own RESPONSE_FIELDS array, and each marshaller writes back by the same indexes.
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
import com.dravono.apps.android.coreapi.fragment.EventBasicInfo
import com.dravono.apps.android.coreapi.fragment.PageInfoBis
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * after defaults to Input.absent(), so a query built with no argument omits the variable and
 * leaves the cursor unset.
 */
data class SuggestedEventsQuery(
  val after: Input<String> = Input.absent()
) : Query<SuggestedEventsQuery.Data, SuggestedEventsQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Three cases: an absent Input leaves the key out; a defined Input holding null puts the key
    // in with a null value; a defined string is passed through unchanged.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      if (this@SuggestedEventsQuery.after.defined) {
        this["after"] = this@SuggestedEventsQuery.after.value
      }
    }

    // Mirrors valueMap: once defined, the value is written even when it is null, so the request
    // carries an explicit null instead of omitting the field.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if (this@SuggestedEventsQuery.after.defined) {
        writer.writeString("after", this@SuggestedEventsQuery.after.value)
      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Identity, because Data is both the raw and the wrapped result type.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Called by the response parser with a reader on the top-level data object.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in an okio Buffer so parsing always goes through the BufferedSource overload.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Without an adapters argument, ScalarTypeAdapters.DEFAULT is used.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Fixed to send the full document without automatic persisted queries; the three-argument
   * overload is the only one that exposes both flags.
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
   * core_suggestedEvents is nullable because its field is optional, so a server null for the
   * connection yields Data holding null.
   */
  data class Data(
    val __typename: String = "Query",
    val core_suggestedEvents: Core_suggestedEvents?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Data.core_suggestedEvents?.marshaller())
    }

    companion object {
      /**
       * The argument map nests the variable reference inside a cursor object, matching cursor:
       * {after: $after} in QUERY_DOCUMENT. Response name and field name are both
       * Core_suggestedEvents because the document uses no alias, while the Kotlin property is
       * spelled core_suggestedEvents.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("Core_suggestedEvents", "Core_suggestedEvents", mapOf<String, Any>(
          "cursor" to mapOf<String, Any>("after" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "after"))), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        // The !! throws if the non-optional __typename is missing.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val core_suggestedEvents = reader.readObject<Core_suggestedEvents>(RESPONSE_FIELDS[1]) { reader ->
          Core_suggestedEvents(reader)
        }
        return Data(
          __typename = __typename,
          core_suggestedEvents = core_suggestedEvents
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  /**
   * One entry of the nodes list; its event data lives entirely in the EventBasicInfo fragment.
   */
  data class Node(
    val __typename: String = "Core_Event",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
      this@Node.fragments.marshaller().marshal(writer)
    }

    /**
     * eventBasicInfo is nullable, unlike the fragment holders in PageInfo and in the meeting
     * mutation, because its fragment entry carries a type condition.
     */
    data class Fragments(
      val eventBasicInfo: EventBasicInfo?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.eventBasicInfo?.marshaller())
      }

      companion object {
        /**
         * The Core_Event type condition means the reader yields the fragment only when the
         * object's __typename is Core_Event. Example: a node whose __typename is some other type
         * produces Fragments(eventBasicInfo = null) instead of an error.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_Event"))))
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val eventBasicInfo = reader.readFragment<EventBasicInfo>(RESPONSE_FIELDS[0]) { reader ->
            EventBasicInfo(reader)
          }
          return Fragments(
            eventBasicInfo = eventBasicInfo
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

      operator fun invoke(reader: ResponseReader): Node {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Fragments reads from the same reader as __typename, since fragment fields are inlined
        // into the node object.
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
        /**
         * No type condition, so PageInfoBis is expected on every page info object; the !! below
         * depends on that.
         */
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

  data class Core_suggestedEvents(
    val __typename: String = "Core_EventConnection",
    val nodes: List<Node>,
    val pageInfo: PageInfo?
  ) {
    /**
     * nodes is written as a list of objects, each through its own Node marshaller, and pageInfo
     * may be written as null.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Core_suggestedEvents.__typename)
      writer.writeList(RESPONSE_FIELDS[1], this@Core_suggestedEvents.nodes) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
      writer.writeObject(RESPONSE_FIELDS[2], this@Core_suggestedEvents.pageInfo?.marshaller())
    }

    companion object {
      /**
       * nodes is declared non-optional and pageInfo optional, which is why only pageInfo is
       * nullable in the Kotlin type.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, false, null),
          ResponseField.forObject("pageInfo", "pageInfo", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Core_suggestedEvents {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Two null checks apply: map { it!! } throws on any null element, and the trailing !!
        // throws if the list itself is null. Example: a response of [{...}, null] fails on the
        // second element even though the first parsed.
        val nodes = reader.readList<Node>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Node> { reader ->
            Node(reader)
          }
        }?.map { it!! }!!
        // An absent or null pageInfo gives null with no error.
        val pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[2]) { reader ->
          PageInfo(reader)
        }
        return Core_suggestedEvents(
          __typename = __typename,
          nodes = nodes,
          pageInfo = pageInfo
        )
      }

      fun Mapper(): ResponseFieldMapper<Core_suggestedEvents> = ResponseFieldMapper { reader ->
        Core_suggestedEvents(reader)
      }
    }
  }

  companion object {
    /**
     * Returned by operationId() and passed to the request-body composer together with the
     * document.
     */
    const val OPERATION_ID: String =
        "eba59188887a52ec16d3c421feb327d401638edd3a2153657197ab35cf3f77cd"

    /**
     * Contains the query plus EventBasicInfo, PageInfoBis and MyVisitEventView, which
     * EventBasicInfo itself references; trimMargin strips the bars, ${'$'} produces the literal
     * dollar sign, and the minifier collapses whitespace.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |query SuggestedEventsQuery(${'$'}after: String) {
    |  __typename
    |  Core_suggestedEvents(cursor: {after: ${'$'}after}) {
    |    __typename
    |    nodes {
    |      __typename
    |      ...EventBasicInfo
    |    }
    |    pageInfo {
    |      __typename
    |      ...PageInfoBis
    |    }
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
    |fragment PageInfoBis on Core_PageInfo {
    |  __typename
    |  startCursor
    |  endCursor
    |  hasNextPage
    |  hasPreviousPage
    |}
    |fragment MyVisitEventView on Core_EventMyVisitView {
    |  __typename
    |  tabs
    |}
    """.trimMargin()
        )

    /**
     * Equals the operation name written in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "SuggestedEventsQuery"
    }
  }
}
