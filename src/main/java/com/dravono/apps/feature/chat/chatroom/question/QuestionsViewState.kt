/*
 * Immutable state for the question list: the items, which are questions or loading placeholders,
 * the question being sent, a refresh flag, and message text used for both errors and the sent
 * confirmation.
 */
package com.dravono.apps.feature.chat.chatroom.question

import com.dravono.apps.core.ui.base.list.ListContent
import app.chat.model.QuestionMessage
import com.dravono.apps.feature.chat.chatroom.question.QuestionListItem as QuestionItem

data class QuestionsViewState(
    override val items: List<QuestionItem> = emptyList(),
    val sending: QuestionMessage? = null,
    override val isRefreshing: Boolean = false,
    override val errorMessage: String? = null,
) : ListContent<QuestionItem>
