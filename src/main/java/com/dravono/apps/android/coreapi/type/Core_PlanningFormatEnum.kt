/*
 * Lists the session formats by their wire strings.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Core_PlanningFormatEnum(
  override val rawValue: String
) : EnumValue {
  PHYSICAL("PHYSICAL"),
  LIVE_STREAM("LIVE_STREAM"),
  ON_DEMAND("ON_DEMAND"),
  PRE_RECORDED("PRE_RECORDED"),
  ROUNDTABLE("ROUNDTABLE"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Matches exactly; "PRE_RECORDED" resolves, but "PRE-RECORDED" or "pre_recorded" returns
     * UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): Core_PlanningFormatEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
