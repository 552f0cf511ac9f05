package actions

import android.graphics.drawable.Drawable
import androidx.annotation.IdRes

/**
 * One entry of an action list, made from a menu item: its id is the menu item's id.
 */
data class ActionItem(@IdRes val id: Int, val title: CharSequence, val icon: Drawable?)
