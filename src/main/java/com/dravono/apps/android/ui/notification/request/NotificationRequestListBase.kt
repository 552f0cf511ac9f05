/*
 * Keeps a cursor-paged list of requests as view-model state, and handles accepting, rejecting and
 * marking them seen. loadNextPage fetches pages from the subclass's nextPageObservable and merges
 * them into the list; refresh resets the cursor so that the next page replaces the list instead.
 * Accept and reject set an item to LOADING and call the repository. On success the item shows its
 * outcome and leaves the list after a delay; on failure it returns to IDLE with an error message.
 * Ids with a call in flight are held in updatedRequests, so repository update events don't remove
 * those items early. Subclasses supply postState, copyWithState and the page source, and every
 * state change in this class goes through postState.
 */
package com.dravono.apps.android.ui.notification.request

import appstate.AppStateManager
import com.dravono.apps.core.data.NotificationCounter
import pagination.CursorPaginatedListResponse
import com.dravono.apps.core.ui.base.BaseEventViewModel
import app.util.CrashReporter
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.util.concurrent.TimeUnit
import logging.Logger
import model.InputItem
import model.RequestState as ViewItem
import app.text.replaceAt

/**
 * T is the listed item type and S the subclass state, whose items, unseenCount, totalCount and
 * isLoading are read back here.
 */
abstract class NotificationRequestListBase<T : InputItem, S : RequestListState<T>>
    constructor(
        protected val notificationRepository: NotificationCounter,
        private val appStateManager: AppStateManager,
    ) : BaseEventViewModel<S>() {
    // Requests with a local accept/reject in flight; obsolete-request events for them are ignored.
    private val updatedRequests = HashSet<String>()
    /**
     * Cursor passed as `after` to the next fetch; null asks for the first page.
     */
    private var afterCursor: String? = null
    private var showEmptyState = false

    /**
     * Together with hasNextPage, this gates loadNextPage: no second fetch starts while one runs,
     * and none starts after the last page.
     */
    private var isFetchingNextPage = false
    private var hasNextPage = true
    // Set by refresh: the next page replaces the listed items.
    private var replaceItems = false
    /**
     * distinctBy keeps the first occurrence, so an existing item wins over a page item with the
     * same id: kept [a, b] plus page [b, c] gives [a, b, c] with the old b.
     */
    private fun onNextPage(page: CursorPaginatedListResponse<T>) {
        Logger.debug("Next page")
        afterCursor = page.endCursor
        hasNextPage = page.hasNextPage
        val kept = if (replaceItems) emptyList() else state.items
        replaceItems = false
        postState(
            totalCount = page.totalCount,
            unseenCount = page.unseenCount ?: 0,
            isLoading = false,
            items =
                kept.asSequence()
                    .plus(page.items)
                    .distinctBy { it.id }
                    .toList(),
        )
    }

    /**
     * The listed items stay as they are; only loading stops and the message is shown.
     */
    private fun onNextPageError(error: Throwable) {
        Logger.error(error, "Error fetching next page of activities!")
        postState(
            isLoading = false,
            errorMessage = exceptionHandler.getErrorMessage(error),
        )
    }

    /**
     * Called for ids pushed by the repository that have no local accept or reject in flight.
     */
    private fun onObsoleteRequest(id: String) {
        postState(items = state.items.filter { it.id != id })
    }

    /**
     * Sends the message to both the log and the crash reporter.
     */
    protected fun showError(error: String) {
        Logger.error(error)
        CrashReporter.logMessage(error)
    }

    private fun markAccepted(id: String) {
        updateRequest(id, ViewItem.ACCEPTED)
        scheduleRequestRemoval(id)
    }

    private fun markRejected(id: String) {
        updateRequest(id, ViewItem.REJECTED)
        scheduleRequestRemoval(id)
    }

    /**
     * The item stays in the list, goes back to IDLE and carries the error message.
     */
    private fun onUpdateFailed(error: Throwable, id: String) {
        Logger.error("Error accepting/rejecting requestId: $id")
        val errorMessage = exceptionHandler.getErrorMessage(error)
        updateRequest(id, ViewItem.IDLE, errorMessage = errorMessage)
    }

    /**
     * The removal runs on the main scheduler after 2500 ms by default, and it filters the list as
     * it is at that moment.
     */
    private fun scheduleRequestRemoval(id: String, delay: Long = 2500L) {
        val removal = Completable.complete()
            .delay(delay, TimeUnit.MILLISECONDS, schedulerProvider.mainScheduler)
        addDisposable(
            removal.subscribeBy(
                onComplete = {
                    postState(items = state.items.filter { it.id != id })
                },
            ),
        )
    }

    /**
     * The `state` parameter shadows the view-model property, hence `this.state` below. Returns
     * false and posts nothing when the id isn't listed.
     */
    private fun updateRequest(
        id: String,
        state: ViewItem? = null,
        isRead: Boolean = true,
        errorMessage: String? = null,
    ): Boolean {
        val items = this.state.items
        val index = items.indexOfFirst { it.id == id }
        if (index < 0) return false
        val item = items[index]
        val currentUnseenCount = this.state.unseenCount
        // An unread item being marked read lowers the count by one, e.g. 3 becomes 2; an item
        // already read leaves it at 3.
        val unseenCount = if (item.isRead.not() && isRead) currentUnseenCount - 1 else currentUnseenCount
        // A null state keeps the item's current state, as markAsSeen does.
        val viewState = state ?: item.state
        postState(
            unseenCount = unseenCount,
            items =
                items.replaceAt(index, items[index].copyWithState(viewState, isRead) as T),
            errorMessage = errorMessage,
        )
        return true
    }

    /**
     * Omitted arguments keep the current state, except errorMessage, which defaults to null, so
     * each post without one clears any shown error.
     */
    protected abstract fun postState(
        totalCount: Int = state.totalCount,
        unseenCount: Int = state.unseenCount,
        isLoading: Boolean = state.isLoading,
        items: List<T> = state.items,
        errorMessage: String? = null,
    )

    protected abstract fun T.copyWithState(viewState: ViewItem, isRead: Boolean): T

    /**
     * Emits the page of at most `limit` items after the given cursor.
     */
    protected abstract fun nextPageObservable(
        limit: Int,
        after: String?,
    ): Observable<CursorPaginatedListResponse<T>>

    protected fun observeObsoleteRequests() {
        addDisposable(
            notificationRepository.observeRequestUpdates()
                .subscribeOn(schedulerProvider.ioScheduler)
                .filter { synchronized(updatedRequests) { !updatedRequests.contains(it) } }
                .observeOn(schedulerProvider.mainScheduler)
                .subscribeBy(
                    onNext = ::onObsoleteRequest,
                ),
        )
    }

    fun loadNextPage() {
        if (isFetchingNextPage || !hasNextPage) return
        isFetchingNextPage = true

        // The LOADING flag is posted only while the app is in the foreground; the fetch itself
        // runs either way.
        if (appStateManager.isAppInForeground) {
            postState(isLoading = true)
        }

        addDisposable(
            nextPageObservable(PER_PAGE, afterCursor)
                .subscribeOn(schedulerProvider.ioScheduler)
                .doFinally { isFetchingNextPage = false }
                .doOnNext {
                    afterCursor = it.endCursor
                    hasNextPage = it.hasNextPage
                }
                .observeOn(schedulerProvider.mainScheduler)
                .subscribeBy(
                    onError = ::onNextPageError,
                    onNext = ::onNextPage,
                ),
        )
    }

    /**
     * In-flight work is dropped and paging restarts from the first page, which replaces the listed
     * items; requests answered elsewhere keep leaving the list.
     */
    fun refresh() {
        // If cleared, the obsolete-request subscription is gone too, so it is set up again before
        // the first page is fetched.
        clearDisposables()
        afterCursor = null
        hasNextPage = true
        replaceItems = true
        observeObsoleteRequests()
        loadNextPage()
    }

    fun markAsSeen(requestId: String) {
        // The list and unseen count change locally first; the repository result is only logged.
        updateRequest(requestId, isRead = true)
        notificationRepository
            .markRequestsSeen(requestId)
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(
                onError = {
                    Logger.error("Error marking request as seen: $requestId")
                },
                onComplete = {
                    Logger.debug("Marked request as seen: $requestId")
                },
            )
    }

    fun rejectRequest(requestId: String) {
        // Nothing is sent for an id that isn't listed.
        if (!updateRequest(requestId, state = ViewItem.LOADING)) {
            return
        }
        addDisposable(
            notificationRepository
                .dismissRequest(requestId)
                .subscribeOn(schedulerProvider.ioScheduler)
                .doOnSubscribe { synchronized(updatedRequests) { updatedRequests.add(requestId) } }
                .doFinally { synchronized(updatedRequests) { updatedRequests.remove(requestId) } }
                .observeOn(schedulerProvider.mainScheduler)
                .subscribeBy(
                    onError = { error -> onUpdateFailed(error, requestId) },
                    onComplete = { markRejected(requestId) },
                ),
        )
    }

    fun acceptRequest(requestId: String) {
        if (!updateRequest(requestId, state = ViewItem.LOADING)) {
            return
        }
        addDisposable(
            notificationRepository
                .respondToRequest(requestId)
                .subscribeOn(schedulerProvider.ioScheduler)
                .doOnSubscribe { synchronized(updatedRequests) { updatedRequests.add(requestId) } }
                .doFinally { synchronized(updatedRequests) { updatedRequests.remove(requestId) } }
                .observeOn(schedulerProvider.mainScheduler)
                .subscribeBy(
                    onError = { error -> onUpdateFailed(error, requestId) },
                    onComplete = { markAccepted(requestId) },
                ),
        )
    }

    override fun isStateEnabled(): Boolean = showEmptyState

    companion object {
        /**
         * Page size passed as the limit of each fetch.
         */
        private const val PER_PAGE = 25
    }
}
