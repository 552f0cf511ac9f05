/*
 * Stands in for Badge of the BadgeView library (q.rorbin.badgeview), which is not on Maven
 * Central. Only the members the app calls, plus the number read back.
 */
package q.rorbin.badgeview

import android.view.View

interface Badge {
    fun setBadgeNumber(number: Int): Badge
    fun getBadgeNumber(): Int
    fun setBadgeText(text: String?): Badge
    fun getBadgeText(): String?
    fun setExactMode(isExact: Boolean): Badge
    fun setBadgeBackgroundColor(color: Int): Badge
    fun setGravityOffset(offsetX: Float, offsetY: Float, isDpValue: Boolean): Badge
    fun bindTarget(view: View): Badge
    fun setShowShadow(showShadow: Boolean): Badge
    fun hide(animate: Boolean)
}
