/*
 * Stands in for CustomIndicator of MaterialScrollBar (com.turingtechnologies.materialscrollbar),
 * which is not on Maven Central: the bubble beside a dragged scroll bar that shows the adapter's
 * text (ICustomAdapter) for the item reached. Its typeface is the TextView's own.
 */
package com.turingtechnologies.materialscrollbar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.TextView

class CustomIndicator(context: Context) : TextView(context) {

    init {
        val density = resources.displayMetrics.density
        gravity = Gravity.CENTER
        minWidth = (64 * density).toInt()
        minHeight = (64 * density).toInt()
        textSize = 24f
        setTextColor(Color.WHITE)
        background = GradientDrawable().apply { cornerRadius = 32 * density }
        visibility = INVISIBLE
    }

    /** The bubble takes the handle's colour. */
    fun setColor(color: Int) {
        (background as GradientDrawable).setColor(color)
    }
}
