/*
 * Stands in for Stream of the OpenTok Android SDK (com.opentok.android), whose session runs on a
 * native library that can't run here. A stream one participant sends into a session: its id, the
 * name it was published under, whether it carries audio and video, and whether it shows a camera
 * or a shared screen.
 */
package com.opentok.android

class Stream(
    val streamId: String,
    val name: String,
    private val hasAudio: Boolean,
    private val hasVideo: Boolean,
    val streamVideoType: StreamVideoType = StreamVideoType.StreamVideoTypeCamera,
) {
    fun hasAudio(): Boolean = hasAudio
    fun hasVideo(): Boolean = hasVideo

    enum class StreamVideoType {
        StreamVideoTypeCamera,
        StreamVideoTypeScreen
    }
}
