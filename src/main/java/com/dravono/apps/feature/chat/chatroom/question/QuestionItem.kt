/*
 * Wraps a ChatMessage as a question list entry whose id is the message id, and prints as
 * Question(...).
 */
package com.dravono.apps.feature.chat.chatroom.question

import app.chat.model.ChatMessage
import com.dravono.apps.core.ui.base.Identifiable

data class QuestionItem(val wrapped: ChatMessage) : QuestionListItem(), Identifiable {
    override val id: String
        get() = wrapped.id

    override fun toString(): String = "Question(wrapped=$wrapped)"
}
