package com.dravono.apps.android.ui.home.event

import androidx.appcompat.widget.SearchView
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.android.ui.badge.BadgeDialogFragment
import com.dravono.apps.android.ui.home.list.EventListFragment
import com.dravono.apps.android.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A signed-in user's main screen opens its home tab on the event the stand-in server holds. */
class EventScreenTest : ServerAppTest() {

    @Test
    fun theHomeTabShowsTheEventsViewsAndStaysUp() {
        signInAlice()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // seed.json: the user's one upcoming event, the Mining Expo, with these views.
        val views = listOf("Program", "Exhibitors", "People", "Products", "My visit", "Map", "Lounge", "Website")
        fun shown() = texts(main.window.decorView)
        runUntil { shown().containsAll(views) }
        assertTrue(shown().toString(), shown().containsAll(views))

        val end = System.currentTimeMillis() + 3_000
        runUntil { System.currentTimeMillis() > end }
        assertFalse(main.isFinishing)
        assertTrue(shown().containsAll(views))
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun theEventsHashtagSectionShowsItsTweets() {
        signInAlice()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun shown() = texts(main.window.decorView)
        // seed.json: the Mining Expo's hashtag #MiningExpo is in two tweets, newest first, each under its author's name and screen name;
        // a newer tweet naming @MiningExpo holds no hashtag.
        val tweets = listOf("Driller", " @driller", "Drills everywhere at #MiningExpo", "Expo fan", " @expofan", "Great opening at #MiningExpo")
        runUntil { shown().containsAll(tweets) }
        assertEquals(tweets, shown().filter { it in tweets })
    }

    @Test
    @Config(qualifiers = "h2000dp") // a screen that holds all the event's tiles
    fun theBadgeTileShowsTheUsersBadgeForTheEvent() {
        signInAlice()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // seed.json: e1's badge view "My badge"; its sheet names the event and the signed-in user.
        tap(main.window.decorView, "My badge")
        fun sheet() = fragments(main.supportFragmentManager).filterIsInstance<BadgeDialogFragment>().firstOrNull()?.view?.let(::texts).orEmpty()
        runUntil { "Alice Martin" in sheet() }
        assertTrue(sheet().toString(), sheet().containsAll(listOf("Mining Expo", "Alice Martin")))
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun seeAllOfThePastEventsListsThemWithASearch() {
        signInAlice()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The home tab opens on Alice's current event; back is the overview of her events, where
        // the past ones (eleven in seed.json) show two and "See all".
        runUntil { "Program" in texts(main.window.decorView) }
        @Suppress("DEPRECATION") main.onBackPressed()
        runUntil { "Past events" in texts(main.window.decorView) }
        tap(main.window.decorView, "See all")
        fun list() = fragments(main.supportFragmentManager).filterIsInstance<EventListFragment>().firstOrNull()?.view?.let(::texts).orEmpty()
        fun search() = shadowOf(main).optionsMenu?.findItem(R.id.actionSearch)
        // Above ten events, the list offers its search.
        runUntil { "Quarry Forum" in list() && search()?.isVisible == true }
        assertTrue(list().toString(), "Quarry Forum" in list() && search()!!.isVisible)

        // A query narrows it to the two Quarry Forums (not Mining Tech Night, "forum" only in a link's address in its
        // description), and the box stays open on them after the reload.
        shadowOf(main).optionsMenu!!.performIdentifierAction(R.id.actionSearch, 0)
        (search()!!.actionView as SearchView).setQuery("forum", false)
        fun filtered() = "Quarry Forum 2025" in list() && "Mining Tech Night" !in list()
        runUntil { filtered() }
        val end = System.currentTimeMillis() + 3_000
        runUntil { System.currentTimeMillis() > end }
        assertTrue(list().toString(), filtered() && search()!!.isActionViewExpanded)
        assertEquals("forum", (search()!!.actionView as SearchView).query.toString())
    }
}
