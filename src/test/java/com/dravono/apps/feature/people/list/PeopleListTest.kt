/*
 * Opens the people list of event e1 as Alice and checks it against the server: who is listed and
 * recommended, a person's page opened from it, a search that keeps its results, the "See all"
 * action, the first-launch matchmaking help, and the visibility menu item. openList sets the help
 * flag and builds PeopleListActivity from the extras the people tile passes. shown joins every
 * text on screen into one string, so each `in` check is a substring match. waitMs keeps the test
 * running for a fixed time, so the checks after it see the screen once later work has settled.
 */
package com.dravono.apps.feature.people.list

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import com.dravono.apps.android.DravonoApp
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.feature.people.PeopleCarouselActivity
import com.dravono.apps.feature.people.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** An event's people tile opens the people list, which shows the attendees the stand-in server holds. */
class PeopleListTest : ServerAppTest() {

    /** Alice's people list of event e1 (view v-pe1 in seed.json), as the event screen's people tile opens it. */
    private fun openList(helpSeen: Boolean = true): PeopleListActivity {
        signInAlice()
        // When helpSeen is false, the list opens on the matchmaking help, as the first-launch test
        // expects.
        ApplicationProvider.getApplicationContext<DravonoApp>().sharedPreferencesManager.alreadyLaunchedAttendees = helpSeen
        val intent = Intent(ApplicationProvider.getApplicationContext(), PeopleListActivity::class.java)
            .putExtras(bundleOf("viewId" to "v-pe1", "eventId" to "e1", "eventName" to "Mining Expo", "title" to "People", "color" to 0xFF8E24AA.toInt()))
        return Robolectric.buildActivity(PeopleListActivity::class.java, intent).setup().get()
    }

    /**
     * Because the texts are joined, "Bob" matches inside "Bob Durand" and a search for a word
     * matches any text containing it.
     */
    private fun shown(activity: Activity) = texts(activity.window.decorView).joinToString()

    /**
     * The clock condition keeps runUntil running until the time has passed.
     */
    private fun waitMs(ms: Long) = (System.currentTimeMillis() + ms).let { end -> runUntil { System.currentTimeMillis() > end } }

    @Test
    fun thePeopleListShowsTheEventsAttendees() {
        val activity = openList()
        // The signed-in user is left out of the list; Bob, matching what Alice looks for ("Drilling"), is recommended.
        val expected = listOf("Recommended for you", "Bob Durand", "Chloé Bernard")
        runUntil { expected.all { it in shown(activity) } }
        assertTrue(shown(activity), expected.all { it in shown(activity) })
        // The signed-in user must not appear anywhere on the list screen.
        assertFalse(shown(activity), "Alice Martin" in shown(activity))
    }

    @Test
    fun aPersonOpenedFromTheListShowsTheirFieldsInTheEvent() {
        val activity = openList()
        tap(activity.window.decorView, "Bob Durand")
        runUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // nextStartedActivity removes the intent the tap started, and that intent opens the
        // person's page.
        val page = Robolectric.buildActivity(PeopleCarouselActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // Bob's one field in e1 (seed.json), with his biography
        runUntil { "Drill rentals" in shown(page) }
        assertTrue(shown(page), "Drill rentals" in shown(page))
    }

    @Test
    fun aSearchKeepsItsResults() {
        val activity = openList()
        runUntil { "Chloé" in shown(activity) }
        val menu = activity.getToolbar()!!.menu
        // Running the search item's action first makes its SearchView action view usable before
        // the query is set.
        menu.performIdentifierAction(R.id.search, 0)
        val search = menu.findItem(R.id.search).actionView as SearchView
        search.setQuery("Chloé", false)
        // "Bob" being absent checks that Bob Durand has left the results.
        runUntil { "Bob" !in shown(activity) && "Chloé Bernard" in shown(activity) }
        // The 2-second wait, followed by the same checks, shows the filtered results are not
        // replaced later.
        waitMs(2000)

        assertTrue(shown(activity), "Chloé Bernard" in shown(activity))
        assertFalse(shown(activity), "Bob" in shown(activity))
        // The search view must still hold the query after the wait.
        assertEquals("Chloé", search.query.toString())
    }

    @Test
    fun theRecommendedStripsSeeAllOpensTheList() {
        val activity = openList()
        runUntil { "Recommended for you" in shown(activity) }
        activity.findViewById<View>(R.id.people_action_card_secondary_action).performClick()
        runUntil { "Chloé" in shown(activity) }
        // After "See all", the list must show Chloé and no load error.
        assertFalse(shown(activity), "The attendees could not be loaded" in shown(activity))
    }

    @Test
    fun theFirstLaunchShowsTheMatchmakingHelpAndTheMenuLeadsToTheCriteria() {
        val activity = openList(helpSeen = false)
        runUntil { "match what you are looking for" in shown(activity) }
        assertTrue(shown(activity), "The people recommended to you in People match what you are looking for." in shown(activity))
        // The help's action button leads on to the list, which then shows Chloé.
        activity.findViewById<View>(R.id.actionButton).performClick()
        runUntil { "Chloé" in shown(activity) }

        activity.getToolbar()!!.menu.performIdentifierAction(R.id.action_people_match, 0)
        // Alice's criteria (seed.json) on the criteria screen.
        runUntil { "Drilling" in shown(activity) }
        assertTrue(shown(activity), "Drilling" in shown(activity))
    }

    @Test
    fun visibleAsAttendeeIsStoredAndToasted() {
        val activity = openList()
        runUntil { "Chloé" in shown(activity) }
        // Seen as visible (seed.json), the item hides her, then shows her again: each time from what the server stored.
        for (toast in listOf("You are now hidden from the other attendees", "You are now visible to the other attendees")) {
            activity.getToolbar()!!.menu.performIdentifierAction(R.id.action_attendee_filter, 0)
            // The wait needs the exact text, because the latest toast from the first pass is still
            // there when the second pass starts.
            runUntil { ShadowToast.getTextOfLatestToast() == toast }
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
    }
}
