package com.dravono.apps.feature.bravano.list

import android.content.Intent
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.feature.bravano.BravanoActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The exhibitor list the event screen opens shows the exhibitors of the stand-in server's view. */
class BravanoListServerTest : ServerAppTest() {

    @Test
    fun theEventsExhibitorListShowsTheServersExhibitors() {
        signInAlice()
        // as the event screen's exhibitor tile opens it (v-ex1 of e1 in seed.json)
        val intent = Intent(ApplicationProvider.getApplicationContext(), BravanoActivity::class.java)
            .putExtras(BravanoActivity.createListArguments("v-ex1", "e1", "Mining Expo", "Exhibitors", Color.BLUE))
        val activity = Robolectric.buildActivity(BravanoActivity::class.java, intent).setup().get()

        val expected = listOf("Drill Corp", "Rock Lab")
        runUntil { texts(activity.window.decorView).containsAll(expected) }
        assertTrue(texts(activity.window.decorView).toString(), texts(activity.window.decorView).containsAll(expected))
    }
}
