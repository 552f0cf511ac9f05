package com.dravono.apps.feature.chat.video.client

import app.util.DateProvider

/**
 * Tells who is speaking in a call: a stream whose audio level rose above the threshold within the
 * last second counts as speaking.
 */
class VideoClientImpl(private val dateProvider: DateProvider) {

    private val lastSpokeAt = mutableMapOf<String, Long>()

    fun onAudioLevel(streamId: String, level: Float) {
        if (level >= SPEAKING_LEVEL) {
            lastSpokeAt[streamId] = dateProvider.now().toInstant().toEpochMilli()
        }
    }

    fun isSpeaking(streamId: String): Boolean {
        val spokeAt = lastSpokeAt[streamId] ?: return false
        return dateProvider.now().toInstant().toEpochMilli() - spokeAt <= SPEAKING_WINDOW_MS
    }

    fun forget(streamId: String) {
        lastSpokeAt.remove(streamId)
    }

    private companion object {
        const val SPEAKING_LEVEL = 0.1f
        const val SPEAKING_WINDOW_MS = 1000L
    }
}
