package app.chat.model

/**
 * SENT and RECEIVED are messages the server holds; SENDING and SENDING_ERROR are own messages not
 * yet confirmed. Only messages the server holds can be acted on.
 */
enum class MessageStatus(val isEnabled: Boolean, val isOutgoing: Boolean, val isHighlighted: Boolean) {
    SENT(true, true, false),
    RECEIVED(true, false, false),
    SENDING(false, true, false),
    SENDING_ERROR(false, true, true)
}
