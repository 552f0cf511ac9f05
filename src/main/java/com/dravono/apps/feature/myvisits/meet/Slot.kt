/*
 * Describes one bookable meeting time window with its event and places; it is Serializable so that
 * it can travel between the selection screens.
 */
package com.dravono.apps.feature.myvisits.meet

import androidx.annotation.Keep
import com.dravono.apps.core.data.db.room.model.event.Event
import java.io.Serializable
import org.threeten.bp.ZonedDateTime

@Keep
data class Slot(
    val event: Event,
    val meetingId: String,
    val beginsAt: ZonedDateTime,
    val endsAt: ZonedDateTime,
    val places: List<Place>,
) : Serializable
