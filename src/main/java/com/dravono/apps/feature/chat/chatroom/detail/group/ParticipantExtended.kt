package com.dravono.apps.feature.chat.chatroom.detail.group

import app.chat.model.Participant

// region Models
data class ParticipantExtended(
    val participant: Participant,
    val isModerator: Boolean,
    val isSelfUserModerator: Boolean
) : DetailItem()
// endregion
