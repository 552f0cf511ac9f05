/*
 * Stands in for SpeedDialMenuCloseListener of the android-fab library (uk.co.markormesher:android-fab),
 * which is not on Maven Central: told when a button's speed-dial menu closes.
 */
package uk.co.markormesher.android_fab

interface SpeedDialMenuCloseListener {
    fun onClose(floatingActionButton: FloatingActionButton)
}
