/*
 * Returns the application name from its string resource for any Context.
 */
package app.appname

import android.content.Context
import com.dravono.apps.android.mining.R

fun Context.getAppName(): String {
    val appName: String = getString(R.string.application_name)
    return appName
}
