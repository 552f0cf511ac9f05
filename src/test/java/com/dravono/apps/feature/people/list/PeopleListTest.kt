package com.dravono.apps.feature.people.list

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import com.dravono.apps.android.start.ServerAppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** An event's people tile opens the people list, which shows the attendees the stand-in server holds. */
class PeopleListTest : ServerAppTest() {

    @Test
    fun thePeopleListShowsTheEventsAttendees() {
        signInAlice()
        // The extras the event screen's people tile gives (view v-pe1 of event e1 in seed.json).
        val intent = Intent(ApplicationProvider.getApplicationContext(), PeopleListActivity::class.java)
            .putExtras(bundleOf("viewId" to "v-pe1", "eventId" to "e1", "eventName" to "Mining Expo", "title" to "People", "color" to 0xFF8E24AA.toInt()))
        val activity = Robolectric.buildActivity(PeopleListActivity::class.java, intent).setup().get()

        runUntil { "Durand" in texts(activity.window.decorView).joinToString() }
        val shown = texts(activity.window.decorView).joinToString()
        assertTrue(shown, "Bob Durand" in shown)
        assertTrue(shown, "Chloé Bernard" in shown)
    }
}
