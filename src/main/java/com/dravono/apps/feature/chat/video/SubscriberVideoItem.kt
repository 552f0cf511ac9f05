/*
 * Wraps an OpenTok Subscriber as a video tile, reading its view and stream state when the item is
 * built.
 */
package com.dravono.apps.feature.chat.video

import android.view.View
import com.opentok.android.Stream
import com.opentok.android.Subscriber

data class SubscriberVideoItem(
    val subscriber: Subscriber,
    override val participant: Participant,
    override val isSpeaking: Boolean
) : ParticipantVideoItem() {

    /**
     * These values are captured at construction, so a stream change shows up in hasSameContent
     * only through a new item.
     */
    override val view: View = subscriber.view
    override val hasVideo: Boolean = subscriber.stream.hasVideo()
    override val hasAudio: Boolean = subscriber.stream.hasAudio()
    override val name: String = subscriber.stream.name
    override val isScreenShare: Boolean =
        subscriber.stream?.streamVideoType === Stream.StreamVideoType.StreamVideoTypeScreen

    /**
     * Unlike the fields above, id is read from the stream on each access.
     */
    override val id: String
        get() = subscriber.stream?.streamId ?: ""

    override fun toString(): String =
        "SubscriberVideo(subscriber=$subscriber, participant=$participant, isSpeaking=$isSpeaking)"
}
