package com.dravono.apps.core.ui.base.filter

import app.util.nullIfBlank
import com.dravono.apps.android.coreapi.type.Core_EventFilterInInput
import com.dravono.apps.core.ui.base.list.ListContent
import com.dravono.apps.core.ui.base.list.PagingViewModel
import io.reactivex.rxjava3.kotlin.subscribeBy
import paging.Page
import java.util.concurrent.TimeUnit

/**
 * Paged presenter that reacts to the filters and the search query of a [FilterCommunicator].
 */
abstract class AbstractFilterPresenter<ITEM, S : ListContent<ITEM>, F : Any> : PagingViewModel<ITEM, S>() {

    /**
     * Must be set before the first reset, which starts the subscriptions.
     */
    lateinit var filterCommunicator: FilterCommunicator

    protected var filters: List<F> = listOf()
        private set
    private var query: String? = null
    private var lastQuery: String? = null

    /**
     * Ensures the subscriptions are created only once, even across repeated resets.
     */
    private var subscribed = false

    private fun subscribeToFilters() {
        subscribed = true
        // Listen to changes on the filters, debounced.
        addDisposable(filterCommunicator.selectedFiltersAsEventFilters()
                .debounce(250, TimeUnit.MILLISECONDS)
                .map { mapFilters(it) }
                .observeOn(schedulerProvider.mainScheduler)
                .subscribeBy(onNext = { onFiltersSelected(it) }))

        // Listen to changes in the search query
        addDisposable(filterCommunicator.searchRelay
                .distinctUntilChanged()
                .subscribeBy(onNext = ::onSearch))
    }

    private fun onSearch(search: FilterCommunicator.Search) {
        // Blank input becomes null, so whitespace clears the query.
        val currentQuery = search.query.nullIfBlank()
        setQuery(currentQuery)
        // The query is applied even without an event; saving needs one.
        val eventId = eventId() ?: return
        // Only submitted, non-blank queries differing from the last saved one are stored;
        // submitting the same text twice saves it once.
        if (search.isSubmitted && currentQuery != null && currentQuery != lastQuery) {
            lastQuery = currentQuery
            saveQuery(eventId, currentQuery)
        }
    }

    protected open fun onFiltersSelected(newFilters: F) {
        setFilters(listOf(newFilters))
        eventId()?.let { saveFilters(it, newFilters) }
    }

    override fun handleNextPage(prev: Page<ITEM>, curr: Page<ITEM>) {
        super.handleNextPage(prev, curr)

        // Notify the number of filtered results
        filterCommunicator.resultsCountRelay.accept(curr.totalCount)
    }

    override fun onResetStart() {
        super.onResetStart()
        if (!subscribed) {
            subscribeToFilters()
        }
    }

    protected abstract fun mapFilters(filters: List<Core_EventFilterInInput>): F

    protected abstract fun saveFilters(eventId: String, filters: F)

    protected abstract fun saveQuery(eventId: String, query: String)

    fun getFilters2(): List<F> = filters

    fun setFilters(value: List<F>) {
        filters = value
        updateState()
    }

    fun getQuery(): String? = query

    /** The search text the list is narrowed to, null when there is none. */
    protected val search: String?
        get() = query

    /**
     * The filters or the query changed: the list loads again from its first page.
     */
    private fun updateState() = reset()

    protected fun setQuery(value: String?) {
        // An unchanged query skips the state update.
        if (value == query) return
        query = value
        updateState()
    }

}
