package com.dravono.apps.feature.chat.chatroom

import android.os.Looper
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import app.chat.model.MessageStatus
import app.chat.model.TextMessage
import app.config.ServerSetting
import com.dravono.apps.android.DravonoApp
import com.dravono.apps.data.SessionManager
import com.dravono.apps.data.model.SelfUser
import com.dravono.apps.feature.chat.R
import com.dravono.apps.feature.chat.chatroom.channel.ChannelAdapter
import com.dravono.stubs.server.StubServer
import com.google.gson.Gson
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** A conversation opened in the chat room shows what the server holds, and takes a new message. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DravonoApp::class)
class ChatRoomTest {

    companion object {
        private val server = StubServer()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            System.setProperty(ServerSetting.PROPERTY, server.start().apiBaseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    @After
    fun releaseWorkManager() = WorkManagerImpl.setDelegate(null)

    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    @Test
    fun theRoomShowsTheServersMessagesAndSendsANewOne() {
        SessionManager(ApplicationProvider.getApplicationContext(), Gson()).apply {
            accessToken = "token-alice"
            safeSelfUser = SelfUser("u1", "Alice", "Martin", listOf("alice@example.org"), true, null, null, null, null, false)
        }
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
