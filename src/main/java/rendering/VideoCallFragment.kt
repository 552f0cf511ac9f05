/*
 * Renders call states into a grid of participant tiles held in a FlexboxLayout. A state that
 * arrives before the fragment's view exists is parked in pending and replayed from onViewCreated
 * once the grid manager has its container. Only the latest parked state survives, since each one
 * overwrites the last.
 */
package rendering

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chat.video.ui.ChatVideoView
import chat.video.ui.VideoGridManager
import com.dravono.apps.core.ui.base.ViewModelFragment2
import com.dravono.apps.feature.chat.LayoutResources
import com.dravono.apps.feature.chat.R
import com.dravono.apps.feature.chat.video.VideoState
import com.google.android.flexbox.FlexboxLayout

/**
 * Shows a video call as a grid of tiles, one per participant with video, initials or picture.
 */
class VideoCallFragment : ViewModelFragment2(), ChatVideoView {

    private val gridManager = VideoGridManager()
    private var pending: VideoState? = null

    /**
     * Before onCreateView has produced a view there is no container to fill, so the state is kept
     * for later instead of reaching the grid manager.
     */
    override fun renderState(state: VideoState) {
        if (view == null) {
            pending = state
            return
        }
        gridManager.setItems(state.participants)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(LayoutResources.fragment_video_call_renderer, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The container is attached first so that the replayed state reaches a grid that already
        // has somewhere to place its tiles.
        gridManager.attachContainer(view.findViewById<FlexboxLayout>(R.id.videoGrid))
        pending?.let(::renderState)
        // Cleared so the same state is not replayed again if the view is created a second time.
        pending = null
    }

    companion object Factory {
        fun create(): VideoCallFragment = VideoCallFragment()
    }
}
