/*
 * Holds one known way to open a redirect link, plus the fallback.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Core_RedirectUrlOpenAsEnum(
  override val rawValue: String
) : EnumValue {
  NEW_TAB("NEW_TAB"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Every string other than "NEW_TAB" or "UNKNOWN__" returns UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): Core_RedirectUrlOpenAsEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
