/*
 * Overflow tile whose display name counts hidden participants: a total of 8 with 5 visible gives
 * "+3".
 */
package com.dravono.apps.feature.chat.video

internal data class ParticipantsCount(
    val totalCount: Int,
    val visibleCount: Int,
) : Participant() {

    override fun computeDisplayName(): String {
        return "+${totalCount - visibleCount}"
    }
}
