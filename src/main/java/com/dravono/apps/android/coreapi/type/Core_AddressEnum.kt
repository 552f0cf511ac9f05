package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Core_AddressEnum(override val rawValue: String) : EnumValue {
  HOME("HOME"),
  WORK("WORK"),
  /**
   * Fallback for raw values that match no other constant
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Unrecognised raw values become UNKNOWN__, where valueOf would throw instead.
     */
    fun safeValueOf(rawValue: String): Core_AddressEnum = values().find { c -> c.rawValue ==
        rawValue } ?: UNKNOWN__
  }
}
