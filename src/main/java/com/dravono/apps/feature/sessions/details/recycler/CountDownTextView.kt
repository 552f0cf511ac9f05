/*
 * Counts down to a moment by re-posting one Runnable on the view each second. setCountDown and
 * attaching both cancel any pending tick and run one at once; detaching cancels it. The target is
 * kept across detach and reattach.
 */
package com.dravono.apps.feature.sessions.details.recycler

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.util.DateProvider
import org.threeten.bp.ZonedDateTime

/**
 * Shows the time left until a moment ("1:02:05", or "02:05" under an hour), ticking each second
 * while attached, and "00:00" once the moment has passed.
 */
class CountDownTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private val clock = DateProvider()
    /**
     * While null, the tick does nothing and the text stays as it was.
     */
    private var target: ZonedDateTime? = null

    private val tick: Runnable = object : Runnable {
        override fun run() {
            val end = target ?: return
            // Clamped at 0. For example, 3725 seconds left gives h=1, m=2, s=5, shown as
            // "1:02:05"; 125 seconds gives "02:05".
            val left = (end.toEpochSecond() - clock.now().toEpochSecond()).coerceAtLeast(0)
            val h = left / 3600
            val m = (left % 3600) / 60
            val s = left % 60
            text = if (h > 0) String.format("%d:%02d:%02d", h, m, s) else String.format("%02d:%02d", m, s)
            // Posting stops at zero or when the view is detached.
            if (left > 0 && isAttachedToWindow) postDelayed(this, 1000)
        }
    }

    fun setCountDown(date: ZonedDateTime) {
        target = date
        // Removing the pending tick first keeps a single chain running, not two ticking within
        // each second.
        removeCallbacks(tick)
        tick.run()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        removeCallbacks(tick)
        tick.run()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }
}
