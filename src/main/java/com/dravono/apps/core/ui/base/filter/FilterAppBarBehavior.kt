package com.dravono.apps.core.ui.base.filter

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import core.R

/**
 * Lets the app bar follow nested scrolls from any view except the filter list (R.id.rv). While
 * such a scroll is active, the app bar stops intercepting touches.
 */
class FilterAppBarBehavior(
    context: Context? = null,
    attrs: AttributeSet? = null
) : AppBarLayout.Behavior(context, attrs) {

    // Set while a nested scroll comes from a view other than the list; touch interception is skipped then
    private var blocked: Boolean = false

    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: AppBarLayout, directTargetChild: View, target: View, nestedScrollAxes: Int, type: Int
    ): Boolean {
        // Set again at the start of every nested scroll. It stays set until a touch ends or is cancelled.
        blocked = target.id != R.id.rv
        return when {
            blocked -> super.onStartNestedScroll(
                parent,
                child,
                directTargetChild,
                target,
                nestedScrollAxes,
                type
            )
            else -> false
        }
    }

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent
    ): Boolean {
        val action = ev.actionMasked
        // A new, finished or cancelled gesture clears the flag, so the next touch sequence is intercepted normally.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            blocked = false
        }
        return when {
            blocked -> false
            else -> super.onInterceptTouchEvent(parent, child, ev)
        }
    }
}
