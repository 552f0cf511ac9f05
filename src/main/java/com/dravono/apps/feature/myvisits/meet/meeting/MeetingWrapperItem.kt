package com.dravono.apps.feature.myvisits.meet.meeting

import com.dravono.apps.core.ui.base.Identifiable
import app.meeting.BookedMeeting

data class MeetingWrapperItem(
    val meeting: BookedMeeting
): MeetingListItem(), Identifiable {

    override fun getId() = meeting.id

    /**
     * Taken once from meeting.startTime when the item is built.
     */
    override val beginsAt = meeting.startTime

    override fun toString(): String {
        return "MeetingWrapper(meeting=$meeting)"
    }
}
