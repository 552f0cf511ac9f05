/*
 * Maps external link type strings such as "EVENT" to enum constants, with UNKNOWN__ returned for
 * unmatched strings.
 */
package com.dravono.apps.android.chatapi.type

import com.apollographql.apollo.api.EnumValue

/**
 * Available link types.
 */
enum class ExternalLinkType(override val rawValue: String) : EnumValue {
  EVENT("EVENT"),

  VIEW("VIEW"),

  PLANNING("PLANNING"),

  /**
   * Constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Returns the first constant whose rawValue equals the argument exactly, so "view" gives
     * UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): ExternalLinkType {
      for (value in values()) {
        if (value.rawValue == rawValue) return value
      }
      return UNKNOWN__
    }
  }
}
