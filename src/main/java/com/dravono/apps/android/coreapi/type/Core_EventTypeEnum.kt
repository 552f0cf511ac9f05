/*
 * Lists whether an event is physical, virtual or hybrid, each constant carrying its GraphQL raw
 * string.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Core_EventTypeEnum(
  override val rawValue: String
) : EnumValue {
  PHYSICAL("PHYSICAL"),
  VIRTUAL("VIRTUAL"),
  HYBRID("HYBRID"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * The match on rawValue is case-sensitive: "virtual" finds no constant and falls back to
     * UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): Core_EventTypeEnum = values().firstOrNull { it.rawValue ==
        rawValue } ?: UNKNOWN__
  }
}
