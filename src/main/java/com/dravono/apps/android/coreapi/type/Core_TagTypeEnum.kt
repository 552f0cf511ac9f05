/*
 * Holds one known tag type plus the fallback.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Core_TagTypeEnum(
  override val rawValue: String
) : EnumValue {
  USER("USER"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Only "USER" and "UNKNOWN__" match; every other string returns UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): Core_TagTypeEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
