/*
 * Stores a token and a user through one SessionManager, then reads them back through a fresh
 * instance on the same context. It then calls deleteAll and checks the mode stream, the logged-out
 * stream and a further fresh instance, which finds no self id.
 */
package com.dravono.apps.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dravono.apps.data.model.SelfUser
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SessionManagerTest {

    @Test
    fun storedTokenAndUserMakeALoggedInSessionUntilDeleteAllEndsItWithoutTheExpiredSignal() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val session = SessionManager(context, Gson())
        val modes = session.sessionModeObservable.test()
        val loggedOut = session.loggedOutObservable.test()

        session.accessToken = "token"
        session.safeSelfUser = SelfUser("u1", "Ada", "Byron", listOf("ada@example.org"), true, null, null, null, null, false)
        // Runs anything the setters posted to the main looper before a new instance reads the
        // stored values.
        ShadowLooper.idleMainLooper()

        val restored = SessionManager(context, Gson())
        assertEquals("u1", restored.selfId)
        assertEquals("Ada Byron", restored.selfObservable.blockingFirst().name)
        assertFalse(restored.isInGuestMode())

        session.deleteAll()
        // The first GUEST_MODE comes from subscribing before the token was set. LOGGED_IN follows
        // the stored token and user, and the last GUEST_MODE comes from deleteAll.
        modes.assertValues(SessionMode.GUEST_MODE, SessionMode.LOGGED_IN, SessionMode.GUEST_MODE)
        // deleteAll ends the session without emitting anything on loggedOutObservable.
        loggedOut.assertNoValues()
        assertEquals(null, SessionManager(context, Gson()).selfId)
    }
}
