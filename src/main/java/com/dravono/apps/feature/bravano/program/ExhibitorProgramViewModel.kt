/*
 * Loads an exhibitor's programs page by page into a list state, with loading placeholders shown
 * while a page is fetched. setFilter must run before the first page request. Each page goes
 * through mergePages. Bookmark changes come from two paths, toggleBookmark's own result and the
 * repository's bookmark stream. Both end in onProgramUpdated, which swaps the matching item in
 * place.
 */
package com.dravono.apps.feature.bravano.program

import android.content.Context
import com.dravono.apps.core.ui.adapter.program.ProgramFormat
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.list.SimpleListViewModel
import date.DateTimePatterns
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger
import paging.Page
import app.program.BookmarkProgramUseCase
import app.program.LoadingItem
import app.program.Program
import app.program.ProgramItem
import app.text.repeatedList as repeatItem

class ExhibitorProgramViewModel(
    context: Context,
    private val bookmarkProgramUseCase: BookmarkProgramUseCase
) : SimpleListViewModel<ProgramItem>() {

    private val listState = ListState<ProgramItem>(emptyList())

    private val dateFormatter = DateTimePatterns.createFormatter(context, "EEE, MMM dd")
    private lateinit var exhibitorId: String
    private var format: ProgramFormat? = null

    override fun getInitialState(): ListState<ProgramItem> = listState

    /**
     * Must be called before paging starts, because exhibitorId is lateinit and a page request
     * without it throws UninitializedPropertyAccessException.
     */
    fun setFilter(exhibitorId: String, format: ProgramFormat) {
        this.exhibitorId = exhibitorId
        this.format = format
    }

    override fun nextPageObservable(): Observable<Page<ProgramItem>> {
        // ON_DEMAND asks for that format alone, while any other value, null included, asks for the
        // four other formats together.
        val formats = if (format == ProgramFormat.ON_DEMAND) {
            listOf(ProgramFormat.toPlanningFormat(ProgramFormat.ON_DEMAND))
        } else {
            listOf(
                ProgramFormat.toPlanningFormat(ProgramFormat.ROUNDTABLE),
                ProgramFormat.toPlanningFormat(ProgramFormat.PRE_RECORDED),
                ProgramFormat.toPlanningFormat(ProgramFormat.PHYSICAL),
                ProgramFormat.toPlanningFormat(ProgramFormat.LIVE_STREAM))
        }
        // Requests 30 items from currentKey, and entries that Program.from turns into null are
        // dropped from the page.
        return eventsRepository.getExhibitorPrograms(exhibitorId, currentKey, 30, formats).map { data ->
            data.toPage().mapNotNull { Program.from(it) }
        }
    }

    override fun onNextPageStart() {
        super.onNextPageStart()
        var newItems = state.items
        // Append loading placeholders unless they are already shown
        if (newItems.lastOrNull() !is LoadingItem) {
            // A refresh shows seven placeholders and a later page shows one, so three listed
            // programs with no refresh become four items.
            val refresherCount = if (isRefreshing) 7 else 1
            newItems = newItems + repeatItem(LoadingItem, refresherCount)
        }
        postState(ListState(newItems, isRefreshing))
    }

    override fun onPageError(throwable: Throwable) {
        Logger.d(throwable, "Error fetching program next page")
        val errorMessage = exceptionHandler.getErrorMessage(throwable)
        // Placeholders are removed so a failed page leaves only real items, and false goes where
        // onNextPageStart passes isRefreshing.
        val items = state.items.filterNot { it is LoadingItem }
        setState(ListState(items, false, errorMessage))
    }

    override fun mergePages(current: List<ProgramItem>, new: List<ProgramItem>): List<ProgramItem> {
        val programs = current.asSequence() + new
        // distinctBy keeps the first item per diffId, so a program already listed wins over its
        // copy in the new page. The cast then drops LoadingItem placeholders, and the sort orders
        // by startsAt ascending.
        return programs
            .distinctBy { it.diffId() }
            .mapNotNull { it as? Program }
            .sortedWith(Comparator { p1, p2 ->
                val s1 = p1.startsAt
                val s2 = p2.startsAt
                compareValues(s1, s2)
            })
            .toList()
    }

    override fun notifyItemsInserted(startPosition: Int, endPosition: Int) {
    }

    override fun subscribeToEvents() {
        super.subscribeToEvents()
        // Picks up bookmark changes made elsewhere, delivered on the main scheduler.
        addDisposable(eventsRepository.programBookmarkStream().observeOn(schedulerProvider.mainScheduler).subscribeBy(onNext = this::onProgramBookmarked))
    }

    fun toggleBookmark(program: Program) {
        // The toggle runs on the io scheduler, and its updated Program is applied on the main
        // scheduler.
        addDisposable(bookmarkProgramUseCase.toggleBookmarkProgram(program)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(onNext = this::onProgramUpdated, onError = this::onProgramBookmarkError))
    }

    private fun onProgramBookmarkError(error: Throwable) {
        Logger.d(error, "Error bookmarking program!")
        val errorMessage = exceptionHandler.getErrorMessage(error)
        postState(state.copy(error = errorMessage), error)
    }

    private fun onProgramBookmarked(result: Pair<String, Boolean>) {
        val (programId, bookmarked) = result
        // If no listed program has this id nothing changes, otherwise a copy with the new flag
        // replaces it.
        state.items.filterIsInstance(Program::class.java)
            .firstOrNull { it.id == programId }
            ?.copy(isBookmarked = bookmarked)
            ?.let { onProgramUpdated(it) }
    }

    private fun onProgramUpdated(program: Program) {
        // Matches by id only, so every listed entry with that id is replaced, and any earlier
        // error is cleared.
        setState(state.copy(
            items = state.items.map { item ->
                if (item is Program && item.id == program.id) {
                    return@map program
                }
                return@map item
            },
            error = null
        ))
    }
}
