package res

import com.dravono.apps.android.mining.R

/**
 * The app's drawable resources under the names the code reads them by.
 */
object DrawableRes {
    const val exhibitorPlaceholder = R.drawable.shape_exhibitor_placeholder_sessions
    const val itemBackground = R.drawable.shape_item_background_sessions
}

/** The same holder under the name ImageRes. */
typealias ImageRes = DrawableRes
