package app.chat.model

/**
 * A message with a text body: plain text messages and questions. Questions can be liked; a plain
 * message never is.
 */
abstract class ChatMessage : Message(), TextContent {

    val sender: Participant get() = participant()
    val createdAt: time.DateTime get() = date

    open val isLiked: Boolean get() = false
    open val likesCount: Int get() = 0
    val isOwn: Boolean get() = status.isOutgoing
    /** Comments on this message not read yet; the chat API reports none, so it is 0. */
    open val unreadCount: Int get() = 0
}
