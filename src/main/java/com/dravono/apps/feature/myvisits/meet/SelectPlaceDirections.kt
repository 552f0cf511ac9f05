/*
 * Builds the navigation request for the select-place action, carrying the two ids, the chosen Slot
 * and the pop-up target into a fresh Bundle each time getArguments is called. The keys and types
 * match what SelectPlaceFragmentArgs.fromBundle reads back.
 */
package com.dravono.apps.feature.myvisits.meet

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dravono.apps.feature.myvisits.MyVisitsActionIds
import java.io.Serializable

public class SelectPlaceDirections private constructor() {
    private data class ActionSelectPlace(
        val userId: String?,
        val exhibitorId: String?,
        val selectedSlot: Slot,
        val onSuccessPopUpTo: Int
    ) : NavDirections {
        public override fun getActionId(): Int =
            MyVisitsActionIds.actionSelectPlace

        @Suppress("CAST_NEVER_SUCCEEDS")
        public override fun getArguments(): Bundle {
                val result = Bundle()
                // A null userId is stored as an explicit null entry, so the key still exists for
                // fromBundle's presence check.
                result.putString("userId", this.userId)
                result.putString("exhibitorId", this.exhibitorId)
                if (Parcelable::class.java.isAssignableFrom(Slot::class.java)) {
                    result.putParcelable("selectedSlot", this.selectedSlot as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Slot::class.java)) {
                    result.putSerializable("selectedSlot", this.selectedSlot as Serializable)
                } else {
                    throw UnsupportedOperationException(Slot::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Writing onSuccessPopUpTo after the Slot has no effect on lookup, since Bundle
                // entries are read by key; if the Slot check throws, no Bundle is returned at all.
                result.putInt("onSuccessPopUpTo", this.onSuccessPopUpTo)
                return result
            }
    }

    public companion object {
        public fun actionSelectPlace(
            userId: String?,
            exhibitorId: String?,
            selectedSlot: Slot,
            onSuccessPopUpTo: Int
        ): NavDirections = ActionSelectPlace(userId, exhibitorId, selectedSlot, onSuccessPopUpTo)
    }
}
