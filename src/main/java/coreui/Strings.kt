package coreui

import com.dravono.apps.android.mining.R

/**
 * The app's string resources under the names the code reads them by.
 */
object Strings {
    const val TITLE_RECEIVED = R.string.message_type_received
    const val TITLE_SENT = R.string.message_type_sent
    const val TITLE_CONFIRMED = R.string.message_type_confirmed
}
