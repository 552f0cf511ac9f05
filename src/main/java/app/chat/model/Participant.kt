package app.chat.model

/**
 * Whoever speaks in a chat: a user, an exhibitor, the event itself or a bot. Sealed, so a `when`
 * over the four kinds needs no else branch.
 */
sealed class Participant {

    abstract val id: String
    abstract val name: String
    abstract val image: String?
}
