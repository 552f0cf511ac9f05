package com.dravono.apps.feature.sessions.list

import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.dravono.apps.android.start.ServerAppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** The program, opened as the event screen opens it, lists the stand-in server's sessions by day. */
class ProgramListServerTest : ServerAppTest() {

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    @Test
    fun eachDayTabShowsThatDaysSessionsFromTheServer() {
        signInAlice()
        val intent = ProgramListActivity.newIntent(ApplicationProvider.getApplicationContext(), "v-pl1", "e1", "Program", Color.BLUE)
        val activity = Robolectric.buildActivity(ProgramListActivity::class.java, intent).setup().get()
        // v-pl1 in seed.json: tabs for yesterday, today and tomorrow; s3 is yesterday's session, s4 tomorrow's
        val sessions = listOf("Opening keynote", "Drilling deep", "Ore sorting replay", "Safety roundtable")
        fun day(tab: Int) = fragments(activity.supportFragmentManager)
            .firstOrNull { it is ProgramDayFragment && it.tag == "f$tab" }?.view
            ?.let { texts(it).filter { text -> text in sessions } }.orEmpty()

        runUntil { day(0).isNotEmpty() && day(2).isNotEmpty() }
        assertEquals(listOf("Ore sorting replay"), day(0))
        assertEquals(listOf("Safety roundtable"), day(2))
    }
}
