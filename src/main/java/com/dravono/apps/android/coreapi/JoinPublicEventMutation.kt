/*
 * Defines a GraphQL mutation that joins a public event by its ID, and turns the server's JSON
 * reply into typed Kotlin objects. The outer class holds the single eventId variable and hands the
 * minified query document, variables and request-body composition to the Apollo runtime. Parsing
 * flows top down: Data reads the root payload, which reads an optional event and an optional error
 * list. Each of those reads its __typename and then passes the same reader to its Fragments
 * holder, so fragment fields come from the same JSON object. Each type's marshaller reverses its
 * reader and writes fields in the same RESPONSE_FIELDS order.
 */
package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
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
import com.dravono.apps.android.coreapi.fragment.EventBasicInfo
import com.dravono.apps.android.coreapi.fragment.PayloadError
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

data class JoinPublicEventMutation(
  val eventId: String
) : Mutation<JoinPublicEventMutation.Data, JoinPublicEventMutation.Data, Operation.Variables> {
  @Transient
  private val variables = object : Operation.Variables() {
    // A linked map keeps insertion order, so the single key always comes out first when variables
    // are written.
    override fun valueMap(): Map<String, Any> = linkedMapOf<String, Any>("eventId" to eventId)

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke(fun(writer: InputFieldWriter) {
      // Writing through CustomType.ID lets any ID scalar adapter registered in ScalarTypeAdapters
      // encode the value instead of it being written as a plain string.
      writer.writeCustom("eventId", CustomType.ID, this@JoinPublicEventMutation.eventId)
    })
  }

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { reader ->
    Data.invoke(reader)
  }

  /**
   * The data type and the wrapped type are the same here, so no conversion is needed.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Passes false for autoPersistQueries and true for withQueryDocument, so the body carries the
   * full query text rather than relying on a persisted-query hash.
   */
  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true,
      ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * Every parse overload ends up in the BufferedSource version; this one also supplies the default
   * scalar adapters.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(
      source,
      this, scalarTypeAdapters)

  /**
   * Copies the ByteString into an okio Buffer so it can be read as a BufferedSource.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  override fun name(): OperationName = OPERATION_NAME

  override fun operationId(): String = OPERATION_ID

  data class Data(
    val core_joinPublicEvent: Core_joinPublicEvent
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], core_joinPublicEvent.marshaller())
    }

    companion object {
      /**
       * The argument map builds the input object {eventId: $eventId}; the kind/variableName pair
       * tells the runtime to resolve the value from the operation variables rather than use a
       * literal. The field is declared non-optional (false).
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("Core_joinPublicEvent", "Core_joinPublicEvent",
            mapOf("input" to mapOf("eventId" to mapOf("kind" to "Variable", "variableName" to "eventId"))), false, null)
      )

      /**
       * readObject returns a nullable value, and the !! turns a missing or null root field into a
       * NullPointerException instead of a Data with a null payload.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val core_joinPublicEvent = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
          Core_joinPublicEvent.invoke(reader)
        }!!
        return Data(core_joinPublicEvent)
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { reader ->
        invoke(reader)
      }
    }
  }

  /**
   * __typename has a default so the type can be built without it, but the reader always passes the
   * value it read.
   */
  data class Core_joinPublicEvent(
    val __typename: String = "Core_JoinPublicEventPayload",
    val event: Event?,
    val errors: List<Error>?
  ) {
    override fun toString(): String = "Core_joinPublicEvent(__typename=$__typename, event=$event, errors=$errors)"

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Core_joinPublicEvent) return false

      if (__typename != other.__typename) return false
      if (event != other.event) return false
      if (errors != other.errors) return false
      return true
    }

    /**
     * Uses the usual 31-multiplier scheme with null parts counting as 0; with event and errors
     * both null the result is 31 * (31 * h + 0) + 0 = 961 * h, where h is the hash of __typename.
     */
    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + (event?.hashCode() ?: 0)
      result = 31 * result + (errors?.hashCode() ?: 0)
      return result
    }

    /**
     * A null event is written as a null object. A null errors list skips the loop, so nothing is
     * written for its items.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeObject(RESPONSE_FIELDS[1], event?.marshaller())
      writer.writeList(RESPONSE_FIELDS[2], errors) { value, listItemWriter ->
        if (value != null) {
          for (_item in value) {
            listItemWriter.writeObject(_item.marshaller())
          }
        }
      }
    }

    companion object {
      /**
       * Only __typename is required; event and errors are both marked optional (true), matching
       * their nullable properties.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("event", "event", null, true, null),
        ResponseField.forList("errors", "errors", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Core_joinPublicEvent {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val event = reader.readObject(RESPONSE_FIELDS[1]) { reader ->
          Event.invoke(reader)
        }
        // Each list element is read as an object, and map { it!! } throws on any null element,
        // while a null list stays null.
        val errors = reader.readList(RESPONSE_FIELDS[2]) { reader ->
          reader.readObject { reader ->
            Error.invoke(reader)
          }
        }?.map { it!! }
        return Core_joinPublicEvent(__typename, event, errors)
      }

      fun Mapper(): ResponseFieldMapper<Core_joinPublicEvent> = ResponseFieldMapper.invoke { reader ->
        invoke(reader)
      }
    }
  }

  /**
   * Holds the event's type name plus its EventBasicInfo fragment data, read from the same JSON
   * object.
   */
  data class Event(
    val __typename: String = "Core_Event",
    val fragments: Fragments
  ) {
    override fun toString(): String = "Event(__typename=$__typename, fragments=$fragments)"

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Event) return false

      if (__typename != other.__typename) return false
      if (fragments != other.fragments) return false
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The fragment's marshaller writes into this same writer, so its fields sit beside
      // __typename rather than under a nested key.
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val eventBasicInfo: EventBasicInfo
    ) {
      override fun toString(): String = "Fragments(eventBasicInfo=$eventBasicInfo)"

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false

        if (eventBasicInfo != other.eventBasicInfo) return false
        return true
      }

      override fun hashCode(): Int {
        var result = eventBasicInfo.hashCode()
        return result
      }

      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(eventBasicInfo.marshaller())
      }

      companion object {
        /**
         * A fragment field keyed on __typename; readFragment uses it as the entry point for
         * reading fragment data from the current object.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! means a null fragment result throws, so every Event must carry EventBasicInfo
          // data.
          val eventBasicInfo = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
            EventBasicInfo.invoke(reader)
          }!!
          return Fragments(eventBasicInfo)
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke { reader ->
          invoke(reader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Event {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Reuses the same reader for the fragments, so EventBasicInfo's fields are read from the
        // JSON object that held __typename.
        return Event(__typename, Fragments.invoke(reader))
      }

      fun Mapper(): ResponseFieldMapper<Event> = ResponseFieldMapper.invoke { reader ->
        invoke(reader)
      }
    }
  }

  /**
   * Same layout as Event, but the fragment data is a PayloadError.
   */
  data class Error(
    val __typename: String = "Core_PayloadError",
    val fragments: Fragments
  ) {
    override fun toString(): String = "Error(__typename=$__typename, fragments=$fragments)"

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Error) return false

      if (__typename != other.__typename) return false
      if (fragments != other.fragments) return false
      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val payloadError: PayloadError
    ) {
      override fun toString(): String = "Fragments(payloadError=$payloadError)"

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false

        if (payloadError != other.payloadError) return false
        return true
      }

      override fun hashCode(): Int {
        var result = payloadError.hashCode()
        return result
      }

      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(payloadError.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // As with Event, a null fragment result throws, so every error element must carry
          // PayloadError data.
          val payloadError = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
            PayloadError.invoke(reader)
          }!!
          return Fragments(payloadError)
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke { reader ->
          invoke(reader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Error {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Passes the same reader on, so PayloadError's fields come from this error's own JSON
        // object.
        return Error(__typename, Fragments.invoke(reader))
      }

      fun Mapper(): ResponseFieldMapper<Error> = ResponseFieldMapper.invoke { reader ->
        invoke(reader)
      }
    }
  }

  companion object {
    /**
     * Returned from operationId() as the operation's identifier.
     */
    const val OPERATION_ID: String =
        "e05a4c12a3a9a9ebbfffd58d11f379702c84e263584981f415f0d7f530a33599"

    /**
     * trimMargin first strips the leading "|" margins, then minify compacts the whitespace. ${'$'}
     * yields a literal dollar sign inside the raw string. The document includes every fragment it
     * uses, including MyVisitEventView, which EventBasicInfo needs, so the server receives a
     * complete query. Note the alias id: _id, which exposes _id under the name id.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |mutation JoinPublicEventMutation(${'$'}eventId: ID!) {
        |  Core_joinPublicEvent(input: {eventId: ${'$'}eventId}) {
        |    __typename
        |    event {
        |      __typename
        |      ...EventBasicInfo
        |    }
        |    errors {
        |      __typename
        |      ...PayloadError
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
        |fragment MyVisitEventView on Core_EventMyVisitView {
        |  __typename
        |  tabs
        |}
        |fragment PayloadError on Core_PayloadError {
        |  __typename
        |  code
        |  message
        |}""".trimMargin())

    /**
     * Returned from name(); it matches the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "JoinPublicEventMutation"
    }
  }
}
