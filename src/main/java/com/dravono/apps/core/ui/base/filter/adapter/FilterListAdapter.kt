/*
 * Holds the top-level list of filters, picks a view holder class for each filter kind, and keeps
 * the expanded or collapsed flag of each filter by id so that it survives rebinding. Holders read
 * that flag through isExpanded and write it through setExpanded; with three or more filters,
 * expanding one drops all other stored flags and rebinds the other rows so they fall back to the
 * default. Option changes made inside a row leave the adapter through dispatchUpdate and listener.
 */
package com.dravono.apps.core.ui.base.filter.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.text.inflate
import app.ui.adapter.BaseListAdapter
import filtermodel.ChoiceFilter
import filtermodel.FilterItem
import filtermodel.InputItem
import filtermodel.TreeFilter
import res.R

class FilterListAdapter : BaseListAdapter<FilterItem, BaseFilterViewHolder<*>>() {

    var listener: ((FilterItem) -> Unit)? = null

    /**
     * Maps filter id to an explicit expanded flag; ids missing here use the default from
     * isExpanded.
     */
    private val expandedStates = HashMap<String, Boolean>()

    private var recyclerView: RecyclerView? = null

    override fun areContentsTheSame(oldItem: FilterItem, newItem: FilterItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun onBindViewHolder(holder: BaseFilterViewHolder<*>, position: Int) {
        when (val item = items[position]) {
            is ChoiceFilter -> (holder as BaseFilterViewHolder<ChoiceFilter>).bind(item, coloring)
            is TreeFilter -> (holder as FilterSectionViewHolder).bind(item, coloring)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseFilterViewHolder<*> {
        val inflater = parent.inflate(R.layout.item_filter_container)
        return when (viewType) {
            0 -> TagsFilterViewHolder(inflater, this)
            1 -> ListFilterViewHolder(inflater, this)
            2 -> FilterSectionViewHolder(inflater, this)
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    fun isExpanded(filterId: String): Boolean {
        // Example: with two rows every filter starts expanded, and with three or more rows they
        // start collapsed until set.
        val defaultValue = itemCount <= 2
        return expandedStates[filterId] ?: defaultValue
    }

    fun setExpanded(filterId: String, expanded: Boolean) {
        val position = items.indexOfFirst { it.id == filterId }

        expandedStates[filterId] = expanded

        if (position >= 0 && expanded && items.size >= 3) {
            // close all other filters
            expandedStates.clear()
            expandedStates[filterId] = expanded
            // Notifying while RecyclerView computes layout throws, so the rebind is skipped then,
            // and also before the adapter is attached.
            if (recyclerView != null && !recyclerView!!.isComputingLayout) {
                // Example: expanding position 1 of 4 rows rebinds ranges (0, 1) and (2, 4 - 1 - 1
                // = 2), which covers every row except position 1.
                notifyItemRangeChanged(0, position)
                notifyItemRangeChanged(position + 1, itemCount - position - 1)
            }
        }
    }

    fun dispatchUpdate(updatedFilter: FilterItem) {
        listener?.invoke(updatedFilter)
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is ChoiceFilter -> when (item.type) {
                InputItem.TAGS -> 0
                InputItem.LIST_MULTIPLE_CHOICE -> 1
            }

            is TreeFilter -> 2

            else -> throw IllegalArgumentException("Unsupported filter: $item")
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // keep no recycled views for any of the filter view types
        recyclerView.recycledViewPool.setMaxRecycledViews(0, 0)
        recyclerView.recycledViewPool.setMaxRecycledViews(1, 0)
        recyclerView.recycledViewPool.setMaxRecycledViews(2, 0)
    }

    private companion object

}
