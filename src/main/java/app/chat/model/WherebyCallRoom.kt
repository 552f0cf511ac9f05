/*
 * Call room kind reached through a single URL, together with its id and ended flag.
 */
package app.chat.model

data class WherebyCallRoom(
    override val id: String,
    val url: String,
    override val hasEnded: Boolean,
) : CallRoom()
