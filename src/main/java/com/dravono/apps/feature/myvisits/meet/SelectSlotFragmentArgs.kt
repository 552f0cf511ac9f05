/*
 * Carries the select-slot screen's arguments in both directions: toBundle writes the six fields
 * under fixed keys, and fromBundle reads them back, checking presence and nullness key by key.
 * Unlike the select-place arguments, the Slot here may be null, and a SlotsGroup and a display
 * name travel with it. Parcelable or Serializable storage for SlotsGroup and Slot is chosen from
 * their classes, so both directions pick the same form.
 */
package com.dravono.apps.feature.myvisits.meet

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * The default of 0 matches fromBundle's fallback, so omitting the field and omitting the key give
 * the same value.
 */
public data class SelectSlotFragmentArgs(
    public val userId: String?,
    public val exhibitorId: String?,
    public val name: String,
    public val slots: SlotsGroup,
    public val selectedSlot: Slot?,
    public val onSuccessPopUpTo: Int = 0
) {
    /**
     * Builds a new Bundle on each call. Every key is written, including null ids and a null
     * selectedSlot, so fromBundle's presence checks pass on the result.
     */
    public fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("userId", this.userId)
        result.putString("exhibitorId", this.exhibitorId)
        result.putString("name", this.name)
        if (Parcelable::class.java.isAssignableFrom(SlotsGroup::class.java)) {
            result.putParcelable("slots", this.slots as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SlotsGroup::class.java)) {
            result.putSerializable("slots", this.slots as Serializable)
        } else {
            throw UnsupportedOperationException(SlotsGroup::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(Slot::class.java)) {
            // The nullable cast lets a null selectedSlot through; putParcelable stores the null
            // under the key instead of skipping it.
            result.putParcelable("selectedSlot", this.selectedSlot as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Slot::class.java)) {
            result.putSerializable("selectedSlot", this.selectedSlot as Serializable?)
        } else {
            throw UnsupportedOperationException(Slot::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putInt("onSuccessPopUpTo", this.onSuccessPopUpTo)
        return result
    }

    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): SelectSlotFragmentArgs {
            // Sets the Bundle's class loader before any get so SlotsGroup and Slot values can be
            // rebuilt with this module's classes.
            bundle.classLoader = SelectSlotFragmentArgs::class.java.classLoader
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
            val __name : String?
            if (bundle.containsKey("name")) {
                __name = bundle.getString("name")
                // A present key holding null is rejected, since name is non-null; getString also
                // returns null for a value of another type under this key.
                if (__name == null) {
                    throw IllegalArgumentException("Argument \"name\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"name\" is missing and does not have an android:defaultValue")
            }
            val __slots : SlotsGroup?
            if (bundle.containsKey("slots")) {
                if (Parcelable::class.java.isAssignableFrom(SlotsGroup::class.java) ||
                        Serializable::class.java.isAssignableFrom(SlotsGroup::class.java)) {
                    __slots = bundle.get("slots") as SlotsGroup?
                } else {
                    throw UnsupportedOperationException(SlotsGroup::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__slots == null) {
                    throw IllegalArgumentException("Argument \"slots\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"slots\" is missing and does not have an android:defaultValue")
            }
            // The key must exist, but unlike in SelectPlaceFragmentArgs a null value is accepted
            // here because selectedSlot is nullable.
            val __selectedSlot : Slot?
            if (bundle.containsKey("selectedSlot")) {
                if (Parcelable::class.java.isAssignableFrom(Slot::class.java) ||
                        Serializable::class.java.isAssignableFrom(Slot::class.java)) {
                    __selectedSlot = bundle.get("selectedSlot") as Slot?
                } else {
                    throw UnsupportedOperationException(Slot::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedSlot\" is missing and does not have an android:defaultValue")
            }
            val __onSuccessPopUpTo : Int
            // getInt returns 0 for a stored value of another type, so a wrong type cannot be told
            // apart from an explicit 0.
            if (bundle.containsKey("onSuccessPopUpTo")) {
                __onSuccessPopUpTo = bundle.getInt("onSuccessPopUpTo")
            } else {
                __onSuccessPopUpTo = 0
            }
            return SelectSlotFragmentArgs(__userId, __exhibitorId, __name, __slots, __selectedSlot,
                    __onSuccessPopUpTo)
        }
    }
}
