/*
 * Maps raw sort-order strings to constants. safeValueOf compares case-sensitively, so 'name'
 * resolves to UNKNOWN__ and not to NAME.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Core_EventExhibitorListViewSort(
  override val rawValue: String
) : EnumValue {
  NAME("NAME"),
  TYPE("TYPE"),
  /**
   * Fallback constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun safeValueOf(rawValue: String): Core_EventExhibitorListViewSort =
        values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
