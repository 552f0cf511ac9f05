/*
 * Stands in for Subscriber of the OpenTok Android SDK (com.opentok.android), whose decoding runs
 * on a native library that can't run here. Another participant's stream as this client receives
 * it, with the view that shows it. No audio is measured here, so its audio level listener is
 * kept and never told.
 */
package com.opentok.android

import android.view.View

class Subscriber(
    val view: View,
    val stream: Stream,
) {
    /** The size the stream is wanted at; the platform sends the nearest it has. */
    var preferredResolution: VideoUtils.Size? = null
        private set

    fun setPreferredResolution(size: VideoUtils.Size) {
        preferredResolution = size
    }

    /** Told the stream's audio level as it is measured. */
    fun interface AudioLevelListener {
        fun onAudioLevelUpdated(subscriber: Subscriber, audioLevel: Float)
    }

    var audioLevelListener: AudioLevelListener? = null
        private set

    fun setAudioLevelListener(listener: AudioLevelListener?) {
        audioLevelListener = listener
    }
}
