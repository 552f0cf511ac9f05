/*
 * Shows a list of redirect views as event buttons, each created with the shared callbacks and
 * bound with the adapter's coloring.
 */
package com.dravono.apps.feature.sessions.details.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.BaseListAdapter
import app.contact.view.EventItem
import app.contact.view.RedirectView

class EventButtonAdapter(private val callbacks: Callbacks) : BaseListAdapter<RedirectView, RecyclerView.ViewHolder>() {

    interface Callbacks : EventButtonViewHolder.ButtonCallbacks

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every item must be an EventItem; any other RedirectView fails this cast at bind time.
        val item = items[position] as EventItem
        (holder as EventButtonViewHolder).bind(item, coloring)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return EventButtonViewHolder.create(parent, callbacks)
    }

}
