/*
 * Names the two ways several filters can be combined, plus the fallback for unknown strings.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Core_FilterOperation(
  override val rawValue: String
) : EnumValue {
  ALL_MUST_MATCH("ALL_MUST_MATCH"),
  SOME_SHOULD_MATCH("SOME_SHOULD_MATCH"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Returns UNKNOWN__ for any string other than the exact raw values listed above.
     */
    fun safeValueOf(rawValue: String): Core_FilterOperation = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
