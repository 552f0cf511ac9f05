package com.dravono.apps.feature.bravano.details

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.navigation.IntentRouter
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.android.ui.main.MainActivity
import com.dravono.apps.feature.bravano.BravanoActivity
import com.dravono.apps.feature.bravano.R
import com.dravono.apps.feature.myvisits.MyVisitsActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** An exhibitor's page, opened from its id as the app's navigator opens it, shows the exhibitor the stand-in server holds. */
class ExhibitorPageServerTest : ServerAppTest() {

    private fun openDrillCorp(): BravanoActivity {
        signInAlice()
        return drillCorpPage()
    }

    /** The texts of the meeting row or card that a status heads, in the order they are drawn. */
    private fun rowOf(status: String, view: View) = texts(view).dropWhile { it != status }.take(6)

    private fun drillCorpPage(): BravanoActivity {
        val intent = IntentRouter().getExhibitorDetailIntent(ApplicationProvider.getApplicationContext(), "x1", "e1")
        return Robolectric.buildActivity(BravanoActivity::class.java, intent).setup().get()
    }

    @Test
    fun theExhibitorPageShowsTheExhibitorsNameFromTheServer() {
        val activity = openDrillCorp()

        // x1 in seed.json: only its id is known until the page has loaded it, with its staff (a number field) and founding date
        fun shown() = texts(activity.window.decorView)
        runUntil { "240" in shown() }
        assertTrue(shown().toString(), "Drill Corp" in shown() && "240" in shown() && shown().any { "14" in it && "May" in it })
    }

    @Test
    @Config(qualifiers = "h2000dp") // a screen that holds Bob's meetings of two days
    fun aMeetingBookedFromTheExhibitorPageReturnsToThePage() {
        goOnline()
        // the page offers meetings to the event's attendees: the event screen has loaded the event
        val main = Robolectric.buildActivity(MainActivity::class.java).also { signInAlice() }.setup().get()
        runUntil { "Program" in texts(main.window.decorView) }
        val activity = openDrillCorp()
        val navigation = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single().navController

        // x1's open slot (m1 in seed.json) at its one place
        tap(activity.window.decorView) { it.id == R.id.slotButton }
        tap(activity.window.decorView) { it is TextView && it.text.toString() == "Booth A12 table 1" }
        tap(activity.window.decorView) { it is TextView && it.text.toString() == "Confirm" }

        runUntil { navigation.currentDestination?.id == R.id.exhibitor_page }
        assertEquals(R.id.exhibitor_page, navigation.currentDestination?.id)
        assertEquals("Meeting request sent", ShadowToast.getTextOfLatestToast())

        // opened again, the page holds her request, with Bob, the slot's host, as the other side
        val again = drillCorpPage()
        fun card() = rowOf("Meeting request sent", again.window.decorView)
        runUntil { card().isNotEmpty() }
        assertTrue(texts(again.window.decorView).toString(), "Bob Durand" in card() && "Alice Martin" !in card())

        // her Meetings tab names Drill Corp as the other side of it, as the seed's m4
        tap(main.window.decorView) { it is TextView && it.text.toString() == "My visit" }
        runUntil { shadowOf(main).peekNextStartedActivity() != null }
        val visits = Robolectric.buildActivity(MyVisitsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        visits.findViewById<TabLayout>(com.dravono.apps.feature.myvisits.R.id.tabLayout).getTabAt(3)!!.select()
        fun booked() = rowOf("Meeting request sent", visits.window.decorView)
        runUntil { booked().isNotEmpty() }
        assertTrue(booked().toString(), "Drill Corp" in booked() && "Alice Martin" !in booked())

        // Bob, the slot's host, finds it once, with Alice, and Chloé's booking of his slot m2 with her
        signIn("u2", "Bob", "Durand", "token-bob")
        val bobs = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(bobs.window.decorView, "Mining Expo")
        tap(bobs.window.decorView) { it is TextView && it.text.toString() == "My visit" }
        runUntil { shadowOf(bobs).peekNextStartedActivity() != null }
        val hosted = Robolectric.buildActivity(MyVisitsActivity::class.java, shadowOf(bobs).nextStartedActivity).setup().get()
        hosted.findViewById<TabLayout>(com.dravono.apps.feature.myvisits.R.id.tabLayout).getTabAt(3)!!.select()
        fun rows() = texts(hosted.window.decorView)
        fun row(status: String) = rowOf(status, hosted.window.decorView)
        runUntil { "Alice Martin" in row("Meeting request received") }
        assertTrue(rows().toString(), "Alice Martin" in row("Meeting request received") && "Drill Corp" !in row("Meeting request received")
            && "Chloé Bernard" in row("Meeting confirmed") && rows().count { it == "Alice Martin" } == 1 && "Unavailable" !in rows())
    }
}
