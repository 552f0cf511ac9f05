/*
 * Shows a choice filter's options as tags laid out in rows by a flexbox layout manager, and
 * forwards each tag toggle to the parent adapter as an updated filter.
 */
package com.dravono.apps.core.ui.base.filter.adapter

import android.view.View
import app.text.getItemContext
import filtermodel.ChoiceFilter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import theme.Coloring

class TagsFilterViewHolder(
    view: View,
    private val parentAdapter: FilterListAdapter,
) : BaseFilterViewHolder<ChoiceFilter>(view, parentAdapter) {

    override fun bind(item: ChoiceFilter, coloring: Coloring) {
        super.bind(item, coloring)

        // The layout manager and tag adapter are created on the first bind only and are reused on
        // later binds of this holder.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = FlexboxLayoutManager(getItemContext()).also {
                it.flexDirection = FlexDirection.ROW
            }
        }
        val tagAdapter = (recyclerView.adapter as? TagFilterAdapter) ?: run {
            TagFilterAdapter().also { adapter ->
                recyclerView.adapter = adapter
            }
        }

        tagAdapter.setItems(item.options)
        tagAdapter.coloring = coloring
        tagAdapter.listener = { option ->
            val filter = item.withOptionChecked(option.value, option.checked)
            parentAdapter.dispatchUpdate(filter)
        }
    }

}
