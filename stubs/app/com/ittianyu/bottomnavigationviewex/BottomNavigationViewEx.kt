/*
 * Stands in for BottomNavigationViewEx (com.ittianyu.bottomnavigationviewex), which is not on
 * Maven Central: Material's BottomNavigationView with the switches and accessors the app calls.
 */
package com.ittianyu.bottomnavigationviewex

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode

class BottomNavigationViewEx @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BottomNavigationView(context, attrs) {

    /** Without the animation the checked label keeps the size of the others. */
    fun enableAnimation(enable: Boolean): BottomNavigationViewEx {
        if (!enable) setItemTextAppearanceActive(itemTextAppearanceInactive)
        return this
    }

    /** Shifting shows only the checked item's label. */
    fun enableShiftingMode(enable: Boolean): BottomNavigationViewEx {
        labelVisibilityMode = if (enable) LabelVisibilityMode.LABEL_VISIBILITY_SELECTED else LabelVisibilityMode.LABEL_VISIBILITY_LABELED
        return this
    }

    /** Item shifting moves the checked item sideways. */
    fun enableItemShiftingMode(enable: Boolean): BottomNavigationViewEx {
        isItemHorizontalTranslationEnabled = enable
        return this
    }

    fun setTextVisibility(visible: Boolean): BottomNavigationViewEx {
        labelVisibilityMode = if (visible) LabelVisibilityMode.LABEL_VISIBILITY_LABELED else LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED
        return this
    }

    /** Selects the item at [index], as a tap on it would. */
    fun setCurrentItem(index: Int) {
        selectedItemId = menu.getItem(index).itemId
    }

    fun getBottomNavigationItemView(position: Int): BottomNavigationItemView =
        (0 until childCount).map(::getChildAt).filterIsInstance<BottomNavigationMenuView>().first()
            .getChildAt(position) as BottomNavigationItemView
}
