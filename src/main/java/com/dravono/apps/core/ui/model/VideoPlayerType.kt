package com.dravono.apps.core.ui.model

/**
 * How an embedded video is played: in the YouTube or Vimeo player page, or as the given iframe.
 * typeName is the name a video's type is stored under; defaultDomain the page a player loads from;
 * htmlFile the player page in the assets; urlFormat makes the video's own URL from its id (or,
 * for an iframe, its source); baseUrl is the player's address.
 */
enum class VideoPlayerType(
    val typeName: String,
    val defaultDomain: String,
    val htmlFile: String,
    val urlFormat: String,
    val baseUrl: String
) {
    YOUTUBE("youtube", "https://www.youtube.com", "youtube_player.html", "https://www.youtube.com/watch?v=%s", "https://www.youtube.com"),
    VIMEO("vimeo", "https://player.vimeo.com", "vimeo_player.html", "https://vimeo.com/%s", "https://player.vimeo.com"),
    IFRAME("iframe", "about:blank", "iframe_player.html", "%s", "about:blank");

    companion object {
        /**
         * The type stored under [name]; an unknown name plays as an iframe.
         */
        fun fromTypeName(name: String?): VideoPlayerType =
            values().firstOrNull { it.typeName == name } ?: IFRAME
    }
}

/** The same type under the name the player view reads it by. */
typealias PlayerType = VideoPlayerType
