/*
 * Binds Participant items into ParticipantsContract holders with the adapter's coloring; every
 * holder it creates via ParticipantsContract.create gets the constructor's callbacks.
 */
package chat.video.ui

import android.view.ViewGroup
import app.ui.adapter.BaseListAdapter
import com.dravono.apps.feature.chat.video.Participant

class VideoTileAdapter(
    private val callbacks: ParticipantsContract.ParticipantsView
) : BaseListAdapter<Participant, ParticipantsContract>() {

    override fun onBindViewHolder(holder: ParticipantsContract, position: Int) {
        holder.bind(items[position], coloring)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantsContract {
        return ParticipantsContract.create(parent, callbacks)
    }

}
