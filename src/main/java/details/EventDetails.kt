package details

import com.dravono.apps.android.coreapi.EventQuery
import com.dravono.apps.core.data.db.room.model.event.Event

/**
 * An event as the server sent it, with the copy kept on the device (and its local settings).
 */
data class EventDetails(
    val data: EventQuery.Data,
    val event: Event
)
