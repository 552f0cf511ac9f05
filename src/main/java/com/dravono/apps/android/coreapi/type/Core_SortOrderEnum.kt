/*
 * Lists the ascending and descending sort orders.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Core_SortOrderEnum(
  override val rawValue: String
) : EnumValue {
  ASC("ASC"),
  DESC("DESC"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Only an exact "ASC" or "DESC" resolves; "asc" returns UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): Core_SortOrderEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
