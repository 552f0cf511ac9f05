package com.dravono.apps.feature.chat.video

import android.view.View
import com.opentok.android.Stream
import com.opentok.android.Subscriber

data class SubscriberVideoItem(
    val subscriber: Subscriber,
    override val participant: Participant,
    private val isSpeaking: Boolean
) : ParticipantVideoItem() {

    override val view: View = subscriber.view
    /**
     * Audio, video and name are read once at construction, so a later change on the stream only
     * shows once a new item is built.
     */
    private val hasVideo: Boolean = subscriber.stream.hasVideo()
    private val hasAudio: Boolean = subscriber.stream.hasAudio()
    override val name: String = subscriber.stream.name
    private val isScreenShare: Boolean =
        subscriber.stream?.streamVideoType === Stream.StreamVideoType.StreamVideoTypeScreen

    /**
     * Read on every access; empty when the subscriber has no stream.
     */
    override val id: String
        get() = subscriber.stream?.streamId ?: ""
    override fun hasVideo(): Boolean = hasVideo
    override fun hasAudio(): Boolean = hasAudio
    override fun isScreenShare(): Boolean = isScreenShare
    override fun isSpeaking(): Boolean = isSpeaking

    override fun toString(): String =
        "SubscriberVideo(subscriber=$subscriber, participant=$participant, isSpeaking=$isSpeaking)"
}
