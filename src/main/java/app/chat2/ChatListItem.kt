package app.chat2

/**
 * A row of the public chat rooms list: a room or a header above a group of rooms.
 */
sealed class ChatListItem

/** The title of a group of rooms (joined, not joined). */
data class HeaderItem(val title: String) : ChatListItem()
