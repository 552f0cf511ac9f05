/*
 * Describes one playable video and turns an embedded-video union from the core API into the source
 * string and player type that such a stream carries.
 */
package com.dravono.apps.core.ui.adapter.vh

import androidx.annotation.Keep
import com.dravono.apps.android.coreapi.fragment.EmbeddedVideoUnion
import com.dravono.apps.core.ui.model.VideoPlayerType
import java.io.Serializable
import time.DateTime

@Keep
data class VideoStream(
    val src: String,
    val startsAt: DateTime?,
    val endsAt: DateTime?,
    val isLiveStream: Boolean,
    val playerType: VideoPlayerType,
    val baseUrl: String,
    val isPublic: Boolean = true
) : Serializable {
    companion object {
        /**
         * Checks the union's variants in a fixed order: iframe, then Vimeo, then YouTube. The
         * first non-null one wins. An iframe yields its source and the other two yield their video
         * id, while no match yields a blank source with the IFRAME player.
         */
        fun parseEmbeddedVideo(embeddedVideoUnion: EmbeddedVideoUnion): Pair<String, VideoPlayerType> {
            val iframeEmbeddedVideo = embeddedVideoUnion.asCore_IframeEmbeddedVideo
            val vimeoEmbeddedVideo = embeddedVideoUnion.asCore_VimeoEmbeddedVideo
            val youtubeEmbeddedVideo = embeddedVideoUnion.asCore_YoutubeEmbeddedVideo
            return when {
                iframeEmbeddedVideo != null -> iframeEmbeddedVideo.iframeSource to VideoPlayerType.IFRAME
                vimeoEmbeddedVideo != null -> vimeoEmbeddedVideo.videoId to VideoPlayerType.VIMEO
                youtubeEmbeddedVideo != null -> youtubeEmbeddedVideo.videoId to VideoPlayerType.YOUTUBE
                else -> "" to VideoPlayerType.IFRAME
            }
        }
    }
}
