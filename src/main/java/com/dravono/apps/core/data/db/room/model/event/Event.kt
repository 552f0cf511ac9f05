package com.dravono.apps.core.data.db.room.model.event

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dravono.apps.android.coreapi.EventQuery
import com.dravono.apps.android.coreapi.fragment.EventBasicInfo
import com.dravono.apps.android.coreapi.fragment.MyVisitEventView
import java.io.Serializable

/**
 * An event as kept on the device: what the screens need without a network call, plus the user's
 * own display settings (isDefaultSetting, toggledTimezoneDisplay), which survive a refresh from
 * the server.
 */
@Entity(tableName = "event")
data class Event(
    @PrimaryKey val id: String,
    val title: String,
    val type: EventType,
    val timezone: String?,
    val tabs: List<MyVisitTabType>,
    val forceDatesInDeviceTimezone: Boolean,
    val isDefaultSetting: Boolean = true,
    val toggledTimezoneDisplay: Boolean = false,
    val isAttending: Boolean = false,
    val isAdmin: Boolean = false,
    val canRegister: Boolean = false,
    val registrationUrl: String? = null
) : Serializable {

    /**
     * Dates show in the device's timezone when the event asks for it, unless the user toggled the
     * display; the toggle also works the other way round.
     */
    val isDeviceTimezone: Boolean
        get() = forceDatesInDeviceTimezone != toggledTimezoneDisplay

    companion object {
        /**
         * Neither document carries forceDatesInDeviceTimezone, so a fetched event shows its dates
         * in its own timezone; the local display settings keep their defaults, callers carry the
         * stored ones over.
         */
        fun from(info: EventBasicInfo): Event = Event(
            id = info.id,
            title = info.title,
            type = EventType.fromValue(info.type?.rawValue),
            timezone = info.timezone,
            tabs = tabsOf(info.contents?.views?.mapNotNull { it.fragments.myVisitEventView }),
            forceDatesInDeviceTimezone = false,
            isAttending = info.userStatus?.isAttending ?: false,
            isAdmin = info.userStatus?.isAdmin ?: false,
            canRegister = info.canRegister ?: false,
            registrationUrl = info.ticketUrl
        )

        fun from(data: EventQuery.Data): Event = data.core_event.let { event ->
            Event(
                id = event.id,
                title = event.title,
                type = EventType.fromValue(event.type?.rawValue),
                timezone = event.timezone,
                tabs = tabsOf(event.contents.views.mapNotNull { it.fragments.myVisitEventView }),
                forceDatesInDeviceTimezone = false,
                isAttending = event.userStatus?.isAttending ?: false
            )
        }

        /**
         * The tabs of the event's first "my visit" view, in its order; names this app doesn't
         * know are left out.
         */
        private fun tabsOf(views: List<MyVisitEventView>?): List<MyVisitTabType> =
            views?.firstOrNull()?.tabs.orEmpty()
                .mapNotNull { tab -> MyVisitTabType.values().firstOrNull { it.name == tab } }
    }
}
