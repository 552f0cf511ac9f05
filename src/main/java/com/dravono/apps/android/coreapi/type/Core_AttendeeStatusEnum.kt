/*
 * Lists attendee statuses, each paired with the exact string used in the GraphQL schema.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Core_AttendeeStatusEnum(override val rawValue: String) : EnumValue {
  ATTENDING("ATTENDING"),
  NOT_ATTENDING("NOT_ATTENDING"),
  PENDING("PENDING"),
  /**
   * Fallback for raw values that match no other constant
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Matching is exact and case-sensitive, so "attending" yields UNKNOWN__; unlike valueOf, this
     * never throws.
     */
    fun safeValueOf(rawValue: String): Core_AttendeeStatusEnum = values().find { c -> c.rawValue ==
        rawValue } ?: UNKNOWN__
  }
}
