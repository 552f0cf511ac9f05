package com.dravono.apps.feature.chat.chatroom

import com.dravono.apps.android.chatapi.type.ChannelType

/**
 * The kind of room: a live stream's public chat, a conversation, or a team room.
 */
enum class ChatRoomType {
    LIVE_STREAM,
    MESSAGING,
    TEAM;

    companion object {
        /** Channel types this app does not know are shown as conversations. */
        fun from(type: ChannelType): ChatRoomType = when (type) {
            ChannelType.LIVESTREAM -> LIVE_STREAM
            ChannelType.TEAM -> TEAM
            else -> MESSAGING
        }
    }
}
