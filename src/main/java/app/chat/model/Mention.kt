package app.chat.model

/**
 * A participant named in a message's text, from start to end (end exclusive).
 */
data class Mention(
    val start: Int,
    val end: Int,
    val participant: Participant,
)
