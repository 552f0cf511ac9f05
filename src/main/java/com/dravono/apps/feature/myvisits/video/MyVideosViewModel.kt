/*
 * Loads the current event's videos page by page as ProgramItem rows and keeps them in a ListState.
 * Each page request appends LoadingItem placeholders, which onItemsLoaded and onPageError strip
 * again. Bookmark changes arrive from toggleBookmark's use case result or from the repository's
 * bookmark stream. Both end in onProgramUpdated, which swaps the matching Program in place and
 * clears any error. nextPageObservable reads the event id set through initEventId.
 */
package com.dravono.apps.feature.myvisits.video

import logging.Logger
import paging.Page
import app.program.BookmarkProgramUseCase
import app.program.LoadingItem
import app.program.ProgramItem
import com.dravono.apps.android.coreapi.PlanningsQuery
import app.program.Program
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.list.PagingViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import javax.inject.Inject

class MyVideosViewModel @Inject constructor(
    private val bookmarkProgramUseCase: BookmarkProgramUseCase
) : PagingViewModel<ProgramItem, ListState<ProgramItem>>() {

    override fun getInitialState(): ListState<ProgramItem> = ListState(emptyList())

    override fun nextPageObservable(): Observable<Page<ProgramItem>> {
        return eventsRepository.getMyVideos(requireEventId(), currentKey)
            .map { it.toPagedPrograms() }
    }

    override fun onNextPageStart() {
        super.onNextPageStart()
        val items = state.items
        // Append placeholder rows while the next page is loading
        val newItems = if (items.lastOrNull() !is LoadingItem) {
            // A refresh shows five placeholders and a further page shows one. With 10 rows loaded
            // and no refresh, the list becomes 11 rows. If the last row is already a LoadingItem
            // nothing is added, so repeated starts do not stack placeholders.
            val loadingItemsCount = if (isRefreshing) 5 else 1
            items + LoadingItem.repeat(loadingItemsCount)
        } else {
            items
        }
        postState(ListState(newItems, isRefreshing))
    }

    override fun onItemsLoaded(items: List<ProgramItem>) {
        postState(ListState(items.filter { it !is LoadingItem }))
    }

    override fun onPageError(throwable: Throwable) {
        Logger.error(throwable, "Error fetching my videos!")
        val errorMessage = exceptionHandler.getErrorMessage(throwable)
        // Rows already loaded are kept, without placeholders, alongside the error message.
        postState(ListState(state.items.filter { it !is LoadingItem }, error = errorMessage))
    }

    override fun notifyItemsInserted(index: Int, count: Int) = Unit

    override fun subscribeToEvents() {
        super.subscribeToEvents()
        // Each stream value is a program id and its new bookmark flag, handled on the main
        // scheduler.
        addDisposable(eventsRepository.programBookmarkStream().observeOn(schedulerProvider.mainScheduler).subscribeBy(onNext = ::onProgramBookmarked))
    }

    fun initEventId(eventId: String) {
        setEventId(eventId)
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
        // The items stay as they are and only the error is set; the throwable is passed to
        // postState as well.
        postState(state.copy(error = exceptionHandler.getErrorMessage(e)), e)
    }

    private fun onProgramBookmarked(bookmark: Pair<String, Boolean>) {
        val (programId, isBookmarked) = bookmark
        // Only the first Program with that id is updated. If none is in the list, the event is
        // dropped.
        state.items.filterIsInstance<Program>()
            .firstOrNull { it.id == programId }
            ?.also { onProgramUpdated(it.copy(isBookmarked = isBookmarked)) }
    }

    private fun onProgramUpdated(newSession: Program) {
        val items = state.items.map {
            when {
                it is Program && it.id == newSession.id -> newSession
                else -> it
            }
        }.toList()
        postState(state.copy(items = items, error = null))
    }

    private fun PlanningsQuery.Data.toPagedPrograms(): Page<ProgramItem> {
        // Null plannings, null nodes and nodes without programBasicInfo are skipped, so a missing
        // result becomes an empty page rather than an error.
        return Page.just(core_plannings?.nodes?.mapNotNull { node ->
            node?.fragments?.programBasicInfo?.let { Program.from(it) }
        } ?: listOf())
    }
}
