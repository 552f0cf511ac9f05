package app.meeting

import androidx.annotation.StringRes
import com.dravono.apps.android.coreapi.type.Core_EventMeetingStatus
import com.dravono.apps.android.mining.R

/** Where a booked meeting stands, seen from the signed-in user. */
enum class BookedMeetingStatus {
    CONFIRMED,
    SENT,
    RECEIVED;

    /** The short text of the meeting's status badge. */
    @StringRes
    fun label(): Int = when (this) {
        CONFIRMED -> R.string.meeting_badge_confirmed
        SENT -> R.string.meeting_badge_sent
        RECEIVED -> R.string.meeting_badge_received
    }

    companion object {
        /** Null for the states of a slot that is not a booked meeting (available, unavailable). */
        fun from(status: Core_EventMeetingStatus?): BookedMeetingStatus? = when (status) {
            Core_EventMeetingStatus.CONFIRMED -> CONFIRMED
            Core_EventMeetingStatus.REQUEST_SENT -> SENT
            Core_EventMeetingStatus.REQUEST_RECEIVED -> RECEIVED
            else -> null
        }
    }
}
