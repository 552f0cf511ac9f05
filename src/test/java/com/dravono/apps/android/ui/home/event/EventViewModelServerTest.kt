/*
 * Builds EventViewModel directly over a ServerRepositories fixture, with no activity or fragment,
 * and checks the state it reaches for event e1. The test initializes the view model, selects the
 * event, then idles the main looper in a bounded poll until the state carries an event name.
 * Assertions then cover the name, the grid layout, the banner's view names, the info item's event
 * id and attendance.
 */
package com.dravono.apps.android.ui.home.event

import android.os.Looper
import app.scheduling.SchedulerProvider
import com.dravono.apps.core.data.AppConfigRepository
import com.dravono.apps.core.data.ServerRepositories
import com.dravono.apps.tracking.EventTracker
import errors.ExceptionHandler
import eventcontent.BannerContent
import eventcontent.EventInfoItem
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import theme.ColoringManager

/** The event screen the home tab opens shows the event the stand-in server holds. */
@RunWith(RobolectricTestRunner::class)
class EventViewModelServerTest {

    /**
     * Trampoline schedulers run work at once on the calling thread; the main-thread scheduler
     * posts to the main looper, which only runs when the test idles it; the TestScheduler is never
     * advanced, so nothing scheduled on it runs.
     */
    private val fixture = ServerRepositories(
        SchedulerProvider(Schedulers.trampoline(), AndroidSchedulers.mainThread(), Schedulers.trampoline(), TestScheduler())
    )

    /**
     * JUnit makes a new instance, and so a new fixture, per test; closing it here releases what
     * each one opened.
     */
    @After
    fun tearDown() = fixture.close()

    @Test
    fun theEventScreenShowsTheEventFromTheServer() {
        // ColoringManager and AppConfigRepository share the fixture's preferencesManager and
        // coreClient with the rest of the graph.
        val viewModel = EventViewModel(
            fixture.context,
            fixture.tracker,
            EventContentMapper(fixture.preferencesManager, ColoringManager(fixture.context,
                AppConfigRepository(fixture.preferencesManager, fixture.coreClient, fixture.schedulers), fixture.preferencesManager))
        )
        viewModel.initialize(fixture.sessionManager, fixture.programsRepository, ExceptionHandler(fixture.context), fixture.schedulers)

        viewModel.selectEvent("e1", null)
        // Up to 200 rounds of 50 ms, about 10 s: each round idles the main looper so posted
        // results reach the state; if the name never appears, the loop ends and the assertions
        // below fail.
        for (attempt in 1..200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.state.eventName != null) break
            Thread.sleep(50)
        }

        // seed.json: the Mining Expo, its views laid out as tiles, the user attending it.
        val state = viewModel.state
        assertEquals("Mining Expo", state.eventName)
        assertEquals(DisplayMode.GRID, state.displayMode)
        // The views of the types the app's event query asks for.
        assertEquals(listOf("Program", "Exhibitors", "People", "Products", "My visit", "My badge", "Map", "Lounge", "Website", "Live"),
            state.sections.filterIsInstance<BannerContent>().single().items.map { it.name })
        assertEquals("e1", state.sections.filterIsInstance<EventInfoItem>().single().event.id)
        assertEquals(true, state.isAttending)
    }
}
