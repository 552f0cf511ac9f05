package com.dravono.apps.feature.bravano.details

import android.app.Activity
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.navigation.IntentRouter
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.feature.bravano.BravanoActivity
import com.dravono.apps.feature.chat.chatroom.ChatRoomActivity
import com.dravono.apps.feature.chat.chatroom.ChatRoomArgs
import com.dravono.apps.feature.chat.chatroom.ChatRoomFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The "see more" and "see all" buttons of an exhibitor's page open the lists behind them, loaded from the
 * stand-in server. Drill Corp (x1 in seed.json) has more sessions, products and linked exhibitors than its page shows.
 */
@Config(qualifiers = "h2000dp")
class ExhibitorActionsServerTest : ServerAppTest() {

    @Test
    fun seeMoreOfTheProgramCardListsAllTheExhibitorsSessions() {
        val activity = openDrillCorp()
        tap(activity) { it.startsWith("See more (") }
        // s6, the fourth session, is not on the card
        assertShows(activity, "Opening keynote", "Drill Corp live demo")
    }

    @Test
    fun seeMoreOfTheLinkedExhibitorsOpensTheDirectory() {
        val activity = openDrillCorp()
        tap(activity) { it == "See more" }
        // x6, the fifth linked exhibitor, is not on the page
        assertShows(activity, "Drill Corp", "Rock Lab", "Shaft Systems")
    }

    @Test
    fun seeAllOfAProductCategoryListsTheExhibitorsProductsInIt() {
        val activity = openDrillCorp()
        tap(activity) { it == "See all" }
        assertShows(activity, "Drills", "Rock drill R1", "Bit grinder G9")
    }

    @Test
    fun talkNowOpensTheConversationWithTheExhibitor() {
        val activity = openDrillCorp()
        tap(activity) { it.endsWith("Talk now") }
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatRoomActivity::class.java.name, chat.component?.className)
        assertEquals("x1", ChatRoomArgs.fromBundle(chat.extras!!).userId)

        // The conversation is with Drill Corp's chat user (ux1 in seed.json), named after the exhibitor.
        val room = Robolectric.buildActivity(ChatRoomActivity::class.java, chat).setup().get()
        fun title() = fragments(room.supportFragmentManager).filterIsInstance<ChatRoomFragment>().firstOrNull()?.findToolbar()?.title?.toString()
        runUntil { title() == "Drill Corp" }
        assertEquals("Drill Corp", title())
    }

    private fun openDrillCorp(): Activity {
        signInAlice()
        val intent = IntentRouter().getExhibitorDetailIntent(ApplicationProvider.getApplicationContext(), "x1", "e1")
        val activity = Robolectric.buildActivity(BravanoActivity::class.java, intent).setup().get()
        runUntil { "Drill Corp" in texts(activity.window.decorView) }
        return activity
    }

    private fun tap(activity: Activity, label: (String) -> Boolean) =
        tap(activity.window.decorView) { it is TextView && label(it.text.toString()) }

    private fun assertShows(activity: Activity, vararg expected: String) {
        runUntil { texts(activity.window.decorView).containsAll(expected.toList()) }
        assertTrue(texts(activity.window.decorView).toString(), texts(activity.window.decorView).containsAll(expected.toList()))
    }
}
