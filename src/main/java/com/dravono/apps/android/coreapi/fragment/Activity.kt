/*
 * Maps a GraphQL object of the Core_ActivityInterface type between a response and an immutable
 * Kotlin value, and holds the query text that requests it. The companion's invoke reads the four
 * shared fields from RESPONSE_FIELDS by index. It then hands the same reader to Fragments, which
 * tries each of seven spreads that carry a type condition. marshaller runs the reverse: it writes
 * the shared fields, then asks each fragment to write itself. The RESPONSE_FIELDS order, the reads
 * and the writes must stay aligned index for index, and FRAGMENT_DEFINITION must request every
 * field and spread they use.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.CustomType

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * Holds one activity. id is required, date and seen may be absent, and fragments carries the views
 * of each concrete type that were read for it.
 */
data class Activity(
  val __typename: String = "Core_ActivityInterface",
  val id: String,
  val date: String?,
  val seen: Boolean?,
  val fragments: Fragments
) {
  /**
   * The casts to CustomTypeField work only because indexes 1 and 2 are built with forCustomType.
   * Reordering RESPONSE_FIELDS would make these casts fail at runtime.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@Activity.__typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Activity.id)
    writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@Activity.date)
    writer.writeBoolean(RESPONSE_FIELDS[3], this@Activity.seen)
    // Fragment fields are written into the same writer rather than as a nested object, the mirror
    // of invoke reading them from the same reader.
    this@Activity.fragments.marshaller().marshal(writer)
  }

  /**
   * Seven optional views of the activity, one for each concrete type. Each view is read only when
   * the response's type satisfies its spread's type condition, and otherwise stays null.
   */
  data class Fragments(
    val connectionActivity: ConnectionActivity?,
    val meetingActivity: MeetingActivity?,
    val scannedConnectionActivity: ScannedConnectionActivity?,
    val sessionActivity: SessionActivity?,
    val customActivity: CustomActivity?,
    val exhibitorMeetingAssignedActivity: ExhibitorMeetingAssignedActivity?,
    val exhibitorMeetingUnassignedActivity: ExhibitorMeetingUnassignedActivity?
  ) {
    /**
     * Writes the views in the same order that invoke reads them. An absent view passes a null
     * marshaller to writeFragment.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeFragment(this@Fragments.connectionActivity?.marshaller())
      writer.writeFragment(this@Fragments.meetingActivity?.marshaller())
      writer.writeFragment(this@Fragments.scannedConnectionActivity?.marshaller())
      writer.writeFragment(this@Fragments.sessionActivity?.marshaller())
      writer.writeFragment(this@Fragments.customActivity?.marshaller())
      writer.writeFragment(this@Fragments.exhibitorMeetingAssignedActivity?.marshaller())
      writer.writeFragment(this@Fragments.exhibitorMeetingUnassignedActivity?.marshaller())
    }

    companion object {
      /**
       * Every entry reuses the __typename key and differs only in its type condition, which picks
       * the concrete type. For example, Core_PlanningActivity at index 3 feeds sessionActivity.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_ConnectionRequestActivity")))),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_MeetingActivity")))),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_ConnectionScanActivity")))),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_PlanningActivity")))),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_CustomActivity")))),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_ExhibitorMeetingAssignedActivity")))),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_ExhibitorMeetingUnassignedActivity"))))
      )

      /**
       * Reads every spread from the reader positioned on the activity object. For a response of
       * type Core_MeetingActivity, only meetingActivity is built, because no other condition lists
       * that type; the other six stay null.
       */
      operator fun invoke(reader: ResponseReader): Fragments {
        val connectionActivity = reader.readFragment<ConnectionActivity>(RESPONSE_FIELDS[0]) { reader ->
          ConnectionActivity(reader)
        }
        val meetingActivity = reader.readFragment<MeetingActivity>(RESPONSE_FIELDS[1]) { reader ->
          MeetingActivity(reader)
        }
        val scannedConnectionActivity = reader.readFragment<ScannedConnectionActivity>(RESPONSE_FIELDS[2]) { reader ->
          ScannedConnectionActivity(reader)
        }
        val sessionActivity = reader.readFragment<SessionActivity>(RESPONSE_FIELDS[3]) { reader ->
          SessionActivity(reader)
        }
        val customActivity = reader.readFragment<CustomActivity>(RESPONSE_FIELDS[4]) { reader ->
          CustomActivity(reader)
        }
        val exhibitorMeetingAssignedActivity = reader.readFragment<ExhibitorMeetingAssignedActivity>(RESPONSE_FIELDS[5]) { reader ->
          ExhibitorMeetingAssignedActivity(reader)
        }
        val exhibitorMeetingUnassignedActivity = reader.readFragment<ExhibitorMeetingUnassignedActivity>(RESPONSE_FIELDS[6]) { reader ->
          ExhibitorMeetingUnassignedActivity(reader)
        }
        return Fragments(
          connectionActivity = connectionActivity,
          meetingActivity = meetingActivity,
          scannedConnectionActivity = scannedConnectionActivity,
          sessionActivity = sessionActivity,
          customActivity = customActivity,
          exhibitorMeetingAssignedActivity = exhibitorMeetingAssignedActivity,
          exhibitorMeetingUnassignedActivity = exhibitorMeetingUnassignedActivity
        )
      }

      /**
       * Adapts invoke to the ResponseFieldMapper interface for callers that need a mapper object.
       */
      fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
        Fragments(reader)
      }
    }
  }

  companion object {
    /**
     * Index 2 stores the value under the response key date while asking the server for sentAt with
     * format ISO8601, matching the alias in FRAGMENT_DEFINITION. Only __typename and id are
     * declared non-null.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forCustomType("date", "sentAt", mapOf<String, Any>(
        "format" to "ISO8601"), true, CustomType.CORE_DATETIME, null),
        ResponseField.forBoolean("seen", "seen", null, true, null)
    )

    /**
     * The query text sent for this fragment. It only spreads the seven named fragments, so their
     * own definitions must travel in the same GraphQL document.
     */
    val FRAGMENT_DEFINITION: String = "fragment Activity on Core_ActivityInterface {\n" +
        "  __typename\n" +
        "  id\n" +
        "  date: sentAt(format: ISO8601)\n" +
        "  seen\n" +
        "  ...ConnectionActivity\n" +
        "  ...MeetingActivity\n" +
        "  ...ScannedConnectionActivity\n" +
        "  ...SessionActivity\n" +
        "  ...CustomActivity\n" +
        "  ...ExhibitorMeetingAssignedActivity\n" +
        "  ...ExhibitorMeetingUnassignedActivity\n" +
        "}"

    /**
     * Throws a NullPointerException when __typename or id is missing, while a missing date or seen
     * stays null. Fragments are read last, from the same reader.
     */
    operator fun invoke(reader: ResponseReader): Activity {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val date = reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)
      val seen = reader.readBoolean(RESPONSE_FIELDS[3])
      val fragments = Fragments(reader)
      return Activity(
        __typename = __typename,
        id = id,
        date = date,
        seen = seen,
        fragments = fragments
      )
    }

    fun Mapper(): ResponseFieldMapper<Activity> = ResponseFieldMapper { reader ->
      Activity(reader)
    }
  }
}
