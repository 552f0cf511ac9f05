/*
 * Pages question messages from the chat room facade and keeps one list of question items, newest
 * first, in QuestionsViewState. Loaded pages are merged, deduplicated by id and sorted, and live
 * update events, vote results and send confirmations are folded into the same list by id. init
 * sets the lateinit channelId and communicator and starts the update subscription, which is
 * disposed in onCleared. A question being sent is held in the state's sending field and gets an
 * error status if the send fails.
 */
package com.dravono.apps.feature.chat.chatroom.question

import android.content.Context
import com.dravono.apps.core.ui.base.list.PagingViewModel
import com.dravono.apps.feature.chat.R
import com.dravono.apps.feature.chat.chatroom.ChatRoomPresenter
import com.dravono.apps.feature.chat.chatroom.ChatRoomStore
import app.chat.model.Mention
import app.chat.model.MessageInfo
import app.chat.model.Message as MessageItem
import app.chat.model.MessagePosition
import app.chat.model.MessageStatus
import app.chat.model.MessageEvent as MessageUpdate
import app.chat.model.QuestionMessage
import app.chat.model.MessageEventType as UpdateType
import logging.Logger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import paging.Page
import app.util.DateProvider
import io.reactivex.rxjava3.kotlin.subscribeBy
import app.chat.model.ChatMessage
import com.dravono.apps.feature.chat.chatroom.question.QuestionListItem as QuestionItem
import com.dravono.apps.feature.chat.chatroom.question.QuestionItem as Question
import java.util.UUID

class QuestionChatPresenter(
    context: Context,
    private val apiFacade: ChatRoomPresenter,
    private val dateProvider: DateProvider,
) : PagingViewModel<QuestionItem, QuestionsViewState>() {

    private lateinit var channelId: String
    private lateinit var communicator: ChatRoomStore

    override fun getInitialState() = QuestionsViewState()
    private val questionSentMessage = context.getString(R.string.question_is_sent)
    private var questionUpdates: Disposable? = null

    override fun nextPageObservable(): Observable<Page<QuestionItem>> {
        return apiFacade.loadQuestions(currentKey)
            .map(this::mapToQuestionItems)
    }

    private fun mapToQuestionItems(page: Page<ChatMessage>): Page<QuestionItem> {
        // The lambda never returns null, so each message in the page becomes a Question and none
        // is dropped.
        return page.mapNotNull { Question(it) as QuestionItem }
    }

    override fun mergePages(
        current: List<QuestionItem>,
        new: List<QuestionItem>
    ): List<Question> {
        // LoadingItem placeholders drop out here, and when an id appears twice the first
        // occurrence in the merged list is kept before sorting by createdAt, newest first.
        return super.mergePages(current, new)
            .filterIsInstance<Question>()
            .distinctBy(Question::id)
            .sortedByDescending { it.wrapped.createdAt }
    }

    override fun onNextPageStart() {
        // Appends one LoadingItem at the bottom; because the state is built fresh, sending and
        // errorMessage are reset to null.
        updateState(
            QuestionsViewState(
                items = state.items + LoadingItem,
                isRefreshing = isRefreshing,
            )
        )
    }

    override fun onItemsLoaded(items: List<QuestionItem>) {
        updateState(state.copy(items = items, isRefreshing = false, errorMessage = null))
    }

    override fun notifyItemsInserted(position: Int, count: Int) {
        // do nothing
    }

    override fun onResetStart() {
        super.onResetStart()
        // Shows three placeholder rows during a reset; the fresh state also clears sending and
        // errorMessage.
        updateState(
            QuestionsViewState(
                listOf(LoadingItem, LoadingItem, LoadingItem),
                isRefreshing = isRefreshing,
            )
        )
    }

    override fun onPageError(throwable: Throwable) {
        showError(throwable, "Error fetching next page")
    }

    fun init(channelId: String, communicator: ChatRoomStore) {
        this.channelId = channelId
        this.communicator = communicator
        subscribeToUpdates()
    }

    private fun subscribeToUpdates() {
        // Guards against stacking subscriptions when init is called again; the field is only
        // cleared in onCleared.
        if (questionUpdates != null) return
        apiFacade.initialize(channelId, null, null, true, false, communicator)
        // Other message types on the same stream are filtered out, so only question events reach
        // onQuestionUpdate.
        questionUpdates = apiFacade.getMessageUpdates()
            .filter { it.message is QuestionMessage }
            .subscribeBy(onNext = this::onQuestionUpdate)
    }

    fun sendQuestion(text: String, mentions: List<Mention>) {
        if (text.isBlank()) return
        // With blank text or no current account nothing is sent and the state is left unchanged.
        val message = createPendingQuestion(text, mentions) ?: return
        // The pending message is published before the network call so it can be shown at once.
        updateState(
            state.copy(
                sending = message,
                errorMessage = null,
            )
        )
        apiFacade.sendMessage(message)
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribe(this::onQuestionAsked, this::onQuestionAskError)
    }

    override fun onCleared() {
        super.onCleared()
        questionUpdates?.dispose()
        questionUpdates = null
    }

    private fun onQuestionUpdate(update: MessageUpdate) {
        val question = (update.message as? QuestionMessage)?.toQuestion() ?: return
        // NEW and UPDATED insert or replace by id; every other event type removes the question.
        if (update.type in arrayOf(UpdateType.NEW, UpdateType.UPDATED)) {
            showQuestionsUpdated(question)
        } else {
            removeQuestion(question)
        }
    }

    fun toggleVote(question: QuestionMessage) {
        // The facade returns the voted question, which is merged into the list like a live update.
        apiFacade.voteQuestion(question)
            .subscribeOn(schedulerProvider.ioScheduler)
            .map { Question(it) }
            .subscribeBy(
                onError = { showError(it, "Error voting for question") },
                onNext = { showQuestionsUpdated(it) }
            )
    }

    private fun showError(error: Throwable, logMessage: String) {
        Logger.d(error, logMessage)
        val message = exceptionHandler.messageFor(error)
        // Keeping only Question items drops loading placeholders, and the fresh state also clears
        // sending and resets isRefreshing to false.
        updateState(
            QuestionsViewState(
                items = state.items.filterIsInstance<Question>(),
                errorMessage = message,
            )
        )
    }

    private fun onQuestionAskError(error: Throwable) {
        Logger.d(error, "Error asking question")
        val message = exceptionHandler.messageFor(error)
        // Only the pending message's status changes; the list itself is left as it was.
        updateState(
            state.copy(
                sending = state.sending?.withStatus(MessageStatus.SENDING_ERROR),
                errorMessage = message,
            )
        )
    }

    private fun createPendingQuestion(
        text: String,
        mentions: List<Mention>
    ): QuestionMessage? {
        val account = apiFacade.getCurrentAccount() ?: return null
        val now = dateProvider.now()
        // A random UUID gives each pending question its own id.
        val info = MessageInfo(
            messageId = "local/${UUID.randomUUID()}",
            author = account,
            createdAt = now,
            status = MessageStatus.SENDING,
            position = MessagePosition.SINGLE,
            reactionSummaries = emptyList(),
            null,
        )
        return QuestionMessage(
            info = info,
            text = text,
            false,
            0,
            mentions = mentions
        )
    }

    private fun onQuestionAsked(message: MessageItem?) {
        val item = (message as? QuestionMessage)?.toQuestion() ?: return
        // The question replaces any entry with the same id and the list is re-sorted newest
        // first. The confirmation text goes out through errorMessage.
        val items = state.items
            .filterIsInstance<Question>()
            .map { if (it.id == item.id) item else it }
            .plus(item)
            .distinctBy(Question::id)
            .sortedByDescending { it.wrapped.createdAt }
        // sending now holds the returned question instead of being cleared.
        updateState(
            state.copy(
                items = items,
                sending = item.wrapped as QuestionMessage,
                errorMessage = questionSentMessage,
            )
        )
    }

    private fun showQuestionsUpdated(question: Question) {
        // The matching entry is replaced and the question is also appended, so distinctBy keeps
        // the copy at the earlier position: for [A, B] and an update B2 with B's id, [A, B2, B2]
        // becomes [A, B2], then it is sorted. Placeholders are dropped along the way.
        val newItems = state.items
            .asSequence()
            .filterIsInstance<Question>()
            .map { it -> if (it.id == question.id) question else it }
            .plus(question)
            .distinctBy(Question::id)
            .sortedByDescending { it.wrapped.createdAt }
            .toList()
        updateState(state.copy(items = newItems, errorMessage = null))
    }

    private fun removeQuestion(question: Question) {
        // Only the Question with a matching id is removed, and any loading placeholders stay in
        // place.
        val newItems = state.items.filterNot {
            it is Question && it.id == question.id
        }
        updateState(
            state.copy(
                items = newItems,
                errorMessage = null,
            )
        )
    }

    private fun QuestionMessage.toQuestion(): Question = Question(this)
}
