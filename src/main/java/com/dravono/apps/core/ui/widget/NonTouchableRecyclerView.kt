/*
 * A RecyclerView that ignores touch input until setTouchEnabled(true) is called; it starts out
 * disabled.
 */
package com.dravono.apps.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class NonTouchableRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
    private var touchEnabled = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // While touch is disabled, the short-circuit skips the superclass call and returns false,
        // so this view does not consume the event.
        return touchEnabled && super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        return touchEnabled && super.onTouchEvent(e)
    }

    fun setTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }

}
