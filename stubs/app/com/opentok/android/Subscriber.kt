/*
 * Stands in for Subscriber of the OpenTok Android SDK (com.opentok.android), whose decoding runs
 * on a native library that can't run here. Another participant's stream as this client receives
 * it, with the view that shows it.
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
}
