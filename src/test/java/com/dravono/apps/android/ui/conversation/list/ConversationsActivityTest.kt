package com.dravono.apps.android.ui.conversation.list

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.start.ServerAppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** An event's chat room view lists its public rooms, the ones the user joined first. */
class ConversationsActivityTest : ServerAppTest() {

    @Test
    fun theViewListsItsChatRooms() {
        signInAlice()
        val intent = ConversationsActivity.createIntent(ApplicationProvider.getApplicationContext(), "Drill Expo", "Lounge", 0, "v-chat1")
        val screen = Robolectric.buildActivity(ConversationsActivity::class.java, intent).setup().get()
        fun shown(): List<String> = texts(screen.findViewById<RecyclerView>(R.id.recyclerView))

        // The view's one room (seed.json), which Alice joined.
        runUntil { shown().contains("Keynote Q&A") }
        assertEquals(listOf("Joined chat rooms", "Keynote Q&A", "Questions for the keynote"), shown().take(3))
    }
}
