/*
 * Lists the meeting states by their wire strings, with UNKNOWN__ as the fallback.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Core_MeetingStatus(
  override val rawValue: String
) : EnumValue {
  NO_SHOW("NO_SHOW"),
  REQUEST_RECEIVED("REQUEST_RECEIVED"),
  REQUEST_SENT("REQUEST_SENT"),
  CONFIRMED("CONFIRMED"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Strings not listed here, including lowercase forms such as "confirmed", map to UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): Core_MeetingStatus = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
