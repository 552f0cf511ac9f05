/*
 * Turns the bundle for the connection request screen into userId, userName, eventId and slots, and
 * throws as soon as one is unusable. Each of the four keys must be present in the bundle, even
 * where the field allows null. The class loader is set first so that the SlotsGroup value can be
 * read back from the bundle.
 */
package com.dravono.apps.feature.people.connection

import android.os.Bundle
import android.os.Parcelable
import com.dravono.apps.feature.myvisits.meet.SlotsGroup
import java.io.Serializable

data class ConnectionRequestFragmentArgs(
    val userId: String,
    val userName: String,
    val eventId: String?,
    val slots: SlotsGroup?,
) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConnectionRequestFragmentArgs {
            bundle.classLoader = ConnectionRequestFragmentArgs::class.java.classLoader
            val __userId: String?
            if (bundle.containsKey("userId")) {
                // userId and userName must hold non-null strings, and a null value throws the same
                // way as a missing key.
                __userId = bundle.getString("userId")
                if (__userId == null) {
                    throw IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue")
            }
            val __userName: String?
            if (bundle.containsKey("userName")) {
                __userName = bundle.getString("userName")
                if (__userName == null) {
                    throw IllegalArgumentException("Argument \"userName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"userName\" is missing and does not have an android:defaultValue")
            }
            val __eventId: String?
            if (bundle.containsKey("eventId")) {
                // eventId may be null, but its key is required: a bundle with userId, userName and
                // slots but no eventId throws IllegalArgumentException.
                __eventId = bundle.getString("eventId")
            } else {
                throw IllegalArgumentException("Required argument \"eventId\" is missing and does not have an android:defaultValue")
            }
            val __slots: SlotsGroup?
            if (bundle.containsKey("slots")) {
                // The check looks only at the class, so it gives the same answer for every bundle.
                // If SlotsGroup were neither Parcelable nor Serializable, any bundle with a slots
                // key would throw UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(SlotsGroup::class.java) || Serializable::class.java.isAssignableFrom(
                        SlotsGroup::class.java
                    )
                ) {
                    // A stored null gives null slots, which hides the booking button, and a value
                    // of another type makes the cast throw ClassCastException.
                    __slots = bundle.get("slots") as SlotsGroup?
                } else {
                    throw UnsupportedOperationException(SlotsGroup::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"slots\" is missing and does not have an android:defaultValue")
            }
            return ConnectionRequestFragmentArgs(__userId, __userName, __eventId, __slots)
        }
    }
}
