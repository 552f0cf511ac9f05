/*
 * Holds a past meeting in a UI-ready form and builds one from a Meeting fragment. The factory
 * parses the start and end times, reads the place label and virtual flag, converts the user
 * rating, and marks NO_SHOW meetings as not held; isLoading and notifyChange keep their defaults.
 */
package app.meeting

import com.dravono.apps.android.coreapi.fragment.Meeting
import com.dravono.apps.android.coreapi.fragment.MeetingPlace
import com.dravono.apps.android.coreapi.type.Core_MeetingStatus
import com.dravono.apps.core.ui.base.Identifiable
import dateparsing.parse
import time.DateTime

/**
 * UI data class for past meeting.
 */
data class PastMeeting(
        override val id: String,
        val beginsAt: DateTime,
        val endsAt: DateTime,
        val place: String?,
        val isVirtual: Boolean,
        val eventTitle: String,
        val isLoading: Boolean = false,
        val rating: Float? = null,
        val notHeld: Boolean = false,
        val notifyChange: Boolean = true)
    : Identifiable
{

    companion object PastMeetingFactory
    {
        fun fromMeeting(meetingQl: Meeting): PastMeeting
        {
            // The !! throws if either time string does not parse, so a malformed meeting fails
            // here.
            val beginsAt = meetingQl.beginsAt.parse()!!
            val endsAt = meetingQl.endsAt.parse()!!
            val place = placeLabel(meetingQl.place.fragments.meetingPlace)
            val virtual = meetingQl.place.fragments.meetingPlace.isVirtual
            // Stays null when the user has not rated.
            val rating = meetingQl.userRating?.toFloat()
            // Only NO_SHOW sets notHeld; every other status leaves it false.
            val notHeld = meetingQl.status === Core_MeetingStatus.NO_SHOW

            return PastMeeting(id = meetingQl.id,
                    beginsAt = beginsAt,
                    endsAt = endsAt,
                    place = place,
                    isVirtual = virtual,
                    eventTitle = meetingQl.event.title,
                    rating = rating,
                    notHeld = notHeld)
        }

        // Delegates to the place fragment's label().
        private fun placeLabel(place: MeetingPlace): String
        {
            return place.label()
        }
    }
}
