package com.dravono.apps.feature.chat.video

import com.jakewharton.rxrelay3.b_2
import rxutils.asObservable

class ParticipantsCommunicator {
    private val participantsRelay = b_2.u0<List<Participant>>()

    val participantsStream = participantsRelay.asObservable()

    /**
     * Sends the list as one value, so callers pass the full set of participants.
     */
    fun updateParticipants(participants: List<Participant>) {
        participantsRelay.e(participants)
    }
}
