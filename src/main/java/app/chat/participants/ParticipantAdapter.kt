/*
 * Adapts a list of Participant items into rows, creating each row holder with the shared click
 * callbacks and binding it with the adapter's current coloring.
 */
package app.chat.participants

import android.view.ViewGroup
import app.chat.model.Participant
import app.ui.adapter.BaseListAdapter

class ParticipantAdapter(private val callbacks: ParticipantViewHolder.Callbacks) : BaseListAdapter<Participant, ParticipantViewHolder>() {
    override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int) {
        holder.bind(items[position], coloring)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder {
        return ParticipantViewHolder.create(parent, callbacks)
    }
}
