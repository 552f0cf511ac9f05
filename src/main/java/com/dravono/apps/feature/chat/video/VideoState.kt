package com.dravono.apps.feature.chat.video

import com.dravono.apps.core.data.model.general.Discussion
import com.dravono.apps.core.ui.base.ViewState

/**
 * The call screen: where the call stands, the discussion it belongs to, whether the own camera and
 * microphone are on, whether someone shares a screen, and the tiles of everyone in the call.
 */
data class VideoState(
    val callState: CallState,
    val discussion: Discussion? = null,
    val isVideoEnabled: Boolean = true,
    val isAudioEnabled: Boolean = true,
    val isScreenSharing: Boolean = false,
    val participants: List<ParticipantVideoItem> = emptyList(),
    override val errorMessage: String? = null,
) : ViewState

/**
 * A call connects, runs, may lose its connection for a while, and ends.
 */
enum class CallState {
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    TERMINATED
}
