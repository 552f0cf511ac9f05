/*
 * Shows a filter tree as a flat list of rows, each indented by depth, with a tri-state checkbox
 * and an expand arrow on group rows. The adapter diffs TreeFilterItem lists by id and by their
 * displayed fields, and each FilterViewHolder binds one item. Checking a box or tapping an arrow
 * does not change the bound item: the holder reports the event through Callbacks, and the new
 * state appears only after the owner rebuilds and resubmits the list, which re-binds the affected
 * rows.
 */
package com.dravono.apps.core.ui.base.filter.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Space
import android.widget.TextView
import androidx.core.view.isVisible
import com.dravono.apps.core.ui.widget.SwapCheckBox
import com.dravono.apps.core.ui.widget.SwapTextView
import app.text.getColorCompat
import app.text.getItemContext
import app.text.inflate
import app.text.setTextOrHide
import filtermodel.ExpandState
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.BaseViewHolder
import res.ColorRes
import res.IdRes
import res.LayoutRes
import res.StyleRes
import theme.Coloring

internal class FilterAdapter(
    private val callbacks: Callbacks,
) : BaseListAdapter<TreeFilterItem, FilterAdapter.FilterViewHolder>() {

    /**
     * Rows are matched by id, so an option keeps its row when its check or expand state changes.
     */
    override fun areItemsTheSame(
        oldItem: TreeFilterItem,
        newItem: TreeFilterItem,
    ): Boolean = oldItem.id == newItem.id

    /**
     * A change to any displayed field, including the expand state that drives the arrow, counts as
     * changed content and re-binds the row.
     */
    override fun areContentsTheSame(
        oldItem: TreeFilterItem,
        newItem: TreeFilterItem,
    ): Boolean = newItem.name == oldItem.name &&
        newItem.description == oldItem.description &&
        newItem.state == oldItem.state &&
        newItem.level == oldItem.level &&
        newItem.expandedState == oldItem.expandedState

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        // The adapter's coloring is passed into each bind, so it has to be set before items are
        // submitted, as the section holder does.
        holder.bind(items[position], coloring)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val view = parent.inflate(LayoutRes.item_tree_filter)
        return FilterViewHolder(view)
    }

    inner class FilterViewHolder(
        view: View,
    ) : BaseViewHolder<TreeFilterItem>(view) {

        private val level1Space: Space = view.findViewById(IdRes.level1)
        private val level2Space: Space = view.findViewById(IdRes.level2)
        private val checkBox: SwapCheckBox = view.findViewById(IdRes.checkbox)
        private val descriptionView: TextView = view.findViewById(IdRes.description)
        private val titleView: SwapTextView = view.findViewById(IdRes.title)
        private val collapseButton: ImageButton = view.findViewById(IdRes.collapseButton)

        /**
         * This colour is resolved once per holder and reused for group titles, while option titles
         * look up their colour on each bind.
         */
        private val defaultTextColor = getItemContext().getColorCompat(ColorRes.filterGroupText)

        override fun bind(item: TreeFilterItem, coloring: Coloring) {
            super.bind(item, coloring)

            // Expanded groups show the arrow flipped 180 degrees on the X axis, and toggleExpanded
            // reads this angle to choose its animation target.
            collapseButton.rotationX =
                if (item.expandedState == ExpandState.EXPANDED) {
                    180F
                } else {
                    0F
                }

            // The two spacers indent the row: level 1 shows neither, level 2 shows one, and level
            // 3 or deeper shows both.
            level1Space.isVisible = item.level > 1
            level2Space.isVisible = item.level > 2
            titleView.text = item.name
            // The old listener is detached first, so setting isChecked on a recycled row does not
            // report a check for the item it showed before.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = item.state != CheckState.UNCHECKED
            // An activated checkbox marks the indeterminate case, where only some leaves below the
            // row are selected, and the box still shows as checked.
            checkBox.isActivated = item.state == CheckState.INDETERMINATE
            checkBox.applyColoring(coloring)
            // On a user change the coloring is reapplied and the owner is told; the row's state
            // and style update only when the owner resubmits the list.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                checkBox.applyColoring(coloring)
                callbacks.onItemChecked(item, isChecked)
            }
            collapseButton.isVisible = item.expandedState != ExpandState.NOT_EXPANDABLE
            collapseButton.setOnClickListener {
                toggleExpanded(item)
            }
            descriptionView.setTextOrHide(item.description)
            // Tapping a leaf's text toggles its checkbox, which fires the check listener above,
            // while tapping a group's text expands or collapses it like the arrow does.
            arrayOf<TextView>(titleView, descriptionView).forEach { view ->
                view.setOnClickListener {
                    if (item.expandedState == ExpandState.NOT_EXPANDABLE) {
                        checkBox.toggle()
                    } else {
                        toggleExpanded(item)
                    }
                }
            }

            // The text colour is set after setTextAppearance because the appearance can carry its
            // own colour and would otherwise override it.
            if (item.expandedState == ExpandState.NOT_EXPANDABLE) {
                titleView.setTextAppearance(getItemContext(), StyleRes.FilterOptionText)
                titleView.setTextColor(getItemContext().getColorCompat(ColorRes.filterOptionText))
                titleView.letterSpacing = 0F
            } else {
                titleView.setTextAppearance(getItemContext(), StyleRes.FilterGroupText)
                titleView.setTextColor(defaultTextColor)
                titleView.letterSpacing = 0.025F
            }
            // Only leaf rows that are checked or indeterminate get style 1, and every group row
            // gets style 0.
            if (item.state == CheckState.UNCHECKED || item.expandedState != ExpandState.NOT_EXPANDABLE) {
                titleView.textStyle = 0
            } else {
                titleView.textStyle = 1
            }
        }

        /**
         * Animates the arrow from its current angle without waiting for the rebuilt list, so a
         * collapsed group at 0 turns to 180 over 200 ms, and then asks the owner to change the
         * expanded set.
         */
        private fun toggleExpanded(item: TreeFilterItem) {
            val rotation = if (collapseButton.rotationX == 0F) {
                180F
            } else {
                0F
            }
            collapseButton
                .animate()
                .setDuration(200)
                .rotationX(rotation)
            callbacks.onItemToggled(item)
        }
    }

    /**
     * The owner of the list implements these, and both calls pass the item as it was at bind time.
     */
    interface Callbacks {
        fun onItemChecked(
            item: TreeFilterItem,
            isChecked: Boolean,
        )

        fun onItemToggled(item: TreeFilterItem)
    }
}
