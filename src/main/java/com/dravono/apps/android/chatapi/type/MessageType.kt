/*
 * Maps a message type string to an enum, with QUESTION as the only named value and UNKNOWN__
 * catching anything else.
 */
package com.dravono.apps.android.chatapi.type

import com.apollographql.apollo.api.EnumValue
import kotlin.String

enum class MessageType(
  override val rawValue: String
) : EnumValue {
  QUESTION("QUESTION"),

  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * The match is exact and case-sensitive, so 'question' returns UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): MessageType = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
