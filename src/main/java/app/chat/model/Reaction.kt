package app.chat.model

/**
 * One reaction on a message: sequence is the reaction's name as the server knows it, emoji the
 * character shown, selectCount how many members chose it.
 */
data class Reaction(
    val sequence: String,
    val emoji: String,
    val selectCount: Int,
) {
    /** The name the reaction menu works with, which is the server's sequence. */
    val emojiName: String get() = sequence

    /** What a message shows beside the emoji: how many chose it. */
    val label: Int get() = selectCount
}
