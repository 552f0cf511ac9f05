/*
 * Opens the live room of channel ch2 as Alice and checks its questions tab against the server: the
 * seeded question is listed, a typed question is sent and comes back SENT with an id not starting
 * with "local/", and liking then unliking a question leaves a half-typed second question in the
 * input. tab and questions re-read the QuestionsFragment's view and adapter on each call. They
 * return null or an empty list while either is missing, so they can be used directly in runUntil
 * conditions.
 */
package com.dravono.apps.feature.chat.chatroom.question

import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.chat.model.MessageStatus
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.feature.chat.R
import com.dravono.apps.feature.chat.chatroom.ChatRoomActivity
import com.dravono.apps.feature.chat.chatroom.MessageInputEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** A session's live room shows its questions, and a question asked there reaches the server. */
class QuestionsServerTest : ServerAppTest() {

    @Test
    fun aQuestionAskedInTheRoomIsSentToTheServer() {
        signInAlice()
        val intent = ChatRoomActivity.chatRoomIntent(ApplicationProvider.getApplicationContext(), "ch2", "Keynote Q&A", true, true)
        val room = Robolectric.buildActivity(ChatRoomActivity::class.java, intent).setup().get()
        // firstOrNull and ?.view give null until the fragment is added and has created its view.
        fun tab() = fragments(room.supportFragmentManager).filterIsInstance<QuestionsFragment>().firstOrNull()?.view
        fun questions(): List<QuestionItem> =
            (tab()?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? QuestionsAdapter)?.items.orEmpty().filterIsInstance<QuestionItem>()

        // ch2 is the keynote's live room (seed.json), holding one question
        runUntil { questions().isNotEmpty() }
        // Each QuestionItem exposes its message through wrapped, whose text and status the checks
        // read.
        assertEquals(listOf("How deep can you drill?"), questions().map { it.wrapped.text })

        tab()!!.findViewById<MessageInputEditText>(R.id.textMessage).setText("Which drill bits?")
        tab()!!.findViewById<ImageButton>(R.id.sendButton).performClick()

        runUntil { questions().any { it.wrapped.text == "Which drill bits?" && it.wrapped.status == MessageStatus.SENT } }
        val asked = questions().first { it.wrapped.text == "Which drill bits?" }
        assertEquals(MessageStatus.SENT, asked.wrapped.status)
        // The id is the assertion message, so a failure shows which id came back.
        assertTrue(asked.id, !asked.id.startsWith("local/"))

        // She likes a question, types a second one, then takes her like back: her typing stays
        goOnline()
        tap(tab()!!) { it.id == R.id.likeButton }
        runUntil { questions().any { it.wrapped.isLiked } }
        tab()!!.findViewById<MessageInputEditText>(R.id.textMessage).setText("Second?")
        tap(tab()!!) { it.id == R.id.likeButton }
        // The like is taken back before the input is read, so the check covers the list refreshing
        // while text is typed.
        runUntil { questions().none { it.wrapped.isLiked } }
        // The input must still hold exactly "Second?" after the unlike.
        assertEquals("Second?", tab()!!.findViewById<MessageInputEditText>(R.id.textMessage).text.toString())
    }
}
