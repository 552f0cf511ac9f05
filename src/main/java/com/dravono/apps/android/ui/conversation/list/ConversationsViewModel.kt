/*
 * Fetches the public channels linked to one view from ChatRepository and maps them to Conversation
 * rows. It then splits them into joined and not-joined sections for ConversationsFragment.
 * setViewId has to be called before loadState. Each load replaces the previous subscription, and
 * both a result and a failure end the loading state.
 */
package com.dravono.apps.android.ui.conversation.list

import android.content.Context
import app.chat2.ChatListItem
import app.chat2.Conversation
import app.chat2.HeaderItem
import com.dravono.apps.android.chatapi.type.ExternalLinkInput
import com.dravono.apps.android.chatapi.type.ExternalLinkType
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.data.ChatRepository
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.core.ui.base.Refreshable
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger

class ConversationsViewModel(
    private val context: Context,
    private val chatsRepository: ChatRepository
) : BaseEventViewModel<ConversationsViewState>(), Refreshable {

    private lateinit var viewId: String

    init {
        setState(ConversationsViewState(emptyList()))
    }

    override fun loadState() {
        setState(state.copy(isLoading = true))
        // Disposing the earlier stream first keeps a slow older request from overwriting newer
        // results.
        clearDisposables()
        addDisposable(
            chatsRepository.getConversations(null, ExternalLinkInput(viewId, ExternalLinkType.VIEW))
                .map { data ->
                    data.publicChannels.map {
                        Conversation.from(it)
                    }
                }
                .subscribeBy(onNext = ::onConversations, onError = ::onError)
        )
    }

    fun setViewId(viewId: String) {
        this.viewId = viewId
    }

    private fun onConversations(conversations: List<Conversation>) {
        val result = mutableListOf<ChatListItem>()

        // Example: rooms A (joined, updated day 2), B (joined, day 5) and C (not joined) give the
        // joined header, B, A, the not-joined header, then C. With only C, the list is just C with
        // no header.
        val grouped = conversations.groupBy { it.joined }
        if (grouped.containsKey(true)) {
            result.add(HeaderItem(context.getString(R.string.chatrooms_joined)))
            // Sorting ascending and then reversing puts the most recently updated room first.
            result.addAll(grouped.getValue(true).sortedBy { it.updatedDate }.reversed())
        }

        if (grouped.containsKey(false)) {
            // The header only separates the groups when joined rooms are listed above
            if (grouped.containsKey(true)) {
                result.add(HeaderItem(context.getString(R.string.unjoin_header_chat_room_list_label)))
            }
            result.addAll(grouped.getValue(false).sortedBy { it.updatedDate }.reversed())
        }

        setState(ConversationsViewState(result, false))
    }

    private fun onError(e: Throwable) {
        Logger.error(e, "Error fetching conversations")
        val message = exceptionHandler.getErrorMessage(e)
        // The failure state carries no items, so the previous list is cleared.
        setState(ConversationsViewState(isLoading = false, errorMessage = message))
    }
}
