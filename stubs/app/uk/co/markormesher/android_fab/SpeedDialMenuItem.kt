/*
 * Stands in for SpeedDialMenuItem of the android-fab library (uk.co.markormesher:android-fab),
 * which is not on Maven Central: one item of a speed-dial menu, an icon and a label.
 */
package uk.co.markormesher.android_fab

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.StringRes

class SpeedDialMenuItem(context: Context, val icon: Drawable?, @StringRes labelRes: Int) {
    val label: String = context.getString(labelRes)
}
