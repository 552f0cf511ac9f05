package res

import com.dravono.apps.android.mining.R

/**
 * The app's drawable resources under the names the code reads them by.
 */
object DrawableRes {
    const val exhibitorPlaceholder = R.drawable.shape_exhibitor_placeholder_sessions
    const val itemBackground = R.drawable.shape_item_background_sessions
    // Booked meeting rows
    const val ic_meeting_call = R.drawable.ic_meeting_call
    const val ic_virtual_place = R.drawable.ic_virtual_place
}

/** The same holder under the name ImageRes. */
typealias ImageRes = DrawableRes
