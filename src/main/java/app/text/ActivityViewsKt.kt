/*
 * Adds Activity helpers: direct access to the content root, and clearing the light-status-bar
 * flag.
 */
package app.text

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup

val Activity.contentView: ViewGroup get() =
    findViewById(android.R.id.content)

fun Activity.clearLightStatusBar() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        window.decorView.apply {
            // Masks out only that one bit, keeping other visibility flags. The check skips API
            // levels below M.
            systemUiVisibility = systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
