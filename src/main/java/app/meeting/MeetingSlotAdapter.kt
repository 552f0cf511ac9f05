/*
 * Adapts a list of PastMeeting items into feedback rows; Callbacks only extends the holder's
 * interface, so one listener receives every row's feedback taps.
 */
package app.meeting

import android.view.ViewGroup
import app.ui.adapter.BaseListAdapter

class MeetingSlotAdapter(
    private val callbacks: Callbacks
) : BaseListAdapter<PastMeeting, MeetingSlotViewHolder>() {

    override fun onBindViewHolder(holder: MeetingSlotViewHolder, position: Int) {
        holder.bind(items[position], coloring)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeetingSlotViewHolder {
        return MeetingSlotViewHolder.create(parent, callbacks)
    }

    interface Callbacks : MeetingSlotViewHolder.Callbacks
}
