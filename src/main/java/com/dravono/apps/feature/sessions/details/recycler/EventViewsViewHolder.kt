/*
 * Renders a section holding a nested vertical list of event buttons. The holder creates one
 * EventButtonAdapter and attaches it once in init. Each bind replaces the adapter's items and
 * coloring. The callbacks are passed straight through to the button rows.
 */
package com.dravono.apps.feature.sessions.details.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.feature.sessions.details.EventViewsSection
import databinding.EventViewsBinding
import app.text.inflateView
import app.text.itemContext
import resources.R
import theme.Coloring

class EventViewsViewHolder(
        binding: EventViewsBinding,
        callbacks: Callbacks
) : BaseViewHolder<EventViewsSection>(binding.root) {

    interface Callbacks : EventButtonAdapter.Callbacks

    private val recyclerView = binding.recyclerView
    private val buttonAdapter = EventButtonAdapter(callbacks)

    init {
        with(recyclerView) {
            adapter = buttonAdapter
            // With no orientation given, LinearLayoutManager stacks the buttons vertically.
            layoutManager = LinearLayoutManager(itemContext)
        }
    }

    override fun bind(item: EventViewsSection, coloring: Coloring) {
        super.bind(item, coloring)

        // The section's wrapped list supplies the buttons shown in this row.
        buttonAdapter.setItems(item.wrapped)
        buttonAdapter.coloring = coloring
    }

    companion object Factory {

        fun create(parent: ViewGroup, callbacks: Callbacks): EventViewsViewHolder {
            val binding = EventViewsBinding.bind(parent.inflateView(R.layout.section_program_event_views))
            return EventViewsViewHolder(binding, callbacks)
        }
    }
}
