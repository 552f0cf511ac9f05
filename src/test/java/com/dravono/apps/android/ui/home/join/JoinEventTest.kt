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

    @Test
    fun anUnknownEventCodeIsSaidNotValid() {
        signInAlice()
        val intent = IntentRouter().eventRegistrationIntent(ApplicationProvider.getApplicationContext())
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        runUntil { main.findViewById<JoinEventCardView>(R.id.joinCodeCard) != null }
        val card = main.findViewById<JoinEventCardView>(R.id.joinCodeCard)
        // No event of seed.json has this code.
        card.findViewById<EditText>(R.id.input).setText("NO-SUCH-EVENT")
        card.findViewById<View>(R.id.joinButton).performClick()
        runUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("This event code is not valid", ShadowToast.getTextOfLatestToast())
    }
}
