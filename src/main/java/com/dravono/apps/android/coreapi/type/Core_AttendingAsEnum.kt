package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Core_AttendingAsEnum(override val rawValue: String) : EnumValue {
  AS_ATTENDEE("AS_ATTENDEE"),
  AS_SPEAKER("AS_SPEAKER"),
  /**
   * Fallback for raw values that match no other constant
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Raw values with no matching constant map to UNKNOWN__ instead of failing.
     */
    fun safeValueOf(rawValue: String): Core_AttendingAsEnum = values().find { c -> c.rawValue ==
        rawValue } ?: UNKNOWN__
  }
}
