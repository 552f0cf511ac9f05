/*
 * Binds one filter section in a list of filters: a title, an optional collapse button, a nested
 * option list, and a one-line summary of selected options shown while collapsed. The expanded flag
 * is not kept here; it is read from and written to the parent FilterListAdapter by filter id, so a
 * rebound holder shows the state stored for that id. Taps flip the stored flag with an animated
 * transition, while bind applies the stored flag at once. Subclasses fill recyclerView with
 * options after calling bind.
 */
package com.dravono.apps.core.ui.base.filter.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Space
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.BaseViewHolder
import filtermodel.FilterItem
import res.R
import theme.Coloring
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager

open class BaseFilterViewHolder<F : FilterItem>(
    view: View,
    private val parentAdapter: FilterListAdapter,
) : BaseViewHolder<F>(view) {

    private val title: TextView = view.findViewById(R.id.filter_title)
    /**
     * Exposed so subclasses can install their own layout manager and option adapter.
     */
    val recyclerView: RecyclerView = view.findViewById(R.id.filter_options_list)
    private val separator: View = view.findViewById(R.id.separator)
    private val collapseButton: ImageButton = view.findViewById(R.id.filter_button_expand)
    private val selectedFilters: TextView = view.findViewById(R.id.filter_selected_filters)
    private val space: Space = view.findViewById(R.id.space)
    private val titlelessSpace: Space = view.findViewById(R.id.space_titleless)

    override fun bind(item: F, coloring: Coloring) {
        super.bind(item, coloring)

        // No separator above the first row; position 0 or NO_POSITION hides it.
        separator.isVisible = bindingAdapterPosition > 0
        title.text = item.title
        title.isVisible = item.hasTitle
        titlelessSpace.isVisible = !item.hasTitle && !item.isCollapsible
        // A filter without a title never shows the collapse button, even if marked collapsible,
        // and bind then leaves its expanded state untouched.
        val isCollapsible = item.isCollapsible && item.hasTitle
        collapseButton.isVisible = isCollapsible
        if (isCollapsible) {
            val expanded = isExpanded(item.id)
            updateExpandedState(item, expanded, false)
        }

        arrayOf<View>(title, selectedFilters, collapseButton).forEach { view ->
            view.setOnClickListener { toggleExpanded(item) }
        }
    }

    private fun isExpanded(filterId: String): Boolean {
        return parentAdapter.isExpanded(filterId)
    }

    private fun updateExpandedState(filter: FilterItem, expanded: Boolean, withAnimation: Boolean) {
        // Button rotation about the X axis is 180 degrees when expanded and 0 when collapsed.
        val toValue = if (expanded) 180f else 0f
        if (withAnimation) {
            // 200 ms transition on the parent; the expanded state is stored once it ends
            val animation: Transition = AutoTransition().apply {
                duration = 200L
                addListener(object : TransitionListenerAdapter() {
                    override fun onTransitionEnd(transition: Transition) {
                        parentAdapter.setExpanded(filter.id, expanded)
                    }
                })
            }
            collapseButton.animate()
                .rotationX(toValue)
            // Started before the visibility changes below so that the transition animates them.
            TransitionManager.beginDelayedTransition(itemView.parent as ViewGroup, animation)
        } else {
            collapseButton.rotationX = toValue
            parentAdapter.setExpanded(filter.id, expanded)
        }

        val selectedFilterOptions = filter.selectedOptions.map { it.label }
        // Example: collapsed with selected labels A and B shows the summary "A, B" in place of the
        // spacer; expanded, or with nothing selected, shows the spacer and hides the summary.
        val isClosingNeededAlwaysForList = expanded.not() && selectedFilterOptions.isNotEmpty()

        itemView.isActivated = expanded

        recyclerView.isVisible = expanded
        space.isVisible = !isClosingNeededAlwaysForList
        selectedFilters.isVisible = isClosingNeededAlwaysForList
        selectedFilters.text = selectedFilterOptions.joinToString()
    }

    private fun toggleExpanded(filter: FilterItem) =
        updateExpandedState(filter, !isExpanded(filter.id), true)
}
