/*
 * Turns a navigation argument Bundle into an immutable set of booking arguments and throws as soon
 * as a required key is missing. userId and exhibitorId must be present as keys, but either may
 * hold null. onSuccessPopUpTo is optional. selectedSlot and selectedPlace must be present and
 * non-null, and their classes must be Parcelable or Serializable.
 */
package com.dravono.apps.feature.myvisits.meet

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

data class BookMeetingFragmentArgs(
    val userId: String?,
    val exhibitorId: String?,
    val onSuccessPopUpTo: Int,
    val selectedSlot: Slot,
    val selectedPlace: Place,
) {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BookMeetingFragmentArgs {
            // The Bundle uses this class loader when it unparcels the Slot and Place values, so
            // the app's own classes can be resolved when they are read back.
            bundle.classLoader = BookMeetingFragmentArgs::class.java.classLoader
            val __userId : String?
            if (bundle.containsKey("userId")) {
                // containsKey only checks that the key exists, so a key stored with a null value
                // passes here and gives a null userId.
                __userId = bundle.getString("userId")
            } else {
                throw IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue")
            }
            val __exhibitorId : String?
            if (bundle.containsKey("exhibitorId")) {
                __exhibitorId = bundle.getString("exhibitorId")
            } else {
                throw IllegalArgumentException("Required argument \"exhibitorId\" is missing and does not have an android:defaultValue")
            }
            val __onSuccessPopUpTo : Int
            // When the key is absent this falls back to 0 instead of throwing, so callers may
            // leave it out.
            if (bundle.containsKey("onSuccessPopUpTo")) {
                __onSuccessPopUpTo = bundle.getInt("onSuccessPopUpTo")
            } else {
                __onSuccessPopUpTo = 0
            }
            val __selectedSlot : Slot?
            if (bundle.containsKey("selectedSlot")) {
                // The class is checked at runtime before reading. For a type that is neither
                // Parcelable nor Serializable this throws UnsupportedOperationException, even when
                // the key is present.
                if (Parcelable::class.java.isAssignableFrom(Slot::class.java) ||
                        Serializable::class.java.isAssignableFrom(Slot::class.java)) {
                    __selectedSlot = bundle.get("selectedSlot") as Slot?
                } else {
                    throw UnsupportedOperationException(Slot::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected here, because Slot? is narrowed
                // to the non-null Slot the constructor needs.
                if (__selectedSlot == null) {
                    throw IllegalArgumentException("Argument \"selectedSlot\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedSlot\" is missing and does not have an android:defaultValue")
            }
            val __selectedPlace : Place?
            if (bundle.containsKey("selectedPlace")) {
                if (Parcelable::class.java.isAssignableFrom(Place::class.java) ||
                        Serializable::class.java.isAssignableFrom(Place::class.java)) {
                    __selectedPlace = bundle.get("selectedPlace") as Place?
                } else {
                    throw UnsupportedOperationException(Place::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Place follows the same rule as Slot: the key must be present and its value must
                // not be null.
                if (__selectedPlace == null) {
                    throw IllegalArgumentException("Argument \"selectedPlace\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedPlace\" is missing and does not have an android:defaultValue")
            }
            return BookMeetingFragmentArgs(__userId, __exhibitorId, __onSuccessPopUpTo,
                    __selectedSlot, __selectedPlace)
        }
    }
}
