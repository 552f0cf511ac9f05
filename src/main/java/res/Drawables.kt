package res

import com.dravono.apps.android.mining.R

/**
 * The app's drawable resources under the names the code reads them by.
 */
object Drawables {
    const val placeholder = R.drawable.bg_placeholder
}
