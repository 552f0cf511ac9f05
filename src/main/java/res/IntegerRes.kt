package res

import com.dravono.apps.android.mining.R

/**
 * The app's integer resources under the names the code reads them by.
 */
object IntegerRes {
    const val meeting_item_style = R.integer.meeting_item_style
}
