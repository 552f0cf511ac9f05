package com.dravono.apps.android.ui.me

import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.android.ui.main.MainActivity
import com.dravono.apps.core.data.PreferencesManager
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

/** The language chosen in the app, against the one of the user's profile. */
class LanguageTest : ServerAppTest() {

    @Test
    fun theChosenLanguageIsAppliedAndTheMeTabAsksWhichToKeep() {
        signInAlice()
        // Alice chose French in the app (stored as the settings store it); her profile says English.
        PreferencesManager(ApplicationProvider.getApplicationContext(), Gson()).appLanguage = "fr_FR"
        val intent = MainActivity.createIntent(ApplicationProvider.getApplicationContext(), R.id.meFragment)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val main = controller.get()
        assertEquals(Locale.FRANCE, main.resources.configuration.locales[0])

        fun question() = ShadowDialog.getLatestDialog()?.window?.decorView?.let(::texts).orEmpty()
        runUntil { question().contains("Which language?") }
        assertTrue(question().toString(), question().containsAll(listOf("Which language?", "English", "French")))

        // She leaves the app and comes back: the Me tab reloads her profile and still asks once
        controller.pause().resume()
        val me = fragments(main.supportFragmentManager).filterIsInstance<MeFragment>().first().requireView()
        runUntil { me.findViewById<View>(R.id.mainLayout).visibility == View.GONE }
        runUntil { me.findViewById<View>(R.id.mainLayout).visibility == View.VISIBLE }
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing && "Which language?" in texts(it.window!!.decorView) })
    }
}
