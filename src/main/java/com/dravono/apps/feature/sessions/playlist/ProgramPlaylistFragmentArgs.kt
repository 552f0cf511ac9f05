/*
 * Holds the playlist screen's four navigation arguments and moves them to and from a Bundle under
 * the keys viewId, eventId, label and color. toBundle writes every field. fromBundle reads them
 * back in that order and throws IllegalArgumentException at the first key that is absent. It also
 * throws when a string key is present but holds null, so a half-filled Bundle fails at its first
 * gap.
 */
package com.dravono.apps.feature.sessions.playlist

import android.os.Bundle

data class ProgramPlaylistFragmentArgs(
    val viewId: String,
    val eventId: String,
    val label: String,
    val color: Int
) {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("viewId", this.viewId)
        result.putString("eventId", this.eventId)
        result.putString("label", this.label)
        result.putInt("color", this.color)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProgramPlaylistFragmentArgs {
            // Setting the class loader before any read lets the Bundle load its contents with this
            // app's classes.
            bundle.classLoader = ProgramPlaylistFragmentArgs::class.java.classLoader
            val __viewId: String?
            __viewId = if (bundle.containsKey("viewId")) {
                bundle.getString("viewId")
            } else {
                throw IllegalArgumentException("Required argument \"viewId\" is missing and does not have an android:defaultValue")
            }
            if (__viewId == null) {
                throw IllegalArgumentException("Argument \"viewId\" is marked as non-null but was passed a null value.")
            } else {
                val __eventId: String?
                __eventId = if (bundle.containsKey("eventId")) {
                    bundle.getString("eventId")
                } else {
                    throw IllegalArgumentException("Required argument \"eventId\" is missing and does not have an android:defaultValue")
                }
                if (__eventId == null) {
                    throw IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value.")
                } else {
                    val __label: String?
                    __label = if (bundle.containsKey("label")) {
                        bundle.getString("label")
                    } else {
                        throw IllegalArgumentException("Required argument \"label\" is missing and does not have an android:defaultValue")
                    }
                    // The label check returns the built arguments from inside the nested else
                    // branches, so every successful path ends here.
                    return if (__label == null) {
                        throw IllegalArgumentException("Argument \"label\" is marked as non-null but was passed a null value.")
                    } else {
                        if (bundle.containsKey("color")) {
                            // getInt returns 0 when the color key holds a value of another type,
                            // so only a missing color key is rejected.
                            val __color: Int = bundle.getInt("color")
                            ProgramPlaylistFragmentArgs(__viewId, __eventId, __label, __color)
                        } else {
                            throw IllegalArgumentException("Required argument \"color\" is missing and does not have an android:defaultValue")
                        }
                    }
                }
            }
        }
    }
}
