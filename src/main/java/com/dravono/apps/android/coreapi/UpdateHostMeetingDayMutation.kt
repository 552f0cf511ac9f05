/*
 * Sends an Apollo GraphQL mutation that updates the host meetings of one event, optionally for one
 * day, and parses the list of meetings that comes back. When a request body is composed, the
 * operation reads its variables from variables() and its text from QUERY_DOCUMENT or OPERATION_ID.
 * On the way back, every parse overload hands the bytes to SimpleOperationResponseParser. That
 * parser builds the result through responseFieldMapper, going from Data to each
 * Core_updateHostMeetingsByEvent item, then to its Fragments, then to HostMeeting. The instance is
 * immutable, so the variables object and the composed request reflect only the constructor
 * arguments.
 */
package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Input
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
import com.dravono.apps.android.coreapi.fragment.HostMeeting
import com.dravono.apps.android.coreapi.type.CustomType
import com.dravono.apps.android.coreapi.type.Core_UpdateHostMeetingsByEventInput
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import java.io.IOException
import java.util.LinkedHashMap

/**
 * The day argument defaults to Input.absent(), which leaves it out of the variables entirely. A
 * day that is defined but holds a null value is still sent, as an explicit null.
 */
data class UpdateHostMeetingDayMutation(
  val eventId: String,
  val day: Input<String> = Input.absent(),
  val input: Core_UpdateHostMeetingsByEventInput
) : Mutation<UpdateHostMeetingDayMutation.Data, UpdateHostMeetingDayMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // The keys must match the $eventId, $day and $input variable names in QUERY_DOCUMENT, because
    // the server binds arguments by these names. LinkedHashMap keeps them in insertion order.
    override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
      put("eventId", eventId)
      // The day entry appears only when it was supplied. With Input.absent() the map has two
      // entries, not three.
      if (day.defined) {
        put("day", day.value)
      }
      put("input", input)
    }

    // Writes the JSON variables for the request body. The eventId and day values go through the ID
    // and CORE_DATETIME scalar adapters, and input is written as a nested object by its own
    // marshaller.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
      writer ->
      writer.writeCustom("eventId", CustomType.ID, eventId)
      if (day.defined) {
        writer.writeCustom("day", CustomType.CORE_DATETIME, day.value)
      }
      writer.writeObject("input", input.marshaller())
    }
  }

  /**
   * The flags turn off automatic persisted queries and include the query document, so the full
   * text of QUERY_DOCUMENT is sent.
   */
  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true,
      ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * This overload lets a caller turn on persisted queries, where OPERATION_ID can identify the
   * document instead of its text.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries,
      withQueryDocument, scalarTypeAdapters)

  override fun name(): OperationName = OPERATION_NAME

  override fun operationId(): String = OPERATION_ID

  /**
   * Every parse overload ends in the BufferedSource form with scalar adapters. This one fills in
   * ScalarTypeAdapters.DEFAULT.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<com.dravono.apps.android.coreapi.UpdateHostMeetingDayMutation.Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<com.dravono.apps.android.coreapi.UpdateHostMeetingDayMutation.Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<com.dravono.apps.android.coreapi.UpdateHostMeetingDayMutation.Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Wraps the bytes in an okio Buffer so they can be parsed as a BufferedSource.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<com.dravono.apps.android.coreapi.UpdateHostMeetingDayMutation.Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The response parser calls this mapper on the "data" object to build Data.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<com.dravono.apps.android.coreapi.UpdateHostMeetingDayMutation.Data> = ResponseFieldMapper {
      responseReader -> com.dravono.apps.android.coreapi.UpdateHostMeetingDayMutation.Data.invoke(responseReader)
  }

  override fun variables(): Operation.Variables = variables

  /**
   * Returns its argument unchanged, because the data type and the wrapped type are the same class
   * here.
   */
  override fun wrapData(data: Data?): com.dravono.apps.android.coreapi.UpdateHostMeetingDayMutation.Data? = data

  data class Data(
    val core_updateHostMeetingsByEvent: List<Core_updateHostMeetingsByEvent>
  ) : Operation.Data {
    /**
     * Writes the list back in response form, with each item serialized by its own marshaller. The
     * null check only guards the writer callback's nullable parameter.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      writer -> writer.writeList(RESPONSE_FIELDS[0],
          core_updateHostMeetingsByEvent, { value, listItemWriter ->
            value?.forEach { item -> listItemWriter.writeObject(item.marshaller()) }
          })
    }
    companion object {
      /**
       * Describes the single response field. Each argument refers to a variable by name, so it
       * resolves against valueMap. The server argument named data takes the input variable, and
       * the false flag marks the field as not optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forList("Core_updateHostMeetingsByEvent",
              "Core_updateHostMeetingsByEvent", mapOf<String, Any>(
              "eventId" to mapOf<String, Any>(
                  "kind" to "Variable",
                  "variableName" to "eventId"
              ),
              "data" to mapOf<String, Any>(
                  "kind" to "Variable",
                  "variableName" to "input"
              ),
              "day" to mapOf<String, Any>(
                  "kind" to "Variable",
                  "variableName" to "day"
              )
          ), false, null)
      )

      /**
       * Reads the list and maps each element through Core_updateHostMeetingsByEvent.invoke. The
       * double bang throws a NullPointerException if the list itself or any element is null; an
       * empty list passes through as an empty list.
       */
      operator fun invoke(reader: ResponseReader): com.dravono.apps.android.coreapi.UpdateHostMeetingDayMutation.Data {

        val core_updateHostMeetingsByEvent = reader.readList<Core_updateHostMeetingsByEvent>(RESPONSE_FIELDS[0]) { listItemReader ->
            listItemReader.readObject<Core_updateHostMeetingsByEvent> { objectReader ->
                com.dravono.apps.android.coreapi.UpdateHostMeetingDayMutation.Core_updateHostMeetingsByEvent.invoke(
                        objectReader)
            }
        }!!.map { it!! }
        return com.dravono.apps.android.coreapi.UpdateHostMeetingDayMutation.Data(
            core_updateHostMeetingsByEvent = core_updateHostMeetingsByEvent
        )
      }

      /**
       * Gives the same result as the operation's responseFieldMapper, exposed so Data can be read
       * on its own.
       */
      fun Mapper(): ResponseFieldMapper<com.dravono.apps.android.coreapi.UpdateHostMeetingDayMutation.Data> = ResponseFieldMapper {
          responseReader -> com.dravono.apps.android.coreapi.UpdateHostMeetingDayMutation.Data.invoke(responseReader)
      }
    }
  }

  /**
   * Holds one updated meeting. __typename defaults to "Core_HostMeeting", and the fragment fields
   * sit alongside it in the same JSON object.
   */
  data class Core_updateHostMeetingsByEvent(
    val __typename: String = "Core_HostMeeting",
    val fragments: Fragments
  ) {
    /**
     * Writes __typename and then lets the fragment write its fields into the same object, which
     * matches the flat shape that invoke reads.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
    }
    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename",
              null, false, null),
          ResponseField.forString("__typename", "__typename",
              null, false, null)
      )

      operator fun invoke(reader: ResponseReader): com.dravono.apps.android.coreapi.UpdateHostMeetingDayMutation.Core_updateHostMeetingsByEvent {
        // A missing or null __typename throws here, because the field is declared as not optional.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The fragment is read from the same reader as __typename, not from a nested object,
        // because a GraphQL fragment spread merges its fields into the enclosing selection.
        val fragments = com.dravono.apps.android.coreapi.UpdateHostMeetingDayMutation.Core_updateHostMeetingsByEvent.Fragments.invoke(reader)
        return com.dravono.apps.android.coreapi.UpdateHostMeetingDayMutation.Core_updateHostMeetingsByEvent(
            __typename = __typename,
            fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<com.dravono.apps.android.coreapi.UpdateHostMeetingDayMutation.Core_updateHostMeetingsByEvent> = ResponseFieldMapper {
          responseReader -> com.dravono.apps.android.coreapi.UpdateHostMeetingDayMutation.Core_updateHostMeetingsByEvent.invoke(responseReader)
      }
    }
    /**
     * Wraps the HostMeeting fragment that every item of the list carries.
     */
    data class Fragments(
      val hostMeeting: HostMeeting
    ) {
      /**
       * writeFragment merges the fragment's fields into the enclosing object rather than nesting
       * them under a key.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        writer ->
          writer.writeFragment(hostMeeting.marshaller())
      }
      companion object {
        /**
         * The fragment field is declared with null conditions, so no type condition is attached to
         * it.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename",
                "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): com.dravono.apps.android.coreapi.UpdateHostMeetingDayMutation.Core_updateHostMeetingsByEvent.Fragments {

          // The double bang throws if the fragment reader returns null, so every item must carry
          // the HostMeeting fields.
          val hostMeeting = reader.readFragment<HostMeeting>(RESPONSE_FIELDS[0]) { fragmentReader ->
              HostMeeting.invoke(fragmentReader)
          }!!
          return com.dravono.apps.android.coreapi.UpdateHostMeetingDayMutation.Core_updateHostMeetingsByEvent.Fragments(
              hostMeeting = hostMeeting)
        }

        fun Mapper(): ResponseFieldMapper<com.dravono.apps.android.coreapi.UpdateHostMeetingDayMutation.Core_updateHostMeetingsByEvent.Fragments> = ResponseFieldMapper {
            responseReader -> com.dravono.apps.android.coreapi.UpdateHostMeetingDayMutation.Core_updateHostMeetingsByEvent.Fragments.invoke(responseReader)
        }
      }
    }
  }

  companion object {
    /**
     * Returned by operationId() and handed to the request composer, which can send it in place of
     * the document text.
     */
    const val OPERATION_ID: String =
        "2d126c249ff7b9e330be74900e0b3c124bde594f7dc0067aee8c575b7edef3fc"

    /**
     * trimMargin strips the leading "|" markers, and ${'$'} puts a literal $ into the Kotlin raw
     * string. The document has to include every fragment that HostMeeting reaches, directly or
     * through nested spreads. The field selections must also match what HostMeeting.invoke and the
     * nested fragment readers expect, or parsing fails.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
    |mutation UpdateHostMeetingDayMutation(${'$'}eventId: ID!, ${'$'}day: Core_DateTime, ${'$'}input: Core_UpdateHostMeetingsByEventInput!) {
    |  Core_updateHostMeetingsByEvent(eventId: ${'$'}eventId, data: ${'$'}input, day: ${'$'}day) {
    |    __typename
    |    ...HostMeeting
    |  }
    |}
    |fragment HostMeeting on Core_HostMeeting {
    |  __typename
    |  id
    |  starts(format: ISO8601)
    |  ends(format: ISO8601)
    |  isAvailable
    |  booking {
    |    __typename
    |    ...UserMeetingBooking
    |    ...ExhibitorMeetingBooking
    |  }
    |}
    |fragment UserMeetingBooking on Core_UserMeetingBooking {
    |  __typename
    |  status
    |  place {
    |    __typename
    |    ...MeetingPlace
    |  }
    |  withUser {
    |    __typename
    |    ...BasicUserInfo
    |  }
    |  withPerson {
    |    __typename
    |    ...BasicEventPersonInfo
    |  }
    |}
    |fragment ExhibitorMeetingBooking on Core_ExhibitorMeetingBooking {
    |  __typename
    |  status
    |  place {
    |    __typename
    |    ...MeetingPlace
    |  }
    |  exhibitor {
    |    __typename
    |    ...BasicExhibitorInfo
    |  }
    |  assignedUser: withUser {
    |    __typename
    |    ...BasicUserInfo
    |  }
    |  assignedPerson: withPerson {
    |    __typename
    |    ...BasicEventPersonInfo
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
    """.trimMargin())

    /**
     * Returned by name(). The value must equal the operation name declared at the top of
     * QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name() = "UpdateHostMeetingDayMutation"
    }
  }
}
