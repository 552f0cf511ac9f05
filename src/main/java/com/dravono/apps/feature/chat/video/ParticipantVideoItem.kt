/*
 * Describes one tile in a video call: the participant, its rendered view, and flags for video,
 * audio, screen share and speaking.
 */
package com.dravono.apps.feature.chat.video

import android.view.View
import com.dravono.apps.core.ui.base.Identifiable

sealed class ParticipantVideoItem : Identifiable {
    abstract val participant: Participant
    abstract val name: String
    abstract val hasVideo: Boolean
    abstract val hasAudio: Boolean
    open val view: View? = null
    abstract val isScreenShare: Boolean
    abstract val isSpeaking: Boolean

    /**
     * Compares id and every displayed field, using equals for view and participant, so two items
     * are alike only when each of these matches.
     */
    fun hasSameContent(other: ParticipantVideoItem) =
        this.id == other.id &&
                this.view == other.view &&
                this.hasVideo == other.hasVideo &&
                this.hasAudio == other.hasAudio &&
                this.name == other.name &&
                this.isScreenShare == other.isScreenShare &&
                this.participant == other.participant &&
                this.isSpeaking == other.isSpeaking
}
