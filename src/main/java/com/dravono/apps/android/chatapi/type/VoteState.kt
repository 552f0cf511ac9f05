/*
 * Vote state enum with UP and NONE; safeValueOf maps any other raw string to UNKNOWN__.
 */
package com.dravono.apps.android.chatapi.type

import com.apollographql.apollo.api.EnumValue
import kotlin.String

enum class VoteState(
  override val rawValue: String
) : EnumValue {
  UP("UP"),

  NONE("NONE"),

  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Example: 'DOWN' matches no constant and returns UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): VoteState = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
