/*
 * Adapts a room participant into a Participant that exposes its name, its image and its initials
 * as the display name.
 */
package com.dravono.apps.feature.chat.video

import app.chat.model.RoomParticipant

data class ChatParticipant(
    val participant: RoomParticipant,
) : Participant() {

    override val name: String = participant.name

    override fun computeDisplayName(): String = AvatarInitials.toInitials(participant.name)

    val image: String? = participant.image
}
