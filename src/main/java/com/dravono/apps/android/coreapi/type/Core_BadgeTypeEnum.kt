/*
 * Lists the badge types the schema defines, each paired with its wire string.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Core_BadgeTypeEnum(override val rawValue: String) : EnumValue {
  QR_CODE("QR_CODE"),
  FILE("FILE"),
  BARCODE_C128("BARCODE_C128"),
  BARCODE_C39("BARCODE_C39"),
  BARCODE_UPC("BARCODE_UPC"),
  /**
   * Fallback for raw values that match no other constant
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Checks all six constants in declaration order, so unmatched input such as "BARCODE_EAN"
     * falls back to UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): Core_BadgeTypeEnum = values().find { c -> c.rawValue ==
        rawValue } ?: UNKNOWN__
  }
}
