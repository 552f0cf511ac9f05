package date

import com.dravono.apps.core.data.EventCache
import com.dravono.apps.core.data.EventRepository
import com.dravono.apps.core.data.PreferencesManager
import com.dravono.apps.core.data.db.room.model.event.Event
import te.q_2
import te.t_2

class DateAdjuster(
    private val eventsCache: EventCache,
    private val preferencesManager: PreferencesManager,
    private val eventRepository: tb.a_2<EventRepository>
){

    /**
     * Adjusts a date to the current selected event.
     */
    fun adjustToSelectedEvent(date: t_2) : t_2 {
        // With no selected event id, or with an id that is not cached, the date is returned
        // unchanged.
        return preferencesManager.selectedEventId?.let { adjustToEventId(date, it) } ?: date
    }

    /**
     * Adjusts a date to an event.
     * If the event is not in device's timezone mode, this function works as a NoOp
     */
    fun adjustToEvent(date: t_2, event: Event) : t_2 {
        return when {
            event.isDeviceTimezone -> date.O(q_2.C())
            else -> date // Do nothing
        }
    }

    /**
     * Adjusts a date to the cached event with the given id, if there is one
     */
    fun adjustToEventId(date: t_2, eventId: String) : t_2 {
        // Only the cache is consulted. A missing event leaves the date as it is, and nothing is
        // loaded.
        val event = eventsCache.getCachedEvent(eventId) ?: return date
        return adjustToEvent(date, event)
    }

}
