/*
 * Builds and decodes one Apollo GraphQL query that returns the bookmarked exhibitors of an event,
 * one page at a time, together with the event's id and title. The query object holds eventId and
 * an optional after cursor as its variables. It gives the query text and operation id to
 * OperationRequestBodyComposer and passes raw responses to SimpleOperationResponseParser. Parsing
 * goes from responseFieldMapper into Data.invoke, which calls the nested Bravano, Node, PageInfo
 * and EventConfig readers, and each reader takes its fields from its own RESPONSE_FIELDS array.
 * Exhibitor and paging details are read through the shared BasicExhibitorInfo and PageInfo
 * fragment classes.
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
import com.dravono.apps.android.coreapi.fragment.BasicExhibitorInfo
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException

/**
 * Equality and hashCode come only from eventId and after, so two queries for the same event and
 * cursor compare equal. To load a later page, pass a cursor as after; in this query the PageInfo
 * fragment's nextCursor field is where such a cursor comes from.
 */
data class BookmarkedBravanoQuery(val eventId: String, val after: Input<String> = Input.absent()) : Query<BookmarkedBravanoQuery.Data, BookmarkedBravanoQuery.Data, Operation.Variables>{
 
  /**
   * The backing field is marked transient, so Java serialization skips this object. It is not a
   * constructor property, so it plays no part in equals or hashCode.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
      // "after" is only sent when it was set
      override fun valueMap(): Map<String, Any?> = mapOf(
          "eventId" to eventId   ,
          *(if (after.defined) {
            // The spread adds zero or one pair. With eventId "e1" and after absent, the map is
            // {eventId=e1}. An Input that is defined but holds null still adds the key, giving
            // {eventId=e1, after=null}.
            arrayOf<Pair<String, Any?>>("after" to after.value  )
          } else emptyArray<Pair<String, Any?>>())
      )
      // Writes eventId as the ID custom scalar, so the adapter registered for CustomType.ID
      // controls how it is encoded, while after is written as a plain string.
      override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->

          writer.writeCustom("eventId", CustomType.ID, eventId)

          // This must follow the same rule as valueMap, so the two views of the variables never
          // disagree about whether after is present.
          if (after.defined) {
            writer.writeString("after", after.value)
          }
      }
  }

  /**
   * Uses the default adapter set and otherwise behaves like the overload below.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
    // Always embeds the full query text and never asks for automatic persisted queries.
    return OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = false,
      withQueryDocument = true,
      scalarTypeAdapters = scalarTypeAdapters
    )
  }
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString {
    // Lets the caller choose the persisted-query mode. With withQueryDocument false, only the
    // operation id identifies the query in the request.
    return OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = autoPersistQueries,
      withQueryDocument = withQueryDocument,
      scalarTypeAdapters = scalarTypeAdapters
    )
  }

  /**
   * All four parse overloads end in SimpleOperationResponseParser with this operation, which
   * builds Data through responseFieldMapper. Malformed input surfaces as an IOException.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = SimpleOperationResponseParser.parse(
     source,
     this,
     scalarTypeAdapters
 )

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The bytes are copied into a new okio Buffer so they can be read through the BufferedSource
   * overload.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
 
  override fun name(): OperationName = OPERATION_NAME

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables
 
  /**
   * Data(it) here resolves to the companion's invoke(ResponseReader), because the constructor
   * takes Bravano and EventConfig rather than a reader.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }
 
  /**
   * The query's data type and its wrapped type are both Data, so the value is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data
 
  /**
   * bravano is null when the server returns null for that field. eventConfig has to be present.
   */
  data class Data(
      val bravano: Bravano?,
      val eventConfig: EventConfig
  ) : Operation.Data {
 
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
 
      writer.writeObject(RESPONSE_FIELDS[0], bravano?.marshaller())
      // eventConfig is written without a null check because it is non-null by type, while bravano
      // is written as null when missing.
      writer.writeObject(RESPONSE_FIELDS[1], eventConfig.marshaller())
    }
    
    companion object {
      /**
       * These argument maps repeat the arguments in the query text. The Variable entries are
       * resolved by name against variables(), and the isBookmarked filter is fixed. The boolean
       * after each map marks the field as optional or required: bravano true, eventConfig false.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField
          .forObject(
            "bravano", "Core_bravano", mapOf<String, Any>("_eventId" to mapOf(
                "kind" to "Variable", "variableName" to "eventId"), "after" to mapOf(
                "kind" to "Variable", "variableName" to "after"), "filters" to listOf(mapOf(
                "isBookmarked" to "true"))), true, null
          ),
        ResponseField
          .forObject(
              "eventConfig", "Core_event", mapOf<String, Any>("_id" to mapOf(
              "kind" to "Variable", "variableName" to "eventId")), false, null
          )
      )

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { invoke(it) }

      /**
       * eventConfig is declared non-null, so a response without it throws here. bravano may be
       * null and is passed through as null.
       */
      operator fun invoke(reader: ResponseReader): Data = Data(
        reader.readObject<Bravano>(RESPONSE_FIELDS[0], { it ->
          Bravano(it)
        }),reader.readObject<EventConfig>(RESPONSE_FIELDS[1], { it ->
          EventConfig(it)
        })!!
      )
    }
  }
   
  /**
   * Both the nodes list and its items may be null.
   */
  data class Bravano(
      val __typename: String = "Core_EdgeListExhibitor",
      val nodes: List<Node?>?,
      val pageInfo: PageInfo?
  ) {
  
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // When nodes is null, the lambda writes no items. A null item is written as a null object,
      // so list positions are kept.
      writer.writeList(RESPONSE_FIELDS[1], nodes, { list, listItemWriter ->
        list?.forEach {
          listItemWriter.writeObject(it?.marshaller())
        }
      })
 
      writer.writeObject(RESPONSE_FIELDS[2], pageInfo?.marshaller())
    }
     
    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField
          .forString("__typename", "__typename", null, false, null),
        ResponseField
          .forList("nodes", "nodes", null, true, null),
        ResponseField
          .forObject("pageInfo", "pageInfo", null, true, null)
      )

      fun Mapper(): ResponseFieldMapper<Bravano> = ResponseFieldMapper { invoke(it) }

      /**
       * The readers must be called in the same order as RESPONSE_FIELDS. A missing __typename
       * throws through !!, while a missing nodes or pageInfo is read as null.
       */
      operator fun invoke(reader: ResponseReader): Bravano = Bravano(
        reader.readString(RESPONSE_FIELDS[0])!!,
        reader.readList<Node>(RESPONSE_FIELDS[1], { it ->
          it.readObject<Node>({ it ->
            Node(it)
          })
        }),reader.readObject<PageInfo>(RESPONSE_FIELDS[2], { it ->
          PageInfo(it)
        })
      )
    }
  }
      
  /**
   * The exhibitor data lives in fragments. Only __typename is read directly.
   */
  data class Node(
      val __typename: String = "Core_Exhibitor",
      val fragments: Fragments
  ) {
   
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)

      // The fragment's fields go onto the same writer as __typename, not into a nested object,
      // which matches how a fragment spread places its fields in the node's own JSON object.
      val `$fragments` = fragments.marshaller()
      `$fragments`.marshal(writer)
    }
      
    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField
          .forString("__typename", "__typename", null, false, null),
        ResponseField
          .forString("__typename", "__typename", null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<Node> = ResponseFieldMapper { invoke(it) }

      /**
       * Fragments(reader) reads from the same reader, so the fragment's fields are taken from this
       * node's object.
       */
      operator fun invoke(reader: ResponseReader): Node = Node(
        reader.readString(RESPONSE_FIELDS[0])!!,
        Fragments(reader)
      )
    }

    data class Fragments(val basicExhibitorInfo: BasicExhibitorInfo
    ) {

      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(basicExhibitorInfo.marshaller())

      }


      companion object {
        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }

        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! turns a null fragment result into an exception, so a node without readable
          // BasicExhibitorInfo data fails the whole parse.
          val basicExhibitorInfo = reader.readFragment<BasicExhibitorInfo>(RESPONSE_FIELDS[0], { it ->
            BasicExhibitorInfo(it)
          })!!

          return Fragments(
            basicExhibitorInfo = basicExhibitorInfo
          )
        }

      }

    }
  }
      
  /**
   * This class mirrors Node, but its fragment is the shared PageInfo fragment holding the paging
   * fields.
   */
  data class PageInfo(
      val __typename: String = "Core_PageInfoType",
      val fragments: Fragments
  ) {
   
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)

      val `$fragments` = fragments.marshaller()
      `$fragments`.marshal(writer)
    }
      
    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField
          .forString("__typename", "__typename", null, false, null),
        ResponseField
          .forString("__typename", "__typename", null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<PageInfo> = ResponseFieldMapper { invoke(it) }

      /**
       * As with Node, the fragment is read from the same object as __typename.
       */
      operator fun invoke(reader: ResponseReader): PageInfo = PageInfo(
        reader.readString(RESPONSE_FIELDS[0])!!,
        Fragments(reader)
      )
    }

    /**
     * The fully qualified name is needed because this nested class is itself named PageInfo, and
     * the short name would point to it instead of the fragment class.
     */
    data class Fragments(val pageInfo: com.dravono.apps.android.coreapi.fragment.PageInfo
    ) {

      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(pageInfo.marshaller())

      }


      companion object {
        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }

        operator fun invoke(reader: ResponseReader): Fragments {
          // As in Node.Fragments, a null fragment result throws instead of leaving pageInfo null.
          val pageInfo = reader.readFragment<com.dravono.apps.android.coreapi.fragment.PageInfo>(RESPONSE_FIELDS[0], { it ->
            com.dravono.apps.android.coreapi.fragment.PageInfo(it)
          })!!

          return Fragments(
            pageInfo = pageInfo
          )
        }

      }

    }
  }
      
  /**
   * id arrives under the alias "id", and its field name is "_id".
   */
  data class EventConfig(
      val __typename: String = "Core_Event",
      val id: String,
      val title: String
  ) {
  
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The cast holds because index 1 is built with forCustomType. writeCustom requires a
      // CustomTypeField.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
      writer.writeString(RESPONSE_FIELDS[2], title)
    }
     
    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField
          .forString("__typename", "__typename", null, false, null),
        ResponseField
          .forCustomType("id", "_id", null, false, CustomType.ID, null),
        ResponseField
          .forString("title", "title", null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<EventConfig> = ResponseFieldMapper { invoke(it) }

      /**
       * All three fields are required, so a missing title, id or __typename throws during parsing.
       */
      operator fun invoke(reader: ResponseReader): EventConfig = EventConfig(
        reader.readString(RESPONSE_FIELDS[0])!!,
        reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
        reader.readString(RESPONSE_FIELDS[2])!!
      )
    }
  }

  companion object {
     /**
      * Each query instance returns this one shared object from name().
      */
     val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "BookmarkedBravanoQuery"
     }
     /**
      * operationId() returns this value, and the request composer uses it to name the operation
      * when persisted queries are requested.
      */
     const val OPERATION_ID: String =
        ("c66eb3a775bc64e80f653ff15938dcc118858c25311c00a1753bac4edd94ae78")
    /**
     * The aliases in this text (bravano, eventConfig, id) are the response names that
     * RESPONSE_FIELDS expects. Every fragment that is spread must be defined here too, including
     * the nested EventBasicInfo and MyVisitEventView.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify( "query BookmarkedBravanoQuery(\$eventId: ID!, \$after: String) {\n" +
        "  bravano: Core_bravano(_eventId: \$eventId, after: \$after, filters: [{isBookmarked: true}]) {\n" +
        "    __typename\n" +
        "    nodes {\n" +
        "      __typename\n" +
        "      ...BasicExhibitorInfo\n" +
        "    }\n" +
        "    pageInfo {\n" +
        "      __typename\n" +
        "      ...PageInfo\n" +
        "    }\n" +
        "  }\n" +
        "  eventConfig: Core_event(_id: \$eventId) {\n" +
        "    __typename\n" +
        "    id: _id\n" +
        "    title\n" +
        "  }\n" +
        "}\n" +
        "fragment BasicExhibitorInfo on Core_Exhibitor {\n" +
        "  __typename\n" +
        "  id: _id\n" +
        "  name\n" +
        "  description\n" +
        "  logoUrl\n" +
        "  booth\n" +
        "  type\n" +
        "  event {\n" +
        "    __typename\n" +
        "    ...EventBasicInfo\n" +
        "  }\n" +
        "  isBookmarked\n" +
        "  groupBy {\n" +
        "    __typename\n" +
        "    name\n" +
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
        "}"
        )
  }
}
