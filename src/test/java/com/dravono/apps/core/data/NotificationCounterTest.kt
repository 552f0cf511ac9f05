/*
 * Checks that NotificationCounter's unseen count comes from the server's counter query, first at
 * once and then every thirty seconds, and that a null counter is emitted as 0. A MockWebServer
 * answers the queries in the order they are enqueued. The fourth scheduler is a TestScheduler, so
 * the polling clock moves only when the test advances it. Responses may reach the subscriber on
 * another thread, so the test polls the subscriber's values before asserting.
 */
package com.dravono.apps.core.data

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.chat.GraphqlApiClient
import app.config.AppConfig2
import app.data.local.LocalDataRepository
import app.scheduling.SchedulerProvider
import app.util.DateProvider
import com.dravono.apps.core.data.db.room.AppDatabase
import com.dravono.apps.core.data.db.room.NonPurgeableDatabase
import com.dravono.apps.data.SessionManager
import com.google.gson.Gson
import io.realm.RealmConfiguration
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NotificationCounterTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = MockWebServer().apply {
        // The first request gets counter 3.
        enqueue(MockResponse().setBody("""{"data":{"__typename":"Query","counter":3}}"""))
        // The second request gets a null counter, which the flow must turn into 0.
        enqueue(MockResponse().setBody("""{"data":{"__typename":"Query","counter":null}}"""))
    }
    private val appDatabase = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val nonPurgeableDatabase = Room.inMemoryDatabaseBuilder(context, NonPurgeableDatabase::class.java).allowMainThreadQueries().build()
    private val timer = TestScheduler()
    /**
     * Only this slot holds the TestScheduler; the other three run work inline.
     */
    private val schedulers = SchedulerProvider(Schedulers.trampoline(), Schedulers.trampoline(), Schedulers.trampoline(), timer)
    private val client = GraphqlApiClient(
        context,
        OkHttpClient(),
        AppConfig2("app", "host", server.url("/").toString().trimEnd('/'), "ws://localhost/",
            "", "", "", "1", true, "dravono"),
        SessionManager(context, Gson()),
        DateProvider()
    )

    @After
    fun tearDown() {
        server.shutdown()
        appDatabase.close()
        nonPurgeableDatabase.close()
    }

    /**
     * Waits up to 200 rounds of 50 ms, about ten seconds, and returns quietly on timeout, so a
     * shortfall shows up in the assertion that follows.
     */
    private fun awaitCount(counts: io.reactivex.rxjava3.subscribers.TestSubscriber<Int>, size: Int) {
        for (attempt in 1..200) {
            if (counts.values().size >= size) return
            Thread.sleep(50)
        }
    }

    @Test
    fun countsComeFromTheServerAtOnceAndEveryThirtySecondsAndAMissingCounterIsZero() {
        val counter = NotificationCounter(
            client,
            LocalDataRepository(RealmConfiguration.Builder().build(), DateProvider(), nonPurgeableDatabase, appDatabase, schedulers),
            schedulers
        )
        // Subscribes before the clock moves so the subscriber records every count, including the
        // first.
        val counts = counter.unseenCountFlow.test()

        // Runs the poll due at time zero: the flow has emitted 0 before the first answer, then 3
        // from it.
        timer.triggerActions()
        awaitCount(counts, 2)
        assertEquals(listOf(0, 3), counts.values())

        // At 29 seconds no second poll is due yet, so the server has seen exactly one request.
        timer.advanceTimeBy(29, TimeUnit.SECONDS)
        assertEquals(1, server.requestCount)
        // The thirtieth second fires the second poll, whose null counter arrives as a third value,
        // 0.
        timer.advanceTimeBy(1, TimeUnit.SECONDS)
        awaitCount(counts, 3)
        assertEquals(listOf(0, 3, 0), counts.values())
    }
}
