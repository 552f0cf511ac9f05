/*
 * Loads the exhibitors linked to one program as a single page and lets the user toggle an
 * exhibitor's bookmark. nextPageObservable turns the repository result into one Page, and
 * toggleBookmark swaps the returned exhibitor into the current state. Fetch and bookmark errors
 * are both logged and posted as error messages. programId must be set before the first page is
 * requested.
 */
package com.dravono.apps.feature.sessions.details

import com.dravono.apps.core.ui.base.list.SimpleListViewModel
import app.bravano.Exhibitor
import app.bravano.ListItem
import logging.logError
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import paging.Page
import app.exhibitor.ToggleExhibitorBookmark

class LinkedBravanoViewModel(
        private val bookmarkExhibitorUseCase: ToggleExhibitorBookmark
) : SimpleListViewModel<ListItem>() {

    /**
     * Never set to true in this class, so enabled() reports false and the linked bravano arrive
     * as one response.
     */
    private var paginationEnabled = false

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so set it
     * before nextPageObservable runs.
     */
    lateinit var programId : String

    public override fun notifyItemsInserted(position: Int, count: Int) {
    }

    override fun onPageError(throwable: Throwable) {
        logError(throwable, "Error fetching linked bravano")
        val errorMessage = exceptionHandler.getErrorMessage(throwable)
        postState(state.copy(error = errorMessage), throwable)
    }

    public override fun nextPageObservable(): Observable<Page<ListItem>> {
        return eventsRepository
                .getProgramBravano(programId)
                .map {
                    // Each info becomes an Exhibitor and is cast up to ListItem so the page
                    // matches the list type.
                    val bravano = it.map { info -> Exhibitor.fromInfo(info) as ListItem }
                    // The page carries the mapped list and its size (five infos give a size of 5);
                    // every other argument is false or null.
                    Page(false, false, null, null, bravano.size, null, bravano)
                }
    }

    fun enabled(): Boolean {
        return paginationEnabled
    }

    private fun onBookmarkError(e: Throwable) {
        logError(e, "Error bookmarking exhibitor")
        val errorMessage = exceptionHandler.getErrorMessage(e)
        postState(state.copy( error = errorMessage))
    }

    private fun updateExhibitor(exhibitor : Exhibitor) {

        val updatedBravano = mutableListOf<ListItem>()

        // The list is rebuilt in its original order, and only the Exhibitor with a matching id is
        // replaced. Non-Exhibitor items stay as they are, and if no id matches the contents are
        // unchanged, though the error is still cleared.
        state.items.forEach { existingExhibitor ->

            if (existingExhibitor is Exhibitor && existingExhibitor.id == exhibitor.id) {
                updatedBravano.add(exhibitor)
            }
            else {
                updatedBravano.add(existingExhibitor)
            }
        }

        postState(state.copy(items = updatedBravano, error = null))
    }


    /**
     * The toggle runs on the io scheduler, and its results are handled on the main scheduler. Each
     * emitted exhibitor replaces its old copy in the state.
     */
    fun toggleBookmark(exhibitor: Exhibitor) {
        bookmarkExhibitorUseCase.toggleExhibitorBookmark(exhibitor)
                .subscribeOn(schedulerProvider.ioScheduler)
                .observeOn(schedulerProvider.mainScheduler)
                .subscribeBy(onError = this::onBookmarkError, onNext = this::updateExhibitor)
    }
}
