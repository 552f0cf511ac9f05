package com.dravono.apps.android.ui.notification

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.android.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The notifications tab of the main screen lists what the server holds for the signed-in user. */
class NotificationsTabTest : ServerAppTest() {

    @Test
    fun theTabListsTheUsersNotifications() {
        signInAlice()
        val intent = MainActivity.createIntent(ApplicationProvider.getApplicationContext(), R.id.notificationsFragment)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val list = { main.findViewById<RecyclerView>(R.id.recyclerView) }
        fun activities() = (list()?.adapter as? NotificationsAdapter)?.items?.filterIsInstance<ActivityItem>() ?: emptyList()

        // Alice (seed.json) has a connection request and a meeting request ("Coffee?") from Chloé,
        // shown first, and three activities below them.
        runUntil { activities().size == 3 }
        val shown = texts(list())
        assertTrue(shown.toString(), shown.containsAll(listOf("Connection requests (1 new)", "Meeting requests (1 new)", "Chloé Bernard", "Coffee?")))
        assertEquals(listOf("a1", "a2", "a3"), activities().map { it.activity.id }.sorted())
    }
}
