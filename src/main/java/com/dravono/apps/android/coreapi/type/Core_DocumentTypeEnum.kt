/*
 * Maps document kinds to their wire strings, and safeValueOf turns a server string back into a
 * constant.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Core_DocumentTypeEnum(
  override val rawValue: String
) : EnumValue {
  DOCUMENT("DOCUMENT"),
  FILE("FILE"),
  IMAGE("IMAGE"),
  LINK("LINK"),
  VIDEO("VIDEO"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Scans values() for an exact, case-sensitive match, so "image" yields UNKNOWN__ rather than
     * IMAGE.
     */
    fun safeValueOf(rawValue: String): Core_DocumentTypeEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
