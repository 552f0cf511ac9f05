package res

import com.dravono.apps.android.mining.R

/**
 * The app's style resources under the names the code reads them by.
 */
object Styles {
    const val FilterGroupText = R.style.FilterGroupText
    const val FilterOptionText = R.style.FilterOptionText
    const val longTextAppearance = R.style.longTextAppearance
    const val switchTextAppearance = R.style.switchTextAppearance
    const val timeProgressBar = R.style.timeProgressBar
}

/** The same holder under the name StyleRes. */
typealias StyleRes = Styles
