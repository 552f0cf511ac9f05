/*
 * Adapts ParticipantVideoItem entries to AudioParticipantHolder rows: each position binds its item
 * with the adapter's coloring, and holders come from the holder's own factory.
 */
package chat.video.ui

import android.view.ViewGroup
import app.ui.adapter.BaseListAdapter
import com.dravono.apps.feature.chat.video.ParticipantVideoItem

class AudioParticipantAdapter : BaseListAdapter<ParticipantVideoItem, AudioParticipantHolder>() {

    override fun onBindViewHolder(holder: AudioParticipantHolder, position: Int) {
        holder.bind(items[position], coloring)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioParticipantHolder {
        return AudioParticipantHolder.create(parent)
    }
}
