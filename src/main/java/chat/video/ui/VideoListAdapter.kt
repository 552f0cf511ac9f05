/*
 * Binds Participant items into VideoListHolder rows with the adapter's coloring; every holder it
 * creates gets the callbacks passed at construction.
 */
package chat.video.ui

import android.view.ViewGroup
import app.ui.adapter.BaseListAdapter
import com.dravono.apps.feature.chat.video.Participant

class VideoListAdapter(
    private val callbacks: VideoListHolder.ListCallbacks
) : BaseListAdapter<Participant, VideoListHolder>() {

    override fun onBindViewHolder(holder: VideoListHolder, position: Int) {
        holder.bind(items[position], coloring)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoListHolder {
        return VideoListHolder.create(parent, callbacks)
    }

}
