package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Auth_Locale(override val rawValue: String) : EnumValue {
  /**
   * locale for English (United States)
   */
  EN_US("en_US"),
  /**
   * locale for French (France)
   */
  FR_FR("fr_FR"),
  /**
   * Fallback for raw values that match no other constant
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Matching is exact and case-sensitive, and any unmatched raw value yields UNKNOWN__ instead
     * of throwing as valueOf does.
     */
    fun safeValueOf(rawValue: String): Auth_Locale = values().find { c -> c.rawValue == rawValue }
        ?: UNKNOWN__
  }
}
