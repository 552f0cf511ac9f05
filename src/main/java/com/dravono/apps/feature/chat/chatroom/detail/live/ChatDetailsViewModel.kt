/*
 * Loads a live channel's details from the chat repository, reading as the current chat account,
 * and turns them into sections: the channel's description, then a card of its linked sessions.
 * setChannelId must come before load, because load reads the lateinit channel id. Each result,
 * completion or error is posted onto the current state. A bookmark toggle from onProgramSelected
 * swaps the returned program into the sessions card by id, leaving the other rows as they are.
 */
package com.dravono.apps.feature.chat.chatroom.detail.live

import app.chat.model.DescriptionSection
import app.chat.model.Section
import app.program.BookmarkProgramUseCase
import app.program.Program
import app.program.ProgramCard
import com.dravono.apps.core.data.ChatRepository
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.feature.chat.ChatAccountCommunicator
import com.dravono.apps.feature.chat.R
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger
import models.ChatDetailsQueryData

/**
 * The details of a live channel: what it is about and the sessions it is linked to, each of which
 * can be added to the agenda from here.
 */
class ChatDetailsViewModel(
    private val chatRepository: ChatRepository,
    private val chatAccountCommunicator: ChatAccountCommunicator,
    private val bookmarkProgramUseCase: BookmarkProgramUseCase
) : BaseEventViewModel<ChatDetailsViewState>() {

    /**
     * Set only by setChannelId; load throws UninitializedPropertyAccessException if it reads this
     * first.
     */
    private lateinit var channelId: String

    fun setChannelId(channelId: String) {
        this.channelId = channelId
    }

    /** Loads the details again; the rows shown so far stay until they arrive. */
    fun load() {
        // Clears what earlier calls tracked before this call tracks its own request.
        clearDisposables()
        // Rows already on screen stay during a reload; only a first load, or one with no rows,
        // shows the two placeholders.
        val items = if (hasState() && state.items.isNotEmpty()) state.items else listOf(Section.Placeholder, Section.Placeholder)
        setState(ChatDetailsViewState(items, isRefreshing = true))
        // With no current account the error path runs at once, dropping the placeholders and
        // stopping the refresh, so a first load ends with an empty list and the error message.
        val userId = chatAccountCommunicator.currentAccount?.id
            ?: return onError(IllegalStateException("No chat account to read the channel as"))
        // Each emission replaces every section through onDetails, so the latest emission wins.
        chatRepository.getPublicChannelDetails(userId, channelId)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(
                onError = ::onError,
                onNext = ::onDetails,
                // A channel linked to no session and no event has no details to show.
                onComplete = { postState(state.copy(items = state.items - setOf(Section.Placeholder), isRefreshing = false)) }
            )
            .track()
    }

    fun onProgramSelected(program: Program) {
        bookmarkProgramUseCase.toggleBookmarkProgram(program)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(onError = ::onError, onNext = ::onProgramUpdated)
            .track()
    }

    /**
     * Only the first public channel returned is used; with none there is no description section.
     */
    private fun onDetails(data: ChatDetailsQueryData) {
        val channel = data.details.publicChannels.firstOrNull()?.channel?.fragments?.channelFragment
        // Null nodes and nodes without basic info are skipped.
        val programs = data.plannings.core_plannings?.nodes.orEmpty()
            .mapNotNull { node -> node?.fragments?.programBasicInfo?.let { Program.from(it) } }
        // listOfNotNull drops absent sections, so the list holds zero, one or two; with three
        // programs the card gets all three and a count of 3.
        val sections = listOfNotNull(
            channel?.let { DescriptionSection(it.description.orEmpty(), it.name.orEmpty(), data.title) },
            programs.takeIf { it.isNotEmpty() }
                ?.let { Section.Info.Program(ProgramCard(R.string.chat_details_sessions, it, it.size, false)) }
        )
        // A fresh state, so isRefreshing goes back to false and any earlier error message is
        // cleared.
        postState(ChatDetailsViewState(sections))
    }

    private fun onProgramUpdated(program: Program) {
        // Only entries with the returned program's id are swapped; other sections and entries pass
        // through unchanged.
        val items = state.items.map { section ->
            if (section is Section.Info.Program) {
                val card = section.card
                Section.Info.Program(card.copy(program = card.program.map { if (it is Program && it.id == program.id) program else it }))
            } else {
                section
            }
        }
        // The toggle succeeded, so an error shown before is cleared.
        postState(state.copy(items = items, errorMessage = null))
    }

    /**
     * Placeholders go so that loading rows do not outlive a failure; rows already loaded are kept.
     */
    private fun onError(throwable: Throwable) {
        Logger.error(throwable, "Error loading the channel's details")
        postState(
            state.copy(items = state.items - setOf(Section.Placeholder), isRefreshing = false, errorMessage = exceptionHandler.messageFor(throwable)),
            throwable
        )
    }
}
