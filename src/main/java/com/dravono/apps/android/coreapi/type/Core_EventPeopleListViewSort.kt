/*
 * Lists the sort choices for a people list, each raw string equal to its constant name.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Core_EventPeopleListViewSort(
  override val rawValue: String
) : EnumValue {
  CREATED_AT("CREATED_AT"),
  DEFAULT("DEFAULT"),
  NAME("NAME"),
  TYPE("TYPE"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Performs a linear scan over values() on each call; strings that match nothing, such as
     * "name", return UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): Core_EventPeopleListViewSort = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
