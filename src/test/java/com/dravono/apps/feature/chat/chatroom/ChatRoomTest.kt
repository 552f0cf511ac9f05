/*
 * Drives the chat room activity under Robolectric against the server's seeded data, checking the
 * messages it lists, a message sent from it, and a reaction the server refuses. openConversation
 * signs Alice in and builds the room for channel ch1. messages reads the text messages straight
 * from the RecyclerView's ChannelAdapter, so the checks follow the adapter's items, including ones
 * not drawn on screen. Each test waits on a condition through runUntil before it asserts.
 */
package com.dravono.apps.feature.chat.chatroom

import android.view.View
import android.widget.ImageButton
import android.widget.ToggleButton
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.chat.model.MessageStatus
import app.chat.model.TextMessage
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.feature.chat.R
import com.dravono.apps.feature.chat.chatroom.channel.ChannelAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** A conversation opened in the chat room shows what the server holds, and takes a new message. */
class ChatRoomTest : ServerAppTest() {

    /** Alice and Bob's conversation (seed.json), opened by Alice. */
    private fun openConversation(): ChatRoomActivity {
        signInAlice()
        val intent = ChatRoomActivity.chatRoomIntent(ApplicationProvider.getApplicationContext(), "ch1", "Bob Durand", true, true)
        // setup() takes the activity through create, start and resume, so its view tree exists
        // before any findViewById below.
        return Robolectric.buildActivity(ChatRoomActivity::class.java, intent).setup().get()
    }

    private fun messages(room: ChatRoomActivity): List<TextMessage> {
        // Returning an empty list while the RecyclerView is not yet there lets a runUntil
        // condition read false instead of throwing.
        val list = room.findViewById<RecyclerView>(R.id.recyclerView) ?: return emptyList()
        // The adapter's items are filtered to TextMessage, so any other kind of item it holds is
        // dropped from the checks.
        return (list.adapter as ChannelAdapter).items.filterIsInstance<TextMessage>()
    }

    @Test
    fun theRoomShowsTheServersMessagesAndSendsANewOne() {
        val room = openConversation()
        // The local function binds room, so each call re-reads the adapter's current items.
        fun messages() = messages(room)

        // Alice and Bob's conversation holds two messages (seed.json), Alice's own one sent.
        runUntil { messages().size == 2 }
        // This order, and messages().first() below, take the first adapter item as the newest
        // message.
        assertEquals(listOf("Hi Alice, see you at A12.", "Hello Bob!"), messages().map { it.text })
        assertEquals(MessageStatus.SENT, messages().single { it.text == "Hello Bob!" }.status)

        room.findViewById<MessageInputEditText>(R.id.textMessage).setText("See you at noon")
        room.findViewById<ImageButton>(R.id.sendButton).performClick()

        // The wait ends only once the new message is SENT, so an entry that is not yet SENT does
        // not end it.
        runUntil { messages().any { it.text == "See you at noon" && it.status == MessageStatus.SENT } }
        val sent = messages().first()
        assertEquals("See you at noon", sent.text)
        assertEquals(MessageStatus.SENT, sent.status)
        // The sent message must carry an id that does not start with "local/".
        assertTrue(!sent.id.startsWith("local/"))
    }

    @Test
    fun aReactionTheServerRefusesIsTakenBack() {
        goOnline()
        val room = openConversation()
        runUntil { messages(room).any { it.text == "Hello Bob!" } }
        // scrolled to her message, above any sent since
        val list = room.findViewById<RecyclerView>(R.id.recyclerView)
        // The index is taken over all adapter items, not just text messages, because
        // scrollToPosition expects an adapter position.
        list.scrollToPosition((list.adapter as ChannelAdapter).items.indexOfFirst { it is TextMessage && it.text == "Hello Bob!" })
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case; null
        // is returned while no bound view shows it.
        fun text() = ArrayList<View>().also { room.window.decorView.findViewsWithText(it, "Hello Bob!", View.FIND_VIEWS_WITH_TEXT) }.firstOrNull()
        runUntil { text() != null }
        // If the text is still missing, the error lists every text on screen.
        var bubble = text() ?: throw AssertionError(texts(room.window.decorView).toString())
        // The walk goes up from the matched text view to the first long-clickable ancestor, the
        // bubble that takes the long press.
        while (!bubble.isLongClickable) bubble = bubble.parent as View
        bubble.performLongClick()
        // The wait needs the menu fragment's view, not just the fragment, since the toggle is
        // looked up in that view.
        runUntil { fragments(room.supportFragmentManager).any { it is MessageMenuFragment && it.view != null } }
        val menu = fragments(room.supportFragmentManager).filterIsInstance<MessageMenuFragment>().single()
        // Alice has left the conversation on another device (her membership cu1) when she hearts her message here.
        serverData("token-alice", "mutation { leaveChannel(channelUserId: \"cu1\") { id } }", "/chat/graphql")
        // Checking the second reaction toggle sends the reaction after Alice has already left ch1,
        // so the server refuses it.
        menu.requireView().findViewById<ToggleButton>(R.id.reaction_second).isChecked = true

        runUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Not a member of channel ch1", ShadowToast.getTextOfLatestToast())
        // The message must end up with no reactions once the refusal is handled.
        runUntil { messages(room).single { it.text == "Hello Bob!" }.reactions.isEmpty() }
        assertEquals(emptyList<Any>(), messages(room).single { it.text == "Hello Bob!" }.reactions)
    }
}
