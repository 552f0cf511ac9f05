package com.dravono.apps.feature.myvisits.schedule

import android.content.Context
import app.meeting.MeetingActionUseCase
import app.program.BookmarkProgramUseCase
import app.program.Program
import app.util.DateProvider
import com.dravono.apps.android.coreapi.MyScheduleQuery
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.list.PagingViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger
import paging.Page

/**
 * The sessions the user attends at an event. Sessions already over sit behind a toggle row and
 * are hidden until the user shows them.
 */
class MySchedulePresenter(
    private val dateProvider: DateProvider,
    private val bookedMeetingUseCase: MeetingActionUseCase,
    private val bookmarkProgramUseCase: BookmarkProgramUseCase,
    context: Context
) : PagingViewModel<ScheduleItem, ListState<ScheduleItem>>() {

    /** The last loaded sessions, kept so the past toggle can rebuild the rows without a reload. */
    private var programs: List<Program> = emptyList()

    private var showPastItems = false

    override fun getInitialState(): ListState<ScheduleItem> = ListState(emptyList())

    fun loadEvent(eventId: String) {
        setEventId(eventId)
    }

    override fun nextPageObservable(): Observable<Page<ScheduleItem>> {
        return eventsRepository.getMySchedule(requireEventId())
            .observeOn(schedulerProvider.mainScheduler)
            .map { data ->
                programs = data.toPrograms()
                Page.just(buildItems())
            }
    }

    override fun onItemsLoaded(items: List<ScheduleItem>) {
        postState(ListState(items))
    }

    override fun onPageError(throwable: Throwable) {
        Logger.error(throwable, "Error fetching my schedule!")
        postState(ListState(state.items, error = exceptionHandler.getErrorMessage(throwable)))
    }

    /** The whole list is posted with each load, so no single insertion is reported. */
    override fun notifyItemsInserted(index: Int, count: Int) = Unit

    /** Shows or hides the sessions that are already over. */
    fun togglePastItems() {
        showPastItems = !showPastItems
        postState(state.copy(items = buildItems(), error = null))
    }

    fun toggleBookmark(program: Program) {
        val disposable = bookmarkProgramUseCase.toggleBookmarkProgram(program)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(onError = ::onProgramBookmarkError, onNext = ::onProgramUpdated)
        addDisposable(disposable)
    }

    private fun onProgramBookmarkError(e: Throwable) {
        Logger.error(e, "Error bookmarking program!")
        postState(state.copy(error = exceptionHandler.getErrorMessage(e)), e)
    }

    private fun onProgramUpdated(program: Program) {
        programs = programs.map { if (it.id == program.id) program else it }
        postState(state.copy(items = buildItems(), error = null))
    }

    /**
     * Upcoming sessions follow the toggle row; past ones come first when shown, otherwise a single
     * hidden row stands for them. Without past sessions there is no toggle.
     */
    private fun buildItems(): List<ScheduleItem> {
        val now = dateProvider.now()
        val (past, upcoming) = programs.partition { it.endDate.isBefore(now) }
        if (past.isEmpty()) return upcoming.map(::ProgramWrapper)
        val pastRows = if (showPastItems) past.map(::ProgramWrapper) else listOf(PastMeetingsHidden.INSTANCE)
        return listOf(PastMeetingToggle(showPastItems)) + pastRows + upcoming.map(::ProgramWrapper)
    }

    private fun MyScheduleQuery.Data.toPrograms(): List<Program> =
        core_plannings.nodes.map { Program.from(it.fragments.programBasicInfo) }
}
