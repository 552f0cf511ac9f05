/*
 * Forwards playback events posted by page script in a WebView to Kotlin callbacks, choosing the
 * callback by event name.
 */
package app.player.bridge

import android.webkit.JavascriptInterface

class VideoEventBridge(private val callbacks: VideoEventCallbacks) {

    interface VideoEventCallbacks {
        fun onError()
        fun onPlaying()
        fun onEnded()
        fun onProgress(progress: Int)
        fun onDuration(duration: Int, live: Boolean)
        fun onPause()
    }

    // Called from JavaScript in the WebView; unknown event names are ignored.
    @JavascriptInterface
    fun postEvent(eventName: String, intArg: Int, boolArg: Int) {
        // Each event reads only the arguments it needs. For duration, boolArg is the live flag: 1
        // means true and any other value false. For example, ("duration", 120, 1) calls
        // onDuration(120, true).
        when (eventName) {
            "duration" -> callbacks.onDuration(intArg, boolArg == 1)
            "progress" -> callbacks.onProgress(intArg)
            "paused" -> callbacks.onPause()
            "playing" -> callbacks.onPlaying()
            "ended" -> callbacks.onEnded()
            "error" -> callbacks.onError()
        }
    }
}
