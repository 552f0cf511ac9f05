package com.dravono.apps.feature.sessions.details

/**
 * Where joining the session's roundtable stands: whether a join is running, and the room to open
 * once the server has handed its credentials.
 */
data class JoiningRoundtable(
    val isJoining: Boolean,
    val args: JoinRoundtable?
)
