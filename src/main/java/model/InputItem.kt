package model

import app.contact.view.Person
import com.dravono.apps.core.ui.base.Identifiable
import time.DateTime

/**
 * A request row: who asked, their message if any, when, whether it was read, and its answer state.
 * Connection requests are plain InputItems; meeting requests are MeetingItems.
 */
open class InputItem(
    override val id: String,
    val person: Person,
    val message: String?,
    val timestamp: DateTime,
    val isRead: Boolean,
    val state: RequestState = RequestState.IDLE
) : Identifiable {

    open fun copyWithState(state: RequestState, isRead: Boolean): InputItem =
        InputItem(id, person, message, timestamp, isRead, state)

    override fun equals(other: Any?): Boolean =
        other is InputItem && other.javaClass == javaClass && other.id == id && other.person == person &&
            other.message == message && other.timestamp == timestamp && other.isRead == isRead && other.state == state

    override fun hashCode(): Int = id.hashCode()
}
