package com.dravono.apps.core.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.core.graphics.ColorUtils
import app.text.toColorStateList
import org.threeten.bp.ZonedDateTime
import res.Styles
import theme.Coloring

/**
 * Custom progress bar view which updates the progress according to the time difference between [beginsAt] and [endsAt].
 */
class TimeProgressBar(context: Context, attrs: AttributeSet?) :
    ProgressBar(context, attrs, Styles.timeProgressBar) {

    var endsAt: ZonedDateTime? = null
        /**
         * Set only through setTimes, together with beginsAt.
         */
        private set
    /**
     * Listener callback which is called when timer state changes.
     */
    var onStateChangedListener: OnStateChangedListener? = null
    /**
     * Start time for the timer.
     */
    var beginsAt: ZonedDateTime? = null
        private set
    /**
     * Indicates how many seconds are left until [endsAt].
     */
    val secondsLeft: Long
        get() = ((endsAt?.toEpochSecond() ?: 0L) - ZonedDateTime.now().toEpochSecond()).coerceAtLeast(0L)

    init {
        // A maximum of 1000 gives the bar per-mille resolution.
        max = 1_000
    }

    private fun updateProgress() {
        val startTime = beginsAt ?: return
        val endTime = endsAt ?: return
        val currentTime = ZonedDateTime.now()
        if (onStateChangedListener !== null) {
            // Fires on every update, including before the start, because secondsLeft counts down
            // to endsAt.
            onStateChangedListener!!.onSecondsChanged(secondsLeft)
        }
        // Only strictly after the end does updating stop. No further update is scheduled, so
        // onFinished fires once per chain.
        if (currentTime.isAfter(endTime)) {
            // Time's up.
            progress = max
            if (onStateChangedListener !== null) {
                onStateChangedListener!!.onFinished()
            }
        } else if (currentTime.isBefore(startTime)) {
            // Time hasn't started yet.
            progress = 0
            scheduleUpdate()
        } else {
            // Calculate current progress.
            val secondsSinceStart = currentTime.toEpochSecond() - startTime.toEpochSecond()
            val secondsTotal = endTime.toEpochSecond() - startTime.toEpochSecond()
            // For example, with a 600 s span and 150 s elapsed, progress is 150 / 600 × 1000 =
            // 250.
            progress = (secondsSinceStart / secondsTotal.toFloat() * max).toInt()
            scheduleUpdate()
        }
    }

    /**
     * Schedules an update in an interval.
     */
    private fun scheduleUpdate() {
        // Runs on the view's message queue about once a second until the end time has passed.
        postDelayed(scheduledUpdate, 1000L)
    }

    private val scheduledUpdate = Runnable { onScheduledUpdate(this) }

    /**
     * Invoked when the scheduled update timer elapses.
     */
    private fun onScheduledUpdate(view: TimeProgressBar) {
        view.updateProgress()
    }

    /**
     * Tints the second layer of the progress drawable with the primary color blended with white.
     */
    fun applyColoring(coloring: Coloring) {
        // The result is 40% primary color and 60% white.
        val progressColor = ColorUtils.blendARGB(Color.WHITE, coloring.primaryColor, 0.4f)
        val progressDrawable = progressDrawable
        if (progressDrawable is LayerDrawable) {
            // Only layer index 1 is tinted, and only when the progress drawable is a
            // LayerDrawable.
            val secondaryProgressDrawable = progressDrawable.getDrawable(1)
            secondaryProgressDrawable?.setTintList(progressColor.toColorStateList())
        }
    }

    /**
     * Starts the timer with given times. Makes a valid session assumption, meaning [beginsAt] should not be after [endsAt].
     * Returns true if times are set, false if invalid.
     */
    fun setTimes(beginsAt: ZonedDateTime, endsAt: ZonedDateTime): Boolean {
        // Equal start and end times are accepted. Only a start after the end is rejected.
        if (beginsAt.isAfter(endsAt)) {
            return false
        }
        this.beginsAt = beginsAt
        this.endsAt = endsAt
        // The earlier times' pending update is dropped, so one chain runs.
        removeCallbacks(scheduledUpdate)
        updateProgress()
        return true
    }

    /**
     * Listener interface for timer events.
     */
    interface OnStateChangedListener {
        fun onSecondsChanged(seconds: Long)
        fun onFinished()
    }
}
