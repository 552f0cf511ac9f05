/*
 * Signals that the current user is not part of a requested event, keeping the event's id and, when
 * known, the event itself.
 */
package app.error

import com.dravono.apps.core.data.db.room.model.event.Event

class EventAccessException(
    message: String? = "You are not a part of the event that you are trying to access",
    cause: Throwable? = null,
    val eventId: String,
    val event: Event?,
) : AppException(message, cause) {

    /**
     * Returns a new exception with the same message, cause and eventId, but carrying the given
     * event.
     */
    fun withEvent(event: Event) = EventAccessException(message, cause, eventId, event)
}
