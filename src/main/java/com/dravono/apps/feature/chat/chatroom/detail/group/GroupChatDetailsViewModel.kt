package com.dravono.apps.feature.chat.chatroom.detail.group

import com.jakewharton.rxrelay3.c_2
import com.dravono.apps.android.chatapi.OwnedChannelDetailsQuery
import com.dravono.apps.core.data.ChatRepository
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.feature.chat.ChatAccountCommunicator
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger
import app.chat.model.Participant
import rx.asObservable

internal class GroupChatDetailsViewModel(
    private val chatsRepository: ChatRepository,
    private val chatAccountCommunicator: ChatAccountCommunicator
) : BaseEventViewModel<GroupChatDetailsViewState>() {

    lateinit var channelId: String
        private set
    private val leaveActionRelay: c_2<Int> = c_2.u0()
    private var currentChannelUserId: String? = null

    public val onLeaveAction: Observable<Int>
        get() = leaveActionRelay.asObservable()

    fun setChannelId(channelId: String) {
        this.channelId = channelId
    }

    fun loadChannelDetails() {
        // Drops previously tracked work before starting a new load.
        clearDisposables()

        // Two HeaderItems render as two shimmer rows until the details arrive.
        setState(GroupChatDetailsViewState(members = listOf(HeaderItem, HeaderItem)))
        track(
            chatsRepository.getOwnedChannelDetails(channelId)
                .subscribeOn(schedulerProvider.ioScheduler)
                .subscribeBy(onError = this::onError, onNext = this::onChannelDetails)
        )
    }

    fun leaveChannel() {
        // This stays null until details are loaded and the current user is found among the channel
        // users. Until then, leaving does nothing.
        val channelUserId = currentChannelUserId ?: return

        // isLoading makes the fragment show its blocking dialog until the request finishes.
        setState(state.copy(isLoading = true))

        track(
            chatsRepository.leaveChannel(channelUserId)
                .subscribeOn(schedulerProvider.ioScheduler)
                .subscribeBy(this::onError) {
                    setState(state.copy(isLoading = false))
                    // number of additional screens to pop after leaving
                    leaveActionRelay.e(2)
                }
        )
    }

    private fun onChannelDetails(channel: OwnedChannelDetailsQuery.OwnedChannel) {
        val channelUsers = channel.channelUsers
        val members = mutableListOf<ParticipantExtended>()
        var userIsAdmin = false

        channelUsers.forEach {
            // If currentUser is null, no entry matches. currentChannelUserId then stays unset and
            // leaving is a no-op.
            val isCurrentUser =
                it.user.fragments.userFragment.id == chatAccountCommunicator.currentUser?.id

            if (isCurrentUser) {
                currentChannelUserId = it.id
                userIsAdmin = it.isChannelAdmin
            }

            // Users for which Participant.create returns null are left out of members and out of
            // the admin count. They still count for current-user detection.
            Participant.create(it.user.fragments.userFragment)?.let { participant ->
                members += ParticipantExtended(participant, it.isChannelAdmin, false)
            }
        }

        // Example: current user is an admin and one other admin exists, so 2 admins and leaving is
        // enabled. The current user as the sole admin gives 1, and leaving is disabled.
        val adminCount = members.count { it.isModerator }

        setState(
            GroupChatDetailsViewState(
                members = members,
                // an admin may only leave while another admin remains
                isLeaveButtonEnabled = adminCount > 1 || !userIsAdmin,
                title = channel.name
            )
        )
    }

    /**
     * Keeps only real members and drops the shimmer headers. Leaving is re-enabled, the title is
     * cleared and isLoading resets to false.
     */
    private fun onError(error: Throwable) {
        Logger.d(error, "Error while sending the request")
        setState(
            GroupChatDetailsViewState(
                members = state.members.filterIsInstance<ParticipantExtended>(),
                isLeaveButtonEnabled = true,
                errorMessage = exceptionHandler.getErrorMessage(error)
            )
        )
    }
}
