package app.chat.model

/**
 * A live change to a room's messages: a message that arrived, changed or was deleted.
 */
data class MessageEvent(
    val message: Notice,
    val type: MessageEventType,
)

enum class MessageEventType {
    NEW,
    UPDATED,
    DELETED
}
