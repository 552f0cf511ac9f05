/*
 * Drives a paged, filterable list of program sessions for one view and day, turning repository
 * data into list items grouped under date or text headers. Pages come from nextPageObservable and
 * prevPageObservable and are mapped through toViewStateItem on the main scheduler. mergePages
 * merges them, and onItemsLoaded posts the result as ProgramListViewState. setViewArguments must
 * run before any page load, since viewId is lateinit and day and aggregationValue shape every
 * query. Bookmark changes, from the shared stream or from toggleBookmark, rewrite the matching
 * Program in the current items and in a leading carousel.
 */
package com.dravono.apps.feature.sessions.list

import android.content.Context

import com.dravono.apps.android.coreapi.type.Core_EventFilterInInput
import com.dravono.apps.android.coreapi.type.Core_EventPlanningListViewFilterInput
import com.dravono.apps.core.R
import app.aggregation.AggregationDateValue
import app.aggregation.AggregationValue
import app.aggregation.TextAggregation
import com.dravono.apps.core.data.model.event.ProgramListData
import date.AdjustedDateFormatter
import date.DateFormatStyle
import app.program.LoadingItem.repeat
import app.program.BookmarkProgramUseCase
import app.program.Header as HeaderItem
import app.program.HorizontalProgramGroup
import app.program.LoadingItem
import app.program.Program
import app.program.ProgramItem
import com.dravono.apps.core.ui.base.filter.AbstractFilterPresenter
import com.dravono.apps.core.ui.base.filter.FilterCommunicator
import paging.Page
import app.util.DateProvider
import time.DateTime
import logging.Logger
import app.util.nullIfEmptyCollection

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy

open class SessionsListPresenter(
	private val context: Context,
	private val bookmarkProgramUseCase: BookmarkProgramUseCase,
	private val dateProvider: DateProvider,
	private val dateFormatter: AdjustedDateFormatter
) : AbstractFilterPresenter<ProgramItem, ProgramListViewState, Core_EventPlanningListViewFilterInput>() {

	/**
	 * Returned by isStateEnabled.
	 */
	private var grid = false

	/**
	 * Set by setViewArguments; reading it earlier throws UninitializedPropertyAccessException.
	 */
	private lateinit var viewId: String

	/**
	 * Selected day passed to every query; null makes isSelectedDayToday false.
	 */
	private var day: DateTime? = null

	/**
	 * Stays null until a page yields a qualifying carousel, so each page retries while it is null.
	 */
	private var recommendationsCarousel: HorizontalProgramGroup? = null

	/**
	 * Set when the first page starts from now; makes onItemsLoaded compute a scroll target once.
	 */
	private var scrollToNewDay: Boolean = false
	/**
	 * Copied from the last loaded page's isGrid and put into every posted state.
	 */
	private var isGridView: Boolean = false

	/**
	 * From setViewArguments; its id is sent as the aggregation list with each query, and its type
	 * picks the header date style.
	 */
	private var aggregationValue: AggregationValue? = null

	private val initialViewState = ProgramListViewState()

	/**
	 * Read fresh on each access, so each comparison uses the current time.
	 */
	private val now get () = dateProvider.now()

	private val viewState get() = state

	/**
	 * True only when the selected day's local date equals today's local date.
	 */
	private val isSelectedDayToday get () = day?.toLocalDate() == now.toLocalDate()

	/**
	 * Adds the bookmark stream on the main scheduler, so items are read and posted there.
	 */
	override fun subscribeToEvents() {
		super.subscribeToEvents()
		track(eventsRepository.programBookmarkStream().observeOn(schedulerProvider.mainScheduler).subscribeBy(onNext = ::onProgramBookmarked))
	}

	override fun saveQuery(eventId: String, query: String) {
		// Not implemented for now
	}

	/**
	 * With no previousKey it returns an error observable instead of throwing.
	 */
	override fun prevPageObservable(): Observable<Page<ProgramItem>> {
		return (previousKey?.let { cursor ->
			eventsRepository.getProgramUpwards(
				viewId,
				cursor,
				search,
				day,
				filters,
				listOfNotNull(aggregationValue?.id),
				aggregationValue
			).mapToModel()
		} ?: Observable.error<Page<ProgramItem>>(IllegalStateException("Previous cursor" +
			"is null, it should be non-null at this point!")))
	}

	/**
	 * A null currentKey means the first page; for today it starts at now instead of the day's
	 * beginning. That path merges in the unfiltered sessions around now, so it is taken only
	 * without a search and filters.
	 */
	override fun nextPageObservable(): Observable<Page<ProgramItem>> = if (isSelectedDayToday && currentKey == null &&
		search == null && filters.all { it.filter.value.isNullOrEmpty() }) {
		// When today is selected, the first page is loaded from the current time
		scrollToNewDay = true
		eventsRepository.getProgramsByDateRange(
			viewId,
			now,
			day,
			search,
			filters,
			listOfNotNull(aggregationValue?.id),
			aggregationValue
		)
	} else {
		eventsRepository.getProgram(
			viewId,
			currentKey,
			search,
			day,
			filters,
			listOfNotNull(aggregationValue?.id),
			aggregationValue
		)
	}.mapToModel()

	/**
	 * Appends loading placeholders unless the list already ends in one, so repeated starts add no
	 * duplicates; a refresh shows 7, a normal page 1.
	 */
	override fun onNextPageStart() {
		super.onNextPageStart()
		val items = viewState.items
		val content = if (items.lastOrNull() !is LoadingItem) {
			items + LoadingItem.repeat(if (isRefreshing) 7 else 1)
		} else {
			items
		}
		postState(ProgramListViewState(content, isRefreshing, isGrid = isGridView))
	}

	/**
	 * Prepends one loading placeholder without checking for an existing one, and clears any scroll
	 * target or error.
	 */
	override fun onPrevPageStart() {
		super.onPrevPageStart()
		postState(ProgramListViewState(
			listOf(LoadingItem) + viewState.items,
			isRefreshing,
			isGrid = isGridView
		))
	}

	/**
	 * When the first page started from now and the view aggregates by date, it scrolls to the
	 * first session not yet ended. Example: [Header, ended Program, Header, running Program] finds
	 * index 3, moved to 2 for its header.
	 */
	override fun onItemsLoaded(items: List<ProgramItem>) {
		val scrollToItemPosition = if (scrollToNewDay && aggregationValue is AggregationDateValue) {
			items.indices.firstOrNull {
				val item = items[it]
				item is Program && item.endDate.isAfter(now)
			}?.let { index ->
				// Scroll to item or header above if it is present
				if (index > 0 && items[index - 1] is HeaderItem) index - 1 else index
			}
		} else {
			null
		}

		postState(
			ProgramListViewState(
				items,
				isRefreshing = false,
				scrollToPosition = scrollToItemPosition,
				isGrid = isGridView
			)
		)
		// Cleared after every load so later pages never re-scroll.
		scrollToNewDay = false
	}

	/**
	 * Whatever the base handling writes to the results count is overwritten with the value from
	 * before; an empty relay becomes 0.
	 */
	override fun handleNextPage(prev: Page<ProgramItem>, curr: Page<ProgramItem>) {
		val existingItemsCount = filterCommunicator.resultsCountRelay.value ?: 0

		super.handleNextPage(prev, curr)

		filterCommunicator.resultsCountRelay.accept(existingItemsCount)
	}

	/**
	 * Drops every loading placeholder, wherever it is, and shows the handler's message with
	 * refreshing off.
	 */
	override fun onPageError(throwable: Throwable) {
		Logger.error(throwable, "Error fetching members next page")
		val errorMessage = exceptionHandler.getErrorMessage(throwable)
		val items = viewState.items.filter { it !is LoadingItem }
		postState(ProgramListViewState(items, isRefreshing = false, errorMessage = errorMessage, isGrid = isGridView))
	}

	/**
	 * Looks only at top-level Program items; an id not found there leaves the state unchanged.
	 */
	private fun onProgramBookmarked(bookmarkResult: Pair<String, Boolean>) {
		val (programId, bookmarked) = bookmarkResult
		viewState.items
			.asSequence()
			.filterIsInstance<Program>()
			.firstOrNull {
				it.id == programId
			}?.let {
				onProgramUpdated(it.copy(isBookmarked = bookmarked))
			}
	}

	/**
	 * Replaces every top-level Program with the same id, then the same id inside a
	 * HorizontalProgramGroup at index 0.
	 */
	private fun onProgramUpdated(updateProgram: Program) {
		val newState = viewState.items.map {
			if (it is Program && it.id == updateProgram.id) {
				updateProgram
			} else {
				it
			}
		}.toMutableList()

		val firstProgramGroup = newState.firstOrNull() as? HorizontalProgramGroup
		if (firstProgramGroup != null) {
			firstProgramGroup.program.map { program ->
				if (program.id == updateProgram.id) {
					updateProgram
				} else {
					program
				}
			}?.also {
				// The group is rebuilt under the recommendations title, so the new list holds a
				// new instance.
				newState[0] = HorizontalProgramGroup(
					context.getString(R.string.recommendations),
					it
				)
			}
		}

		// copy keeps isRefreshing and isGrid and clears the scroll target and error so neither is
		// applied again.
		postState(
			viewState.copy(items = newState, scrollToPosition = null, errorMessage = null)
		)
	}

	/**
	 * Switches to the main scheduler before mapping, so toViewStateItem updates presenter fields
	 * there.
	 */
	private fun Observable<ProgramListData>.mapToModel(): Observable<Page<ProgramItem>> {
		return observeOn(schedulerProvider.mainScheduler).map(::toViewStateItem)
	}

	/**
	 * Example: 3 recommendations with totalCount 11 build the carousel; 2 recommendations or
	 * totalCount 10 leave it null.
	 */
	private fun toViewStateItem(data: ProgramListData): Page<ProgramItem> {
		if (recommendationsCarousel == null) {
			recommendationsCarousel = data.recommendations?.let {
				val recommendations = it.map { program ->
					Program.from(program)
				}.nullIfEmptyCollection()

				recommendations?.takeIf { program ->
					if (program.size > 2 && data.program.totalCount > 10) {
						// Recommendations are kept only when there are more than 2 of them
						// and more than 10 programs in total
						true
					} else {
						false
					}
				}?.let { programList ->
					HorizontalProgramGroup(context.getString(R.string.recommendations), programList)
				}
			}
		}
		// Every page overwrites isGridView, so the latest page decides the layout.
		isGridView = data.isGrid

		return data.program.toPage { Program.from(it, aggregationValue) }
	}

	override fun getInitialState(): ProgramListViewState = initialViewState

	/**
	 * Sets the query inputs and the communicator whose results count handleNextPage preserves.
	 */
	fun setViewArguments(
		viewId: String,
		eventId: String?,
		communicator: FilterCommunicator,
		selectedDay: DateTime?,
		aggregationValue: AggregationValue
	) {
		this.viewId = viewId
		setEventId(eventId)
		filterCommunicator = communicator
		this.day = selectedDay
		this.aggregationValue = aggregationValue
	}

	/**
	 * Rebuilds the whole list from both pages. It keeps only Program items, drops later duplicates
	 * by uniqueId, and groups them in first-seen key order. Loading items and old headers vanish
	 * here, so headers never repeat.
	 */
	override fun mergePages(
		current: List<ProgramItem>,
		new: List<ProgramItem>
	): List<ProgramItem> {
		val result: MutableList<ProgramItem> = mutableListOf()

		val flatContent = (current.asSequence() + new.asSequence())
			.filterIsInstance<Program>()
			.distinctBy { it.uniqueId }

		// Group programs by their formatted date or their text aggregation
		val groups = flatContent.groupBy {
			// A date aggregation keys by time when the view aggregates by date, else by short
			// date; otherwise the text aggregation is the key, and otherwise null.
			val date = (it.aggregation as? AggregationDateValue)?.date
			(date?.let { value ->
				dateFormatter.formatWithStyle(value, if (aggregationValue is AggregationDateValue) {
					DateFormatStyle.TIME_ONLY
				} else {
					DateFormatStyle.DATE_SHORT
				})
			} ?: (it.aggregation as? TextAggregation)?.text)
		}
		// Example: groups {"10:00", null} give headers 10:00 and Others; a single null group gets
		// no header.
		val showOthers = groups.size > 1
		groups.forEach {
			when {
				// Add group header
				it.key != null -> result.add(HeaderItem(it.key!!))
				// Header for programs without a group when there are several groups
				showOthers -> result.add(HeaderItem(context.getString(R.string.common_others)))
				else -> { /* do nothing */ }
			}
			result.addAll(it.value)
		}
		return result
	}

	/**
	 * Wraps the selected filters as a present optional input for the view's query.
	 */
	override fun mapFilters(filters: List<Core_EventFilterInInput>) =
		Core_EventPlanningListViewFilterInput(
			filter = com.apollographql.apollo.api.Input.optional(filters)
		)

	override fun saveFilters(
		eventId: String,
		filters: Core_EventPlanningListViewFilterInput
	) {
	}

	/**
	 * Reports grid, not isGridView.
	 */
	override fun isStateEnabled(): Boolean = grid

	/**
	 * Keeps the current items and shows the error message, passing the error on to postState.
	 */
	private fun onProgramBookmarkError(error: Throwable) {
		Logger.error(error, "Error bookmarking program!")
		val errorMessage = exceptionHandler.getErrorMessage(error)
		postState(viewState.copy(scrollToPosition = null, errorMessage = errorMessage), error)
	}

	/**
	 * Runs the toggle on the io scheduler and handles results on main; each emitted Program
	 * replaces its copy through onProgramUpdated.
	 */
	fun toggleBookmark(program: Program) {
		bookmarkProgramUseCase.toggleBookmarkProgram(program).subscribeOn(schedulerProvider.ioScheduler).observeOn(schedulerProvider.mainScheduler).apply {
			track(subscribeBy(onError = ::onProgramBookmarkError, onNext = ::onProgramUpdated))
		}
	}

	override fun notifyItemsInserted(position: Int, count: Int) {
		// Nothing to do here for now
	}
}
