package app.chat.model

/**
 * Where a message sits in a run of messages from one author: bubbles are joined inside a group.
 */
enum class MessagePosition(val isFirstInGroup: Boolean, val isLastInGroup: Boolean) {
    SINGLE(true, true),
    TOP(true, false),
    MIDDLE(false, false),
    BOTTOM(false, true)
}
