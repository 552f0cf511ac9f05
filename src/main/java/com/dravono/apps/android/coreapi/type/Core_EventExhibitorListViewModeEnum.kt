/*
 * Maps raw view-mode strings to constants. safeValueOf checks every constant and returns UNKNOWN__
 * when none matches, for example for a lowercase 'grid'.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Core_EventExhibitorListViewModeEnum(
  override val rawValue: String
) : EnumValue {
  GRID("GRID"),
  LIST("LIST"),
  /**
   * Fallback constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun safeValueOf(rawValue: String): Core_EventExhibitorListViewModeEnum =
        values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
