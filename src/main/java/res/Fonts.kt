package res

import com.dravono.apps.android.mining.R

/**
 * The app's font resources under the names the code reads them by.
 */
object Fonts {
    const val defaultFont = R.font.default_font
}
