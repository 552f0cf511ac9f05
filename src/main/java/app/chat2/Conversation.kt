package app.chat2

import com.dravono.apps.android.chatapi.PublicChannelsQuery
import time.DateTime

/**
 * A public chat room: its name, description and picture, how many take part, how many messages
 * the user has not seen, whether the user joined it, and when it last changed.
 */
data class Conversation(
    val id: String,
    val name: String,
    val description: String?,
    val imageUrl: String?,
    val participantCount: Int,
    val unreadCount: Int,
    val joined: Boolean,
    val updatedDate: DateTime,
) : ChatListItem() {

    companion object {
        fun from(publicChannel: PublicChannelsQuery.PublicChannel): Conversation {
            val channel = publicChannel.channel.fragments.channelFragment
            return Conversation(
                id = channel.id,
                name = channel.name ?: "",
                description = channel.description,
                imageUrl = channel.imageUrl,
                participantCount = channel.channelUserCount,
                unreadCount = publicChannel.channelUser?.notSeenMessageCount ?: 0,
                joined = publicChannel.joined,
                updatedDate = channel.updatedAt,
            )
        }
    }
}
