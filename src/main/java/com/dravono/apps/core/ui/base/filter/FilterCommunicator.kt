package com.dravono.apps.core.ui.base.filter

import app.util.nullIfEmpty
import model.FilterItem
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
    val count = BehaviorRelay.createDefault<Int>(0)

    val loading = BehaviorRelay.createDefault<Boolean>(false)

    val eventFilters = BehaviorRelay.create<List<EventFilter>>()

    val selectedFiltersRelay = BehaviorRelay.create<List<FilterItem>>()

    val itemIds = BehaviorRelay.create<List<String>>()

    /**
     * A new mapped Observable on each read. It re-emits whenever the selected filters change.
     */
    val filterInputs: Observable<List<Core_EventFilterInInput>>
        get() = selectedFiltersRelay.map { it.toFilterInputs() }

    val search = BehaviorRelay.create<Search>()

    /**
     * Search(null, false) is the reset value the clear button sends.
     */
    data class Search(val query: String?, val isSubmitted: Boolean)

    /**
     * An item gets no input when nullIfEmpty returns null for its selected option ids, so
     * unselected filters are left out.
     */
    private fun List<FilterItem>.toFilterInputs(): List<Core_EventFilterInInput> {
        return mapNotNull { item ->
            item.selected()
                .map { checkbox -> checkbox.id }
                .nullIfEmpty()
                ?.let { Core_EventFilterInInput(item.id, it) }
        }
    }

}
