package com.dravono.apps.feature.sessions.details

import com.dravono.apps.feature.chat.video.client.RoomType

/**
 * Permission flags plus the room type for this roundtable's call.
 */
data class RoundtableComponent(
        /** Can the actual user join this roundtable */
        val canJoin: Boolean,
        /** Is the actual user able to moderate this roundtable */
        val canModerate: Boolean,
        val callType: RoomType
)
