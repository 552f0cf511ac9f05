package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

/**
 * The different layouts that events can take.
 *
 */
enum class Core_EventViewsLayout(
  override val rawValue: String
) : EnumValue {
  GRID("GRID"),
  LIST("LIST"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * A raw value outside GRID and LIST, including different casing, returns UNKNOWN__ rather than
     * throwing.
     */
    fun safeValueOf(rawValue: String): Core_EventViewsLayout = values().firstOrNull { it.rawValue ==
        rawValue } ?: UNKNOWN__
  }
}
