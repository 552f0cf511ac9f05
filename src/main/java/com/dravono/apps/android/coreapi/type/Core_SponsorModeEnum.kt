/*
 * Holds one known sponsor display mode, plus the fallback.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Core_SponsorModeEnum(
  override val rawValue: String
) : EnumValue {
  FULL_WIDTH("FULL_WIDTH"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Every string except "FULL_WIDTH" or "UNKNOWN__" maps to UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): Core_SponsorModeEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
