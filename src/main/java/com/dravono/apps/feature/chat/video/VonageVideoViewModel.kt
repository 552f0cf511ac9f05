package com.dravono.apps.feature.chat.video

import com.dravono.apps.core.ui.base.BaseEventViewModel
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger

/**
 * The call screen's state: the call joined through the wrapper, and the own camera, microphone and
 * picture-in-picture window.
 */
class VonageVideoViewModel(private val wrapper: VideoWrapper) : BaseEventViewModel<VideoState>() {

    private var states: Disposable? = null
    private var isInPictureInPicture = false

    fun connect(communicator: ParticipantsCommunicator, config: VonageVideoConfig) {
        states?.dispose()
        states = wrapper.connect(communicator, config)
            .subscribeBy(onError = { Logger.error(it, "Error following the call") }, onNext = ::setState)
    }

    /** Sends the own camera and microphone into the call. */
    fun startCall() = wrapper.client.publish()

    fun endCall() = wrapper.client.leave()

    fun toggleCamera() = wrapper.client.setVideoEnabled(!hasState() || !state.isVideoEnabled)

    fun toggleMute() = wrapper.client.setAudioEnabled(!hasState() || !state.isAudioEnabled)

    fun switchCamera() = wrapper.client.cycleCamera()

    fun disconnect() {
        states?.dispose()
        states = null
        wrapper.client.disconnect()
    }

    /** A running call may shrink to a window, unless it already is one. */
    fun canEnterPictureInPicture(): Boolean =
        !isInPictureInPicture && hasState() && state.callState == CallState.CONNECTED

    fun onPictureInPictureChanged(isInPictureInPicture: Boolean) {
        this.isInPictureInPicture = isInPictureInPicture
    }

    override fun onCleared() {
        disconnect()
        super.onCleared()
    }
}
