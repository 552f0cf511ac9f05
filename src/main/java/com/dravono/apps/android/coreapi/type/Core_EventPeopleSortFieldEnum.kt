/*
 * Lists the fields a people list can be sorted by, keyed by wire string.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Core_EventPeopleSortFieldEnum(
  override val rawValue: String
) : EnumValue {
  CREATED_AT("CREATED_AT"),
  LAST_NAME("LAST_NAME"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Only "CREATED_AT", "LAST_NAME" and "UNKNOWN__" map to a known constant; every other string
     * returns UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): Core_EventPeopleSortFieldEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
