/*
 * Call room kind with a session id, a token, an API key and a list of participants.
 */
package app.chat.model

data class VonageCallRoom(
    override val id: String,
    val sessionId: String,
    val token: String,
    val apiKey: String,
    val participants: List<Participant>,
    override val hasEnded: Boolean,
) : CallRoom()
