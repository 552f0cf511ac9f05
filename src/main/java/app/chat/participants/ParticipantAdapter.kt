package app.chat.participants

import android.view.ViewGroup
import app.chat.model.Participant
import app.ui.adapter.BaseListAdapter

class ParticipantAdapter(private val callbacks: ParticipantViewHolder.Callbacks) : BaseListAdapter<Participant, ParticipantViewHolder>() {
    override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int) {
        // No coloring is passed here, unlike MeetingSlotAdapter, so the one-argument bind2 is
        // used.
        holder.bind2(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder {
        return ParticipantViewHolder.create(parent, callbacks)
    }
}
