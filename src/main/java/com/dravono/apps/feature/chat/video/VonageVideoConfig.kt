package com.dravono.apps.feature.chat.video

import app.chat.model.RoomParticipant
import app.chat.model.VonageCallRoom
import com.dravono.apps.core.data.model.general.Discussion
import com.dravono.apps.feature.chat.video.client.RoomType
import java.io.Serializable

/**
 * Serializable so it can be passed between screens; every field type must stay serializable.
 */
data class VonageVideoConfig(
    val callRoomId: String,
    val sessionId: String,
    val vonageToken: String,
    val apiKey: String,
    val type: RoomType,
    val title: String?,
    val backgroundImage: String?,
    val isModeratedStage: Boolean,
    val participants: List<RoomParticipant>,
    /** The chat the call belongs to, which the call screen opens. */
    val discussion: Discussion? = null
) : Serializable {

    companion object {
        /**
         * A call room always yields a plain video call with no background and no moderated stage,
         * titled and opening the chat it was started from.
         */
        fun fromCallRoom(callRoom: VonageCallRoom, title: String?, discussion: Discussion?): VonageVideoConfig =
            VonageVideoConfig(
                callRoomId = callRoom.id,
                sessionId = callRoom.sessionId,
                vonageToken = callRoom.token,
                apiKey = callRoom.apiKey,
                type = RoomType.VIDEO_CALL,
                title = title,
                backgroundImage = null,
                isModeratedStage = false,
                participants = callRoom.participants.map { RoomParticipant(it.name, it.image) },
                discussion = discussion
            )
    }
}
