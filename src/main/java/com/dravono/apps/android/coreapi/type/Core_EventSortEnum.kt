package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

/**
 * Define the fields on which the events can be sorted.
 *
 */
enum class Core_EventSortEnum(
  override val rawValue: String
) : EnumValue {
  BEGINS_AT("BEGINS_AT"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * The match is exact and case-sensitive. Any other raw value yields UNKNOWN__ instead of
     * throwing.
     */
    fun safeValueOf(rawValue: String): Core_EventSortEnum = values().firstOrNull { it.rawValue ==
        rawValue } ?: UNKNOWN__
  }
}
