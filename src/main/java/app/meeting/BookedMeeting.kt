package app.meeting

import app.bravano.Exhibitor
import app.contact.view.Person
import app.text.toEventPersonModel
import app.text.toUserModel
import com.dravono.apps.android.coreapi.fragment.ExhibitorMeeting
import com.dravono.apps.android.coreapi.fragment.Meeting
import com.dravono.apps.android.coreapi.fragment.MeetingPlace
import com.dravono.apps.android.coreapi.type.Core_EventMeetingStatus
import com.dravono.apps.core.data.db.room.model.event.Event
import com.dravono.apps.core.ui.base.Identifiable
import dateparsing.parse
import time.DateTime

/**
 * UI data class for a booked (requested or confirmed) meeting with a person or an exhibitor.
 * [event] picks the time zone its times are shown in; null shows them in the device's.
 */
data class BookedMeeting(
        override val id: String,
        val beginsAt: DateTime,
        val endsAt: DateTime,
        val place: String?,
        val isVirtual: Boolean,
        val status: BookedMeetingStatus,
        val user: Person? = null,
        val exhibitor: Exhibitor? = null,
        val event: Event? = null,
        val isLoading: Boolean = false)
    : Identifiable
{

    companion object
    {
        /**
         * The exhibitor's meeting slot as a booked meeting with its assigned user, or null when
         * the slot has no booking, no times, or a status that is not a booked meeting.
         */
        fun from(meeting: ExhibitorMeeting): BookedMeeting?
        {
            val booking = meeting.booking?.fragments?.exhibitorMeetingBooking ?: return null
            val status = BookedMeetingStatus.from(booking.status) ?: return null
            val beginsAt = meeting.starts.parse() ?: return null
            val endsAt = meeting.ends.parse() ?: return null
            val place = booking.place?.fragments?.meetingPlace
                    ?: meeting.places.firstOrNull()?.fragments?.meetingPlace

            return BookedMeeting(id = meeting.id,
                    beginsAt = beginsAt,
                    endsAt = endsAt,
                    place = place?.label(),
                    isVirtual = place?.isVirtual ?: false,
                    status = status,
                    user = booking.assignedUser?.fragments?.basicUserInfo?.toUserModel(),
                    exhibitor = booking.exhibitor?.fragments?.basicExhibitorInfo?.let { Exhibitor.fromInfo(it) })
        }

        /** A meeting the user takes part in, with its status for the user and the other participant. */
        fun from(meeting: Meeting): BookedMeeting?
        {
            val place = meeting.place.fragments.meetingPlace
            val participant = meeting.participants?.firstOrNull()?.fragments?.meetingParticipant
            return BookedMeeting(id = meeting.id,
                    beginsAt = meeting.beginsAt.parse() ?: return null,
                    endsAt = meeting.endsAt.parse() ?: return null,
                    place = place.label(),
                    isVirtual = place.isVirtual,
                    status = BookedMeetingStatus.from(meeting.status?.let { Core_EventMeetingStatus.safeValueOf(it.rawValue) })
                            ?: BookedMeetingStatus.CONFIRMED,
                    user = participant?.person?.fragments?.basicEventPersonInfo?.toEventPersonModel(),
                    exhibitor = participant?.exhibitor?.fragments?.basicExhibitorInfo?.let { Exhibitor.fromInfo(it) })
        }
    }
}

/** A meeting place as shown: its group, when it has one, before its name. */
fun MeetingPlace.label(): String = if (group == null) name else "$group \u2022 $name"
