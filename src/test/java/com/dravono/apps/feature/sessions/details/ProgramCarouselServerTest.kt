package com.dravono.apps.feature.sessions.details

import androidx.test.core.app.ApplicationProvider
import com.dravono.apps.android.start.ServerAppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** Opening a session from its id shows the session the stand-in server holds. */
class ProgramCarouselServerTest : ServerAppTest() {

    @Test
    fun openingASessionShowsItsTitleFromTheServer() {
        signInAlice()
        val intent = ProgramCarouselActivity.createIntentFromId(ApplicationProvider.getApplicationContext(), "s1")
        val activity = Robolectric.buildActivity(ProgramCarouselActivity::class.java, intent).setup().get()

        runUntil { "Opening keynote" in texts(activity.window.decorView) }
        // s1 in seed.json
        assertTrue(texts(activity.window.decorView).toString(), "Opening keynote" in texts(activity.window.decorView))
    }
}
