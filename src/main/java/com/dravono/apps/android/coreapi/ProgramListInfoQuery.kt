/*
 * Builds and decodes a GraphQL query that sends a planning list view id, an event id, and optional
 * search, filters and timezone. It gets back the view's filters and navigation aggregations, plus
 * the event's id, title and attendee visibility. The query class supplies the document, the
 * variables and the request body. parse passes the response to SimpleOperationResponseParser,
 * which calls responseFieldMapper and walks down Data, then Data1 and EventConfig, then Filter and
 * Navigation, and finally their fragment holders. Each nested type pairs a RESPONSE_FIELDS array
 * with an invoke reader and a marshaller writer that use the same indexes, so field order must
 * match in all three. Required values are forced with !!, so a missing one throws instead of
 * producing null.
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
import com.dravono.apps.android.coreapi.fragment.Aggregation
import com.dravono.apps.android.coreapi.fragment.EventFilter
import com.dravono.apps.android.coreapi.type.Core_EventPlanningListViewFilterInput
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * As a data class, two queries built from equal arguments are equal. The optional inputs default
 * to Input.absent(), whose defined flag is false, so they are left out of the request. An Input
 * that is defined but holds null is sent as an explicit null.
 */
@Suppress("WeakerAccess")
data class ProgramListInfoQuery(val viewId: String, val eventId: String, val search: Input<String> = Input.absent(), val filters: Input<List<Core_EventPlanningListViewFilterInput>> = Input.absent(), val timezone: Input<String> = Input.absent()) : Query<ProgramListInfoQuery.Data, ProgramListInfoQuery.Data, Operation.Variables> {
  /**
   * OPERATION_ID is the fixed hash that Apollo sends in place of the document when automatic
   * persisted queries are on.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The shorter overloads below fix autoPersistQueries to false and withQueryDocument to true, so
   * they always send the full query text. The last one also uses the default scalar adapters.
   */
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * Every parse overload ends up here. ByteStrings are first copied into an okio Buffer, and
   * overloads without adapters pass ScalarTypeAdapters.DEFAULT.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Data is already the result type, so no wrapping is needed and the same object, or null, is
   * returned.
   */
  override fun wrapData(data: Data?): Data? = data

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Example: viewId "v1", eventId "e1" with every optional input absent gives a map with exactly
    // two keys, viewId and eventId.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["viewId"] = viewId
      this["eventId"] = eventId
      // Optional inputs are only included when they were set.
      if (search.defined) {
        this["search"] = search.value
      }
      if (filters.defined) {
        this["filters"] = filters.value
      }
      if (timezone.defined) {
        this["timezone"] = timezone.value
      }
    }

    // Writes the variables JSON in the same order as valueMap. viewId and eventId go through the
    // ID custom scalar rather than writeString.
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        writer.writeCustom("viewId", CustomType.ID, viewId)
        writer.writeCustom("eventId", CustomType.ID, eventId)
        if (search.defined) {
          writer.writeString("search", search.value)
        }
        if (filters.defined) {
          // If filters is defined but holds null, let yields null and writeList writes an explicit
          // null. Otherwise each filter input writes itself through its own marshaller.
          writer.writeList("filters", filters.value?.let { value -> object : InputFieldWriter.ListWriter {
            override fun write(listItemWriter: InputFieldWriter.ListItemWriter) {
              value.forEach { filter -> listItemWriter.writeObject(filter.marshaller()) }
            }
          } })
        }
        if (timezone.defined) {
          writer.writeString("timezone", timezone.value)
        }
      }
    }
  }

  override fun variables(): Operation.Variables = variables

  /**
   * Entry point the parser uses to turn the response's data object into Data.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<ProgramListInfoQuery.Data> = object : ResponseFieldMapper<ProgramListInfoQuery.Data> {
    override fun map(responseReader: ResponseReader): ProgramListInfoQuery.Data = Data.invoke(responseReader)
  }

  companion object {
    const val OPERATION_ID: String = "a021fd9a80c573fb808d2c1cff3283e7e783749ad4f9c20361aa3df2c7f72083"

    /**
     * ${'$'} produces a literal dollar sign inside the raw string. The text is trimmed and
     * minified once, when the companion object loads. The aliases data and eventConfig become the
     * JSON keys that Data reads. eventId feeds only Core_event, and timezone feeds only
     * navigation. Both fragment definitions are included so the document stands on its own.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        query ProgramListInfoQuery(${'$'}viewId: ID!, ${'$'}eventId: ID!, ${'$'}search: String, ${'$'}filters: [Core_EventPlanningListViewFilterInput!], ${'$'}timezone: String) {
          data: Core_eventPlanningListView(viewId: ${'$'}viewId, search: ${'$'}search, filters: ${'$'}filters) {
            __typename
            filters {
              __typename
              ...EventFilter
            }
            navigation(timezone: ${'$'}timezone) {
              __typename
              ... Aggregation
            }
          }
          eventConfig: Core_event(_id: ${'$'}eventId) {
            __typename
            id: _id
            title
            isVisibleAsAttendee
          }
        }
        fragment EventFilter on Core_EventFilter {
          __typename
          id
          name
          displayName
          display
          values {
            __typename
            id: _id
            value
            name
            color
            path {
              __typename
              value
              text
            }
          }
        }
        fragment Aggregation on Core_Aggregation {
          __typename
          aggregationId
          size
          value {
            __typename
            ... on Core_AggregationDateValue {
              date
            }
            ... on Core_AggregationTextValue {
              text
            }
          }
        }
    """.trimIndent())

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ProgramListInfoQuery"
    }
  }

  /**
   * Root of the response. Both root fields are declared non-optional, so both must be present.
   */
  data class Data(val data: Data1, val eventConfig: EventConfig) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeObject(RESPONSE_FIELDS[0], data.marshaller())
        writer.writeObject(RESPONSE_FIELDS[1], eventConfig.marshaller())
      }
    }

    companion object {
      /**
       * Index 0 is the aliased list view and index 1 is the aliased event. Each argument map
       * points at a query variable by name, matching the arguments written in QUERY_DOCUMENT. Note
       * that timezone is declared on navigation in Data1, not here.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("data", "Core_eventPlanningListView", mapOf("viewId" to mapOf("kind" to "Variable", "variableName" to "viewId"), "search" to mapOf("kind" to "Variable", "variableName" to "search"), "filters" to mapOf("kind" to "Variable", "variableName" to "filters")), false, null), ResponseField.forObject("eventConfig", "Core_event", mapOf("_id" to mapOf("kind" to "Variable", "variableName" to "eventId")), false, null))

      fun Mapper(): ResponseFieldMapper<ProgramListInfoQuery.Data> = object : ResponseFieldMapper<ProgramListInfoQuery.Data> {
        override fun map(responseReader: ResponseReader): ProgramListInfoQuery.Data = Data.invoke(responseReader)
      }

      /**
       * Reads the fields in array order. If the view or the event comes back null, !! throws a
       * NullPointerException.
       */
      operator fun invoke(reader: ResponseReader): ProgramListInfoQuery.Data = reader.run {
        Data(data = readObject<Data1>(RESPONSE_FIELDS[0]) {
          Data1.invoke(it)
        }!!, eventConfig = readObject<EventConfig>(RESPONSE_FIELDS[1]) {
          EventConfig.invoke(it)
        }!!)
      }
    }
  }

  /**
   * The __typename default only applies when building by hand, because invoke always passes the
   * value it read.
   */
  data class EventConfig(val __typename: String = "Core_Event", val id: String, val title: String, val isVisibleAsAttendee: Boolean) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // The cast holds because index 1 was created with forCustomType. The id is kept as a
        // String through the ID scalar.
        writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
        writer.writeString(RESPONSE_FIELDS[2], title)
        writer.writeBoolean(RESPONSE_FIELDS[3], isVisibleAsAttendee)
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forCustomType("id", "_id", null, false, CustomType.ID, null), ResponseField.forString("title", "title", null, false, null), ResponseField.forBoolean("isVisibleAsAttendee", "isVisibleAsAttendee", null, false, null))

      fun Mapper(): ResponseFieldMapper<ProgramListInfoQuery.EventConfig> = object : ResponseFieldMapper<ProgramListInfoQuery.EventConfig> {
        override fun map(responseReader: ResponseReader): ProgramListInfoQuery.EventConfig = EventConfig.invoke(responseReader)
      }

      operator fun invoke(reader: ResponseReader): ProgramListInfoQuery.EventConfig = reader.run {
        // Any of the four fields coming back null makes !! throw, so an event without a title
        // fails the whole parse.
        EventConfig(__typename = readString(RESPONSE_FIELDS[0])!!, id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!, title = readString(RESPONSE_FIELDS[2])!!, isVisibleAsAttendee = readBoolean(RESPONSE_FIELDS[3])!!)
      }
    }
  }

  /**
   * filters is a required list, while navigation is declared optional (true in forList), so it may
   * be null when the server returns none.
   */
  data class Data1(val __typename: String = "Core_EventPlanningListView", val filters: List<Filter>, val navigation: List<Navigation>?) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // Null list items are skipped by the safe forEach, so they are never written.
        writer.writeList(RESPONSE_FIELDS[1], filters) { items, listItemWriter ->
          items?.forEach { item ->
            listItemWriter.writeObject(item.marshaller())
          }
        }
        writer.writeList(RESPONSE_FIELDS[2], navigation) { items, listItemWriter ->
          items?.forEach { item ->
            listItemWriter.writeObject(item.marshaller())
          }
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forList("filters", "filters", null, false, null), ResponseField.forList("navigation", "navigation", mapOf("timezone" to mapOf("kind" to "Variable", "variableName" to "timezone")), true, null))

      fun Mapper(): ResponseFieldMapper<ProgramListInfoQuery.Data1> = object : ResponseFieldMapper<ProgramListInfoQuery.Data1> {
        override fun map(responseReader: ResponseReader): ProgramListInfoQuery.Data1 = Data1.invoke(responseReader)
      }

      operator fun invoke(reader: ResponseReader): ProgramListInfoQuery.Data1 = reader.run {
        // filters is forced twice: a null list throws at !!, and a null element throws inside map.
        // navigation uses ?.map, so a null list stays null but a null element still throws.
        Data1(__typename = readString(RESPONSE_FIELDS[0])!!, filters = readList<Filter>(RESPONSE_FIELDS[1]) {
          it.readObject<Filter> { reader ->
            Filter.invoke(reader)
          }
        }!!.map { it!! }, navigation = readList<Navigation>(RESPONSE_FIELDS[2]) {
          it.readObject<Navigation> { reader ->
            Navigation.invoke(reader)
          }
        }?.map { it!! })
      }
    }
  }

  /**
   * Holds one aggregation entry. Its own object adds only __typename, and the remaining data comes
   * from the Aggregation fragment.
   */
  data class Navigation(val __typename: String = "Core_Aggregation", val fragments: Fragments) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))

      fun Mapper(): ResponseFieldMapper<ProgramListInfoQuery.Navigation> = object : ResponseFieldMapper<ProgramListInfoQuery.Navigation> {
        override fun map(responseReader: ResponseReader): ProgramListInfoQuery.Navigation = Navigation.invoke(responseReader)
      }

      operator fun invoke(reader: ResponseReader): ProgramListInfoQuery.Navigation = reader.run {
        // The same reader is passed to Fragments, because the fragment's fields sit beside
        // __typename in the same JSON object rather than under a key of their own.
        Navigation(__typename = readString(RESPONSE_FIELDS[0])!!, fragments = Fragments.invoke(reader))
      }
    }

    data class Fragments(val aggregation: Aggregation) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // writeFragment writes the Aggregation fields into the current object, matching how
          // invoke reads them back.
          writer.writeFragment(aggregation.marshaller())
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        fun Mapper(): ResponseFieldMapper<ProgramListInfoQuery.Navigation.Fragments> = object : ResponseFieldMapper<ProgramListInfoQuery.Navigation.Fragments> {
          override fun map(responseReader: ResponseReader): ProgramListInfoQuery.Navigation.Fragments = Fragments.invoke(responseReader)
        }

        operator fun invoke(reader: ResponseReader): ProgramListInfoQuery.Navigation.Fragments = reader.run {
          // The fragment field is created with no type conditions, so the Aggregation fragment is
          // read for every navigation item. If the result is null, !! throws.
          Fragments(aggregation = readFragment<Aggregation>(RESPONSE_FIELDS[0]) {
            Aggregation.invoke(it)
          }!!)
        }
      }
    }
  }

  /**
   * Mirrors Navigation for the view's filters: __typename comes from this object and the rest
   * comes from the EventFilter fragment.
   */
  data class Filter(val __typename: String = "Core_EventFilter", val fragments: Fragments) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))

      fun Mapper(): ResponseFieldMapper<ProgramListInfoQuery.Filter> = object : ResponseFieldMapper<ProgramListInfoQuery.Filter> {
        override fun map(responseReader: ResponseReader): ProgramListInfoQuery.Filter = Filter.invoke(responseReader)
      }

      operator fun invoke(reader: ResponseReader): ProgramListInfoQuery.Filter = reader.run {
        // As in Navigation, the same reader is shared so that EventFilter reads its fields from
        // this object.
        Filter(__typename = readString(RESPONSE_FIELDS[0])!!, fragments = Fragments.invoke(reader))
      }
    }

    data class Fragments(val eventFilter: EventFilter) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // The EventFilter fields are written flat into the filter object, not nested under a
          // key.
          writer.writeFragment(eventFilter.marshaller())
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        fun Mapper(): ResponseFieldMapper<ProgramListInfoQuery.Filter.Fragments> = object : ResponseFieldMapper<ProgramListInfoQuery.Filter.Fragments> {
          override fun map(responseReader: ResponseReader): ProgramListInfoQuery.Filter.Fragments = Fragments.invoke(responseReader)
        }

        operator fun invoke(reader: ResponseReader): ProgramListInfoQuery.Filter.Fragments = reader.run {
          // Reads EventFilter for every filter entry, since the fragment field carries no type
          // conditions. If the result is null, !! throws.
          Fragments(eventFilter = readFragment<EventFilter>(RESPONSE_FIELDS[0]) {
            EventFilter.invoke(it)
          }!!)
        }
      }
    }
  }
}
