/*
 * Pages events of one group type from the repository and shapes them into list rows. Each page
 * response becomes wrapped event rows. mergePages combines the pages, drops all non-event rows,
 * and inserts month headers for suggested events that span more than one start date. While a page
 * loads, skeleton rows are appended, and an error removes them. Search turns on once an unfiltered
 * load holds more than ten events, and a changed query resets paging.
 */
package com.dravono.apps.android.ui.home.list

import app.util.DateProvider
import app.util.nullIfBlank
import com.dravono.apps.android.coreapi.fragment.EventBasicInfo
import com.dravono.apps.android.ui.home.general.model.EventGroupType
import com.dravono.apps.core.data.db.room.model.event.EventType
import com.dravono.apps.core.ui.base.list.PagingViewModel
import date.AdjustedDateFormatter
import date.DateFormatStyle
import dateparsing.parse
import com.dravono.apps.android.ui.home.general.model.EventItemSize
import pagination.CursorPaginatedListResponse
import logging.Logger
import paging.Page
import homeitems.EventItem
import io.reactivex.rxjava3.core.Observable

class EventListViewModel(
        private val dateFormatter: AdjustedDateFormatter,
        private val dateProvider: DateProvider
) : PagingViewModel<EventListItem, EventListViewState>() {

    // A reload keeps the search that the last unfiltered load enabled, so an open search box stays.
    override fun getInitialState() = EventListViewState(isSearchEnabled = showAll)

    private var showAll = false
    private var searchQuery: String? = null
    /**
     * Must be assigned before the first page request, since nextPageObservable reads it.
     */
    lateinit var type: EventGroupType

    override fun nextPageObservable(): Observable<Page<EventListItem>> {
        // Only the upcoming and past groups pass searchQuery to the repository; suggested events
        // are fetched without it.
        return when (type) {
            EventGroupType.SUGGESTED -> eventsRepository.getSuggestedEvents(currentKey)
            EventGroupType.UPCOMING -> eventsRepository.getUpcomingEvents(searchQuery, currentKey)
            EventGroupType.PAST -> eventsRepository.getPastEvents(searchQuery, currentKey)
        }.map(::toEventItems)
    }

    private fun toEventItems(page: CursorPaginatedListResponse<EventBasicInfo>): Page<EventListItem> {
        // Cursors, paging flags and total count are copied as-is; each event becomes an
        // EventSectionWrapper.
        return Page(page.hasNextPage, page.hasPreviousPage, page.startCursor, page.endCursor, page.totalCount, null,
                page.items.map(EventItemMapper))
    }

    override fun onNextPageStart() {
        super.onNextPageStart()
        val items = state.items.run {
            // Skeletons are added only when the list does not already end in one, so repeated
            // starts do not stack them. A refresh adds 3 rows and a next page adds 1.
            if (lastOrNull() !is LoadingItem) {
                val count = if (isRefreshing) 3 else 1
                plus(LoadingItem.repeat(count))
            } else {
                this
            }
        }
        updateState(EventListViewState(items = items, isRefreshing = isRefreshing, isSearchEnabled = showAll))
    }

    override fun onItemsLoaded(items: List<EventListItem>) {
        if (searchQuery.isNullOrEmpty()) {
            // Only unfiltered loads update showAll. For example, 11 event rows enable search while
            // 10 do not, and headers and skeletons are not counted. A filtered load keeps the
            // earlier value, so a narrow result does not hide the search item.
            showAll = items.count { it is EventSectionWrapper } > 10
        }

        updateState(EventListViewState(items = items, isSearchEnabled = showAll))
    }

    override fun onPageError(error: Throwable) {
        Logger.d(error, "Error fetching event list")
        val errorMessage = exceptionHandler.getErrorMessage(error)
        // Skeleton rows are dropped, so already loaded rows stay on screen next to the error
        // message.
        val items = state.items.filterNot { it is LoadingItem }
        updateState(EventListViewState(items = items, isSearchEnabled = showAll, errorMessage = errorMessage))
    }

    override fun notifyItemsInserted(position: Int, count: Int) {
        // Do nothing
    }

    fun refreshSearch() {
        reset()
    }

    fun setSearchQuery(query: String) {
        // Blank input counts as no query, and an unchanged query does not trigger a reload.
        val actualQuery = query.nullIfBlank()
        if (actualQuery != searchQuery) {
            searchQuery = actualQuery
            reset()
        }
    }

    private object EventItemMapper : Function1<EventBasicInfo, EventListItem> {
        override fun invoke(eb: EventBasicInfo): EventListItem {
            // Every mapped event is SMALL-sized; its event type comes from the raw type value,
            // which may be absent.
            return EventSectionWrapper(EventItem(eb.id, eb.title, eb.bannerUrl, eb.beginsAt.parse(), eb.endsAt.parse(), EventItemSize.SMALL, eventType = EventType.fromValue(eb.type?.rawValue)))
        }
    }

    override fun mergePages(current: List<EventListItem>, newItems: List<EventListItem>): List<EventListItem> {
        // The base merge runs first, then only event rows are kept, so headers and skeletons from
        // earlier merges are dropped and rebuilt. Grouping by exact start date decides whether
        // headers are needed.
        val items = super.mergePages(current, newItems)
                .filterIsInstance<EventSectionWrapper>()
                .groupBy { it.event.startDate }
        // With a single start date, or for any group other than suggested, the result has no
        // headers. Flattening the grouping still moves rows with equal start dates next to each
        // other, in first-seen order.
        return if (items.keys.size == 1 || type != EventGroupType.SUGGESTED) {
            items.values.flatten()
        } else {
            // Rows that share a header text are put under one header, in first-seen order.
            items.values.flatten().groupBy { wrapper ->
                val time = wrapper.event.startDate
                // Dates in the current year show only the month, and other years show month and
                // year. For example, a date in this year gets MONTH_ONLY, while one from last year
                // gets MONTH_YEAR. A null start date gives an empty header text.
                val style = when (time?.year) {
                    dateProvider.now().year -> DateFormatStyle.MONTH_ONLY
                    else -> DateFormatStyle.MONTH_YEAR
                }
                time?.let { dateFormatter.formatWithStyle(it, style) }.orEmpty()
            }.flatMapTo(mutableListOf()) { (header, items) ->
                listOf(EventHeader(header)).plus(items)
            }
        }
    }
}
