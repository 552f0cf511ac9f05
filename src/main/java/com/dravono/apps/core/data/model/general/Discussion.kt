package com.dravono.apps.core.data.model.general

import java.io.Serializable

/**
 * A session's live-stream chat channel, passed to the discussion screen as a navigation argument.
 */
data class Discussion(
    val id: String,
    val name: String?,
    val imageUrl: String?,
    val channelUserCount: Int
) : Serializable
