/*
 * Defines a GraphQL mutation that joins an event using a code string. It returns a payload with a
 * nullable alreadyInEvent flag and a nullable event. The code constructor value becomes the only
 * variable and is also referenced by the payload field's argument. The parsed reply goes from Data
 * to Core_joinEventWithCode to Event, and Event passes its reader to Fragments to build an
 * EventBasicInfo. Each type reads and writes its fields by their positions in its own
 * RESPONSE_FIELDS array.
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
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.dravono.apps.android.coreapi.fragment.EventBasicInfo
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * Two instances with the same code are equal, because code is the only primary constructor
 * property.
 */
data class JoinEventMutation(
  val code: String
) : Mutation<JoinEventMutation.Data, JoinEventMutation.Data, Operation.Variables> {
  /**
   * As a body property this object is excluded from Java serialization and from the data class
   * equals, hashCode and copy fields. copy creates a new one bound to the new code.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      // The key must stay code so that it matches $code in QUERY_DOCUMENT and the variableName in
      // Data's Core_joinEventWithCode arguments.
      this["code"] = this@JoinEventMutation.code
    }

    // writeString is used rather than writeCustom because the document declares $code as String!,
    // not as a custom scalar such as ID.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("code", this@JoinEventMutation.code)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Raw and wrapped data are the same type, so the value, or null, is returned untouched.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * The ByteString overloads wrap their bytes in a fresh Buffer and arrive here. Overloads without
   * adapters pass ScalarTypeAdapters.DEFAULT.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Without explicit flags, the body always carries the query document and automatic persisted
   * queries stay off. Only the three-argument overload forwards the caller's choices.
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

  data class Data(
    val __typename: String = "Mutation",
    val core_joinEventWithCode: Core_joinEventWithCode
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Data.core_joinEventWithCode.marshaller())
    }

    companion object {
      /**
       * The payload entry stores its code argument as a reference to the code variable, not as a
       * literal, matching Core_joinEventWithCode(code: $code) in the document.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("Core_joinEventWithCode", "Core_joinEventWithCode", mapOf<String, Any>(
          "code" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "code")), false, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The payload object is non-optional, so a null payload throws NullPointerException and
        // the parse fails. Only the fields inside the payload may be null.
        val core_joinEventWithCode = reader.readObject<Core_joinEventWithCode>(RESPONSE_FIELDS[1]) { reader ->
          Core_joinEventWithCode(reader)
        }!!
        return Data(
          __typename = __typename,
          core_joinEventWithCode = core_joinEventWithCode
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  data class Event(
    val __typename: String = "Core_Event",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Event.__typename)
      // The fragment's fields go into the same writer as __typename, because they are spread into
      // the event object, not nested under a key of their own.
      this@Event.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val eventBasicInfo: EventBasicInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.eventBasicInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val eventBasicInfo = reader.readFragment<EventBasicInfo>(RESPONSE_FIELDS[0]) { reader ->
            EventBasicInfo(reader)
          }!!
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

      operator fun invoke(reader: ResponseReader): Event {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Fragments reuses this event's reader after __typename has been read, because the
        // fragment fields belong to the same response object.
        val fragments = Fragments(reader)
        return Event(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Event> = ResponseFieldMapper { reader ->
        Event(reader)
      }
    }
  }

  data class Core_joinEventWithCode(
    val __typename: String = "Core_JoinEventWithCodePayload",
    val alreadyInEvent: Boolean?,
    val event: Event?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Core_joinEventWithCode.__typename)
      // alreadyInEvent and event are written as given, so a null value is written as null. event
      // is marshalled only when present.
      writer.writeBoolean(RESPONSE_FIELDS[1], this@Core_joinEventWithCode.alreadyInEvent)
      writer.writeObject(RESPONSE_FIELDS[2], this@Core_joinEventWithCode.event?.marshaller())
    }

    companion object {
      /**
       * Positions 0 to 2 are __typename, alreadyInEvent and event. Only __typename is
       * non-optional, and marshaller and invoke both rely on this order.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forBoolean("alreadyInEvent", "alreadyInEvent", null, true, null),
          ResponseField.forObject("event", "event", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Core_joinEventWithCode {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // alreadyInEvent may be null, so callers must treat it as true, false or unknown.
        val alreadyInEvent = reader.readBoolean(RESPONSE_FIELDS[1])
        // A null event passes through as null without calling Event, so a payload with no event
        // still parses.
        val event = reader.readObject<Event>(RESPONSE_FIELDS[2]) { reader ->
          Event(reader)
        }
        return Core_joinEventWithCode(
          __typename = __typename,
          alreadyInEvent = alreadyInEvent,
          event = event
        )
      }

      fun Mapper(): ResponseFieldMapper<Core_joinEventWithCode> = ResponseFieldMapper { reader ->
        Core_joinEventWithCode(reader)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "bfa748f194ceb4ab47b75a17074b1b16d61455d683787a5404bf926da7356614"

    /**
     * The document includes the EventBasicInfo fragment and the MyVisitEventView fragment that
     * EventBasicInfo spreads. It also passes the literal ISO8601 as the format argument of
     * beginsAt and endsAt. trimMargin and ${'$'} build the raw text, and minify compacts it once
     * at companion initialisation.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |mutation JoinEventMutation(${'$'}code: String!) {
    |  __typename
    |  Core_joinEventWithCode(code: ${'$'}code) {
    |    __typename
    |    alreadyInEvent
    |    event {
    |      __typename
    |      ...EventBasicInfo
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
    """.trimMargin()
        )

    /**
     * The returned name must match the mutation name in QUERY_DOCUMENT, JoinEventMutation.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "JoinEventMutation"
    }
  }
}
