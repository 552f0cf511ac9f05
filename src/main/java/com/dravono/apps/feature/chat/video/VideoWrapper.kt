package com.dravono.apps.feature.chat.video

import com.dravono.apps.feature.chat.video.client.VideoClient
import io.reactivex.rxjava3.core.Observable

/**
 * A call as a screen follows it: connecting gives the call's states, and everyone in the call is
 * handed on to the participants list as they change.
 */
class VideoWrapper(val client: VideoClient) {

    fun connect(communicator: ParticipantsCommunicator, config: VonageVideoConfig): Observable<VideoState> {
        client.connect(config)
        return client.states.doOnNext { state ->
            communicator.updateParticipants(state.participants.map { it.participant })
        }
    }
}
