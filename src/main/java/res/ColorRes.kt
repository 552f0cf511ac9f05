package res

import com.dravono.apps.android.mining.R

/**
 * The app's color resources under the names the code reads them by.
 */
object ColorRes {
    const val error = R.color.error
    const val filterGroupText = R.color.filterGroupText
    const val filterOptionText = R.color.filterOptionText
    const val dividerTint = R.color.divider_tint_people
    const val statusMutedTint = R.color.status_muted_tint_people
    const val statusTint = R.color.status_tint_people
    const val uncheckedControl = R.color.uncheckedControl
    const val uncheckedThumb = R.color.uncheckedThumb
    // Booked meeting rows
    const val meeting_badge_highlight = R.color.meeting_badge_highlight
    const val meeting_confirmed = R.color.meeting_confirmed
    const val meeting_sent = R.color.meeting_sent
}

/** The same holder under the name Colors. */
typealias Colors = ColorRes
