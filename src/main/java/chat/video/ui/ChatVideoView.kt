package chat.video.ui

import com.dravono.apps.feature.chat.video.VideoState

/**
 * A view of a running call, given each new state of it.
 */
interface ChatVideoView {
    fun renderState(state: VideoState)
}
