/*
 * Turns the event filter definitions from a FilterCommunicator into the filter screen state, and
 * sends the user's selections and search text back through the same communicator.
 * attachCommunicator must run first, because it stores the communicator and subscribes to its
 * relays. Count and loading updates, filter definitions and search text all arrive on the main
 * scheduler. updateFilter and clearFilters change the state first and then publish the new filter
 * list.
 */
package com.dravono.apps.core.ui.base.filter

import app.text.parseColorOrDefault
import app.text.replaceAt
import filtermodel.ChoiceFilter
import filtermodel.FilterItem
import filtermodel.FilterOption
import filtermodel.InputItem
import filtermodel.TreeFilter
import com.dravono.apps.android.coreapi.fragment.EventFilter
import com.dravono.apps.android.coreapi.type.Core_EventFilterDisplay
import com.dravono.apps.core.ui.base.BaseEventViewModel
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.logW
import theme.ColoringManager
import nodetree.Tree

class FilterPresenter(private val coloringManager: ColoringManager) : BaseEventViewModel<FilterFragmentViewState>() {

    /**
     * Assigned only in attachCommunicator, so search, updateFilter and clearFilters throw if they
     * are called before it.
     */
    private lateinit var communicator: FilterCommunicator

    init {
        setState(FilterFragmentViewState(emptyList()))
    }

    /**
     * Publishes only when the list differs from the relay's current value, so an unchanged
     * selection is not emitted again.
     */
    private fun pushFiltersToCommunicator(filters: List<FilterItem>) {
        if (communicator.selectedFilters.value != filters)
            communicator.selectedFilters.accept(filters)
    }

    /**
     * combineLatest sends its first pair only after both the count relay and the loading relay
     * have emitted.
     */
    private fun onConfig(pair: Pair<Int, Boolean>) {
        val (count, loading) = pair
        setState(state.copy(resultsCount = count, isLoading = loading))
    }


    /**
     * Definitions are built once: any later emission is ignored while the state holds filters, so
     * the user's selections survive.
     */
    private fun onFilters(eventFilters: List<EventFilter>) {
        if (state.filters.isNotEmpty())
            return // Don't reset filters

        // Definitions whose display is unknown or null are logged and dropped by mapNotNull.
        val filters = eventFilters.mapNotNull {
            when (it.display) {
                Core_EventFilterDisplay.TAGS -> toChoiceFilter(it, InputItem.TAGS)
                Core_EventFilterDisplay.LIST -> toChoiceFilter(it, InputItem.LIST_MULTIPLE_CHOICE)
                Core_EventFilterDisplay.TREE -> toTreeFilter(it)
                Core_EventFilterDisplay.UNKNOWN__, null -> {
                    logW("Unsupported filter type: $it")
                    null
                }
            }
        }

        setState(state.copy(filters = filters))
    }

    private fun onSearchQuery(search: FilterCommunicator.Search) {
        setState(state.copy(query = search.query))
    }


    private fun toChoiceFilter(filter: EventFilter, inputItem: InputItem): ChoiceFilter {
        val defaultColor = coloringManager.defaultColoring.color
        // Each option copies its selected flag from the state filter with the same id, and stays
        // unselected when there is none.
        val currentFilter = state.filters.find { it.id == filter.id }

        val options = filter.values.map {
            // A missing colour or one that cannot be parsed falls back to the default colouring.
            val color = it.color?.parseColorOrDefault() ?: defaultColor
            FilterOption(it.id, it.value, currentFilter?.isSelected(it.id) ?: false, color)
        }

        return ChoiceFilter(filter.id, inputItem, filter.name, filter.displayName, filter.displayName, options)
    }


    private fun toTreeFilter(filter: EventFilter): TreeFilter {

        val tree = Tree(FilterOption("", "root"))
        // Values with a null path are dropped. For a path of three segments, the node ids are the
        // first segment's value, the second segment's value, and then the value's own id.
        val paths = filter.values.mapNotNull { filterValue ->
            // Convert path values to tree node ids; the last node takes the value's id
            val pathSize = filterValue.path?.size ?: -1
            val path = filterValue.path?.mapIndexed { i, p ->
                val id = when (i) {
                    pathSize - 1 -> filterValue.id
                    else -> p.value.orEmpty()
                }
                FilterOption(id, p.text)
            }?.toList()
            path // Return tree path
        }

        paths.forEach {
            tree.addPath(it)
        }

        return TreeFilter(filter.id, InputItem.LIST_MULTIPLE_CHOICE, filter.name, filter.displayName, filter.displayName, tree)
    }

    fun search(query: String, filter: Boolean) {
        communicator.searchRelay.accept(FilterCommunicator.Search(query, filter))
    }


    /**
     * Seeds the state from any filters the communicator already holds before subscribing, so
     * onFilters sees them and keeps them.
     */
    fun attachCommunicator(communicator: FilterCommunicator) {
        this.communicator = communicator


        // Setup initial state from communicator, if any
        communicator.selectedFilters.value?.let { setState(FilterFragmentViewState(filters = it)) }

        // Update the count of filtered results and the loading flag
        Observables.combineLatest(
                communicator.resultsCountRelay,
                communicator.isLoadingRelay
        ).observeOn(schedulerProvider.mainScheduler)
                .subscribeBy(onNext = ::onConfig)

        // Apply the list of available filters, initializing the state
        communicator.filtersRelay
                .observeOn(schedulerProvider.mainScheduler)
                .subscribeBy(onNext = ::onFilters)

        // Put search query into state
        communicator.searchRelay
                .observeOn(schedulerProvider.mainScheduler)
                .subscribeBy(onNext = ::onSearchQuery)
    }

    fun updateFilter(filter: FilterItem) {
        // A filter whose id is not in the state is ignored.
        val index = state.filters.indexOfFirst { it.id == filter.id }
        if (index < 0) return

        val filters = state.filters.replaceAt(index, filter)

        // The state is set immediately, before the list is published, so the screen reflects the
        // change without delay.
        setStateImmediately(state.copy(filters = filters))
        pushFiltersToCommunicator(filters)
    }

    fun clearFilters() {
        // Every filter is reset and the query is cleared. The cleared search is also sent through
        // the communicator so that listeners drop it too.
        val filters = state.filters.map { it.reset() }
        setState(state.copy(filters = filters, query = null))
        communicator.searchRelay.accept(FilterCommunicator.Search(null, false))
        pushFiltersToCommunicator(filters)
    }
}
