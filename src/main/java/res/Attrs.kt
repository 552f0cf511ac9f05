package res

import com.dravono.apps.android.mining.R

/**
 * The app's attr resources under the names the code reads them by.
 */
object Attrs {
    const val swapRatingBarStyle = R.attr.swapRatingBarStyle
}
