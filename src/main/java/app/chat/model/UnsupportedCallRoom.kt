package app.chat.model

/**
 * A call room of a provider the app cannot join; only its id is known.
 */
data class UnsupportedCallRoom(
    override val id: String,
    override val hasEnded: Boolean,
) : CallRoom()
