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
}

/** The same holder under the name Strings. */
typealias Strings = StringRes
