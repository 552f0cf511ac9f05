/*
 * Checks that calling setTimes twice on a TimeProgressBar, as a rebinding row does, leaves a
 * single countdown. After one simulated second, onSecondsChanged has fired exactly once, not once
 * per setTimes call.
 */
package com.dravono.apps.core.ui.widget

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.ZonedDateTime
import java.time.Duration

/** The time bar of a running session's row, which the row sets again on each bind. */
@RunWith(RobolectricTestRunner::class)
class TimeProgressBarTest {

    @Test
    fun aBarSetAgainCountsDownOnceASecond() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bar = TimeProgressBar(activity, null).also { activity.setContentView(it) }
        var ticks = 0
        bar.onStateChangedListener = object : TimeProgressBar.OnStateChangedListener {
            override fun onSecondsChanged(seconds: Long) { ticks++ }
            override fun onFinished() = Unit
        }
        val now = ZonedDateTime.now()
        // The window runs from five minutes ago to five minutes ahead, so the bar is still running
        // through the whole second idled below.
        repeat(2) { bar.setTimes(now.minusMinutes(5), now.plusMinutes(5)) }
        // Ticks fired by the setTimes calls themselves are discarded. Only those during the idled
        // second count.
        ticks = 0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, ticks)
    }
}
