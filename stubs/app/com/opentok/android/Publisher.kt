/*
 * Stands in for Publisher of the OpenTok Android SDK (com.opentok.android), whose camera capture
 * and session run on a native library that can't run here. The local participant's outgoing
 * stream: the view that shows it, the stream once published, and whether audio and video are
 * sent. No audio is measured here, so its audio level listener is kept and never told.
 */
package com.opentok.android

import android.view.View

class Publisher(
    val view: View,
    val name: String,
) {
    var stream: Stream? = null
    var publishAudio: Boolean = true
    var publishVideo: Boolean = true

    /** Whether the front camera is the one capturing. */
    var isFrontCamera: Boolean = true
        private set

    /** Switches to the device's next camera. */
    fun cycleCamera() {
        isFrontCamera = !isFrontCamera
    }

    /** Told the stream's audio level as it is measured. */
    fun interface AudioLevelListener {
        fun onAudioLevelUpdated(publisher: Publisher, audioLevel: Float)
    }

    var audioLevelListener: AudioLevelListener? = null
        private set

    fun setAudioLevelListener(listener: AudioLevelListener?) {
        audioLevelListener = listener
    }
}
