package com.dravono.apps.core.ui.base.filter

import app.util.nullIfEmptyCollection
import filtermodel.FilterItem
import com.jakewharton.rxrelay3.BehaviorRelay
import com.dravono.apps.android.coreapi.fragment.EventFilter
import com.dravono.apps.android.coreapi.type.Core_EventFilterInInput
import io.reactivex.rxjava3.core.Observable

/**
 * Shared state between the filter screen and whatever screen consumes its results.
 */
class FilterCommunicator {

    /**
     * count and loading start at 0 and false, so new subscribers get a value at once. The other
     * relays emit nothing until their first accept.
     */
    val resultsCountRelay = BehaviorRelay.createDefault<Int>(0)

    val isLoadingRelay = BehaviorRelay.createDefault<Boolean>(false)

    val filtersRelay = BehaviorRelay.create<List<EventFilter>>()

    val selectedFilters = BehaviorRelay.create<List<FilterItem>>()

    val itemIds = BehaviorRelay.create<List<String>>()

    /**
     * A new mapped Observable on each read. It re-emits whenever the selected filters change.
     */
    fun selectedFiltersAsEventFilters(): Observable<List<Core_EventFilterInInput>> =
        selectedFilters.map { it.toFilterInputs() }

    /**
     * The labels of every picked option, re-emitted whenever the selected filters change.
     */
    val selectedFiltersLabelsRelay: Observable<List<String>>
        get() = selectedFilters.map { filters -> filters.flatMap { filter -> filter.selected().mapNotNull { it.label } } }

    val searchRelay = BehaviorRelay.create<Search>()

    /**
     * Search(null, false) is the reset value the clear button sends.
     */
    data class Search(val query: String?, val isSubmitted: Boolean)

    /**
     * An item gets no input when nullIfEmptyCollection returns null for its selected option ids, so
     * unselected filters are left out.
     */
    private fun List<FilterItem>.toFilterInputs(): List<Core_EventFilterInInput> {
        return mapNotNull { item ->
            item.selected()
                .map { checkbox -> checkbox.id }
                .nullIfEmptyCollection()
                ?.let { Core_EventFilterInInput(item.id, it) }
        }
    }

}
