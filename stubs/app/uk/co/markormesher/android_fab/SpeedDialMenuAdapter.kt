/*
 * Stands in for SpeedDialMenuAdapter of the android-fab library (uk.co.markormesher:android-fab),
 * which is not on Maven Central: the adapter that tells a speed-dial button its menu items, their
 * colours and what a tap on one does. Only the members the app calls or overrides.
 */
package uk.co.markormesher.android_fab

import android.content.Context
import android.widget.TextView

abstract class SpeedDialMenuAdapter {

    abstract fun getCount(): Int

    abstract fun getMenuItem(context: Context, position: Int): SpeedDialMenuItem

    /** Called when the item is tapped; true closes the menu. */
    open fun onMenuItemClick(position: Int): Boolean = true

    /** The colour of the item's round button. */
    open fun getBackgroundColour(position: Int): Int = 0xFFFFFFFF.toInt()

    /** Styles the item's label before it is shown; the default leaves the label as built. */
    open fun onPrepareItemLabel(context: Context, position: Int, label: TextView) {}
}
