/*
 * Represents a remote connection as a video item keyed by its connection id, with audio, video,
 * screen-share and speaking flags that are set after creation.
 */
package com.dravono.apps.feature.chat.video

import com.opentok.android.Connection

internal data class ConnectionItem(
    val connection: Connection,
    override val participant: Participant,
) : ParticipantVideoItem() {

    override val id: String = connection.connectionId
    override val name: String = participant.name.orEmpty()

    override var hasAudio: Boolean = false
    override var hasVideo: Boolean = false

    override var isScreenShare: Boolean = false
    override var isSpeaking: Boolean = false
}
