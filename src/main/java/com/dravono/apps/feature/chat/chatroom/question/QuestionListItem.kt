package com.dravono.apps.feature.chat.chatroom.question

/**
 * A row of a live room's questions: a question, or a row shown while questions load.
 */
sealed class QuestionListItem

object LoadingItem : QuestionListItem()
