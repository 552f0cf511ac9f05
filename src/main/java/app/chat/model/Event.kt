/*
 * Participant kind for events, with an id, a name and a nullable image.
 */
package app.chat.model

data class Event(
    override val id: String,
    override val name: String,
    override val image: String?,
) : Participant()
