/*
 * Lists the people-list view modes by their wire strings.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Core_EventPeopleListViewModeEnum(
  override val rawValue: String
) : EnumValue {
  GRID("GRID"),
  LIST("LIST"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * The lookup is exact and case-sensitive: "grid" and any unlisted string both fall back to
     * UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): Core_EventPeopleListViewModeEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
