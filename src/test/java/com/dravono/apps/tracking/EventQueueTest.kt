/*
 * Checks how EventTracker calls pass through EventQueue, which stores them in an in-memory Room
 * database and sends them through a fake TrackingApi that records each payload. Three events stay
 * stored; the fourth makes one send of all four as newline-joined JSON lines, after which the
 * table is empty. A lone event is sent only once the timer scheduler reaches 10,000 ms. A failed
 * send leaves the event stored until flushEvents succeeds.
 */
package com.dravono.apps.tracking

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.scheduling.SchedulerProvider
import com.dravono.apps.tracking.data.db.TrackingDatabase
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import remote.TrackingApi
import java.io.IOException
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EventQueueTest {

    /**
     * The trampoline schedulers run database work on the test thread, and Room rejects queries on
     * the main thread unless this is allowed.
     */
    private val database = Room.inMemoryDatabaseBuilder(
        ApplicationProvider.getApplicationContext<Context>(), TrackingDatabase::class.java
    ).allowMainThreadQueries().build()
    private val timer = TestScheduler()
    /**
     * The first three schedulers run work at once inside each tracker call; only the fourth, a
     * TestScheduler, waits until the test advances it.
     */
    private val schedulers = SchedulerProvider(Schedulers.trampoline(), Schedulers.trampoline(), Schedulers.trampoline(), timer)
    private val sent = mutableListOf<String>()
    private var failSending = false
    /**
     * Counts every call to sendEvents, whether or not it fails.
     */
    private var attempts = 0
    private val api = object : TrackingApi {
        override fun sendEvents(events: String): Completable {
            attempts++
            return if (failSending) Completable.error(IOException("offline")) else Completable.fromAction { sent.add(events) }
        }
    }
    private val tracker = EventTracker(EventQueue(database, api, schedulers), Gson())

    @After
    fun closeDatabase() = database.close()

    private fun storedCount() = database.eventDao().getAll().blockingGet().size

    @Test
    fun fourthEventSendsStoredEventsAsNewlineJoinedSnakeCaseJsonAndDeletesThem() {
        tracker.showEvent("e1")
        tracker.showExhibitor("e1", "x1")
        tracker.showUser("e1", "u1")
        assertEquals(3, storedCount())
        assertTrue(sent.isEmpty())

        // The fourth stored event triggers the send; 90_000L must appear as "90000ms".
        tracker.stopPlanningStream("e1", "p1", 90_000L)

        assertEquals(1, sent.size)
        assertTrue(sent[0].endsWith("\n"))
        // The trailing newline is trimmed first, or split would leave an empty last line that
        // JSONObject cannot parse.
        val lines = sent[0].trimEnd('\n').split('\n').map { JSONObject(it) }
        assertEquals(listOf("event_show", "exhibitor_show", "user_show", "planning_stream_stop"), lines.map { it.getString("type") })
        assertEquals("x1", lines[1].getString("exhibitor_id"))
        assertEquals("90000ms", lines[3].getString("elapsed_time"))
        assertTrue(lines.all { it.getString("delta_time").matches(Regex("\\d+ms")) })
        assertEquals(0, storedCount())
    }

    @Test
    fun singleEventWaitsForTheTimerAndStaysStoredWhenSendingFails() {
        failSending = true
        tracker.showProduct("e1", "pr1")
        // 9,999 ms and then 1 more reach exactly 10,000 ms, the first point at which a send is
        // attempted.
        timer.advanceTimeBy(9_999, TimeUnit.MILLISECONDS)
        assertEquals(0, attempts)

        timer.advanceTimeBy(1, TimeUnit.MILLISECONDS)
        assertEquals(1, attempts)
        assertEquals(1, storedCount())

        failSending = false
        // flushEvents sends at once, without waiting for the timer.
        tracker.flushEvents()
        assertEquals(1, sent.size)
        assertEquals("pr1", JSONObject(sent[0].trim()).getString("product_id"))
        assertEquals(0, storedCount())
    }
}
