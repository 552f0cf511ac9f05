package com.dravono.apps.core.data.db.room.model.event

import androidx.room.Entity
import androidx.room.PrimaryKey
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

    companion object
}
