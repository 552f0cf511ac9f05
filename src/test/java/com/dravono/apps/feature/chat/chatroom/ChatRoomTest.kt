package com.dravono.apps.feature.chat.chatroom

import android.widget.ImageButton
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

/** A conversation opened in the chat room shows what the server holds, and takes a new message. */
class ChatRoomTest : ServerAppTest() {

    @Test
    fun theRoomShowsTheServersMessagesAndSendsANewOne() {
        signInAlice()
        val intent = ChatRoomActivity.chatRoomIntent(ApplicationProvider.getApplicationContext(), "ch1", "Bob Durand", true, true)
        val room = Robolectric.buildActivity(ChatRoomActivity::class.java, intent).setup().get()
        fun messages(): List<TextMessage> {
            val list = room.findViewById<RecyclerView>(R.id.recyclerView) ?: return emptyList()
            return (list.adapter as ChannelAdapter).items.filterIsInstance<TextMessage>()
        }

        // Alice and Bob's conversation holds two messages (seed.json), Alice's own one sent.
        runUntil { messages().size == 2 }
        assertEquals(listOf("Hi Alice, see you at A12.", "Hello Bob!"), messages().map { it.text })
        assertEquals(MessageStatus.SENT, messages().single { it.text == "Hello Bob!" }.status)

        room.findViewById<MessageInputEditText>(R.id.textMessage).setText("See you at noon")
        room.findViewById<ImageButton>(R.id.sendButton).performClick()

        runUntil { messages().any { it.text == "See you at noon" && it.status == MessageStatus.SENT } }
        val sent = messages().first()
        assertEquals("See you at noon", sent.text)
        assertEquals(MessageStatus.SENT, sent.status)
        assertTrue(!sent.id.startsWith("local/"))
    }
}
