package com.dravono.apps.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import android.widget.ProgressBar
import theme.Coloring

class DravonoLoader : ProgressBar {

    private val animationInterpolator = AccelerateInterpolator()

    /**
     * Uses the platform progressBarStyle and is always indeterminate, so it shows a spinner with
     * no progress value.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs, android.R.attr.progressBarStyle
    ) {
        isIndeterminate = true
    }

    fun stop() {
    }

    fun applyColoring(coloring: Coloring) {
        indeterminateDrawable.setTint(coloring.primaryColor)
    }

    fun show() {
        visibility = VISIBLE
    }

    /** The platform spinner runs by itself while the loader is visible; this asks for its next frame. */
    fun startAnimation() = postInvalidateOnAnimation()

    fun hide() {
        // INVISIBLE keeps the loader's layout space, so surrounding views don't shift when it
        // hides.
        visibility = INVISIBLE
    }

}
