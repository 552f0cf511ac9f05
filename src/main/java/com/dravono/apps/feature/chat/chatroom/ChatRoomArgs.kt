package com.dravono.apps.feature.chat.chatroom

import android.os.Bundle

/**
 * The chat room screen's arguments. A room is opened by chatRoomId, or by userId for a
 * conversation with one user (channelId then names that conversation when already known).
 * isStandalone is true when the room has an activity of its own rather than sitting inside
 * another screen. eventId is the event the conversation is about; startVideo starts a video call
 * once the room is open.
 */
data class ChatRoomArgs(
    val chatRoomId: String? = null,
    val userId: String? = null,
    val channelId: String? = null,
    val title: String? = null,
    val isMember: Boolean = false,
    val canSend: Boolean = false,
    val showHeader: Boolean = true,
    val isStandalone: Boolean = true,
    val eventId: String? = null,
    val startVideo: Boolean = false,
) {
    /**
     * A conversation opened by user id is created as the current chat account, so that account
     * must be known first.
     */
    val requiresAccount: Boolean get() = userId != null

    fun toBundle(): Bundle = Bundle().apply {
        putString("chatRoomId", chatRoomId)
        putString("userId", userId)
        putString("channelId", channelId)
        putString("title", title)
        putBoolean("isMember", isMember)
        putBoolean("canSend", canSend)
        putBoolean("showHeader", showHeader)
        putBoolean("isStandalone", isStandalone)
        putString("eventId", eventId)
        putBoolean("startVideo", startVideo)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ChatRoomArgs {
            bundle.setClassLoader(ChatRoomArgs::class.java.classLoader)
            return ChatRoomArgs(
                chatRoomId = bundle.getString("chatRoomId"),
                userId = bundle.getString("userId"),
                channelId = bundle.getString("channelId"),
                title = bundle.getString("title"),
                isMember = bundle.getBoolean("isMember", false),
                canSend = bundle.getBoolean("canSend", false),
                showHeader = bundle.getBoolean("showHeader", true),
                isStandalone = bundle.getBoolean("isStandalone", true),
                eventId = bundle.getString("eventId"),
                startVideo = bundle.getBoolean("startVideo", false),
            )
        }
    }
}
