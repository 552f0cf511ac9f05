package com.dravono.apps.feature.myvisits.meet.meeting

import com.dravono.apps.core.ui.base.Identifiable
import time.DateTime

data class MeetingSlotItem(
    override val id: String,
    override val beginsAt: DateTime,
    val endsAt: DateTime,
    val isAvailable: Boolean
) : MeetingListItem(), Identifiable {

    /**
     * Returns a new item with the flag flipped and the same id. The receiver is left unchanged.
     */
    fun toggleAvailability(): MeetingSlotItem {
        return copy(isAvailable = isAvailable.not())
    }

    override fun toString(): String {
        return "MeetingSlot(id=$id, beginsAt=$beginsAt, endsAt=$endsAt, isAvailable=$isAvailable)"
    }
}
