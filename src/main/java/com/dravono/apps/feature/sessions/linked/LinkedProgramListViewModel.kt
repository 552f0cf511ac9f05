/*
 * Keeps the list state the fragment renders for the sessions linked to programId, loaded page by
 * page. PagingViewModel drives each load. onNextPageStart adds placeholder rows, and
 * nextPageObservable fetches the page. mergePages joins the page to the rows so far, and
 * onItemsLoaded posts the result. onPageError strips the placeholders and shows a message. A
 * bookmark toggle replaces its matching row in place.
 */
package com.dravono.apps.feature.sessions.linked

import app.program.BookmarkProgramUseCase
import app.program.LoadingItem
import app.program.Program
import app.program.ProgramItem
import com.dravono.apps.core.data.toPaginatedListResponse
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.list.PagingViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger
import paging.Page

/**
 * The sessions linked to a session, a page at a time; each can be added to the agenda.
 */
class LinkedProgramListViewModel(
    private val bookmarkProgramUseCase: BookmarkProgramUseCase
) : PagingViewModel<ProgramItem, ListState<ProgramItem>>() {

    /** Must be set before the first page is asked for. */
    lateinit var programId: String

    /**
     * Takes the linked plannings after currentKey, maps each node to its basic info, and builds a
     * Page from the reply's page info and totalCount.
     */
    override fun nextPageObservable(): Observable<Page<ProgramItem>> =
        eventsRepository.getProgramLinkedPlannings(programId, currentKey).map { data ->
            data.plannings.pageInfo.fragments.pageInfoBis
                .toPaginatedListResponse(data.plannings.nodes.map { it.fragments.programBasicInfo }, data.plannings.totalCount)
                .toPage<ProgramItem> { Program.from(it) }
        }

    override fun onNextPageStart() {
        super.onNextPageStart()
        // One placeholder row while a page loads, a screenful on a refresh.
        if (state.items.lastOrNull() !is LoadingItem) {
            postState(ListState(state.items + LoadingItem.repeat(if (isRefreshing) 5 else 1), isRefreshing))
        }
    }

    override fun onItemsLoaded(items: List<ProgramItem>) {
        postState(ListState(items))
    }

    override fun mergePages(current: List<ProgramItem>, new: List<ProgramItem>): List<ProgramItem> =
        (current + new).filterNot { it is LoadingItem }.distinctBy { it.id }

    override fun onPageError(throwable: Throwable) {
        Logger.error(throwable, "Error fetching the linked sessions")
        postState(ListState(state.items.filterNot { it is LoadingItem }, false, exceptionHandler.messageFor(throwable)))
    }

    /**
     * Only a Program row whose id matches the returned session is swapped. An error goes through
     * onPageError, like a failed page.
     */
    fun toggleBookmark(program: Program) {
        bookmarkProgramUseCase.toggleBookmarkProgram(program)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(onError = ::onPageError, onNext = { updated ->
                postState(state.copy(items = state.items.map { if (it is Program && it.id == updated.id) updated else it }))
            })
            .track()
    }

    override fun notifyItemsInserted(position: Int, count: Int) = Unit

    override fun getInitialState() = ListState<ProgramItem>()
}
