package com.dravono.apps.feature.chat.list

import org.threeten.bp.ZonedDateTime

/**
 * A row of the chat list: a chat, or a placeholder shown while a page loads. Sealed, so the
 * adapter's `when` over rows stays exhaustive.
 */
sealed class ChatListItem

/**
 * One channel as the list shows it. id is the channel's id, channelUserId the current account's
 * membership in it.
 */
data class ChatItem(
    val id: String,
    val channelUserId: String,
    val name: String,
    val message: String?,
    val lastActivityAt: ZonedDateTime,
    val unreadCount: Int,
    val isPublic: Boolean,
    val participantPhotos: List<String?>,
    val photo: String?,
    val participantCount: Int,
    val isJoinable: Boolean,
    val exhibitorLogo: String?,
) : ChatListItem() {
    val timestamp: ZonedDateTime get() = lastActivityAt
}

/**
 * A loading placeholder row.
 */
object ShimmerItem : ChatListItem()
