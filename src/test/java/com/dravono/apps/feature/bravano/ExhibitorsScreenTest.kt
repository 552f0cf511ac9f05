/*
 * Signs Alice in, opens the main screen, taps its Exhibitors text and checks that this starts
 * BravanoActivity. That intent then opens the exhibitor list, which must show Drill Corp and Rock
 * Lab. The second test clears the stored access token before opening the list and taps the
 * bookmark button. It expects a MessageDialogFragment saying "Log in required" while the button
 * stays unchecked.
 */
package com.dravono.apps.feature.bravano

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.android.ui.main.MainActivity
import dialog.MessageDialogFragment
import com.dravono.apps.core.ui.utils.SparkButton
import com.dravono.apps.data.SessionManager
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The event page's Exhibitors tile and the exhibitor list it opens. */
class ExhibitorsScreenTest : ServerAppTest() {

    /** Alice taps the Exhibitors tile of her event's page; returns the screen it starts. */
    private fun tapTheExhibitorsTile(): Intent {
        signInAlice()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runUntil { texts(main.window.decorView).contains("Exhibitors") }
        tap(main.window.decorView, "Exhibitors")
        // nextStartedActivity takes the intent off Robolectric's queue, so it is read once here
        // and handed to the caller.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(BravanoActivity::class.java.name, next?.component?.className)
        return next
    }

    private fun exhibitorList(intent: Intent): BravanoActivity {
        val list = Robolectric.buildActivity(BravanoActivity::class.java, intent).setup().get()
        // The list counts as loaded only when both seeded exhibitors are shown. Both tests rely on
        // this before they read or tap anything.
        runUntil { texts(list.window.decorView).containsAll(listOf("Drill Corp", "Rock Lab")) }
        return list
    }

    @Test
    fun theExhibitorsTileListsTheEventsExhibitors() {
        val shown = texts(exhibitorList(tapTheExhibitorsTile()).window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Drill Corp", "Rock Lab")))
    }

    @Test
    fun aGuestsStarAsksForALoginAndStaysOff() {
        val intent = tapTheExhibitorsTile()
        // The session's token goes: the list opens for a guest.
        SessionManager(ApplicationProvider.getApplicationContext(), Gson()).accessToken = null
        val list = exhibitorList(intent)

        list.findViewById<SparkButton>(R.id.bookmarkButton).performClick()
        fun prompt() = list.supportFragmentManager.fragments.filterIsInstance<MessageDialogFragment>().firstOrNull()?.view
        runUntil { prompt() != null && !list.findViewById<SparkButton>(R.id.bookmarkButton).isChecked }
        // If the dialog has no view yet, the texts are read from the whole window instead. The
        // message still has to be on screen for the test to pass.
        assertTrue(texts(prompt() ?: list.window.decorView).contains("Log in required"))
        assertFalse(list.findViewById<SparkButton>(R.id.bookmarkButton).isChecked)
    }
}
