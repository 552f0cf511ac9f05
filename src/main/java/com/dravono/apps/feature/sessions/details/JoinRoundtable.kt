/*
 * Holds roundtable and session ids, token, API key, an optional image and two flags.
 */
package com.dravono.apps.feature.sessions.details

data class JoinRoundtable(
    val roundtableId: String,
    val backgroundImage: String?,
    val sessionId: String,
    val token: String,
    val apiKey: String,
    val isAudioOnly: Boolean,
    val isModeratedStage: Boolean
)
