/*
 * Participant kind for bots, with an id, a name and a nullable image.
 */
package app.chat.model

data class Bot(
    override val id: String,
    override val name: String,
    override val image: String?,
) : Participant()
