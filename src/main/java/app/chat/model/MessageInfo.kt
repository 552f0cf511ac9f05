package app.chat.model

import time.DateTime

/**
 * What every message carries whatever its content: id, author, time, delivery status, place in its
 * group, the reactions on it and the current account's own reaction.
 */
data class MessageInfo(
    val messageId: String,
    val author: Participant,
    val createdAt: DateTime,
    val status: MessageStatus,
    val position: MessagePosition,
    val reactionSummaries: List<Reaction>,
    val ownReaction: Reaction?,
) {
    val id: String get() = messageId
    val date: DateTime get() = createdAt

    fun participant(): Participant = author
    fun reaction(): Reaction? = ownReaction
    fun reactions(): List<Reaction> = reactionSummaries
}
