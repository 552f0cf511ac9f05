package com.dravono.apps.feature.myvisits.exhibitor

import com.dravono.apps.android.coreapi.BookmarkedBravanoQuery
import com.dravono.apps.core.data.toPaginatedListResponse
import app.bravano.Exhibitor
import com.dravono.apps.core.ui.adapter.exhibitor.Item
import com.dravono.apps.core.ui.base.list.SimpleListViewModel
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger
import paging.Page
import app.exhibitor.ToggleExhibitorBookmark
import javax.inject.Inject

class BookmarkedBravanoViewModel @Inject constructor(
    private val bookmarkExhibitorUseCase: ToggleExhibitorBookmark
) : SimpleListViewModel<Item>() {

    private var eventName: String? = null

    /**
     * The list loads as a single page, which is why `onPageChanged` does nothing.
     */
    override val isPaginationEnabled = false

    override fun fetchPage(): Observable<Page<Item>?> =
        eventsRepository.getBookmarkedBravano(requireEventId(), nextCursor)
            .doOnNext { setEventName(it) }
            .map { it.mapToPage() }

    override fun onFetchError(throwable: Throwable) {
        Logger.d(throwable, "Error fetching bookmarked bravano")
        postState(state.copy(isLoading = false, errorMessage = exceptionHandler(throwable)))
    }

    override fun onPageChanged(page: Int, pageSize: Int) {}

    fun setEventId(eventId: String) {
        initEventId(eventId)
    }

    fun toggleBookmark(exhibitor: Exhibitor) {
        // The use case runs on the io scheduler. The exhibitor it emits replaces the matching row.
        bookmarkExhibitorUseCase.toggleExhibitorBookmark(exhibitor)
            .subscribeOn(schedulerProvider.ioScheduler)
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
     * page info still makes the whole page null.
     */
    private fun BookmarkedBravanoQuery.Data.mapToPage(): Page<Item>? {
        val items = bravano?.nodes
            ?.filterNotNull()
            ?.map { Exhibitor.from(it.fragments.basicExhibitorInfo) }
            ?: emptyList()
        return bravano?.pageInfo?.fragments?.pageInfo?.toPaginatedListResponse(items)
    }

    private fun onExhibitorBookmarkError(e: Throwable) {
        Logger.d(e, "Error bookmarking exhibitor")
        // Unlike `onFetchError`, this leaves `isLoading` as it is and also hands the throwable to
        // `postState`.
        postState(state.copy(errorMessage = exceptionHandler(e)), e)
    }

    private fun updateExhibitor(exhibitor: Exhibitor) {
        // Rows that are not an `Exhibitor`, or that have another id, stay as they are. If no id
        // matches, the list comes back unchanged.
        val updated = state.items.map { item ->
            if (item is Exhibitor && item.id == exhibitor.id) exhibitor else item
        }
        postState(state.copy(items = updated))
    }
}
