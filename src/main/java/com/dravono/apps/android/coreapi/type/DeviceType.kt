/*
 * Maps the raw strings of a GraphQL enum to Kotlin constants, with UNKNOWN__ standing in for any
 * raw value not listed here.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class DeviceType private constructor(override val rawValue: String) : EnumValue {
    /**
     * Android
     */
    ANDROID("ANDROID"),
    /**
     * IOS
     */
    IOS("IOS"),
    /**
     * Constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * Scans every constant for an exact, case-sensitive match and returns UNKNOWN__ instead of
         * throwing when none matches.
         */
        fun safeValueOf(rawValue: String): DeviceType {
            return values().firstOrNull { it.rawValue == rawValue }
                ?: UNKNOWN__
        }
    }
}
