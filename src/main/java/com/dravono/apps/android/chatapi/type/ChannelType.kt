/*
 * Maps channel type strings to enum constants through their rawValue, falling back to UNKNOWN__
 * for any unmatched string.
 */
package com.dravono.apps.android.chatapi.type

import com.apollographql.apollo.api.EnumValue

/**
 * Enum indicating chat channel type.
 */
enum class ChannelType(override val rawValue: String) : EnumValue {
  LIVESTREAM("LIVESTREAM"),

  MESSAGING("MESSAGING"),

  TEAM("TEAM"),

  /**
   * Constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Matching is exact and case-sensitive: "team" yields UNKNOWN__, not TEAM.
     */
    fun safeValueOf(rawValue: String): ChannelType {
      for (value in values()) {
        if (value.rawValue == rawValue) return value
      }
      return UNKNOWN__
    }
  }
}
