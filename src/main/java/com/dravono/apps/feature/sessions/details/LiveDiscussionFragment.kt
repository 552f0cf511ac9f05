/*
 * Shows a live discussion as an optional video player above a chat room. Navigation arguments
 * supply the stream, the preview image and the discussion. The chat is hosted as a child fragment
 * inside this layout, and coloring changes are forwarded to the player.
 */
package com.dravono.apps.feature.sessions.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.dravono.apps.core.ui.base.ViewModelFragment2
import com.dravono.apps.core.ui.base.viewBinding
import com.dravono.apps.feature.chat.chatroom.ChatRoomArgs
import com.dravono.apps.feature.chat.chatroom.ChatRoomFragment
import com.dravono.feature.sessions.R
import com.dravono.feature.sessions.databinding.FragmentLiveDiscussionBinding
import theme.Coloring

class LiveDiscussionFragment : ViewModelFragment2() {

    /**
     * Parsed on first use; requireArguments throws if the fragment was created without arguments.
     */
    private val args: LiveDiscussionFragmentArgs by lazy {
        LiveDiscussionFragmentArgs.fromBundle(requireArguments())
    }

    private val binding: FragmentLiveDiscussionBinding by viewBinding(FragmentLiveDiscussionBinding::bind)

    /**
     * Uses the binding, so this works only while the view exists.
     */
    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        binding.playerView.applyColoring(coloring)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_live_discussion, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val videoStream = args.videoStream
        if (videoStream != null) {
            binding.playerView.loadStream(videoStream, args.imageUrl)
        }
        // Hidden when no stream was passed, which leaves only the chat visible.
        binding.playerView.isVisible = videoStream != null

        val roomArgs = ChatRoomArgs(
            args.discussion.id,
            null,
            title = args.discussion.name,
            showHeader = true,
            canSend = true
        )
        // Added through childFragmentManager, so the chat room follows this fragment's lifecycle
        // and sits in chatRoomContainer.
        val roomFragment = ChatRoomFragment.newInstance(roomArgs)
        childFragmentManager.beginTransaction()
            .replace(R.id.chatRoomContainer, roomFragment)
            .commit()
    }
}
