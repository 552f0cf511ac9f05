/*
 * Robolectric tests open ConversationsActivity for the "Drill Expo" event's "Lounge" view and
 * check the rooms it lists for a signed-in user, then open a room from it. Each test signs in
 * first, builds the activity, and polls with runUntil until the asynchronously loaded list or
 * messages appear before asserting. The second test follows the intent the tap starts into
 * ChatRoomActivity and reads that room's message adapter.
 */
package com.dravono.apps.android.ui.conversation.list

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.chat.model.TextMessage
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.feature.chat.chatroom.ChatRoomActivity
import com.dravono.apps.feature.chat.chatroom.channel.ChannelAdapter
import com.dravono.apps.feature.chat.chatroom.channel.ChannelFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** An event's chat room view lists its public rooms, the ones the user joined first, and opens them. */
class ConversationsActivityTest : ServerAppTest() {

    /**
     * Each call builds and sets up a new activity; the intent carries the event name, view title,
     * the number 0 and the view id "v-chat1".
     */
    private fun lounge() = Robolectric.buildActivity(ConversationsActivity::class.java,
        ConversationsActivity.createIntent(ApplicationProvider.getApplicationContext(), "Drill Expo", "Lounge", 0, "v-chat1")).setup().get()

    @Test
    fun theViewListsItsChatRooms() {
        signInAlice()
        val screen = lounge()
        // Re-reads the RecyclerView on every call, so the runUntil predicate sees rows as they
        // arrive.
        fun shown(): List<String> = texts(screen.findViewById<RecyclerView>(R.id.recyclerView))

        // The view's one room (seed.json), which Alice joined.
        runUntil { shown().contains("Keynote Q&A") }
        // take(3) checks only the section header, the room's name and its description; later rows
        // are ignored.
        assertEquals(listOf("Joined chat rooms", "Keynote Q&A", "Questions for the keynote"), shown().take(3))
    }

    @Test
    fun aRoomTheUserHasNotJoinedOpensOnItsMessages() {
        // Bob is no member of Keynote Q&A (seed.json).
        signIn("u2", "Bob", "Durand", "token-bob")
        val screen = lounge()
        tap(screen.findViewById(R.id.recyclerView), "Keynote Q&A")

        // nextStartedActivity pops the intent the tap started; the room activity is built from it
        // by hand because Robolectric does not launch it.
        val room = Robolectric.buildActivity(ChatRoomActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        // Any missing step (fragment, view, adapter) turns into an empty list through orEmpty, so
        // polling before the room loads returns nothing rather than throwing; only TextMessage
        // items count.
        fun messages() = (fragments(room.supportFragmentManager).filterIsInstance<ChannelFragment>().firstOrNull()?.view
            ?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? ChannelAdapter)?.items.orEmpty().filterIsInstance<TextMessage>().map { it.text }
        runUntil { messages().isNotEmpty() }
        // Exact list equality: exactly one text message is expected.
        assertEquals(listOf("Great talk"), messages())
    }
}
