/*
 * Maps raw server strings to enum constants; safeValueOf returns UNKNOWN__ for any string with no
 * match instead of throwing.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Core_CompanyUserStatus(
  override val rawValue: String
) : EnumValue {
  ADMIN("ADMIN"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun safeValueOf(rawValue: String): Core_CompanyUserStatus = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
