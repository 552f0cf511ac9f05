/*
 * Stands in for SpeedDialMenuOpenListener of the android-fab library (uk.co.markormesher:android-fab),
 * which is not on Maven Central: told when a button's speed-dial menu opens.
 */
package uk.co.markormesher.android_fab

interface SpeedDialMenuOpenListener {
    fun onOpen(floatingActionButton: FloatingActionButton)
}
