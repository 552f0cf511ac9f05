/*
 * Wraps the local publisher as a video item, where each property falls back to empty, false or
 * null when there is no publisher.
 */
package com.dravono.apps.feature.chat.video

import android.view.View
import com.opentok.android.Publisher
import com.opentok.android.Stream

internal data class PublisherVideo(
    val publisher: Publisher?,
    override val participant: Participant,
    override val isSpeaking: Boolean,
) : ParticipantVideoItem() {

    override val view: View? = publisher?.view
    /**
     * A getter, so each read takes the current stream id, and it stays empty while the publisher
     * has no stream.
     */
    override val id: String
        get() = publisher?.stream?.streamId.orEmpty()

    override val hasAudio: Boolean = publisher?.publishAudio ?: false
    override val hasVideo: Boolean = publisher?.publishVideo ?: false

    /**
     * The publisher's own name comes first, and the participant's name is used only when there is
     * no publisher.
     */
    override val name: String = publisher?.name ?: participant.name.orEmpty()

    override val isScreenShare: Boolean = publisher?.stream?.streamVideoType == Stream.StreamVideoType.StreamVideoTypeScreen
}
