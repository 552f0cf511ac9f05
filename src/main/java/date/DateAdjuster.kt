package date

import com.dravono.apps.core.data.EventCache
import com.dravono.apps.core.data.ProgramsRepository
import com.dravono.apps.core.data.PreferencesManager
import com.dravono.apps.core.data.db.room.model.event.Event
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import javax.inject.Provider

class DateAdjuster(
    private val eventsCache: EventCache,
    private val preferencesManager: PreferencesManager,
    private val eventRepository: Provider<ProgramsRepository>
){

    /**
     * Adjusts a date to the current selected event.
     */
    fun adjustToSelectedEvent(date: ZonedDateTime) : ZonedDateTime {
        // With no selected event id, or with an id that is not cached, the date is returned
        // unchanged.
        return preferencesManager.selectedEventId?.let { adjustToEventId(date, it) } ?: date
    }

    /**
     * Adjusts a date to an event.
     * If the event is not in device's timezone mode, this function works as a NoOp
     */
    fun adjustToEvent(date: ZonedDateTime, event: Event) : ZonedDateTime {
        return when {
            event.isDeviceTimezone -> date.withZoneSameInstant(ZoneId.systemDefault())
            else -> date // Do nothing
        }
    }

    /**
     * Adjusts a date to the cached event with the given id, if there is one
     */
    fun adjustToEventId(date: ZonedDateTime, eventId: String) : ZonedDateTime {
        // Only the cache is consulted. A missing event leaves the date as it is, and nothing is
        // loaded.
        val event = eventsCache.getCachedEvent(eventId) ?: return date
        return adjustToEvent(date, event)
    }

}
