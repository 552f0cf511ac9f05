/*
 * Holds the latest participant list in a behavior relay, so each new subscriber to
 * participantsStream first receives the most recent update.
 */
package com.dravono.apps.feature.chat.video

import app.rx.asObservable
import com.jakewharton.rxrelay3.BehaviorRelay

class ParticipantsCommunicator {
    private val participantsRelay = BehaviorRelay.create<List<Participant>>()

    val participantsStream = participantsRelay.asObservable()

    fun updateParticipants(participants: List<Participant>) {
        participantsRelay.accept(participants)
    }
}
