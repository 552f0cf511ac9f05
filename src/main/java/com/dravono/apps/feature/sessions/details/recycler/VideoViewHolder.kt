/*
 * Shows a video section by handing its stream and image to an embedded player view, and lets the
 * host control that player. bind loads the stream, attaches the callbacks and applies coloring;
 * the other methods forward stop, pause, fullscreen and state queries straight to the player.
 */
package com.dravono.apps.feature.sessions.details.recycler

import android.view.ViewGroup
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.core.ui.model.VideoPlayerType
import com.dravono.apps.feature.sessions.details.VideoSection
import com.dravono.apps.feature.videos.base.PlayerView
import databinding.SectionVideoBinding
import app.text.inflateView
import sessions.R
import theme.Coloring

class VideoViewHolder(
    binding: SectionVideoBinding,
    private val callbacks: Callbacks
) : BaseViewHolder<VideoSection>(binding.root) {

    /**
     * Adds nothing to the player's callbacks; it lets the host's implementation be handed to the
     * player view in bind.
     */
    interface Callbacks : PlayerView.PlayerCallbacks

    private val playerView = binding.playerView

    override fun bind(item: VideoSection, coloring: Coloring) {
        super.bind(item, coloring)
        playerView.loadStream(item.stream, item.imageUrl)
        playerView.callbacks = callbacks
        playerView.applyColoring(coloring)
    }

    fun stopPlayer() {
        playerView.stop()
    }

    /**
     * Null when the player has no video stream.
     */
    fun getPlayerType(): VideoPlayerType? {
        return playerView.videoStream?.playerType
    }

    /**
     * Readiness here means the player is currently playing.
     */
    fun isReady(): Boolean {
        return playerView.isPlaying()
    }

    fun isStreamStarted(): Boolean {
        return playerView.streamStarted
    }

    fun pausePlayback() {
        playerView.onPause()
    }

    fun setFullScreen(enabled: Boolean) {
        playerView.setFullScreen(enabled)
    }

    /**
     * Releasing is done through an external pause, not through stop.
     */
    fun releasePlayer() {
        playerView.pauseExternally()
    }

    companion object {

        fun create(parent: ViewGroup, callbacks: Callbacks): VideoViewHolder {
            val binding = SectionVideoBinding.bind(parent.inflateView(R.layout.section_video))
            return VideoViewHolder(binding, callbacks)
        }

    }

}
