package com.dravono.apps.android.coreapi.notifications

import com.dravono.apps.android.coreapi.type.CustomType
import d3.m_2
import d3.n_2
import d3.o
import d3.q_2
import d3.r_2
import d3.t_2
import f3.f_2
import f3.g_2
import f3.h_2
import f3.k_2
import f3.p_2
import java.io.IOException

public data class MarkAsSeenMutation(
  public val ids: List<String>
) : m_2<MarkAsSeenMutation.Data, MarkAsSeenMutation.Data, n_2.c_2> {
  /**
   * Kept out of serialization and out of the data class equality, which depend only on ids.
   */
  @Transient
  private val variables: n_2.c_2 = object : n_2.c_2 {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>(
          "ids" to ids
        )

    override fun marshaller(): f_2 = object : f_2 {
      override fun marshal(writer: g_2): Unit {
          writer.d("ids") { listItemWriter ->
              for (item_List in ids) {
                  // Each id is written as the ID scalar to match the [ID!]! variable type.
                  listItemWriter.b(CustomType.ID, item_List)
              }
          }
      }
    }
  }

  /**
   * Defaults to sending the full query document without persisted-query hashing.
   */
  public fun composeRequestBody(): oe.i_2 = h_2.a(this, false, true, t_2.d_4)

  public fun composeRequestBody(scalarTypeAdapters: t_2): oe.i_2 =
      h_2.a(this, false, true, scalarTypeAdapters)

  public override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: t_2,
  ): oe.i_2 = h_2.a(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Data serves as both response and result type, so it passes through unchanged.
   */
  public override fun wrapData(data: Data?): Data? = data

  @Throws(IOException::class)
  public fun parse(source: oe.h_2): q_2<Data> = parse(source,
      t_2.d_4)

  @Throws(IOException::class)
  public fun parse(source: oe.h_2, scalarTypeAdapters: t_2):
      q_2<Data> = f3.q_2.b(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  public fun parse(byteString: oe.i_2): q_2<Data> = parse(byteString,
      t_2.d_4)

  @Throws(IOException::class)
  public fun parse(byteString: oe.i_2, scalarTypeAdapters: t_2):
      q_2<Data> = parse(oe.f_2().R0(byteString), scalarTypeAdapters)

  public override fun operationId(): String = OPERATION_ID

  public override fun queryDocument(): String = QUERY_DOCUMENT

  public override fun name(): o = OPERATION_NAME

  public override fun responseFieldMapper(): f3.m_2<Data> =
      f3.m_2<Data> { Data(it) }

  public override fun variables(): n_2.c_2 = variables

  public interface NotificationCore_Notification {
    public fun marshaller(): f3.n_2
  }

  public data class Data(
    public val notifications: List<Notification>
  ) : n_2.b_2 {
    public override fun marshaller(): f3.n_2 = f3.n_2 {
        writer ->
        writer.h(RESPONSE_FIELDS[0], notifications) { value, listItemWriter -> value?.forEach { it
            -> listItemWriter.c(it.marshaller()) } }
    }

    public companion object {
      /**
       * The argument points at the variable "ids", which must match both the valueMap key and the
       * ${'$'}ids name in QUERY_DOCUMENT.
       */
      private val RESPONSE_FIELDS: Array<r_2> = arrayOf(
          r_2.g.g("notifications", "Core_setNotificationsAsSeen", mapOf<String, Any>(
            "ids" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "ids")), false, null)
          )

      public operator fun invoke(reader: f3.o): Data {
        // Both the list and every item are asserted non-null, so a null list or a null entry in
        // the response throws instead of being skipped.
        val notifications = reader.e(RESPONSE_FIELDS[0]) { listItemReader: f3.o.b_2 ->
          listItemReader.b { objectReader: f3.o -> Notification(objectReader) }
        }!!.map { it!! }
        return Data(notifications)
      }

      public fun Mapper(): f3.m_2<Data> = f3.m_2 { invoke(it) }
    }
  }

  public data class Notification(
    public val __typename: String = "Core_Notification",
    public val asCore_ActivityInterface: AsCore_ActivityInterface?
  ) {
    public fun marshaller(): f3.n_2 = f3.n_2 { writer ->
        writer.i(RESPONSE_FIELDS[0], __typename)
        writer.f(asCore_ActivityInterface?.marshaller())
    }

    public companion object {
      /**
       * Both entries share the response name "__typename"; invoke reads index 0 as the plain field
       * and index 1 as the type-conditioned fragment, so their order must stay fixed.
       */
      private val RESPONSE_FIELDS: Array<r_2> = arrayOf(
          r_2.g.i("__typename", "__typename", null, false, null),
          r_2.g.e("__typename", "__typename", listOf(
            r_2.c_2.a.b(arrayOf("Core_ConnectionRequestActivity",
            "Core_ConnectionScanActivity", "Core_CustomActivity",
            "Core_ExhibitorMeetingAssignedActivity", "Core_ExhibitorMeetingUnassignedActivity",
            "Core_MeetingActivity", "Core_PlanningActivity"))))
          )

      public operator fun invoke(reader: f3.o): Notification {
        val __typename = reader.k(RESPONSE_FIELDS[0])!!
        // Only the types listed in RESPONSE_FIELDS[1] produce a fragment; for any other
        // notification type asCore_ActivityInterface stays null and only __typename is kept.
        val asCore_ActivityInterface = reader.h(RESPONSE_FIELDS[1]) { fragmentReader: f3.o ->
          AsCore_ActivityInterface(fragmentReader)
        }
        return Notification(__typename = __typename, asCore_ActivityInterface = asCore_ActivityInterface)
      }

      public fun Mapper(): f3.m_2<Notification> = f3.m_2 { invoke(it) }
    }
  }

  public data class AsCore_ActivityInterface(
    public val __typename: String = "Core_ActivityInterface",
    public val id: String
  ) : NotificationCore_Notification {
    public override fun marshaller(): f3.n_2 = f3.n_2 { writer ->
        writer.i(RESPONSE_FIELDS[0], __typename)
        writer.c(RESPONSE_FIELDS[1] as r_2.d_2,
            id)
    }

    public companion object {
      private val RESPONSE_FIELDS: Array<r_2> = arrayOf(
          r_2.g.i("__typename", "__typename", null, false, null),
          r_2.g.b("id", "id", null, false, CustomType.ID, null)
          )

      public operator fun invoke(reader: f3.o): AsCore_ActivityInterface {
        val __typename = reader.k(RESPONSE_FIELDS[0])!!
        // The id is declared non-null in RESPONSE_FIELDS, so a missing id throws here rather than
        // building a partial object.
        val id = reader.j<String>(RESPONSE_FIELDS[1] as r_2.d_2)!!
        return AsCore_ActivityInterface(__typename = __typename, id = id)
      }

      public fun Mapper(): f3.m_2<AsCore_ActivityInterface> = f3.m_2 { invoke(it) }
    }
  }

  public companion object {
    public const val OPERATION_ID: String =
        "dd7136456daf6539bc0a5b30a45c87bc77eec5387cec684f1369481416221fca"

    public val QUERY_DOCUMENT: String = k_2.a(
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

    public val OPERATION_NAME: o = object : o {
      public override fun name(): String = "MarkAsSeenMutation"
    }
  }
}
