package com.dravono.apps.feature.myvisits.meet.meeting

import com.dravono.apps.core.ui.base.Identifiable
import app.meeting.BookedMeeting
import time.DateTime

data class MeetingWrapperItem(
    val meeting: BookedMeeting
): MeetingListItem(), Identifiable {

    override val id get() = meeting.id

    /**
     * Taken once from meeting.beginsAt when the item is built.
     */
    override val beginsAt: DateTime? = meeting.beginsAt

    override fun toString(): String {
        return "MeetingWrapper(meeting=$meeting)"
    }
}
