/*
 * Enum of video call providers, VONAGE and WHEREBY, with safeValueOf returning UNKNOWN__ for any
 * raw value not listed.
 */
package com.dravono.apps.android.chatapi.type

import com.apollographql.apollo.api.EnumValue
import kotlin.String

enum class VideoCallProviderEnum(
  override val rawValue: String
) : EnumValue {
  VONAGE("VONAGE"),

  WHEREBY("WHEREBY"),

  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * The match is case-sensitive, so 'vonage' in lower case yields UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): VideoCallProviderEnum = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
