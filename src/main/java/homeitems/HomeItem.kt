package homeitems

import com.dravono.apps.android.ui.home.general.model.EventGroupType
import com.dravono.apps.android.ui.home.general.model.EventItemSize
import com.dravono.apps.core.data.db.room.model.event.EventType
import time.DateTime

/**
 * One section of the home (events) tab.
 */
sealed class HomeItem

/** Shown instead of the upcoming events when the user has none: the big join card. */
object EmptySection : HomeItem()

/** The small join card shown under the user's events. */
object HomeJoinItem : HomeItem()

/** The "organising an event?" card. */
object ExtraSection : HomeItem()

/**
 * A group of events of one kind; hasSeeMore tells that the server holds more than those shown.
 */
data class EventGroup(
    val type: EventGroupType,
    val hasSeeMore: Boolean,
    val items: List<EventItem>
) : HomeItem() {
    val groupType get() = type
    val events get() = items
}

/**
 * One event of a group.
 */
data class EventItem(
    val id: String,
    val title: String,
    val imageUrl: String?,
    val startDate: DateTime?,
    val endDate: DateTime?,
    val size: EventItemSize,
    val eventType: EventType
) {
    val name get() = title
    val type get() = size
    val displayType get() = size
}
