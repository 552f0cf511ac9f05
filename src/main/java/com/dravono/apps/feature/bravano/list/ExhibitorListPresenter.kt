package com.dravono.apps.feature.bravano.list

import android.content.Context
import app.bravano.Exhibitor
import app.bravano.Header
import app.bravano.ListItem
import app.bravano.SeparatorItem
import app.exhibitor.ToggleExhibitorBookmark
import com.apollographql.apollo.api.Input
import com.dravono.apps.android.coreapi.BravanoListQuery
import com.dravono.apps.android.coreapi.type.Core_EventExhibitorListViewFilterInput
import com.dravono.apps.android.coreapi.type.Core_EventExhibitorListViewModeEnum
import com.dravono.apps.android.coreapi.type.Core_EventFilterInInput
import com.dravono.apps.core.ui.base.filter.AbstractFilterPresenter
import com.dravono.apps.core.ui.base.filter.FilterCommunicator
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.feature.bravano.R
import com.dravono.apps.tracking.EventTracker
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import paging.Page
import timber.log.Timber

/** The exhibitor list screen's model. */
typealias BravanoListViewModel = ExhibitorListPresenter

/**
 * Pages through the exhibitors of an event's exhibitor view, narrowed by the search and filters of
 * the sheet around the list. Exhibitors come grouped under a header per group (their groupBy name);
 * placeholder rows stand for pages being loaded.
 */
class ExhibitorListPresenter(
    context: Context,
    private val analytics: EventTracker,
    private val bookmarkExhibitorUseCase: ToggleExhibitorBookmark
) : AbstractFilterPresenter<ListItem, ListState<ListItem>, Core_EventExhibitorListViewFilterInput>() {

    private lateinit var viewId: String

    private val othersLabel = context.getString(R.string.common_others)

    /** The view shows its exhibitors as a list of rows (LIST) rather than a grid. */
    var compactMode = false
        private set

    /** Filters are asked for with the first page only; later pages don't change them. */
    private val includeFilters get() = currentKey == null

    /**
     * Must run before the first page loads: it names the event and view the list shows and the
     * sheet whose search and filters narrow it.
     */
    fun initialize(eventId: String, viewId: String, filterCommunicator: FilterCommunicator) {
        setEventId(eventId)
        this.viewId = viewId
        this.filterCommunicator = filterCommunicator
        addDisposable(eventsRepository.exhibitorBookmarkStream().observeOn(schedulerProvider.mainScheduler).subscribeBy(onNext = { bookmarked ->
            setState(state.copy(items = state.items.map {
                if (it is Exhibitor && it.id == bookmarked.exhibitorId) it.copy(bookmarked = bookmarked.isBookmarked) else it
            }))
        }))
    }

    override fun getInitialState(): ListState<ListItem> = ListState(List(PLACEHOLDERS) { SeparatorItem }, isRefreshing = true)

    override fun nextPageObservable(): Observable<Page<ListItem>> {
        val withFilters = includeFilters
        filterCommunicator.isLoadingRelay.accept(true)
        return eventsRepository.getBravano(requireEventId(), viewId, getQuery(), currentKey, getFilters2(), withFilters)
            .doFinally { filterCommunicator.isLoadingRelay.accept(false) }
            .doOnNext { data ->
                compactMode = data.list.viewMode == Core_EventExhibitorListViewModeEnum.LIST
                if (withFilters) {
                    data.list.filters?.let { filters -> filterCommunicator.filtersRelay.accept(filters.map { it.fragments.eventFilter }) }
                }
            }
            .map { it.toPage() }
    }

    private fun BravanoListQuery.Data.toPage(): Page<ListItem> {
        val pageInfo = list.bravano.pageInfo.fragments.pageInfoBis
        val items = list.bravano.nodes.map { Exhibitor.fromInfo(it.fragments.basicExhibitorInfo) }
        return Page(pageInfo.hasNextPage ?: false, pageInfo.hasPreviousPage ?: false, pageInfo.startCursor,
            pageInfo.endCursor, list.bravano.totalCount, null, items)
    }

    override fun onNextPageStart() {
        // One placeholder row at the end while a further page loads.
        if (state.items.lastOrNull() !is SeparatorItem) {
            setState(state.copy(items = state.items + SeparatorItem))
        }
    }

    override fun onItemsLoaded(items: List<ListItem>) {
        setState(ListState(items))
    }

    /**
     * Keeps the exhibitors of the pages loaded so far and of the new one, each once, and puts a
     * header before each group; exhibitors without a group come under "Others".
     */
    override fun mergePages(current: List<ListItem>, new: List<ListItem>): List<ListItem> {
        val bravano = (current + new).filterIsInstance<Exhibitor>().distinctBy { it.id }
        if (bravano.none { it.groupBy != null }) return bravano
        var group: String? = null
        return bravano.flatMap { exhibitor ->
            val name = exhibitor.groupBy ?: othersLabel
            if (name == group) listOf(exhibitor) else listOf(Header(name), exhibitor).also { group = name }
        }
    }

    override fun onPageError(throwable: Throwable) {
        Timber.e(throwable, "Error fetching bravano")
        // The placeholders go; the exhibitors loaded so far stay.
        setState(ListState(state.items.filter { it !is SeparatorItem }, error = exceptionHandler.getErrorMessage(throwable)))
    }

    override fun notifyItemsInserted(position: Int, count: Int) = Unit

    fun toggleBookmark(exhibitor: Exhibitor) {
        // The optimistic flip shows at once; the server's answer (or the old state) follows.
        bookmarkExhibitorUseCase.toggleExhibitorBookmark(exhibitor)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(onNext = { updated ->
                setState(state.copy(items = state.items.map { if (it is Exhibitor && it.id == updated.id) updated else it }))
            })
            .track()
    }

    /** All the options picked in the sheet must match. */
    override fun mapFilters(filters: List<Core_EventFilterInInput>): Core_EventExhibitorListViewFilterInput =
        Core_EventExhibitorListViewFilterInput(mustEventFiltersIn = Input.fromNullable(filters))

    override fun saveFilters(eventId: String, filters: Core_EventExhibitorListViewFilterInput) {
        filters.mustEventFiltersIn.value.orEmpty()
            .flatMap { it.values }
            .forEach { analytics.filterBravanoView(eventId, viewId, it) }
    }

    override fun saveQuery(eventId: String, query: String) {
        analytics.queryBravanoView(eventId, viewId, query)
    }

    private companion object {
        /** Placeholder rows shown while the first page loads. */
        const val PLACEHOLDERS = 6
    }
}
