/*
 * Loads the bookmarked exhibitors of one event as a single page and keeps the list in step with
 * bookmark toggles. nextPageObservable fetches the query for the id set by initEventId, stores the
 * event title and maps the result to a page. Fetch errors end the refresh and keep only a message.
 * toggleBookmark runs the use case off the main thread and swaps the returned exhibitor into the
 * current items by id.
 */
package com.dravono.apps.feature.myvisits.exhibitor

import com.dravono.apps.android.coreapi.BookmarkedBravanoQuery
import com.dravono.apps.core.data.toPageFromInfo
import app.bravano.Exhibitor
import app.bravano.ListItem as Item
import com.dravono.apps.core.ui.base.list.SimpleListViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger
import paging.Page
import app.exhibitor.ToggleExhibitorBookmark
import javax.inject.Inject

class BookmarkedBravanoViewModel @Inject constructor(
    private val bookmarkExhibitorUseCase: ToggleExhibitorBookmark
) : SimpleListViewModel<Item>() {

    /**
     * Overwritten with the event config title on every fetched result.
     */
    private var eventName: String? = null

    /**
     * The list loads as a single page, which is why `notifyItemsInserted` does nothing.
     */
    val isPaginationEnabled = false

    /**
     * requireEventId needs the id set through initEventId, so that call has to happen before the
     * first load.
     */
    override fun nextPageObservable(): Observable<Page<Item>> =
        eventsRepository.getBookmarkedBravano(requireEventId(), currentKey)
            .doOnNext { setEventName(it) }
            .map { it.mapToPage() }

    override fun onPageError(throwable: Throwable) {
        Logger.d(throwable, "Error fetching bookmarked bravano")
        // Turns off isRefreshing and keeps the current items, adding only the error message to the
        // state.
        postState(state.copy(isRefreshing = false, error = exceptionHandler.getErrorMessage(throwable)))
    }

    override fun notifyItemsInserted(position: Int, count: Int) {}

    fun initEventId(eventId: String) {
        setEventId(eventId)
    }

    fun toggleBookmark(exhibitor: Exhibitor) {
        bookmarkExhibitorUseCase.toggleExhibitorBookmark(exhibitor)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(
                onError = { onExhibitorBookmarkError(it) },
                onNext = { updateExhibitor(it) }
            ).track()
    }

    private fun setEventName(data: BookmarkedBravanoQuery.Data) {
        eventName = data.eventConfig.title
    }

    /**
     * Null nodes are skipped, and a missing bravano block gives an empty item list. A missing
     * page info gives a page with nothing after it.
     */
    private fun BookmarkedBravanoQuery.Data.mapToPage(): Page<Item> {
        val items = bravano?.nodes
            ?.filterNotNull()
            ?.map { Exhibitor.fromInfo(it.fragments.basicExhibitorInfo) }
            ?: emptyList()
        return toPageFromInfo(bravano?.pageInfo?.fragments?.pageInfo, items)
    }

    private fun onExhibitorBookmarkError(e: Throwable) {
        Logger.d(e, "Error bookmarking exhibitor")
        // Unlike onPageError, this also passes the throwable to postState and does not change
        // isRefreshing.
        postState(state.copy(error = exceptionHandler.getErrorMessage(e)), e)
    }

    private fun updateExhibitor(exhibitor: Exhibitor) {
        // Only Exhibitor items with the same id are replaced, and order is kept: with items [A(id
        // 1), B(id 2)] and a returned B' with id 2, the result is [A, B']. If no id matches, the
        // unchanged list is still posted.
        val updated = state.items.map { item ->
            if (item is Exhibitor && item.id == exhibitor.id) exhibitor else item
        }
        postState(state.copy(items = updated))
    }
}
