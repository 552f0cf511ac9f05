/*
 * Keeps the state of one chat room and turns repository calls into Rx streams for a screen.
 * `initialize` must run first, because the store is `lateinit` and the stored channel and user ids
 * decide how `fetchChannelId` resolves the channel. Loading messages or questions first resolves
 * the channel id, creating a channel with the user if none is known. Each loaded page then
 * refreshes membership, admin status, participants, title and the `ChatRoom` posted to the store.
 * Sending and reacting need a known channel id and first join the channel when the user is not a
 * member, while `getMessageUpdates` merges three server subscriptions into one cached stream.
 */
package com.dravono.apps.feature.chat.chatroom

import android.net.Uri
import app.chat.model.ChatMessage
import app.chat.model.QuestionMessage
import app.chat.model.FileMessage
import app.chat.model.LocalFileMessage
import app.chat.model.TextContent
import app.chat.model.Message
import app.chat.model.MessageEvent
import app.chat.model.MessageEventType
import app.chat.model.Notice
import app.chat.model.Participant
import app.chat.model.Reaction
import app.chat.model.TextMessage
import app.rx.asSingle as optionalSingle
import app.rx.retryWithDelay
import com.dravono.apps.android.chatapi.fragment.MessageFragment
import com.dravono.apps.android.chatapi.type.CursorPaginationInput
import com.dravono.apps.android.chatapi.type.ExternalLinkType
import com.dravono.apps.android.chatapi.type.MessageMentionInput
import com.dravono.apps.android.chatapi.type.MessageMetaPositionInput
import com.dravono.apps.core.data.ChatRepository
import com.dravono.apps.feature.chat.ChatAccountCommunicator
import com.dravono.apps.feature.chat.ReactionEmojis
import com.apollographql.apollo.api.Input
import logging.Logger
import paging.Page
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import appstate.AppStateManager
import java.net.UnknownHostException

class ChatRoomPresenter(
    private val messageMapper: ChatRoomHelper,
    private val appStateManager: AppStateManager,
    private val chatsRepository: ChatRepository,
    private val questionVoteUseCase: VoteToggler,
    private val chatAccountCommunicator: ChatAccountCommunicator
) {

    /**
     * Assigned only in `initialize`; `getMessages` posts to it, so loading before `initialize`
     * throws when it is first read.
     */
    private lateinit var communicator: ChatRoomStore
    /**
     * Stays null until `initialize` passes an id or `fetchChannelId` creates a channel; sending,
     * reacting and `getMessageUpdates` fail with an error while it is null.
     */
    private var channelId: String? = null
    /**
     * Read by `joinIfNeeded` to skip the join call; overwritten by `initialize`, by each loaded
     * page and after a successful send.
     */
    private var isMember: Boolean = true
    private var isPublic: Boolean = false
    private var isAdmin: Boolean = false
    private var channelUserId: String? = null
    private var chatRoom: ChatRoom? = null

    private var eventId: String? = null
    private var userId: String? = null
    private var title: String? = null
    private var totalCount: Int = 0

    /**
     * Cached merged update stream, so every caller after the first gets the same shared
     * subscription.
     */
    private var messageUpdates: Flowable<MessageEvent>? = null

    /**
     * Excludes the current account, while `admins` keeps it when that account is a channel admin;
     * both stay empty until a page loads.
     */
    private var participants: List<Participant> = emptyList()
    private var admins: List<Participant> = emptyList()

    fun initialize(
        channelId: String?,
        userId: String?,
        eventId: String?,
        isPublic: Boolean,
        isMember: Boolean,
        communicator: ChatRoomStore
    ) {
        // A null argument keeps any channel id already stored rather than clearing it.
        channelId?.let { this.channelId = it }
        this.communicator = communicator
        this.isPublic = isPublic
        this.isMember = isMember
        this.userId = userId
        this.eventId = eventId
    }

    fun getCurrentAccount(): Participant? {
        return chatAccountCommunicator.getCurrentAccount()
    }

    fun isAdmin() = isAdmin

    fun isMember() = isMember

    fun isPublic() = isPublic

    fun getChannelUserId() = channelUserId

    fun getChatRoom() = chatRoom

    fun getParticipants() = participants

    fun setTitle(title: String?) {
        this.title = title
    }

    fun getTitle() = title

    /**
     * Returns the stored id when there is one, otherwise creates a channel with `userId` and
     * stores the new id, so a second call does not create the channel again.
     */
    private fun fetchChannelId(): Single<String> =
        channelId?.optionalSingle()
            ?: userId?.let {
                chatsRepository.createChannelWithUser(it, eventId)
                    .map { data ->
                        data.createChannel.fragments.channelUserFragment.channelId
                    }
                    .doOnSuccess { channelId = it }
            } ?: Single.error(IllegalStateException("Both userId and channelId are null!"))

    /**
     * Completes at once for members; for non-members the join request must finish before whatever
     * is chained after it.
     */
    private fun joinIfNeeded(channelId: String) = if (isMember) Completable.complete() else chatsRepository.joinChannel(channelId)

    fun getMessages(cursor: String?): Observable<Page<Notice>> = fetchChannelId().flatMapObservable { channelId ->
        getMessages(channelId, cursor)
    }

    /**
     * Public and owned channels come from different queries but yield the same messages fragment,
     * so the steps after the branch are shared.
     */
    private fun getMessages(channelId: String, cursor: String?): Observable<Page<Notice>> {
        // Pages hold 50 messages. The next-page flag below assumes more exist only when exactly 50
        // raw messages come back, and the cursor is the last raw message's id.
        val paginationInput = CursorPaginationInput(after = Input.optional(cursor), limit = 50)
        val observable = if (isPublic) {
            chatsRepository.getPublicChannelMessages(channelId, paginationInput)
                .doOnNext {
                    // `first()` throws on an empty list, which fails the whole stream.
                    isMember = it.publicChannels.first().joined
                }
                .map { it.publicChannels.first().channel.fragments.channelMessagesFragment }
        } else {
            chatsRepository.getOwnedChannelMessages(channelId, paginationInput)
                .map {
                    // already owner so it is always joined
                    isMember = true
                    it.ownedChannels.first().fragments.channelMessagesFragment
                }
        }
        return observable
            .map {
                // With no current account, or when that account is not in the channel,
                // `channelUserId` becomes null and `isAdmin` false.
                val channelUser = it.channelUsers.find { it.userId == getCurrentAccount()?.id }
                channelUserId = channelUser?.id
                isAdmin = channelUser?.isChannelAdmin ?: false

                participants = it.channelUsers
                    .mapNotNull { messageMapper.convertToSender(it.user.fragments.userFragment) }
                    .filter { it.id != getCurrentAccount()?.id }

                admins = it.channelUsers
                    .filter { it.isChannelAdmin }
                    .mapNotNull { messageMapper.convertToSender(it.user.fragments.userFragment) }

                totalCount = it.messageCount
                // The server's privacy flag replaces the value from `initialize`, so later loads
                // pick the query matching the real channel.
                isPublic = !it.isPrivate
                // Without a channel name the title is the participants' names joined by
                // `joinToString`'s default separator, so two participants X and Y give "X, Y".
                title = it.channelName ?: participants.filter { it.id != getCurrentAccount()?.id }.joinToString { it.name }
                val externalLink = it.externalLinks.find { it.type == ExternalLinkType.PLANNING }?.id

                // Built after `isMember` was refreshed above, so the posted room reflects the
                // membership of this very response.
                val chatRoom = ChatRoom(channelId, ChatRoomType.from(it.type), isMember, externalLink, getCurrentAccount(), participants)
                this.chatRoom = chatRoom
                communicator.post(chatRoom)
                // The next step counts raw messages, not converted ones: 50 raw messages of which
                // 3 cannot be mapped give a page of 47 items that still reports a next page.
                it.messages
            }
            .map { raw ->
                Page(
                    raw.size == 50, false, null, raw.lastOrNull()?.fragments?.messageFragment?.id, totalCount, null,
                    raw.mapNotNull { toChatMessage(it.fragments.messageFragment) }
                )
            }
    }

    fun loadQuestions(nextCursor: String?): Observable<Page<ChatMessage>> = fetchChannelId().flatMapObservable { channelId ->
        getQuestions(channelId, nextCursor)
    }

    /**
     * Paging here uses 150 as the full-page size; 150 raw messages mean another page, and 149 mean
     * this was the last.
     */
    private fun getQuestions(channelId: String, nextCursor: String?): Observable<Page<ChatMessage>> =
        chatsRepository.getQuestions(channelId, nextCursor)
            .map {
                val channel = it.publicChannels.first().channel

                // Notices that are not `ChatMessage`s are dropped from the page, but the cursor
                // still comes from the last raw message.
                val questions = channel.messages.mapNotNull { toChatMessage(it.fragments.messageFragment) as? ChatMessage }
                isMember = it.publicChannels.first().joined

                return@map Page<ChatMessage>(
                    channel.messages.size == 150,
                    false,
                    null,
                    channel.messages.lastOrNull()?.fragments?.messageFragment?.id,
                    channel.messageCount,
                    null,
                    questions
                )
            }

    /**
     * Yields null for fragments the mapper cannot convert; callers either filter those out or
     * force them with `!!`.
     */
    private fun toChatMessage(messageFragment: MessageFragment): Notice? = messageMapper.convertToMessage(messageFragment)

    private fun toReactableMessage(messageFragment: MessageFragment): Message? {
        return toChatMessage(messageFragment) as? Message
    }

    /**
     * Each fragment is converted twice, once to filter and once to map. A failed subscription is
     * retried after 1000 ms. Because the result is cached, a later change of `channelId` does not
     * change the stream.
     */
    fun getMessageUpdates(): Flowable<MessageEvent> {
        // The merged stream is created once and shared with every later caller
        return channelId?.let { channelId ->
            messageUpdates ?: Flowable.merge(
                chatsRepository.getNewMessages(channelId)
                    .filter { toChatMessage(it) != null }
                    .map { MessageEvent(toChatMessage(it)!!, MessageEventType.NEW) },
                chatsRepository.getMessageUpdates(channelId)
                    .filter { toChatMessage(it) != null }
                    .map { MessageEvent(toChatMessage(it)!!, MessageEventType.UPDATED) },
                chatsRepository.getDeletedMessages(channelId)
                    .filter { toChatMessage(it) != null }
                    .map { MessageEvent(toChatMessage(it)!!, MessageEventType.DELETED) }
            )
                .retryWithDelay(1000L, "Failed to connect to message updates")
                .share()
                .doFinally { Logger.log("Finished observing messages updates on channel: $channelId") }
                .also { messageUpdates = it }
        } ?: Flowable.error(IllegalStateException("ChannelId is not initialized"))
    }

    /**
     * Emits an optimistic copy of the message first, then the message returned by the server after
     * the remove and add calls.
     */
    fun reactToMessage(message: Message, emojiSequence: String?): Observable<Message> {
        // Fails fast with a network error while offline, so no optimistic item is emitted.
        if (!appStateManager.isOnline()) {
            return Observable.error(UnknownHostException())
        }

        val channelId = channelId
            ?: return Observable.error(IllegalStateException("State not ready to react to messages!"))
        val ownReaction = message.ownReaction
        var reactionFound = false

        // Example: reactions A=2 and B=1, own reaction A, new choice B gives A=1 and B=2; choosing
        // A again leaves A=2 unchanged; choosing null gives A=1.
        val updatedReactions = message.reactions
            .map {
                when {
                    // no option to select it twice, just remove the selection underneath
                    ownReaction?.sequence == it.sequence -> if (it.sequence == emojiSequence) {
                        reactionFound = true
                        it
                    } else it.copy(selectCount = -1 + it.selectCount)
                    // add your selection to count
                    it.sequence == emojiSequence -> {
                        reactionFound = true
                        it.copy(selectCount = 1 + it.selectCount)
                    }
                    else -> it
                }
            }
            .let { messageReactions ->

                if (reactionFound.not() && emojiSequence != null) {
                    val emoji = ReactionEmojis.reaction2Emoji(emojiSequence)
                    emoji?.let {
                        val reaction = Reaction(emojiSequence, it, 1)
                        messageReactions + reaction
                    } ?: messageReactions
                } else {
                    messageReactions
                }
            }
            .filter { it.selectCount > 0 } // remove any 0-valued reactions

        // A null choice finds nothing here, so the optimistic copy has no own reaction.
        val newReaction = updatedReactions.find { it.sequence == emojiSequence }
        val expected = message.copy(reactions = updatedReactions.toList(), ownReaction = newReaction)
        // An existing own reaction is always removed on the server first, even when the same emoji
        // is chosen again; the add below then restores it.
        val removeLastReaction = if (ownReaction == null) {
            Single.just(message)
        } else {
            chatsRepository.removeReaction(message.id, ownReaction.sequence)
                .map { data ->
                    val message = toReactableMessage(data.removeReactionOnMessage.fragments.messageFragment)!!
                    message
                }
        }

        // The order is join, then remove the old reaction, then add the new one; a failure at any
        // step ends the stream after the optimistic item.
        return joinIfNeeded(channelId)
            .andThen(removeLastReaction)
            .flatMap { lastMessage ->
                when {
                    // A null choice only removes, emitting the message from the removal step or
                    // the unchanged original.
                    emojiSequence == null -> Single.just(lastMessage)
                    else -> chatsRepository.addReaction(message.id, emojiSequence)
                        .map { data ->
                            val message = toReactableMessage(data.addReactionOnMessage.fragments.messageFragment)!!
                            message
                        }
                }
            }
            .toObservable()
            .startWithItem(expected)
    }

    fun sendMessage(message: Message): Single<Message?> {
        val channelId = channelId
            ?: return Single.error(IllegalStateException("Not ready to send messages"))

        // Only `TextContent` messages carry mentions; other types send an empty list.
        val mentionInput = (message as? TextContent)?.mentions?.map {
            MessageMentionInput(
                position = MessageMetaPositionInput(
                    start = it.start,
                    end = it.end
                ),
                mentionedId = it.participant.id
            )
        } ?: emptyList()

        // The first matching branch wins, so local file messages are checked before `FileMessage`
        // and a `ChatMessage` is posted as a question.
        val sendMethod = when (message) {
            is TextMessage -> chatsRepository.sendMessage(channelId, message.text, mentionInput)
            is LocalFileMessage -> chatsRepository.sendFileMessage(channelId, Uri.parse(message.fileUri))
            is FileMessage -> chatsRepository.sendFileMessage(channelId, Uri.parse(message.url))
            is ChatMessage -> chatsRepository.sendQuestion(channelId, message.text, mentionInput)
            else -> return Single.error(IllegalArgumentException("Not supported type of message to send: $message"))
        }

        // Joining first lets a non-member post; after the join completes `isMember` is set, so
        // later sends skip the join.
        return joinIfNeeded(channelId)
            .doOnComplete {
                isMember = true
            }
            .andThen(sendMethod)
            .map { data -> toReactableMessage(data.postMessage.fragments.messageFragment) }
    }

    /**
     * Goes straight to the vote use case without joining the channel or checking the connection.
     */
    fun voteQuestion(message: QuestionMessage) = questionVoteUseCase.toggleVote(message)


    /**
     * Holds the admins from the last loaded message page; `loadQuestions` does not update it.
     */
    fun getAdmins() = admins
    fun getChannelId(): String? = channelId
}
