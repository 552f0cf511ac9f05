/*
 * Builds the navigation request for the book-meeting action. The companion's factory packs five
 * values into a private NavDirections whose action id comes from MyVisitsActionIds. Its Bundle is
 * built fresh on each getArguments call. Slot and Place go in as Parcelable or Serializable
 * entries depending on which interface their classes implement, so the receiving screen must read
 * them back under the same keys and forms.
 */
package com.dravono.apps.feature.myvisits.meet

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dravono.apps.feature.myvisits.MyVisitsActionIds
import java.io.Serializable

public class BookMeetingDirections private constructor() {
    private data class ActionBookMeeting(
        val userId: String?,
        val exhibitorId: String?,
        val onSuccessPopUpTo: Int,
        val selectedSlot: Slot,
        val selectedPlace: Place
    ) : NavDirections {
        public override fun getActionId(): Int =
            MyVisitsActionIds.actionBookMeeting

        @Suppress("CAST_NEVER_SUCCEEDS")
        public override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("userId", this.userId)
                result.putString("exhibitorId", this.exhibitorId)
                result.putInt("onSuccessPopUpTo", this.onSuccessPopUpTo)
                // The test looks at the class, not the value, so the same branch wins on every
                // call; Parcelable is checked first, so a type implementing both is stored as
                // Parcelable.
                if (Parcelable::class.java.isAssignableFrom(Slot::class.java)) {
                    result.putParcelable("selectedSlot", this.selectedSlot as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Slot::class.java)) {
                    result.putSerializable("selectedSlot", this.selectedSlot as Serializable)
                } else {
                    // Java enums are Serializable, so this throw is reached only by a Slot class
                    // implementing neither interface.
                    throw UnsupportedOperationException(Slot::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(Place::class.java)) {
                    result.putParcelable("selectedPlace", this.selectedPlace as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Place::class.java)) {
                    result.putSerializable("selectedPlace", this.selectedPlace as Serializable)
                } else {
                    throw UnsupportedOperationException(Place::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    public companion object {
        public fun actionBookMeeting(
            userId: String?,
            exhibitorId: String?,
            onSuccessPopUpTo: Int,
            selectedSlot: Slot,
            selectedPlace: Place
        ): NavDirections =
            ActionBookMeeting(userId, exhibitorId, onSuccessPopUpTo, selectedSlot, selectedPlace)
    }
}
