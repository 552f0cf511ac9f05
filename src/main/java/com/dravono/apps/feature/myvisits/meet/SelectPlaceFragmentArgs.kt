/*
 * Rebuilds the select-place screen's arguments from a Bundle, checking each key in a fixed order
 * and throwing on the first one that is missing. The two ids may be null, but their keys must
 * exist. The Slot must be present and non-null, and onSuccessPopUpTo falls back to 0.
 */
package com.dravono.apps.feature.myvisits.meet

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

public data class SelectPlaceFragmentArgs(
    public val userId: String?,
    public val exhibitorId: String?,
    public val selectedSlot: Slot,
    public val onSuccessPopUpTo: Int
) {
    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): SelectPlaceFragmentArgs {
            // Sets the loader so Parcelable or Serializable values of this module's classes, such
            // as Slot, can be unpacked.
            bundle.classLoader = SelectPlaceFragmentArgs::class.java.classLoader
            val __userId : String?
            if (bundle.containsKey("userId")) {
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
            val __selectedSlot : Slot?
            if (bundle.containsKey("selectedSlot")) {
                if (Parcelable::class.java.isAssignableFrom(Slot::class.java) ||
                        Serializable::class.java.isAssignableFrom(Slot::class.java)) {
                    // bundle.get returns whatever was stored under the key; a value of another
                    // type makes this cast throw ClassCastException rather than
                    // IllegalArgumentException.
                    __selectedSlot = bundle.get("selectedSlot") as Slot?
                } else {
                    throw UnsupportedOperationException(Slot::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__selectedSlot == null) {
                    throw IllegalArgumentException("Argument \"selectedSlot\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedSlot\" is missing and does not have an android:defaultValue")
            }
            val __onSuccessPopUpTo : Int
            if (bundle.containsKey("onSuccessPopUpTo")) {
                __onSuccessPopUpTo = bundle.getInt("onSuccessPopUpTo")
            } else {
                // A missing key yields 0 here even though the constructor has no default for this
                // field.
                __onSuccessPopUpTo = 0
            }
            return SelectPlaceFragmentArgs(__userId, __exhibitorId, __selectedSlot, __onSuccessPopUpTo)
        }
    }
}
