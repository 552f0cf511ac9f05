/*
 * Maps event status strings to enum constants by rawValue.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Core_EventStatusEnum(
  override val rawValue: String
) : EnumValue {
  PAST("PAST"),
  ON_GOING("ON_GOING"),
  UPCOMING("UPCOMING"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * This is a linear search over values(); an unmatched string such as "DRAFT" yields UNKNOWN__
     * instead of throwing as valueOf would.
     */
    fun safeValueOf(rawValue: String): Core_EventStatusEnum = values().firstOrNull { it.rawValue ==
        rawValue } ?: UNKNOWN__
  }
}
