package com.dravono.apps.android.ui.notification

import android.os.Looper
import app.activities.ActivityUpdate
import app.activities.Connection
import app.activities.SessionReminder
import app.scheduling.SchedulerProvider
import com.dravono.apps.core.data.EventCache
import com.dravono.apps.core.data.NotificationCounter
import com.dravono.apps.core.data.ServerRepositories
import errors.ExceptionHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The notifications tab's list shows the requests and activities the stand-in server holds for the user. */
@RunWith(RobolectricTestRunner::class)
class NotificationListViewModelServerTest {

    // The counter's 30 s polling runs on a scheduler the test never advances.
    private val fixture = ServerRepositories(
        SchedulerProvider(Schedulers.trampoline(), AndroidSchedulers.mainThread(), Schedulers.trampoline(), TestScheduler())
    )

    @After
    fun tearDown() = fixture.close()

    @Test
    fun theFeedListsWhatTheServerHolds() {
        val viewModel = NotificationListViewModel(
            fixture.context.resources,
            EventCache(fixture.db, fixture.schedulers),
            NotificationCounter(fixture.coreClient, fixture.db, fixture.schedulers),
            NotificationMapper()
        )
        viewModel.initialize(fixture.sessionManager, fixture.programsRepository, ExceptionHandler(fixture.context), fixture.schedulers)

        viewModel.reset()
        for (attempt in 1..200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.state.items.any { it is ActivityItem }) break
            Thread.sleep(50)
        }

        // Alice (seed.json) has a pending connection request and a pending meeting request, and a
        // first page of ten activities: a session about to start, the activity of that connection
        // request, a welcome message, a session to rate, ...
        val items = viewModel.state.items
        assertEquals(listOf("connection_requests", "meeting_requests", "activities"),
            items.filter { it !is ActivityItem }.map { it.id })
        val activities = items.filterIsInstance<ActivityItem>().map { it.activity }.sortedBy { it.id.drop(1).toInt() }
        assertEquals((1..10).map { "a$it" }, activities.map { it.id })
        assertEquals("s2", (activities[0] as SessionReminder).sessionInfo.id)
        assertEquals("u3", (activities[1] as Connection).person().userId)
        assertEquals("Welcome", (activities[2] as ActivityUpdate).title)
    }
}
