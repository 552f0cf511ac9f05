/*
 * Maps raw meeting-status strings, covering received and sent requests, confirmed, available and
 * unavailable, to constants. safeValueOf returns UNKNOWN__ for any unmatched string.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Core_EventMeetingStatus(
  override val rawValue: String
) : EnumValue {
  REQUEST_RECEIVED("REQUEST_RECEIVED"),
  REQUEST_SENT("REQUEST_SENT"),
  CONFIRMED("CONFIRMED"),
  AVAILABLE("AVAILABLE"),
  UNAVAILABLE("UNAVAILABLE"),
  /**
   * Fallback constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun safeValueOf(rawValue: String): Core_EventMeetingStatus =
        values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
