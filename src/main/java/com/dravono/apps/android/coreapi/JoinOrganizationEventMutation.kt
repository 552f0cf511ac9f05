/*
 * Defines a GraphQL mutation that joins the caller to an event given its ID, along with the typed
 * model of its reply and the code that converts that reply to and from objects. The outer class
 * supplies the variables, the query document and the request body. Its parse methods read the
 * response through SimpleOperationResponseParser. The parser hands a ResponseReader to Data, then
 * to Core_joinOrganizationEvent, and down to Event and Error, whose Fragments wrappers delegate to
 * the EventBasicInfo and PayloadError fragment classes. Each level's marshaller walks its own
 * RESPONSE_FIELDS array in the same order to write an object back out.
 */
package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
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
import com.dravono.apps.android.coreapi.fragment.EventBasicInfo
import com.dravono.apps.android.coreapi.fragment.PayloadError
import com.dravono.apps.android.coreapi.type.CustomType



import java.io.IOException


/**
 * Only eventId is a constructor property, so equality, hashing and copy depend on it alone; the
 * variables object below is derived from it.
 */
data class JoinOrganizationEventMutation(
    val eventId: String
) : Mutation<JoinOrganizationEventMutation.Data, JoinOrganizationEventMutation.Data, Operation.Variables> {
  /**
   * Marked transient so Java serialization skips the anonymous Variables object, which reads
   * eventId from the enclosing instance on each call rather than holding its own copy.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // The key "eventId" must match the variableName referenced in Data's RESPONSE_FIELDS and the
    // $eventId in QUERY_DOCUMENT, or the argument cannot be resolved.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["eventId"] = this@JoinOrganizationEventMutation.eventId
    }

    // Writes the ID through the custom-scalar path, so the ScalarTypeAdapters given to
    // composeRequestBody decide how the ID is encoded.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      writer.writeCustom("eventId", CustomType.ID, this@JoinOrganizationEventMutation.eventId)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  /**
   * Passes autoPersistQueries false and withQueryDocument true, so the body carries the full query
   * document; the no-argument overload below does the same with default adapters.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in a fresh okio Buffer and reuses the BufferedSource overload, so both input
   * forms parse identically.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Uses ScalarTypeAdapters.DEFAULT when the caller supplies no adapters.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true,
      ScalarTypeAdapters.DEFAULT)

  /**
   * Returns a mapper that builds Data from the root ResponseReader once the parser has opened the
   * response's data object.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data.Companion(it) }

  /**
   * Data from the Mutation operation
   */
  data class Data(
    val core_joinOrganizationEvent: Core_joinOrganizationEvent
  ) : Operation.Data {
    /**
     * Index 0 is the only entry, the payload object; nested fields are written by
     * Core_joinOrganizationEvent's own marshaller.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], core_joinOrganizationEvent.marshaller())
    }

    companion object {
      /**
       * The argument map declares an input object whose eventId comes from the variable named
       * eventId; the false flag marks the field as not optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject(
          "Core_joinOrganizationEvent",
          "Core_joinOrganizationEvent",
          mapOf(
            "input" to mapOf(
              "eventId" to mapOf(
                  "kind" to "Variable",
                  "variableName" to "eventId"
                )
            )
          ),
          false,
          null
        )
      )

      /**
       * The !! turns a missing or null payload into a NullPointerException, so a response without
       * Core_joinOrganizationEvent fails to parse instead of yielding a Data with a null field.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val core_joinOrganizationEvent = reader.readObject<Core_joinOrganizationEvent>(RESPONSE_FIELDS[0]) { reader ->
          Core_joinOrganizationEvent(reader)
        }!!

        return Data(
          core_joinOrganizationEvent = core_joinOrganizationEvent
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * The default __typename is only used when code builds the object directly; invoke always passes
   * the value read from the response. Either event or errors may be null.
   */
  data class Core_joinOrganizationEvent(
    val __typename: String = "Core_JoinOrganizationEventPayload",
    val event: Event?,
    val errors: List<Error>?
  ) {
    /**
     * Fields are written at the same indices RESPONSE_FIELDS declares them; a null event is
     * written as a null object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeObject(RESPONSE_FIELDS[1], event?.marshaller())
      // A null errors list is passed on as null, each present element writes itself through its
      // own marshaller, and an empty list yields an empty array.
      writer.writeList(RESPONSE_FIELDS[2], errors, { value: List<Error>?, listItemWriter: ResponseWriter.ListItemWriter ->
          if (value != null) {
                for (value_ in value) {
                  listItemWriter.writeObject(value_.marshaller())
                }
              }
        })
    }

    companion object {
      /**
       * __typename is required (false), while event and errors are declared optional (true),
       * matching the nullable properties.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename",
            null, false, null),
        ResponseField.forObject("event", "event", null, true, null),
        ResponseField.forList("errors", "errors", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Core_joinOrganizationEvent {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val event = reader.readObject<Event>(RESPONSE_FIELDS[1]) { reader ->
          Event(reader)
        }
        // The outer ?. keeps a null list null, but a null element inside a present list fails the
        // !! with a NullPointerException. For example errors: [] gives an empty list, errors: null
        // gives null, and errors: [null] throws.
        val errors = reader.readList<Error>(RESPONSE_FIELDS[2]) { reader ->
          reader.readObject<Error> { reader ->
            Error(reader)
          }
        }?.map { it!! }
        return Core_joinOrganizationEvent(
          __typename = __typename,
          event = event,
          errors = errors
        )
      }

      fun Mapper(): ResponseFieldMapper<Core_joinOrganizationEvent> =
          ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * The event's data fields come from the EventBasicInfo fragment; only __typename is read
   * directly here.
   */
  data class Event(
    val __typename: String = "Core_Event",
    val fragments: Fragments
  ) {
    /**
     * The fragment marshaller writes onto the same writer, so the fragment's fields land beside
     * __typename at this object's level, not in a nested object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Event {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Fragments reads from the same reader, not a child one, because the query spreads the
        // fragment's fields into this object.
        val fragments = Fragments(reader)
        return Event(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Event> = ResponseFieldMapper { invoke(it) }
    }

    data class Fragments(
      val eventBasicInfo: EventBasicInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(eventBasicInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The !! means an event object lacking the EventBasicInfo fragment makes parsing fail with
         * a NullPointerException.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val eventBasicInfo = reader.readFragment<EventBasicInfo>(RESPONSE_FIELDS[0]) { reader ->
                EventBasicInfo(reader)
              }!!
          return Fragments(
            eventBasicInfo = eventBasicInfo
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }
      }
    }
  }

  /**
   * Same layout as Event, but the body comes from the PayloadError fragment, which carries the
   * code and message fields requested in QUERY_DOCUMENT.
   */
  data class Error(
    val __typename: String = "Core_PayloadError",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Error {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Error(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Error> = ResponseFieldMapper { invoke(it) }
    }

    data class Fragments(
      val payloadError: PayloadError
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(payloadError.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * As in Event.Fragments, an absent PayloadError fragment raises a NullPointerException
         * through the !!.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val payloadError = reader.readFragment<PayloadError>(RESPONSE_FIELDS[0]) { reader ->
                PayloadError(reader)
              }!!
          return Fragments(
            payloadError = payloadError
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }
      }
    }
  }

  companion object {
    /**
     * Returned by operationId(); OperationRequestBodyComposer can send it in place of the document
     * when autoPersistQueries is true.
     */
    const val OPERATION_ID: String = "d1df0f31d055f14f3247876f8c80658a9fe7bf90faa3e5a94e6890def1fbb170"

    /**
     * Minified once when the companion initializes. It holds the mutation and every fragment it
     * spreads, including MyVisitEventView, which EventBasicInfo uses. ${'$'} yields a literal
     * dollar sign so $eventId is not read as Kotlin string interpolation.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        ""
        + "mutation JoinOrganizationEventMutation(${'$'}eventId:ID!) {\n"
        + "  Core_joinOrganizationEvent(input: {eventId: ${'$'}eventId}) {\n"
        + "    __typename\n"
        + "    event {\n"
        + "      __typename\n"
        + "      ...EventBasicInfo\n"
        + "    }\n"
        + "    errors {\n"
        + "      __typename\n"
        + "      ...PayloadError\n"
        + "    }\n"
        + "  }\n"
        + "}\n"
        + "fragment EventBasicInfo on Core_Event {\n"
        + "  __typename\n"
        + "  id: _id\n"
        + "  title\n"
        + "  beginsAt(format: ISO8601)\n"
        + "  bannerUrl\n"
        + "  endsAt(format: ISO8601)\n"
        + "  type\n"
        + "  timezone\n"
        + "  contents {\n"
        + "    __typename\n"
        + "    views {\n"
        + "      __typename\n"
        + "      ...MyVisitEventView\n"
        + "    }\n"
        + "  }\n"
        + "  userStatus {\n"
        + "    __typename\n"
        + "    isAdmin\n"
        + "    isAttending\n"
        + "  }\n"
        + "  canRegister\n"
        + "  ticketUrl\n"
        + "}\n"
        + "fragment MyVisitEventView on Core_EventMyVisitView {\n"
        + "  __typename\n"
        + "  tabs\n"
        + "}\n"
        + "fragment PayloadError on Core_PayloadError {\n"
        + "  __typename\n"
        + "  code\n"
        + "  message\n"
        + "}"
    )

    /**
     * The name returned here matches the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "JoinOrganizationEventMutation"
    }
  }
}
