package com.dravono.apps.core.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatRatingBar
import res.Attrs

/** Custom rating bar that invokes listener with the rating when a touch on the view ends. */
class SwapRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Attrs.swapRatingBarStyle,
) : AppCompatRatingBar(context, attrs, defStyleAttr) {

    var onRatingBarClickedListener: OnRatingBarClickedListener? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Super runs first, so rating already reflects this touch when the listener reads it.
        val result = super.onTouchEvent(event)
        // Only ACTION_UP notifies. A cancelled gesture does not, and the return value from super
        // is kept.
        if (event.action == MotionEvent.ACTION_UP) {
            onRatingBarClickedListener?.onRatingClicked(rating)
        }
        return result
    }

    /** Listener for click event. */
    interface OnRatingBarClickedListener {

        /** Invoked with the current rating when a touch on the rating bar ends. */
        fun onRatingClicked(rating: Float)
    }
}
