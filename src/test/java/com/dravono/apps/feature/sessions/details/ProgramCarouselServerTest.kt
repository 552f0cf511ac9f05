package com.dravono.apps.feature.sessions.details

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.feature.chat.video.VonageVideoActivity
import com.dravono.apps.feature.chat.video.VonageVideoConfig
import com.dravono.feature.sessions.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A session's page, opened from its id, on the stand-in server's data. */
class ProgramCarouselServerTest : ServerAppTest() {

    private fun open(sessionId: String): FragmentActivity {
        signInAlice()
        val intent = ProgramCarouselActivity.createIntentFromId(ApplicationProvider.getApplicationContext(), sessionId)
        return Robolectric.buildActivity(ProgramCarouselActivity::class.java, intent).setup().get()
    }

    private fun startsWith(text: String) = { view: View -> view is TextView && view.text.startsWith(text) }

    @Test
    fun openingASessionShowsItsTitleFromTheServer() {
        val activity = open("s1")
        runUntil { "Opening keynote" in texts(activity.window.decorView) }
        // s1 in seed.json
        assertTrue(texts(activity.window.decorView).toString(), "Opening keynote" in texts(activity.window.decorView))
    }

    @Test
    fun aLiveSessionsDiscussionPlaysItsStreamAboveTheChat() {
        // s1 in seed.json: streamed now, its discussion the channel ch2
        val activity = open("s1")
        tap(activity.window.decorView) { it.id == R.id.discussionButton || startsWith("Live discussion")(it) }
        runUntil { activity.findViewById<View>(R.id.chatRoomContainer) != null }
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
        val room = call.getSerializableExtra("key_config") as VonageVideoConfig
        assertEquals(listOf("roundtable-s4", "token-u1-s4", "stub-key"), listOf(room.sessionId, room.vonageToken, room.apiKey))
    }
}
