package com.dravono.apps.feature.sessions.list

import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.program.Program
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.core.R
import com.dravono.apps.core.ui.base.filter.FilterCommunicator
import com.dravono.apps.core.ui.utils.SparkButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/** The program, opened as the event screen opens it, lists the stand-in server's sessions by day. */
@Config(qualifiers = "h2000dp")
class ProgramListServerTest : ServerAppTest() {

    private fun open(): FragmentActivity {
        signInAlice()
        val intent = ProgramListActivity.newIntent(ApplicationProvider.getApplicationContext(), "v-pl1", "e1", "Program", Color.BLUE)
        return Robolectric.buildActivity(ProgramListActivity::class.java, intent).setup().get()
    }

    private fun FragmentActivity.day(tab: Int): Fragment? =
        fragments(supportFragmentManager).firstOrNull { it is ProgramDayFragment && it.tag == "f$tab" }

    @Test
    fun eachDayTabShowsThatDaysSessionsFromTheServer() {
        val activity = open()
        // v-pl1 in seed.json: tabs for yesterday, today and tomorrow; s3 is yesterday's session, s4 tomorrow's
        val sessions = listOf("Opening keynote", "Drilling deep", "Ore sorting replay", "Safety roundtable")
        fun day(tab: Int) = activity.day(tab)?.view?.let { texts(it).filter { text -> text in sessions } }.orEmpty()

        runUntil { day(0).isNotEmpty() && day(2).isNotEmpty() }
        // s1 (two hours ago) and s2 (in three hours) fall on yesterday's or tomorrow's tab near midnight
        assertTrue(day(0).toString(), "Ore sorting replay" in day(0) && "Safety roundtable" !in day(0))
        assertTrue(day(2).toString(), "Safety roundtable" in day(2) && "Ore sorting replay" !in day(2))
        // the keynote's row counts the seats its page counts: 300, 120 taken (seed.json)
        runUntil { "180 seats left" in texts(activity.window.decorView) }
        assertTrue(texts(activity.window.decorView).toString(), "180 seats left" in texts(activity.window.decorView))
    }

    @Test
    fun theListOpensOnTodayWhereASearchListsOnlyTheMatchingSessions() {
        val activity = open()
        fun today() = activity.day(1)?.let { ViewModelProvider(it)[SessionsListPresenter::class.java] }
        runUntil { today()?.state?.items.orEmpty().any { it is Program } }
        assertEquals(1, activity.findViewById<View>(android.R.id.content).let(::pager)?.currentItem)

        val filters = fragments(activity.supportFragmentManager).filterIsInstance<ProgramFilterFragment>().single()
        filters.filterCommunicator.searchRelay.accept(FilterCommunicator.Search("drill", true))
        runUntil { !today()!!.state.isRefreshing }

        val titles = today()!!.state.items.filterIsInstance<Program>().map { it.title }
        assertFalse(titles.toString(), "Opening keynote" in titles)
        assertTrue(titles.toString(), titles.all { it.contains("drill", ignoreCase = true) })
    }

    @Test
    fun aSessionBookmarkedFromTheListIsBookmarkedOnTheServer() {
        // the keynote (s1), on today's tab (yesterday's just after midnight)
        fun FragmentActivity.attendButton(): SparkButton? = (0..1).mapNotNull { day(it)?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
            .flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) } }
            .firstOrNull { "Opening keynote" in texts(it) }?.findViewById(R.id.attend_button)
        val activity = open()
        runUntil { activity.attendButton() != null }
        val bookmarked = activity.attendButton()!!.isChecked
        // offline, the tap is refused and the row shows the session as it is again
        activity.attendButton()!!.performClick()
        runUntil { activity.attendButton()?.isChecked == bookmarked }
        assertEquals(bookmarked, activity.attendButton()!!.isChecked)
        goOnline()
        activity.attendButton()!!.performClick()

        // a list opened afterwards shows what the server holds
        val reopened = open()
        runUntil { reopened.attendButton()?.isChecked == !bookmarked }
        assertEquals(!bookmarked, reopened.attendButton()!!.isChecked)
    }

    private fun pager(view: View): ViewPager2? = view as? ViewPager2
        ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { pager(group.getChildAt(it)) } }
}
