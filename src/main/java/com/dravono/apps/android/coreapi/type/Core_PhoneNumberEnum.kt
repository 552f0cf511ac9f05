/*
 * Lists the phone number kinds by their wire strings.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Core_PhoneNumberEnum(
  override val rawValue: String
) : EnumValue {
  LANDLINE("LANDLINE"),
  MOBILE("MOBILE"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Only "LANDLINE", "MOBILE" and "UNKNOWN__" resolve to a known constant; anything else gives
     * UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): Core_PhoneNumberEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
