package com.dravono.apps.feature.sessions.playlist

import android.graphics.Color
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.android.ui.main.MainActivity
import com.dravono.apps.feature.sessions.details.ProgramCarouselActivity
import com.dravono.apps.feature.sessions.list.ProgramListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sessions.R

/** A view in live mode plays its sessions one after the other, from the stand-in server. */
@Config(qualifiers = "h2000dp")
class ProgramPlaylistServerTest : ServerAppTest() {

    @Test
    fun theLiveViewListsItsSessionsAndOneWithNothingLeftFallsBackToTheProgramList() {
        signInAlice()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(main.window.decorView, "Live")
        runUntil { shadowOf(main).peekNextStartedActivity() != null }
        val live = Robolectric.buildActivity(ProgramCarouselActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // v-live1 in seed.json: s1 (now), s2 (in three hours) and s6 (in two days)
        val sessions = listOf("Opening keynote", "Drilling deep", "Drill Corp live demo")
        fun listed() = texts(live.findViewById(R.id.playlist))
        runUntil { listed().containsAll(sessions) }
        assertTrue(listed().toString(), listed().containsAll(sessions))
        // The loader shown while the playlist loads is gone once it is in.
        assertEquals(View.GONE, live.findViewById<View>(R.id.include).visibility)

        // Picking another session, even before the first one's page is in, turns the page above to it.
        fun page() = texts(live.findViewById(R.id.container))
        tap(live.findViewById(R.id.playlist), "Drilling deep")
        runUntil { "Drills." in page() }
        assertTrue(page().toString(), "Drills." in page() && "Welcome." !in page())

        // v-live2: only yesterday's s3
        val intent = ProgramCarouselActivity.createPlaylistIntent(ApplicationProvider.getApplicationContext(), "v-live2", "e1", "Replays", Color.RED)
        val replays = Robolectric.buildActivity(ProgramCarouselActivity::class.java, intent).setup().get()
        runUntil { replays.isFinishing }
        val list = shadowOf(replays).nextStartedActivity
        assertEquals(ProgramListActivity::class.java.name, list?.component?.className)
        assertEquals("v-live2", list.getStringExtra("viewId"))
    }
}
