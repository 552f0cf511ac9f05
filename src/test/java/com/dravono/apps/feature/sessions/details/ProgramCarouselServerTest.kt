/*
 * Opens a session's page by id through ProgramCarouselActivity as Alice, taps one of its controls,
 * and checks the text, toast, view or started activity that follows. open signs in and builds the
 * activity; startsWith makes the text predicates that tap uses to find a control. Calls are
 * checked by reading the started intent's extras or by building the started activity.
 */
package com.dravono.apps.feature.sessions.details

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.core.ui.web.web.WebViewActivity
import com.dravono.apps.feature.chat.video.VonageVideoActivity
import chat.video.ui.AudioRoundtableFragment
import com.dravono.apps.feature.chat.video.VonageVideoConfig
import com.dravono.feature.sessions.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** A session's page, opened from its id, on the stand-in server's data. */
class ProgramCarouselServerTest : ServerAppTest() {

    /**
     * open signs in itself, so the tests call it first and do nothing else beforehand.
     */
    private fun open(sessionId: String): FragmentActivity {
        signInAlice()
        val intent = ProgramCarouselActivity.createIntentFromId(ApplicationProvider.getApplicationContext(), sessionId)
        return Robolectric.buildActivity(ProgramCarouselActivity::class.java, intent).setup().get()
    }

    /**
     * Returns a predicate that matches any TextView whose text begins with the given text, so
     * "Join" also matches a longer label.
     */
    private fun startsWith(text: String) = { view: View -> view is TextView && view.text.startsWith(text) }

    @Test
    @Config(qualifiers = "h2000dp") // a screen that holds the session's links
    fun openingASessionShowsItsTitleFromTheServerAndItsWebsiteLinkOpensThePage() {
        val activity = open("s1")
        runUntil { "Spoken in French" in texts(activity.window.decorView) }
        // s1 in seed.json, its views the event's chat and website (v-red1), its text field drawn as its value alone
        assertTrue(texts(activity.window.decorView).toString(), listOf("Opening keynote", "Spoken in French").all { it in texts(activity.window.decorView) })
        assertNull(activity.findViewById<View>(app.R.id.fieldTitle))
        tap(activity.window.decorView, "Website")
        // The tap on "Website" must start an activity at once; nextStartedActivity is read without
        // waiting.
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component?.className)
        // The URL is looked for in the extras' string form, so it may sit under any key.
        assertTrue(page.extras.toString(), page.extras.toString().contains("https://expo.example"))
    }

    @Test
    fun aFullSessionIsNotAddedToTheAgenda() {
        // s5 in seed.json: its 20 seats taken, Alice not among them
        val activity = open("s5")
        tap(activity.window.decorView, startsWith("Add to my agenda"))
        // The toast comes after the server's answer, so the test waits for any toast and then
        // checks its text.
        runUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("This session is full", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aLiveSessionsDiscussionPlaysItsStreamAboveTheChat() {
        // s1 in seed.json: streamed now, its discussion the channel ch2
        val activity = open("s1")
        // The discussion is matched either by its button id or by a text starting with "Live
        // discussion".
        tap(activity.window.decorView) { it.id == R.id.discussionButton || startsWith("Live discussion")(it) }
        runUntil { activity.findViewById<View>(R.id.chatRoomContainer) != null }
        // The player is looked for inside the parent of the chat container, so it must sit next to
        // the chat in the same view group.
        val discussion = activity.findViewById<View>(R.id.chatRoomContainer).parent as ViewGroup
        assertTrue(discussion.findViewById<View>(R.id.playerView).isVisible)
    }

    @Test
    fun joiningARoundtableStartsTheCallWithTheServersRoom() {
        // s4 in seed.json: a roundtable open to join
        val activity = open("s4")
        tap(activity.window.decorView, startsWith("Join"))
        runUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val call = shadowOf(activity).nextStartedActivity
        assertEquals(VonageVideoActivity::class.java.name, call.component?.className)
        // The cast fails if "key_config" holds no VonageVideoConfig. The session id, token and key
        // are then compared in a single assertion.
        val room = call.getSerializableExtra("key_config") as VonageVideoConfig
        assertEquals(listOf("roundtable-s4", "token-u1-s4", "stub-key"), listOf(room.sessionId, room.vonageToken, room.apiKey))
    }

    @Test
    fun joiningAnAudioRoundtableOpensItsAudioRoom() {
        // s7 in seed.json: an audio-only roundtable open to join
        val activity = open("s7")
        tap(activity.window.decorView, startsWith("Join"))
        runUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // The started intent is built into a VonageVideoActivity to see which fragment it shows
        // for an audio-only room.
        val call = Robolectric.buildActivity(VonageVideoActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertTrue(call.supportFragmentManager.fragments.any { it is AudioRoundtableFragment })
    }
}
