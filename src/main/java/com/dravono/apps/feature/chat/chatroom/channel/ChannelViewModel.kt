package com.dravono.apps.feature.chat.chatroom.channel

import app.chat.model.CallRoom
import app.chat.model.ChatMessage
import app.chat.model.Header
import app.chat.model.ListItem
import app.chat.model.LocalFileMessage
import app.chat.model.Mention
import app.chat.model.Message
import app.chat.model.MessageEventType
import app.chat.model.MessageInfo
import app.chat.model.MessagePosition
import app.chat.model.MessageStatus
import app.chat.model.Notice
import app.chat.model.Participant
import app.chat.model.QuestionMessage
import app.chat.model.TextMessage
import app.chat.model.UnsupportedCallRoom
import app.util.DateProvider
import com.dravono.apps.core.data.ChatRepository
import com.dravono.apps.core.ui.base.list.PagingViewModel
import com.dravono.apps.feature.chat.chatroom.ChatRoomHelper
import com.dravono.apps.feature.chat.chatroom.ChatRoomPresenter
import com.dravono.apps.feature.chat.chatroom.ChatRoomStore
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import paging.Page
import java.util.UUID

/**
 * A channel's messages, paged from the newest back (50 a page), kept live by the channel's
 * message updates, with a header before each day. Own messages show at once as SENDING and are
 * replaced by the server's copy, or marked SENDING_ERROR to be retried.
 *
 * Each change that makes a new state from the current one holds the view model's lock, so that
 * changes that come on different threads (a page, a message update, an answer, an error) do not
 * lose one another.
 */
class ChannelViewModel(
    private val presenter: ChatRoomPresenter,
    private val chatRepository: ChatRepository,
    private val messageMapper: ChatRoomHelper,
    private val dateProvider: DateProvider,
) : PagingViewModel<ListItem, ChannelState>() {

    private val dayFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
    private var isObservingUpdates = false
    private var updates: Disposable? = null

    val isAdmin: Boolean get() = presenter.isAdmin()

    /** Everyone in the channel, the current account included. */
    val members: List<Participant> get() = state.members

    /** Everyone in the channel but the current account. */
    val participants: List<Participant> get() = presenter.getParticipants()

    /** A private conversation with one other person: its history can be cleared, its person seen. */
    val canEdit: Boolean
        get() = presenter.getChatRoom() != null && !presenter.isPublic() && participants.size == 1

    /** A group the account belongs to, which it can leave. */
    val canLeave: Boolean
        get() = presenter.getChannelUserId() != null && !canEdit

    fun initialize(chatRoomId: String?, userId: String?, eventId: String?, isPublic: Boolean, communicator: ChatRoomStore) {
        // Owned channels are always joined; a public one tells on its first page.
        presenter.initialize(chatRoomId, userId, eventId, isPublic, !isPublic, communicator)
    }

    /** Starts following the channel's new, changed and deleted messages, once its id is known. */
    fun start() {
        isObservingUpdates = true
        if (presenter.getChannelId() != null) observeUpdates()
    }

    override fun getInitialState(): ChannelState = ChannelState(isRefreshing = true)

    override fun nextPageObservable(): Observable<Page<ListItem>> =
        presenter.getMessages(currentKey).map { page -> page.mapNotNull { it as ListItem } }

    override fun mergePages(current: List<ListItem>, new: List<ListItem>): List<ListItem> =
        withDayHeaders(current + new)

    // Merges the page into the items as they are under the lock, not as they were before it.
    @Synchronized
    override fun handlePageUpdate(prev: Page<ListItem>, curr: Page<ListItem>) = super.handlePageUpdate(prev, curr)

    override fun onItemsLoaded(items: List<ListItem>) {
        val chatRoom = presenter.getChatRoom()
        setState(
            state.copy(
                items = items,
                isRefreshing = false,
                isMessageLoaded = true,
                errorMessage = null,
                error = null,
                members = listOfNotNull(chatRoom?.self) + presenter.getParticipants(),
                roomName = presenter.getTitle(),
                chatRoom = chatRoom,
            )
        )
        if (isObservingUpdates) observeUpdates()
        declareSeen()
    }

    @Synchronized
    override fun onPageError(throwable: Throwable) {
        Logger.error(throwable, "Error loading channel messages")
        setState(state.copy(isRefreshing = false, error = throwable, errorMessage = exceptionHandler.getErrorMessage(throwable)))
    }

    override fun notifyItemsInserted(position: Int, count: Int) {
        // the adapter diffs the new list itself
    }

    /**
     * Reaching the oldest message loaded asks for the page before it: in the reversed chat list
     * that is the top, where the base class's end-of-list paging does not look.
     */
    fun stopTyping() {
        loadNextPage()
    }

    /** Nothing is sent while no account is known (signed out). */
    fun sendMessage(text: String, mentions: List<Mention>) {
        if (text.isBlank()) return
        pendingInfo()?.let { send(TextMessage(it, text, mentions)) }
    }

    fun sendImage(uri: String) = attachFile(uri)

    fun attachFile(uri: String) {
        pendingInfo()?.let { send(LocalFileMessage(it, uri)) }
    }

    /** Sends a message that failed again. */
    fun replyToMessage(message: Message) {
        if (message.status != MessageStatus.SENDING_ERROR) return
        val info = pendingInfo() ?: return
        removeItem(message.id)
        send(message.withInfo(info))
    }

    fun deleteMessage(message: Message) {
        // ChatRepository.getMessages runs the delete mutation for the ids given.
        chatRepository.getMessages(message.id)
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(onError = ::showError, onSuccess = { removeItem(message.id) })
            .track()
    }

    /** Sets the account's reaction on a message, or removes it when name is null. */
    fun toggleReaction(message: Message, name: String?) {
        presenter.reactToMessage(message, name)
            .subscribeOn(schedulerProvider.ioScheduler)
            // A refused change puts the message back as it was.
            .subscribeBy(onError = { replaceItem(message); showError(it) }, onNext = ::replaceItem)
            .track()
    }

    /** Toggles the account's vote on a question. */
    fun selectMessage(message: ChatMessage) {
        val question = message as? QuestionMessage ?: return
        presenter.voteQuestion(question)
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(onError = ::showError, onNext = ::replaceItem)
            .track()
    }

    /**
     * Starts a call in the channel, to be opened by the screen. False while the room is not loaded
     * or does not allow sending.
     */
    fun startVideoCall(): Boolean {
        val channelId = presenter.getChannelId() ?: return false
        if (presenter.getChatRoom()?.canSend != true) return false
        openCallRoom(chatRepository.createVideoCallRoom(channelId).map(messageMapper::toCallRoom).toObservable())
        return true
    }

    /** Joins a call room the app cannot open from its message. */
    fun startCall(roomId: String) {
        openCallRoom(
            chatRepository.joinVideoCallRoom(roomId)
                .map { messageMapper.toCallRoom(it.videoCallRoom.fragments.videoCallRoom) }
                .toObservable()
        )
    }

    /**
     * Leaves a group channel, or clears a private conversation's history: deletes the loaded
     * messages the account may delete (its own, or all of them for an admin).
     */
    @Synchronized
    fun performConfirmedAction() {
        if (canLeave) {
            val channelUserId = presenter.getChannelUserId() ?: return
            setState(state.copy(isEmptyOrLoading = true))
            chatRepository.leaveChannel(channelUserId)
                .subscribeOn(schedulerProvider.ioScheduler)
                .subscribeBy(onError = ::showError, onComplete = { synchronized(this) { setState(state.copy(isEmptyOrLoading = false, hasLeft = true)) } })
                .track()
        } else if (canEdit) {
            val ids = state.items.filterIsInstance<Message>()
                .filter { isAdmin || it.status == MessageStatus.SENT }
                .map { it.id }
            if (ids.isEmpty()) return
            setState(state.copy(isClearing = true, isEmptyOrLoading = true))
            chatRepository.getMessages(*ids.toTypedArray())
                .subscribeOn(schedulerProvider.ioScheduler)
                .subscribeBy(onError = ::showError, onSuccess = {
                    synchronized(this) {
                        val items = state.items.filterNot { it is Notice && it.id in ids }
                        setState(state.copy(items = withDayHeaders(items), isClearing = false, isEmptyOrLoading = false))
                    }
                })
                .track()
        }
    }

    /** The picture of an exhibitor in the channel, which its page opens with. */
    fun userProfileUrl(id: String): String? = participants.firstOrNull { it.id == id }?.image

    override fun onCleared() {
        updates?.dispose()
        super.onCleared()
    }

    private fun send(message: Message) {
        addItem(message)
        presenter.sendMessage(message)
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribe({ sent -> sent?.let { replaceItem(it, message.id) } }, {
                Logger.error(it, "Error sending a message")
                replaceItem(message.withInfo(info(message, MessageStatus.SENDING_ERROR)), message.id)
            })
            .track()
    }

    @Synchronized
    private fun openCallRoom(callRoom: Observable<CallRoom>) {
        setState(state.copy(isEmptyOrLoading = true))
        callRoom.subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(onError = ::showError, onNext = { room ->
                synchronized(this) { setState(state.copy(isEmptyOrLoading = false, callRoom = room.takeIf { it !is UnsupportedCallRoom })) }
            })
            .track()
    }

    private fun observeUpdates() {
        if (updates != null) return
        updates = presenter.getMessageUpdates()
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(onError = { Logger.error(it, "Error observing channel messages") }) { event ->
                when (event.type) {
                    MessageEventType.DELETED -> removeItem(event.message.id)
                    else -> replaceItem(event.message)
                }
            }
    }

    private fun declareSeen() {
        val channelUserId = presenter.getChannelUserId() ?: return
        val newest = state.items.firstOrNull { it is Notice } as? Notice ?: return
        chatRepository.declareMessagesSeenAsync(channelUserId, newest.id)
    }

    private fun pendingInfo(): MessageInfo? {
        val author = presenter.getCurrentAccount() ?: return null
        return MessageInfo(
            "local/${UUID.randomUUID()}",
            author,
            dateProvider.now(),
            MessageStatus.SENDING,
            MessagePosition.SINGLE,
            emptyList(),
            null
        )
    }

    private fun info(message: Message, status: MessageStatus) =
        MessageInfo(message.id, message.author, message.date, status, message.position, message.reactions, message.ownReaction)

    @Synchronized
    private fun showError(throwable: Throwable) {
        Logger.error(throwable, "Channel request failed")
        setState(state.copy(isEmptyOrLoading = false, isClearing = false, errorMessage = exceptionHandler.getErrorMessage(throwable)))
    }

    /** Adds a message, or puts it in place of the one with replacedId (its own id by default). */
    @Synchronized
    private fun replaceItem(notice: Notice, replacedId: String = notice.id) {
        val items = state.items.filterNot { it is Notice && (it.id == replacedId || it.id == notice.id) } + notice
        setState(state.copy(items = withDayHeaders(items)))
    }

    private fun addItem(notice: Notice) = replaceItem(notice)

    @Synchronized
    private fun removeItem(id: String) {
        setState(state.copy(items = withDayHeaders(state.items.filterNot { it is Notice && it.id == id })))
    }

    /** Notices newest first, each once, with a header after the oldest notice of each day. */
    private fun withDayHeaders(items: List<ListItem>): List<ListItem> {
        val notices = items.filterIsInstance<Notice>().distinctBy { it.id }.sortedByDescending { it.date }
        val result = mutableListOf<ListItem>()
        notices.forEachIndexed { index, notice ->
            result += notice
            val older = notices.getOrNull(index + 1)
            if (older == null || older.date.toLocalDate() != notice.date.toLocalDate()) {
                result += Header(dayFormatter.format(notice.date))
            }
        }
        return result
    }
}
