/*
 * A meeting request row that adds the meeting's place, time and event to the request fields.
 * Copies and equality carry those extras along.
 */
package model

import app.contact.view.Person
import com.dravono.apps.core.data.db.room.model.event.Event
import time.DateTime

/** A meeting request: an InputItem with the meeting's place and time, held in its event. */
class MeetingItem(
    id: String,
    person: Person,
    message: String?,
    timestamp: DateTime,
    isRead: Boolean,
    state: RequestState = RequestState.IDLE,
    val meetingInfo: MeetingInfo?,
    val event: Event?
) : InputItem(id, person, message, timestamp, isRead, state) {

    data class MeetingInfo(
        val location: String?,
        val start: DateTime,
        val end: DateTime,
        val exhibitorName: String?
    )

    /**
     * Overridden so a state change keeps the meeting info and the event instead of producing a
     * plain InputItem.
     */
    override fun copyWithState(state: RequestState, isRead: Boolean): InputItem =
        MeetingItem(id, person, message, timestamp, isRead, state, meetingInfo, event)

    /**
     * The base equals already requires the same class.
     */
    override fun equals(other: Any?): Boolean =
        super.equals(other) && other is MeetingItem && other.meetingInfo == meetingInfo && other.event == event

    override fun hashCode(): Int = id.hashCode()
}
