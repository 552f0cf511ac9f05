/*
 * Turns the navigation bundle for the people list into typed fields, and throws as soon as a
 * required key is missing.
 */
package com.dravono.apps.feature.people.connection

import android.os.Bundle

data class CommonConnectionsFragmentArgs(
    val userId: String,
    val eventId: String?,
) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CommonConnectionsFragmentArgs {
            bundle.classLoader = CommonConnectionsFragmentArgs::class.java.classLoader
            // userId must be present and non-null, so a bundle that holds userId set to null fails
            // just like one that lacks the key.
            val __userId: String?
            if (bundle.containsKey("userId")) {
                __userId = bundle.getString("userId")
                if (__userId == null) {
                    throw IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue")
            }
            val __eventId: String?
            if (bundle.containsKey("eventId")) {
                __eventId = bundle.getString("eventId")
            } else {
                throw IllegalArgumentException("Required argument \"eventId\" is missing and does not have an android:defaultValue")
            }
            return CommonConnectionsFragmentArgs(__userId, __eventId)
        }
    }
}
