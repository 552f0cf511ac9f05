/*
 * Presence status as the GraphQL API sends it; safeValueOf maps any raw string without a matching
 * constant to UNKNOWN__ instead of throwing.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Core_UserPresenceStatusEnum(
  override val rawValue: String
) : EnumValue {
  ONLINE("ONLINE"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun safeValueOf(rawValue: String): Core_UserPresenceStatusEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
