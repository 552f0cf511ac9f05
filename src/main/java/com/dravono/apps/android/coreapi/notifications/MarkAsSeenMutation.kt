/*
 * Sends a list of notification IDs to the server's Core_setNotificationsAsSeen field and reads
 * back the notifications it returns, using the Apollo Android runtime. The ids list becomes the
 * request variables, exposed both as a plain value map and as an input marshaller that writes each
 * ID through the CustomType.ID adapter. On parsing, SimpleOperationResponseParser calls
 * responseFieldMapper to build Data, Data builds each Notification, and each Notification reads
 * its AsCore_ActivityInterface fragment under a typename condition. Every response class also has
 * a marshaller that writes its fields back in the order its RESPONSE_FIELDS array declares them.
 */
package com.dravono.apps.android.coreapi.notifications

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
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException

public data class MarkAsSeenMutation(
  public val ids: List<String>
) : Mutation<MarkAsSeenMutation.Data, MarkAsSeenMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Builds a new map on each call around the same ids list; the key "ids" must match the $ids
    // variable declared in QUERY_DOCUMENT.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>(
          "ids" to ids
        )

    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter): Unit {
          // The loop runs once per element in list order, so IDs are sent in the order given, and
          // an empty ids list produces a list with no items.
          writer.writeList("ids") { listItemWriter ->
              for (item_List in ids) {
                  listItemWriter.writeCustom(CustomType.ID, item_List)
              }
          }
      }
    }
  }

  /**
   * Uses the defaults autoPersistQueries = false and withQueryDocument = true, so the body carries
   * the full query text.
   */
  public override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  public override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  public override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters,
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Returns data unchanged, since the raw and wrapped data types are both Data.
   */
  public override fun wrapData(data: Data?): Data? = data

  @Throws(IOException::class)
  public override fun parse(source: BufferedSource): Response<Data> = parse(source,
      ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  public override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  public override fun parse(byteString: ByteString): Response<Data> = parse(byteString,
      ScalarTypeAdapters.DEFAULT)

  /**
   * Copies the bytes into a fresh okio Buffer so the BufferedSource overload does the actual
   * parsing.
   */
  @Throws(IOException::class)
  public override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  public override fun operationId(): String = OPERATION_ID

  public override fun queryDocument(): String = QUERY_DOCUMENT

  public override fun name(): OperationName = OPERATION_NAME

  /**
   * Data(it) receives a ResponseReader, so it resolves to the companion's invoke operator rather
   * than the constructor.
   */
  public override fun responseFieldMapper(): ResponseFieldMapper<Data> =
      ResponseFieldMapper<Data> { Data(it) }

  public override fun variables(): Operation.Variables = variables

  public interface NotificationCore_Notification {
    public fun marshaller(): ResponseFieldMarshaller
  }

  public data class Data(
    public val notifications: List<Notification>
  ) : Operation.Data {
    /**
     * The null check on value covers a null list being handed back by the writer; each entry is
     * written as a nested object through its own marshaller.
     */
    public override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        writer ->
        writer.writeList(RESPONSE_FIELDS[0], notifications) { value, listItemWriter -> value?.forEach { it
            -> listItemWriter.writeObject(it.marshaller()) } }
    }

    public companion object {
      /**
       * The response key "notifications" is the alias for Core_setNotificationsAsSeen, and its ids
       * argument is bound to the operation variable named "ids".
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forList("notifications", "Core_setNotificationsAsSeen", mapOf<String, Any>(
            "ids" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "ids")), false, null)
          )

      public operator fun invoke(reader: ResponseReader): Data {
        // The two !! operators throw NullPointerException if the server returns null for the list
        // or for any entry in it.
        val notifications = reader.readList(RESPONSE_FIELDS[0]) { listItemReader: ResponseReader.ListItemReader ->
          listItemReader.readObject { objectReader: ResponseReader -> Notification(objectReader) }
        }!!.map { it!! }
        return Data(notifications)
      }

      public fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { invoke(it) }
    }
  }

  public data class Notification(
    public val __typename: String = "Core_Notification",
    public val asCore_ActivityInterface: AsCore_ActivityInterface?
  ) {
    public fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // When the fragment is absent, this passes null, so only __typename is written for that
        // notification.
        writer.writeFragment(asCore_ActivityInterface?.marshaller())
    }

    public companion object {
      /**
       * Both entries use the "__typename" key, and the second is a fragment slot with a condition
       * on seven type names. For example, a notification typed "Core_MeetingActivity" gets a
       * non-null asCore_ActivityInterface, while a typename outside the list leaves it null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forFragment("__typename", "__typename", listOf(
            ResponseField.Condition.typeCondition(arrayOf("Core_ConnectionRequestActivity",
            "Core_ConnectionScanActivity", "Core_CustomActivity",
            "Core_ExhibitorMeetingAssignedActivity", "Core_ExhibitorMeetingUnassignedActivity",
            "Core_MeetingActivity", "Core_PlanningActivity"))))
          )

      public operator fun invoke(reader: ResponseReader): Notification {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val asCore_ActivityInterface = reader.readFragment(RESPONSE_FIELDS[1]) { fragmentReader: ResponseReader ->
          AsCore_ActivityInterface(fragmentReader)
        }
        return Notification(__typename = __typename, asCore_ActivityInterface = asCore_ActivityInterface)
      }

      public fun Mapper(): ResponseFieldMapper<Notification> = ResponseFieldMapper { invoke(it) }
    }
  }

  public data class AsCore_ActivityInterface(
    public val __typename: String = "Core_ActivityInterface",
    public val id: String
  ) : NotificationCore_Notification {
    public override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // The cast is needed because writeCustom takes a CustomTypeField. Index 1 holds the field
        // built by forCustomType, so reordering the array would make this cast, and the one in
        // invoke, throw ClassCastException.
        writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField,
            id)
    }

    public companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null)
          )

      public operator fun invoke(reader: ResponseReader): AsCore_ActivityInterface {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The id is decoded through the adapter registered for CustomType.ID, and !! throws if the
        // server omits it.
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        return AsCore_ActivityInterface(__typename = __typename, id = id)
      }

      public fun Mapper(): ResponseFieldMapper<AsCore_ActivityInterface> = ResponseFieldMapper { invoke(it) }
    }
  }

  public companion object {
    /**
     * When automatic persisted queries are requested, this identifier is sent in place of the
     * document text.
     */
    public const val OPERATION_ID: String =
        "dd7136456daf6539bc0a5b30a45c87bc77eec5387cec684f1369481416221fca"

    /**
     * ${'$'} emits a literal dollar sign inside the raw string, and minify compacts the
     * whitespace. The alias and field names here must match the RESPONSE_FIELDS keys used when
     * reading.
     */
    public val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |mutation MarkAsSeenMutation(${'$'}ids: [ID!]!) {
        |  notifications: Core_setNotificationsAsSeen(ids: ${'$'}ids) {
        |    __typename
        |    ... on Core_ActivityInterface {
        |      id
        |    }
        |  }
        |}
        """.trimMargin()
    )

    /**
     * The name returned here matches the operation name declared in QUERY_DOCUMENT.
     */
    public val OPERATION_NAME: OperationName = object : OperationName {
      public override fun name(): String = "MarkAsSeenMutation"
    }
  }
}
