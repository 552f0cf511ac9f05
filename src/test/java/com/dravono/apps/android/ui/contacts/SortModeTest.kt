/*
 * Opens MainActivity directly at the sort mode destination for a signed-in user and taps the
 * last-name button. It then waits until no resumed SortModeFragment remains and reads the picked
 * mode from the fragment it kept. The test relies on ServerAppTest's signInAlice and runUntil.
 */
package com.dravono.apps.android.ui.contacts

import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.android.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** The contacts' sort order screen (the contacts menu's action) stores the picked mode and closes. */
class SortModeTest : ServerAppTest() {

    @Test
    fun pickingLastNameStoresItAndCloses() {
        signInAlice()
        val intent = MainActivity.createIntent(ApplicationProvider.getApplicationContext(), R.id.action_sort_mode)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Looks only one level down, at the children of each top-level fragment; the isResumed
        // filter skips any instance that is not in front.
        fun sortScreen() = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<SortModeFragment>().firstOrNull { it.isResumed }

        // Waits for the view to exist so that requireView below cannot throw.
        runUntil { sortScreen()?.view != null }
        val screen = sortScreen()!!
        screen.requireView().findViewById<View>(R.id.lastNameButton).performClick()

        // Becomes null once the screen has closed.
        runUntil { sortScreen() == null }
        // The reference from before closing is still used, so its communicator is read after the
        // fragment has left the screen.
        assertEquals(ContactsSortMode.LAST_NAME, screen.communicator.sortMode)
    }
}
