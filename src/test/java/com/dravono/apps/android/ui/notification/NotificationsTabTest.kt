package com.dravono.apps.android.ui.notification

import android.view.MotionEvent
import android.view.View
import android.widget.RatingBar
import app.activities.RatingItem
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import androidx.test.core.app.ApplicationProvider
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.android.ui.main.MainActivity
import com.dravono.apps.android.ui.notification.request.connection.ConnectionRequestsFragment
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType
import com.dravono.apps.feature.myvisits.MyVisitsActivity
import com.dravono.apps.feature.people.PeopleCarouselActivity
import com.dravono.apps.feature.sessions.rate.SessionRateFragment
import org.junit.Assert.assertNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The notifications tab of the main screen lists what the server holds for the signed-in user. */
class NotificationsTabTest : ServerAppTest() {

    private fun notificationsTab(): MainActivity {
        signInAlice()
        val intent = MainActivity.createIntent(ApplicationProvider.getApplicationContext(), R.id.notificationsFragment)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun theTabListsTheUsersNotifications() {
        val main = notificationsTab()
        val list = { main.findViewById<RecyclerView>(R.id.recyclerView) }
        fun activities() = (list()?.adapter as? NotificationsAdapter)?.items?.filterIsInstance<ActivityItem>() ?: emptyList()

        // Alice (seed.json) has a connection request and a meeting request ("Coffee?") from Chloé,
        // shown first, and eleven activities below them, newest first, ten a page: scrolling to the end brings the oldest.
        runUntil { activities().size == 10 }
        val shown = texts(list())
        assertTrue(shown.toString(), shown.containsAll(listOf("Connection requests (1 new)", "Meeting requests (1 new)", "Chloé Bernard", "Coffee?")))
        runUntil { list().scrollBy(0, 10_000); activities().size == 11 }
        assertEquals(listOf("a1", "a6", "a2", "a4", "a5", "a3", "a7", "a8", "a9", "a10", "a11"), activities().map { it.activity.id })
    }

    @Test
    @Config(qualifiers = "h2000dp") // a screen that holds the activities below the requests
    fun markAllAsReadClearsTheActivitiesCount() {
        val main = notificationsTab()
        runUntil { texts(main.window.decorView).contains("Mark all as read") }
        tap(main.window.decorView, "Mark all as read")

        runUntil { texts(main.window.decorView).contains("Activities") }
        val shown = texts(main.window.decorView)
        assertTrue(shown.toString(), shown.contains("Activities") && "Mark all as read" !in shown)
    }

    @Test
    @Config(qualifiers = "h2000dp") // a screen that holds the activities below the requests
    fun starsAloneRateASession() {
        // Chloé has rated the opening keynote on her device: two stars of her own, which Alice doesn't see.
        serverData("token-chloe", "mutation { Core_ratePlanning(_id: \"s1\", grade: 2) { _id } }")
        val main = notificationsTab()
        val list = { main.findViewById<RecyclerView>(R.id.recyclerView) }
        fun rated() = (list()?.adapter as? NotificationsAdapter)?.items?.filterIsInstance<ActivityItem>()
            ?.map { it.activity }?.filterIsInstance<RatingItem>()?.firstOrNull()?.rating
        runUntil { list()?.findViewById<RatingBar>(R.id.rating)?.width ?: 0 > 0 }
        assertNull(rated())
        // Alice drags the stars of "rate the session" (a4, the opening keynote) to the end.
        val stars = list().findViewById<RatingBar>(R.id.rating)
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, stars.width - 1f, 1f, 0))
        fun rateScreen() = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<SessionRateFragment>().firstOrNull()
        runUntil { rateScreen()?.view != null }

        // Save, without a comment: the server takes the stars and the screen closes.
        runUntil { rateScreen()?.findToolbar()?.menu?.findItem(R.id.action_save) != null }
        rateScreen()!!.findToolbar()!!.menu.performIdentifierAction(R.id.action_save, 0)
        runUntil { rateScreen() == null }
        assertNull(rateScreen())
        runUntil { rated() == 5f }
        assertEquals(5f, rated())
    }

    @Test
    @Config(qualifiers = "h2000dp") // a screen that holds the activities below the requests
    fun aMeetingRemindersRowOpensTheMeetingsOfItsEvent() {
        val main = notificationsTab()
        // a5 (seed.json) reminds Alice of her meeting (m4, at e1) at its place, with nobody else named.
        tap(main.window.decorView, "Be there on time")
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(MyVisitsActivity::class.java.name, intent.component?.className)
        assertEquals(MyVisitTabType.MEETINGS, intent.getSerializableExtra("default_tab"))
        // My visits opens on its meetings tab (the fourth in seed.json), which lists the meeting.
        val visits = Robolectric.buildActivity(MyVisitsActivity::class.java, intent).setup().get()
        runUntil { "Hall A • Booth A12 table 1" in texts(visits.window.decorView) }
        assertEquals(3, visits.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)
    }

    @Test
    @Config(qualifiers = "h2000dp") // a screen that holds the activities below the requests
    fun aMeetingRequestsRowNamesItsAskerAndOpensTheirPage() {
        val main = notificationsTab()
        // a6 (seed.json): Chloé asked Alice for a meeting (m3); the row names her and opens her page.
        tap(main.window.decorView, "Chloé would like to meet you")
        val page = Robolectric.buildActivity(PeopleCarouselActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        runUntil { "Studies ore." in texts(page.window.decorView) }
        assertTrue(texts(page.window.decorView).toString(), "Studies ore." in texts(page.window.decorView))
    }

    @Test
    fun seeAllListsTheConnectionRequests() {
        val main = notificationsTab()
        runUntil { main.findViewById<View>(R.id.btn_all_items) != null }
        // The first group is the connection requests.
        main.findViewById<View>(R.id.btn_all_items).performClick()
        fun shown(): List<String> = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<ConnectionRequestsFragment>().firstOrNull()?.view?.let(::texts) ?: emptyList()

        runUntil { shown().contains("Chloé Bernard") }
        assertTrue(shown().toString(), shown().contains("Chloé Bernard"))
    }
}
