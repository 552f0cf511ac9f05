/*
 * Describes a chat room and computes, once when built, whether messages may be sent in it.
 */
package com.dravono.apps.feature.chat.chatroom

import app.chat.model.Exhibitor
import app.chat.model.Participant
import app.chat.model.UserParticipant

data class ChatRoom(
    val id: String,
    val type: ChatRoomType,
    val isMember: Boolean,
    val planningId: String?,
    val self: Participant?,
    val participants: List<Participant>
) {
    val canSend: Boolean =
        if (type == ChatRoomType.LIVE_STREAM)
            /**
             * Live streams block sending; elsewhere an empty participant list also allows it.
             */
            false
        else
            participants.all { it is UserParticipant } || self is Exhibitor
}
