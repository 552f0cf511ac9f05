package com.dravono.apps.feature.bravano.details

import androidx.test.core.app.ApplicationProvider
import app.navigation.IntentRouter
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.feature.bravano.BravanoActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** An exhibitor's page, opened from its id as the app's navigator opens it, shows the exhibitor the stand-in server holds. */
class ExhibitorPageServerTest : ServerAppTest() {

    @Test
    fun theExhibitorPageShowsTheExhibitorsNameFromTheServer() {
        signInAlice()
        val intent = IntentRouter().getExhibitorDetailIntent(ApplicationProvider.getApplicationContext(), "x1", "e1")
        val activity = Robolectric.buildActivity(BravanoActivity::class.java, intent).setup().get()

        // x1 in seed.json: only its id is known until the page has loaded it
        runUntil { "Drill Corp" in texts(activity.window.decorView) }
        assertTrue(texts(activity.window.decorView).toString(), "Drill Corp" in texts(activity.window.decorView))
    }
}
