package com.dravono.apps.android.ui.notification

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.android.ui.main.MainActivity
import com.dravono.apps.android.ui.notification.request.connection.ConnectionRequestsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The notifications tab of the main screen lists what the server holds for the signed-in user. */
class NotificationsTabTest : ServerAppTest() {

    private fun notificationsTab(): MainActivity {
        signInAlice()
        val intent = MainActivity.createIntent(ApplicationProvider.getApplicationContext(), R.id.notificationsFragment)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun theTabListsTheUsersNotifications() {
        val main = notificationsTab()
        val list = { main.findViewById<RecyclerView>(R.id.recyclerView) }
        fun activities() = (list()?.adapter as? NotificationsAdapter)?.items?.filterIsInstance<ActivityItem>() ?: emptyList()

        // Alice (seed.json) has a connection request and a meeting request ("Coffee?") from Chloé,
        // shown first, and three activities below them.
        runUntil { activities().size == 3 }
        val shown = texts(list())
        assertTrue(shown.toString(), shown.containsAll(listOf("Connection requests (1 new)", "Meeting requests (1 new)", "Chloé Bernard", "Coffee?")))
        assertEquals(listOf("a1", "a2", "a3"), activities().map { it.activity.id }.sorted())
    }

    @Test
    fun seeAllListsTheConnectionRequests() {
        val main = notificationsTab()
        runUntil { main.findViewById<View>(R.id.btn_all_items) != null }
        // The first group is the connection requests.
        main.findViewById<View>(R.id.btn_all_items).performClick()
        fun shown(): List<String> = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<ConnectionRequestsFragment>().firstOrNull()?.view?.let(::texts) ?: emptyList()

        runUntil { shown().contains("Chloé Bernard") }
        assertTrue(shown().toString(), shown().contains("Chloé Bernard"))
    }
}
