package com.dravono.apps.android.ui.home.join

import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.navigation.IntentRouter
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.android.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** The join screen of the home tab, as the app opens it for registering to an event. */
class JoinEventTest : ServerAppTest() {

    /** Enters [code] on the join card of the home tab's join screen; the toast it gets. */
    private fun join(code: String): String? {
        val intent = IntentRouter().eventRegistrationIntent(ApplicationProvider.getApplicationContext())
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        runUntil { main.findViewById<JoinEventCardView>(R.id.joinCodeCard) != null }
        val card = main.findViewById<JoinEventCardView>(R.id.joinCodeCard)
        card.findViewById<EditText>(R.id.input).setText(code)
        card.findViewById<View>(R.id.joinButton).performClick()
        runUntil { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun anUnknownEventCodeIsSaidNotValid() {
        signInAlice()
        // No event of seed.json has this code.
        assertEquals("This event code is not valid", join("NO-SUCH-EVENT"))
    }

    @Test
    fun theCodeOfAnEventSheHasJoinedIsSaidJoinedAlready() {
        signInAlice()
        // Ore Days' code (seed.json), entered before on another device.
        serverData("token-alice", "mutation { Core_joinEventWithCode(code: \"ORE-DAYS\") { alreadyInEvent } }")
        assertEquals("You have already joined this event", join("ORE-DAYS"))
    }
}
