/*
 * Shows a choice filter's options as a vertical checkbox list and turns each checkbox toggle into
 * an updated filter sent to the parent adapter.
 */
package com.dravono.apps.core.ui.base.filter.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.text.getItemContext
import filtermodel.ChoiceFilter
import theme.Coloring

class ListFilterViewHolder(
    view: View,
    private val parentAdapter: FilterListAdapter,
) : BaseFilterViewHolder<ChoiceFilter>(view, parentAdapter) {

    private val checkboxAdapter: CheckboxFilterAdapter = CheckboxFilterAdapter()

    init {
        val context = getItemContext()
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = checkboxAdapter
    }

    override fun bind(item: ChoiceFilter, coloring: Coloring) {
        super.bind(item, coloring)

        checkboxAdapter.coloring = coloring
        checkboxAdapter.setItems(item.options)
        // Replaced on every bind so it captures the currently bound filter, which
        // withOptionChecked uses as the base of the update.
        checkboxAdapter.listener = { option ->
            val filter = item.withOptionChecked(option.value, option.checked)
            parentAdapter.dispatchUpdate(filter)
        }
    }

}
