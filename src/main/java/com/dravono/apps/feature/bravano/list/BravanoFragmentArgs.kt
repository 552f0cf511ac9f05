/*
 * Carries the list screen's five navigation arguments in a Bundle. toBundle writes each one under
 * its property name, and fromBundle reads the same keys back, rejecting a missing key or a null
 * string with IllegalArgumentException, so a round trip through both returns an equal value.
 */
package com.dravono.apps.feature.bravano.list

import android.os.Bundle

data class BravanoFragmentArgs(
        val viewId: String,
        val eventId: String,
        val eventName: String,
        val label: String,
        val color: Int
) {
    /**
     * Creates a fresh Bundle on each call; the keys here must match those read in fromBundle.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("viewId", this.viewId)
        result.putString("eventId", this.eventId)
        result.putString("eventName", this.eventName)
        result.putString("label", this.label)
        result.putInt("color", this.color)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BravanoFragmentArgs {
            // Sets the loader used to unparcel the bundle's contents before any key is read.
            bundle.classLoader = BravanoFragmentArgs::class.java.classLoader
            // Keys are checked in declaration order, so when several are missing the error names
            // only the first, e.g. a bundle lacking both eventId and color fails on eventId.
            if (bundle.containsKey("viewId")) {
                val viewId = bundle.getString("viewId")
                        ?: throw IllegalArgumentException("Argument \"viewId\" is marked as non-null but was passed a null value.")
                if (bundle.containsKey("eventId")) {
                    val eventId = bundle.getString("eventId")
                            ?: throw IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value.")
                    if (bundle.containsKey("eventName")) {
                        val eventName = bundle.getString("eventName")
                                ?: throw IllegalArgumentException("Argument \"eventName\" is marked as non-null but was passed a null value.")
                        if (bundle.containsKey("label")) {
                            val label = bundle.getString("label")
                                    ?: throw IllegalArgumentException("Argument \"label\" is marked as non-null but was passed a null value.")
                            // getInt returns 0 for an absent key, so the containsKey check is what
                            // tells a missing color from a stored 0.
                            if (bundle.containsKey("color")) {
                                val color = bundle.getInt("color")
                                return BravanoFragmentArgs(viewId, eventId, eventName, label, color)
                            } else {
                                throw IllegalArgumentException("Required argument \"color\" is missing and does not have an android:defaultValue")
                            }
                        } else {
                            throw IllegalArgumentException("Required argument \"label\" is missing and does not have an android:defaultValue")
                        }
                    } else {
                        throw IllegalArgumentException("Required argument \"eventName\" is missing and does not have an android:defaultValue")
                    }
                } else {
                    throw IllegalArgumentException("Required argument \"eventId\" is missing and does not have an android:defaultValue")
                }
            } else {
                throw IllegalArgumentException("Required argument \"viewId\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
