/*
 * Loads an event's people list page by page and turns each page into the items and flags of
 * PeopleListViewState. nextPageObservable fetches a page, maps it with PeopleListMapper and stores
 * the result in peopleListData and the two horizontal sections. mergePages then flattens the items
 * shown so far, adds the new page and rebuilds sections and headers with groupItemsByMode. The
 * page lifecycle overrides show placeholders, replace them with results or drop them on error.
 * initialize must run before any page is requested, because viewId is lateinit and eventId is
 * force-unwrapped. Person status updates, visibility changes and analytics for filters and queries
 * also feed the same state.
 */
package com.dravono.apps.feature.people.list.list

import android.content.Context
import app.text.repeatedList
import contact.ConnectionStatus
import app.contact.view.Person
import app.contact.view.SimpleEventPerson
import logging.logError
import logging.logInfo
import paging.Page
import app.people.Header
import app.people.PeopleHorizontalList
import app.people.PeopleListItem
import app.people.ScreenClassIdKey
import sort.PeopleSort
import app.util.nullIfEmptyCollection
import com.apollographql.apollo.api.Input
import com.dravono.apps.android.coreapi.type.Core_EventFilterInInput
import com.dravono.apps.android.coreapi.type.Core_EventPeopleListViewFilterInput
import com.dravono.apps.android.coreapi.type.Core_EventPeopleListViewModeEnum
import com.dravono.apps.core.data.UserRepository
import com.dravono.apps.core.data.db.room.model.event.MyVisitsConfig
import com.dravono.apps.core.data.toPaginatedListResponse
import com.dravono.apps.core.ui.base.filter.AbstractFilterPresenter as BaseFilterPresenter
import com.dravono.apps.core.ui.base.filter.FilterCommunicator
import com.dravono.apps.core.ui.model.FilterSelection
import com.dravono.apps.feature.people.R
import com.dravono.apps.feature.people.list.PeopleListData
import com.dravono.apps.feature.people.list.PeopleListMapper
import com.dravono.apps.tracking.EventTracker
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy

class PeopleListViewModel(
    val context: Context,
    private val analytics: EventTracker,
    private val peopleListGenerator: PeopleListMapper,
    private val userRepository: UserRepository,
) : BaseFilterPresenter<PeopleListItem, PeopleListViewState, Core_EventPeopleListViewFilterInput>() {

    /**
     * Default state that getInitialState copies from; data-class copy leaves this instance
     * unchanged.
     */
    private val emptyState = PeopleListViewState()

    /**
     * Set only in onResetStart from the cached event's tabs; null when the event is not cached or
     * its tabs are null or empty.
     */
    var myVisitsConfig: MyVisitsConfig? = null
        private set

    /**
     * Result of the most recently mapped page. Until the first page arrives it holds no people,
     * DEFAULT sorting and a total of 0. The grouping and state builders read its sortingType and
     * visibleAsAttendee.
     */
    var peopleListData: PeopleListData =
        PeopleListData(emptyList(), null, null, null, null, false, PeopleSort.DEFAULT, null, 0)

    // Assigned once the people list has been retrieved
    var isGrid: Boolean = false
        private set

    // Recommended people section, shown at the top of the list
    private var recommendedPeopleSection: PeopleHorizontalList? = null

    // Online people section, shown at the top of the list
    private var onlinePeopleSection: PeopleHorizontalList? = null

    /**
     * Resolved once at construction, so context must already be able to load resources.
     */
    private val matchmakingHeader = context.getString(R.string.attendees_second_matchmaking_header)

    /**
     * Sent to the server through toSortInput and also checked locally when deciding on the
     * matchmaking header.
     */
    var sortMode: PeopleSort = PeopleSort.DEFAULT

    /**
     * Filter values already reported to analytics. Nothing shown clears it, so each value is
     * reported at most once per instance.
     */
    private val trackedFilterValues: MutableList<String> = mutableListOf()

    /**
     * Reading this before initialize throws UninitializedPropertyAccessException.
     */
    lateinit var viewId: String
        private set

    fun initialize(eventId: String, viewId: String, communicator: FilterCommunicator) {
        setEventId(eventId)
        this.viewId = viewId
        filterCommunicator = communicator
    }

    override fun onResetStart() {
        super.onResetStart()

        // Without an event id nothing is reset here. Only the online section is cleared; the
        // recommended section stays until the next page overwrites it.
        val eventId = eventId ?: return
        onlinePeopleSection = null
        val event = eventsRepository.getCachedEvent(eventId)
        myVisitsConfig = event?.tabs?.nullIfEmptyCollection()?.let { MyVisitsConfig(it) }
    }

    override fun nextPageObservable(): Observable<Page<PeopleListItem>> {
        // True until filtersRelay holds a value, which the doOnNext below supplies from the first
        // page that returns filters.
        val includeFilters = filterCommunicator.filtersRelay.hasValue().not()

        // Without a search and without must filters, send an explicit filter input
        var effectiveFilters = filters
        // True when filters is empty, or its first entry has no must filters or an empty list of
        // them.
        val hasNoMustFilters = effectiveFilters.firstOrNull()?.mustEventFiltersIn?.value.isNullOrEmpty()
        // With no search and no must filters, the filters become a single explicit input. Example:
        // filters = [] and search = null gives one input built from (null, false).
        if (search == null && hasNoMustFilters) {
            effectiveFilters = listOf(
                Core_EventPeopleListViewFilterInput(
                    Input.fromNullable(effectiveFilters.firstOrNull()?.mustEventFiltersIn?.value),
                    Input.fromNullable(false),
                ),
            )
        }
        // The user's own entry is requested only while searching.
        val includeSelf = search != null
        val sortInput = PeopleSort.toSortInput(sortMode)
        // eventId!! throws when no event id is set; canLoadNextPage blocks paging in that case.
        return eventsRepository
            .getPeopleList(
                eventId!!,
                viewId,
                search,
                currentKey,
                effectiveFilters,
                includeFilters,
                includeSelf,
                sortInput,
            )
            .doOnSubscribe { filterCommunicator.isLoadingRelay.accept(true) }
            .doFinally { filterCommunicator.isLoadingRelay.accept(false) }
            .map { queryResult ->
                isGrid = queryResult.view.viewMode == Core_EventPeopleListViewModeEnum.GRID
                // isGrid is overwritten from every page's view mode before the page is mapped.
                peopleListGenerator.map(queryResult)
            }
            .doOnNext { peopleListData ->
                peopleListData.filters?.let { filterCommunicator.filtersRelay.accept(it) }
                // Stored before the next map runs, so the sections read there through
                // this.peopleListData come from the same page.
                this.peopleListData = peopleListData
            }.map { peopleListData ->
                recommendedPeopleSection = this.peopleListData.recommendedPeople
                onlinePeopleSection = this.peopleListData.onlinePeople

                // The page carries only the people; the sections are added back when mergePages
                // calls groupItemsByMode.
                peopleListData.pageInfo.toPaginatedListResponse(peopleListData.people, peopleListData.totalCount).toPage()
            }
    }

    override fun mergePages(current: List<PeopleListItem>, new: List<PeopleListItem>): List<PeopleListItem> {
        // Takes the first horizontal section in the shown list and flattens its people back into
        // the list. That is the recommended section whenever it exists, because getSections adds
        // it first.
        val loadMoreProgress = current.filterIsInstance<PeopleHorizontalList>().firstOrNull()

        val newOldList = mutableListOf<PeopleListItem>()
        newOldList.addAll(loadMoreProgress?.people ?: emptyList())
        // Only Person items are kept; headers, placeholders and other non-Person items are dropped
        // and rebuilt by groupItemsByMode.
        newOldList.addAll(current.filterIsInstance<Person>())

        // distinctBy keeps the first occurrence, so a shown item wins over a new one with the same
        // id. Example: current [A], new [A', B] gives [A, B].
        val all = (newOldList + new).distinctBy { it.id }
        return groupItemsByMode(all)
    }

    override fun notifyItemsInserted(startIndex: Int, itemCount: Int) {
        // Not needed for this presenter
    }

    /** A reload keeps the matchmaking and visibility flags, so the menu is not rebuilt under a search. */
    override fun getInitialState(): PeopleListViewState {
        // Before any state exists, the plain default state is used.
        if (!hasState()) return emptyState
        return emptyState.copy(isMatchmakingEnabled = state.isMatchmakingEnabled(), isVisible = state.isVisible())
    }

    private fun groupItemsByMode(items: List<PeopleListItem>): List<PeopleListItem> {
        val hasNoMustFilters = filters.firstOrNull()?.mustEventFiltersIn?.value.isNullOrEmpty()
        // A search or any must filter gives a flat list with no sections or headers.
        return if (search != null || !hasNoMustFilters) {
            items.toMutableList()
        } else {
            // The server's sortingType from the latest page chooses the layout.
            val result = when (peopleListData.sortingType) {
                PeopleSort.TYPE -> {
                    groupItemsByType(items)
                }

                else -> {
                    buildItemsWithMatchmakingHeader(items)
                }
            }

            result
        }
    }

    /**
     * Sections come first. Recommended people are removed from the flat list only when at least
     * one section exists, and equals decides a match.
     */
    private fun buildItemsWithMatchmakingHeader(items: List<PeopleListItem>): MutableList<PeopleListItem> {
        val result: MutableList<PeopleListItem> = getSections().toMutableList()
        var filtered = items
        if (result.isNotEmpty()) {
            recommendedPeopleSection?.people?.forEach { recommendedPerson ->
                filtered = filtered.filter { it != recommendedPerson }
            }
        }
        // Example: sections [recommended], remaining [C], both sorts DEFAULT gives [recommended,
        // Header, C]. With LAST_NAME or CREATED_AT in either sort, the result is [recommended, C].
        if (result.isNotEmpty() &&
            filtered.isNotEmpty() &&
            sortMode != PeopleSort.LAST_NAME &&
            sortMode != PeopleSort.CREATED_AT &&
            peopleListData.sortingType != PeopleSort.LAST_NAME &&
            peopleListData.sortingType != PeopleSort.CREATED_AT
        ) {
            result.add(Header(matchmakingHeader))
        }
        result.addAll(filtered)
        return result
    }

    /**
     * Recommended people are removed here even when no section is shown.
     */
    private fun groupItemsByType(items: List<PeopleListItem>): List<PeopleListItem> {
        val result: MutableList<PeopleListItem> = getSections().toMutableList()
        var filtered = items
        recommendedPeopleSection?.people?.forEach { recommendedPerson ->
            filtered = filtered.filter { it != recommendedPerson }
        }
        // Items that are not SimpleEventPerson, and those with a null type, share the null group;
        // groupBy keeps first-appearance order.
        val grouped = filtered.groupBy {
            (it as? SimpleEventPerson)?.type
        }

        // Example: [A, B], both untyped, with no sections gives [A, B] without a header. Otherwise
        // each group gets a header, and the null group is titled with common_others.
        if (grouped.size == 1 && grouped.containsKey(null) && result.isEmpty()) {
            result.addAll(filtered)
        } else {
            grouped.forEach { (type, groupedItems) ->
                val sectionTitle = type ?: context.getString(R.string.common_others)
                result.add(Header(sectionTitle))
                result.addAll(groupedItems)
            }
        }

        return result
    }

    /**
     * Recommended comes before online; mergePages depends on this order.
     */
    private fun getSections(): MutableList<PeopleListItem> {
        val result = mutableListOf<PeopleListItem>()
        recommendedPeopleSection?.let { result.add(it) }
        onlinePeopleSection?.let { result.add(it) }
        return result
    }

    override fun onPageError(throwable: Throwable) {
        logError(throwable, "Error fetching attendees next page")
        val errorMessage = exceptionHandler.messageFor(throwable)

        // Remove the progress items from the displayed list
        val items = state.items.filter { it !is ScreenClassIdKey }

        // The state is built fresh with placeholders removed, so any earlier message is dropped
        // and refreshing ends.
        postState(
            PeopleListViewState(
                items = items,
                isRefreshing = false,
                isMatchmakingEnabled = peopleListData.sortingType == PeopleSort.DEFAULT,
                errorMessage = errorMessage,
                isVisible = peopleListData.visibleAsAttendee,
            ),
        )
    }

    /**
     * Called when fetching the next page succeeded; replaces the displayed items.
     *
     * @param items List of attendees
     */
    override fun onItemsLoaded(items: List<PeopleListItem>) {
        // Matchmaking is enabled only when the server sorted by DEFAULT.
        val canHaveRecommendedPeople = peopleListData.sortingType == PeopleSort.DEFAULT
        val userIsVisible = peopleListData.visibleAsAttendee

        // Fields not listed here, such as errorMessage, carry over from the current state.
        postState(
            state.copy(
                isRefreshing = false,
                items = items,
                isMatchmakingEnabled = canHaveRecommendedPeople,
                isVisible = userIsVisible,
                message = null,
            ),
        )
    }

    /**
     * Appends progress items to the displayed list while the next page is loading.
     */
    override fun onNextPageStart() {
        super.onNextPageStart()

        // When initiating the next page request, we are adding a progress indicator
        val baseItems = state.items
        // When a placeholder is already last, none is added, so repeated calls do not stack them.
        val items = if (baseItems.lastOrNull() is ScreenClassIdKey) {
            baseItems
        } else {
            // When refreshing, several progress items are added
            val repeatCount = if (isRefreshing) 7 else 1
            // Example: an empty list while refreshing gets 7 placeholders; 20 items while loading
            // more becomes 21.
            baseItems + repeatedList(ScreenClassIdKey, repeatCount)
        }

        val userCanBeMatched = peopleListData.sortingType == PeopleSort.DEFAULT
        val userIsVisible = peopleListData.visibleAsAttendee

        // Built from scratch, so errorMessage falls back to its default.
        postState(
            PeopleListViewState(
                isRefreshing = isRefreshing,
                items = items,
                isMatchmakingEnabled = userCanBeMatched,
                isVisible = userIsVisible,
                message = null,
            ),
        )
    }

    override fun subscribeToEvents() {
        super.subscribeToEvents()
        // The initial state is posted before any status update can arrive.
        postState(getInitialState())
        // Status updates are observed on the main scheduler, so state changes from them happen
        // there.
        track(userRepository.personStatusUpdates().observeOn(schedulerProvider.mainScheduler).subscribeBy(onNext = ::onPersonStatusChanged))
    }

    private fun onPersonStatusChanged(newStatusEntry: Pair<String, ConnectionStatus>) {
        val personId = newStatusEntry.first
        val status: FilterSelection = newStatusEntry.second
        // Only the Person with the matching id is replaced; all other items are kept as they are.
        val newSchedule = state.items.map {
            if (it is Person && it.hasId(personId)) {
                it.withStatus(status)
            } else {
                it
            }
        }

        postState(
            state.copy(
                items = newSchedule,
                message = null,
            ),
        )
    }

    /**
     * Each must-filter value is reported once; return@forEach skips just that value.
     */
    override fun saveFilters(eventId: String, filters: Core_EventPeopleListViewFilterInput) {
        filters
            .mustEventFiltersIn
            .value
            ?.forEach { filter ->
                filter.values.forEach { filterValue ->
                    if (filterValue in trackedFilterValues) return@forEach
                    trackedFilterValues += filterValue
                    analytics.filterPeopleView(eventId, this.viewId, filterValue)
                }
            }
    }

    /**
     * Every query is reported, with no deduplication.
     */
    override fun saveQuery(eventId: String, query: String) {
        analytics.queryPeopleView(eventId, this.viewId, query)
    }

    /**
     * The request runs on the io scheduler and its result is handled on the main scheduler.
     */
    fun updateMyVisibility(eventId: String, visible: Boolean) {
        val observable = eventsRepository.updateMyVisibility(eventId, visible)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
        track(
            observable.subscribeBy(
                onError = ::onMyVisibilityUpdateError,
                onSuccess = ::onMyVisibilityUpdateSuccess,
            ),
        )
    }

    /**
     * Guards the eventId!! in nextPageObservable.
     */
    override fun canLoadNextPage(): Boolean = super.canLoadNextPage() && eventId != null

    /**
     * isVisible is left unchanged, so the UI keeps the old visibility.
     */
    private fun onMyVisibilityUpdateError(error: Throwable) {
        logError(error, "Error updating visibility!")
        val errorMessage = exceptionHandler.messageFor(error)
        postState(
            state.copy(
                errorMessage = errorMessage,
                message = null,
            ),
        )
    }

    /**
     * isVisible takes the server-confirmed value, and a localized message describes the change.
     */
    private fun onMyVisibilityUpdateSuccess(visible: Boolean) {
        logInfo("Success updating visibility to $visible!")
        val messageId = if (visible) {
            R.string.changed_visibility_alert_to_true
        } else {
            R.string.changed_visibility_alert_to_false
        }
        val message = context.getString(messageId)
        postState(
            state.copy(
                isVisible = visible,
                message = message,
            ),
        )
    }

    /**
     * Only mustEventFiltersIn is passed; the selected filters are wrapped as given.
     */
    override fun mapFilters(filters: List<Core_EventFilterInInput>): Core_EventPeopleListViewFilterInput {
        return Core_EventPeopleListViewFilterInput(
            mustEventFiltersIn = Input.fromNullable(filters),
        )
    }
}
