package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.dravono.apps.android.coreapi.type.Core_PlanningFormatEnum
import com.dravono.apps.android.coreapi.type.CustomType

/**
 * Both Data type arguments are the same class, and the variables type is the plain
 * Operation.Variables.
 */
class ProgramQuery : Query<ProgramQuery.Data, ProgramQuery.Data, Operation.Variables> {
  /**
   * Holds one Core_Planning. __typename defaults to that name, and the nullable properties line up
   * with the fields marked nullable below.
   */
  data class Program(
    val __typename: String = "Core_Planning",
    val id: String,
    val title: String,
    val bannerUrl: String?,
    val isBookmarked: Boolean,
    val configuration: Configuration,
    val totalAttendees: Int,
    val beginsAt: String,
    val endsAt: String,
    val placeName: String?,
    val type: String?,
    val categories: List<Category?>,
    val evaluation: Evaluation?,
    val event: Event?,
    val contents: Contents,
    val htmlDescription: String?,
    val documents: List<Document>,
    val exhibitorList: List<ExhibitorList>,
    val fields: List<Field?>,
    val similarPlannings: List<SimilarPlanning?>,
    val linkedPlannings: List<LinkedPlanning>,
    val canBookmark: Boolean,
    val format: Core_PlanningFormatEnum,
    val roundtable: Roundtable?,
    val liveStream: LiveStream?,
    val onDemand: OnDemand?,
    val preRecorded: PreRecorded?
  ) {
    companion object {
      /**
       * Each entry pairs a property name with the response key it is read from, so id comes from
       * "_id" and placeName from "place". Entries follow the constructor's parameter order, so a
       * new property needs an entry in the same position. The fourth argument is true only for
       * nullable properties. beginsAt and endsAt pass format ISO8601, and similarPlannings passes
       * size 5, as field arguments.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forCustomType("id", "_id", null, false, CustomType.ID, null),
      ResponseField.forString("title", "title", null, false, null),
      ResponseField.forString("bannerUrl", "bannerUrl", null, true, null),
      ResponseField.forBoolean("isBookmarked", "isBookmarked", null, false, null),
      ResponseField.forObject("configuration", "configuration", null, false, null),
      ResponseField.forInt("totalAttendees", "totalAttendees", null, false, null),
      ResponseField.forCustomType("beginsAt", "beginsAt",
          mapOf("format" to "ISO8601"), false, CustomType.CORE_DATETIME, null),
      ResponseField.forCustomType("endsAt", "endsAt",
          mapOf("format" to "ISO8601"), false, CustomType.CORE_DATETIME, null),
      ResponseField.forString("placeName", "place", null, true, null),
      ResponseField.forString("type", "type", null, true, null),
      ResponseField.forList("categories", "categories", null, false, null),
      ResponseField.forObject("evaluation", "evaluation", null, true, null),
      ResponseField.forObject("event", "event", null, true, null),
      ResponseField.forObject("contents", "contents", null, false, null),
      ResponseField.forString("htmlDescription", "htmlDescription", null, true, null),
      ResponseField.forList("documents", "documents", null, false, null),
      ResponseField.forList("exhibitorList", "exhibitorList", null, false, null),
      ResponseField.forList("fields", "fields", null, false, null),
      ResponseField.forList("similarPlannings", "similarPlannings", mapOf("size" to "5"), false,
          null),
      ResponseField.forList("linkedPlannings", "linkedPlannings", null, false, null),
      ResponseField.forBoolean("canBookmark", "canBookmark", null, false, null),
      ResponseField.forEnum("format", "format", null, false, null),
      ResponseField.forObject("roundtable", "roundtable", null, true, null),
      ResponseField.forObject("liveStream", "liveStream", null, true, null),
      ResponseField.forObject("onDemand", "onDemand", null, true, null),
      ResponseField.forObject("preRecorded", "preRecorded", null, true, null)
      )
    }
  }

}
