/*
 * Pages through the exhibitors linked to one exhibitor, narrowed by a search text. initialize
 * stores the exhibitor id and listens to the sheet's search relay, and a changed query restarts
 * loading through reset. Each page comes from nextPageObservable with the current key and search
 * and becomes a Page. mergePages then joins it to what is already loaded and rebuilds the group
 * headers every time. A toggled bookmark replaces the matching exhibitor in the state.
 */
package com.dravono.apps.feature.bravano.linked

import android.content.Context
import app.bravano.Exhibitor
import app.bravano.Header
import app.bravano.ListItem
import app.exhibitor.ToggleExhibitorBookmark
import app.util.nullIfBlank
import com.dravono.apps.android.coreapi.ListBravanoLinkedToExhibitorQuery
import com.dravono.apps.core.ui.base.filter.FilterCommunicator
import com.dravono.apps.core.ui.base.list.SimpleListViewModel
import com.dravono.apps.feature.bravano.R
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import paging.Page
import timber.log.Timber

/**
 * Pages through the exhibitors linked to an exhibitor, narrowed by the search of the sheet around
 * the list, each group under its header.
 */
class LinkedBravanoPresenter(
    context: Context,
    private val bookmarkExhibitorUseCase: ToggleExhibitorBookmark
) : SimpleListViewModel<ListItem>() {

    private val othersLabel = context.getString(R.string.common_others)

    private lateinit var exhibitorId: String

    private var search: String? = null

    /** Must run before the first page loads. A new search loads the list again from its start. */
    fun initialize(exhibitorId: String, filterCommunicator: FilterCommunicator) {
        this.exhibitorId = exhibitorId
        // Only a query that differs from the last one, compared after nullIfBlank, reloads the
        // list, so the same search sent again keeps the loaded pages.
        addDisposable(filterCommunicator.searchRelay.subscribeBy(onNext = {
            val query = it.query.nullIfBlank()
            if (query != search) {
                search = query
                reset()
            }
        }))
    }

    override fun nextPageObservable(): Observable<Page<ListItem>> =
        eventsRepository.getExhibitorLinkedBravano(exhibitorId, currentKey, search).map { it.toPage() }

    private fun ListBravanoLinkedToExhibitorQuery.Data.toPage(): Page<ListItem> {
        val pageInfo = bravano.pageInfo.fragments.pageInfoBis
        val items = bravano.nodes.map { Exhibitor.fromInfo(it.fragments.basicExhibitorInfo) }
        // A missing hasNextPage or hasPreviousPage counts as false.
        return Page(pageInfo.hasNextPage ?: false, pageInfo.hasPreviousPage ?: false, pageInfo.startCursor,
            pageInfo.endCursor, bravano.totalCount, null, items)
    }

    /** Keeps each exhibitor once, with a header before each group when the exhibitors are grouped. */
    override fun mergePages(current: List<ListItem>, new: List<ListItem>): List<ListItem> {
        // Headers from earlier merges are dropped here and rebuilt below, and an exhibitor that is
        // already loaded keeps its first position.
        val bravano = (current + new).filterIsInstance<Exhibitor>().distinctBy { it.id }
        if (bravano.none { it.groupBy != null }) return bravano
        // groupBy keeps groups in the order they first appear and gathers scattered members:
        // exhibitors 1, 2 and 3 with groups A, none and A give Header A, 1, 3, Header others
        // label, 2.
        return bravano.groupBy { it.groupBy ?: othersLabel }.flatMap { (group, members) -> listOf(Header(group)) + members }
    }

    override fun onPageError(throwable: Throwable) {
        Timber.e(throwable, "Error fetching linked bravano")
        // The loaded items stay, refreshing ends and the error message is set.
        setState(state.copy(isRefreshing = false, error = exceptionHandler.getErrorMessage(throwable)))
    }

    override fun notifyItemsInserted(position: Int, count: Int) = Unit

    /**
     * The exhibitor emitted by the use case replaces the item with the same id, and the state is
     * set on the main thread.
     */
    fun toggleBookmark(exhibitor: Exhibitor) {
        bookmarkExhibitorUseCase.toggleExhibitorBookmark(exhibitor)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(onNext = { updated ->
                setState(state.copy(items = state.items.map { if (it is Exhibitor && it.id == updated.id) updated else it }))
            })
            .track()
    }
}
