/*
 * Defines a GraphQL mutation that updates one host meeting slot and reads the updated slot back.
 * The constructor arguments become the operation variables, and composeRequestBody serializes them
 * through the nested Variables marshaller. Each parse overload feeds a server reply through
 * SimpleOperationResponseParser into responseFieldMapper. The reply is then read top-down: Data
 * reads the Core_updateHostMeeting object, which reads its __typename and passes the same reader
 * to Fragments, which builds the HostMeeting fragment. Each nested type also has a marshaller that
 * writes its fields back in the order it reads them.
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
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import com.dravono.apps.android.coreapi.fragment.HostMeeting
import com.dravono.apps.android.coreapi.type.Core_UpdateHostMeetingInput
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException

/**
 * meetingId and input are fixed at construction, so one instance always sends the same variables.
 * Data serves as both the raw and the wrapped result type.
 */
public data class UpdateHostMeetingSlotMutation(
  public val meetingId: String,
  public val input: Core_UpdateHostMeetingInput,
) : Mutation<UpdateHostMeetingSlotMutation.Data, UpdateHostMeetingSlotMutation.Data, Operation.Variables> {
  /**
   * This property is not a constructor parameter, so the generated data-class equals, hashCode and
   * toString ignore it and compare only meetingId and input. The annotation keeps its backing
   * field out of Java serialization.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
      // These keys must match the variable names declared in QUERY_DOCUMENT ($meetingId, $input),
      // not the field's argument names, since the argument is called data.
      override fun valueMap(): Map<String, Any?> = mapOf(
        "meetingId" to this@UpdateHostMeetingSlotMutation.meetingId,
        "input" to this@UpdateHostMeetingSlotMutation.input
      )

      // meetingId is written as the ID custom scalar, so its encoding comes from the
      // ScalarTypeAdapters the body is composed with. input delegates to its own marshaller and
      // becomes a nested object.
      override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
        writer.writeCustom("meetingId", CustomType.ID, this@UpdateHostMeetingSlotMutation.meetingId)
        writer.writeObject("input",
                this@UpdateHostMeetingSlotMutation.input.marshaller())
      }
    }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  /**
   * The response parser uses this entry point to build Data from the reader positioned on the
   * reply's data object.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data(it) }

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The argument is returned unchanged because Data fills both type parameters, so a null stays
   * null.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * The two flags choose whether the query text and the variables go into the body. The composer
   * takes both from queryDocument() and variables().
   */
  override fun composeRequestBody(withQueryDocument: Boolean, withVariables: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this,
      withQueryDocument, withVariables, scalarTypeAdapters)

  /**
   * Every other parse overload ends here. The parser walks the JSON and builds Data through
   * responseFieldMapper(), using scalarTypeAdapters for custom scalars such as ID. It throws
   * IOException when the source cannot be read.
   */
  @Throws(IOException::class)
  public override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  public override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  /**
   * The bytes are copied into a fresh okio Buffer so the BufferedSource overload can do the
   * parsing.
   */
  @Throws(IOException::class)
  public override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  public override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * This passes false for the query document and true for variables, so the composed body leaves
   * out the QUERY_DOCUMENT text. The default scalar adapters are used.
   */
  public override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true,
          ScalarTypeAdapters.DEFAULT
      )

  /**
   * Same as the no-argument form, but takes the scalar adapters from the caller instead of
   * ScalarTypeAdapters.DEFAULT.
   */
  public override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString
      = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * Root of the reply, holding the single non-null object the mutation selects.
   */
  public data class Data(
    public val core_updateHostMeeting: Core_updateHostMeeting,
  ) : Operation.Data {
    // Writes the same field at RESPONSE_FIELDS[0] that invoke reads, and lets
    // Core_updateHostMeeting.marshaller write the object's contents.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeObject(RESPONSE_FIELDS[0], this@Data.core_updateHostMeeting.marshaller())
      }

    public companion object {
      /**
       * The argument map binds the GraphQL argument meetingId to variable meetingId and the
       * argument data to variable input, matching Core_updateHostMeeting(meetingId: $meetingId,
       * data: $input) in QUERY_DOCUMENT. The false flag marks the field as not optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject(
          "Core_updateHostMeeting",
          "Core_updateHostMeeting",
          mapOf(
            "meetingId" to mapOf(
              "kind" to "Variable",
              "variableName" to "meetingId"),
            "data" to mapOf(
              "kind" to "Variable",
              "variableName" to "input")),
          false,
          null
        )
      )

      public fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { invoke(it) }

      /**
       * The !! turns a null field into a NullPointerException, so a reply whose
       * Core_updateHostMeeting is null fails to parse instead of yielding Data.
       */
      public operator fun invoke(reader: ResponseReader): Data = Data(
            core_updateHostMeeting = reader.readObject<Core_updateHostMeeting>(RESPONSE_FIELDS[0])
            { reader ->
            Core_updateHostMeeting(reader)
            }!!)
    }
  }

  /**
   * The "Core_HostMeeting" default applies only when an instance is built in code. Parsing always
   * takes __typename from the reply.
   */
  public data class Core_updateHostMeeting(
    public val __typename: String = "Core_HostMeeting",
    public val fragments: Fragments,
  ) {
    /**
     * __typename is written first, and then the fragment writes its own fields into the same
     * writer, so all of them land on one object rather than a nested one.
     */
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Core_updateHostMeeting.__typename)
        this@Core_updateHostMeeting.fragments.marshaller().marshal(writer)
      }

    public companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      public fun Mapper(): ResponseFieldMapper<Core_updateHostMeeting> = ResponseFieldMapper { invoke(it) }

      /**
       * The fragment's fields sit on the same JSON object as __typename, so Fragments gets this
       * reader rather than a nested one. A missing __typename throws NullPointerException through
       * the !!.
       */
      public operator fun invoke(reader: ResponseReader): Core_updateHostMeeting = Core_updateHostMeeting(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            fragments = Fragments(reader)
          )
    }

    /**
     * Holds the fragments spread into this selection, of which only HostMeeting is spread here.
     */
    public data class Fragments(
      public val hostMeeting: HostMeeting,
    ) {
      public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
          writer.writeFragment(
            this@Fragments.hostMeeting.marshaller())
        }

      public companion object {
        /**
         * The fragment field has null type conditions, so readFragment reads it whatever the
         * __typename is, rather than only for matching types.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        public fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }

        /**
         * The lambda's reader shadows the outer one but refers to the same level. The !! makes
         * parsing fail with NullPointerException if no HostMeeting is produced.
         */
        public operator fun invoke(reader: ResponseReader): Fragments = Fragments(
              hostMeeting = reader.readFragment<HostMeeting>(RESPONSE_FIELDS[0])
              { reader ->
              HostMeeting.invoke(reader)
              }!!)
      }
    }
  }

  public companion object {
    /**
     * operationId() returns this constant unchanged.
     */
    public const val OPERATION_ID: String =
        "40f540789f18ae18fdbbd885c007cd655de425ba922fd5fca7c0d81350453bca"

    /**
     * The document is minified once, when the companion object is initialized, and queryDocument()
     * returns it. It carries the mutation and every fragment reached from it, directly or through
     * other fragments. Aliases such as assignedUser: withUser and id: _id rename fields in the
     * reply, so readers must look them up under the alias.
     */
    public val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "mutation UpdateHostMeetingSlotMutation(${'$'}meetingId: ID!, ${'$'}input: Core_UpdateHostMeetingInput!) {\n"
        + "  Core_updateHostMeeting(meetingId: ${'$'}meetingId, data: ${'$'}input) {\n"
        + "    __typename\n"
        + "    ...HostMeeting\n"
        + "  }\n"
        + "}\n"
        + "fragment HostMeeting on Core_HostMeeting {\n"
        + "  __typename\n"
        + "  id\n"
        + "  starts(format: ISO8601)\n"
        + "  ends(format: ISO8601)\n"
        + "  isAvailable\n"
        + "  booking {\n"
        + "    __typename\n"
        + "    ...UserMeetingBooking\n"
        + "    ...ExhibitorMeetingBooking\n"
        + "  }\n"
        + "}\n"
        + "fragment UserMeetingBooking on Core_UserMeetingBooking {\n"
        + "  __typename\n"
        + "  status\n"
        + "  place {\n"
        + "    __typename\n"
        + "    ...MeetingPlace\n"
        + "  }\n"
        + "  withUser {\n"
        + "    __typename\n"
        + "    ...BasicUserInfo\n"
        + "  }\n"
        + "  withPerson {\n"
        + "    __typename\n"
        + "    ...BasicEventPersonInfo\n"
        + "  }\n"
        + "}\n"
        + "fragment ExhibitorMeetingBooking on Core_ExhibitorMeetingBooking {\n"
        + "  __typename\n"
        + "  status\n"
        + "  place {\n"
        + "    __typename\n"
        + "    ...MeetingPlace\n"
        + "  }\n"
        + "  exhibitor {\n"
        + "    __typename\n"
        + "    ...BasicExhibitorInfo\n"
        + "  }\n"
        + "  assignedUser: withUser {\n"
        + "    __typename\n"
        + "    ...BasicUserInfo\n"
        + "  }\n"
        + "  assignedPerson: withPerson {\n"
        + "    __typename\n"
        + "    ...BasicEventPersonInfo\n"
        + "  }\n"
        + "}\n"
        + "fragment MeetingPlace on Core_MeetingPlace {\n"
        + "  __typename\n"
        + "  id\n"
        + "  name\n"
        + "  group\n"
        + "  capacity\n"
        + "  remainingPlaces\n"
        + "  isVirtual\n"
        + "}\n"
        + "fragment BasicUserInfo on Core_PublicUserInterface {\n"
        + "  __typename\n"
        + "  id: _id\n"
        + "  ...BasicPersonInfo\n"
        + "}\n"
        + "fragment BasicPersonInfo on Core_PublicPersonInterface {\n"
        + "  __typename\n"
        + "  firstName\n"
        + "  lastName\n"
        + "  jobTitle\n"
        + "  organization\n"
        + "  photoUrl(size: ORIGINAL)\n"
        + "  photoThumbnail: photoUrl(size: SMALL)\n"
        + "  userStatus\n"
        + "  userInfo {\n"
        + "    __typename\n"
        + "    ...UserInfo\n"
        + "  }\n"
        + "}\n"
        + "fragment UserInfo on Core_UserInfo {\n"
        + "  __typename\n"
        + "  hasReceivedRequest\n"
        + "  hasSentRequest\n"
        + "  isConnected\n"
        + "  isSelf\n"
        + "  isUser\n"
        + "  presenceStatus\n"
        + "}\n"
        + "fragment BasicEventPersonInfo on Core_EventPerson {\n"
        + "  __typename\n"
        + "  id\n"
        + "  userId\n"
        + "  firstName\n"
        + "  lastName\n"
        + "  jobTitle\n"
        + "  organization\n"
        + "  event {\n"
        + "    __typename\n"
        + "    ...EventBasicInfo\n"
        + "  }\n"
        + "  photoUrl\n"
        + "  userInfo {\n"
        + "    __typename\n"
        + "    ...UserInfo\n"
        + "  }\n"
        + "  type {\n"
        + "    __typename\n"
        + "    value\n"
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
        + "fragment BasicExhibitorInfo on Core_Exhibitor {\n"
        + "  __typename\n"
        + "  id: _id\n"
        + "  name\n"
        + "  description\n"
        + "  logoUrl\n"
        + "  booth\n"
        + "  type\n"
        + "  event {\n"
        + "    __typename\n"
        + "    ...EventBasicInfo\n"
        + "  }\n"
        + "  isBookmarked\n"
        + "  groupBy {\n"
        + "    __typename\n"
        + "    name\n"
        + "  }\n"
        + "}"
        )

    /**
     * name() reports this value, which matches the operation name declared in QUERY_DOCUMENT.
     */
    public val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "UpdateHostMeetingSlotMutation"
    }
  }
}
