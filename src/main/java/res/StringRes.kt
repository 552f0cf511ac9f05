package res

import com.dravono.apps.android.mining.R

/**
 * The app's string resources under the names the code reads them by.
 */
object StringRes {
    const val characterCount = R.string.characterCount
    const val counterFormat = R.string.counterFormat
    const val seeAll = R.string.common_see_all
    const val see_all = R.string.see_all
    // Booked meeting rows
    const val STATUS_BADGE_SOON_3_WORDS = R.string.STATUS_BADGE_SOON_3_WORDS
    const val STRING_DASH = R.string.STRING_DASH
    const val common_meeting_call = R.string.common_meeting_call
    const val meeting_more = R.string.meeting_more
    const val meeting_more_sent = R.string.meeting_more_sent
    const val meeting_slot_time = R.string.meeting_slot_time
    const val meeting_status_confirmed = R.string.meeting_status_confirmed
    const val meeting_status_received = R.string.meeting_status_received
    const val meeting_status_sent = R.string.meeting_status_sent
}

/** The same holder under the name Strings. */
typealias Strings = StringRes
