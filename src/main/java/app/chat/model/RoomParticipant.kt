package app.chat.model

import java.io.Serializable

/**
 * A call participant as the call screen shows it: a name and a photo. Serializable, since it
 * travels in the call screen's config.
 */
data class RoomParticipant(
    val name: String,
    val image: String?,
) : Serializable
