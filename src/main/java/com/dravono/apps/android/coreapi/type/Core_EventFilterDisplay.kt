/*
 * Maps raw filter display modes (TAGS, LIST, TREE) to constants. safeValueOf falls back to
 * UNKNOWN__ when the string matches no rawValue.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Core_EventFilterDisplay(
  override val rawValue: String
) : EnumValue {
  TAGS("TAGS"),
  LIST("LIST"),
  TREE("TREE"),
  /**
   * Fallback constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun safeValueOf(rawValue: String): Core_EventFilterDisplay =
        values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
