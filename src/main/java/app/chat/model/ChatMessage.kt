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
}
