/*
 * Converts one GraphQL feed activity into the app's Activity model, or null when it can't be
 * shown. map parses the activity date once and passes the id, seen flag and date to the helper for
 * the first fragment the activity carries. Each helper reads its kind string, picks title and
 * detail string resources, and builds a Connection, MeetingActivity, MeetingReminder,
 * SessionReminder, RatingItem or custom row. Helpers return null when a required person, meeting,
 * session or start time is missing, and custom is the only helper that never does.
 */
package com.dravono.apps.android.ui.notification

import app.activities.Activity
import app.activities.ActivityUpdate
import app.activities.Connection
import app.activities.Exhibitor
import app.activities.ExhibitorGroup
import app.activities.ExhibitorInfo
import app.activities.MeetingActivity
import app.activities.MeetingReminder
import app.activities.Placeholder
import app.activities.RatingItem
import app.activities.SessionInfo
import app.activities.SessionReminder
import app.activities.Update
import app.text.toEventPersonModel
import app.text.toUserModel
import com.dravono.apps.android.coreapi.fragment.BasicExhibitorInfo
import com.dravono.apps.android.coreapi.fragment.EventBasicInfo
import com.dravono.apps.android.coreapi.fragment.Meeting
import com.dravono.apps.android.coreapi.fragment.Session
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.data.db.room.model.event.Event
import dateparsing.parse
import time.DateTime
import com.dravono.apps.android.coreapi.fragment.Activity as ActivityFragment

/**
 * Turns the feed's GraphQL activities into [Activity] rows. The activity's kind picks the row and
 * its texts; a kind the app does not know, or an activity without a date, gives null and is left
 * out of the feed.
 */
class NotificationMapper {

    fun map(activity: ActivityFragment): Activity? {
        val date = activity.date.parse() ?: return null
        // A null seen flag counts as unseen.
        val seen = activity.seen ?: false
        val fragments = activity.fragments
        // Each let gives null when its fragment is absent or its helper returns null, and the
        // chain then tries the next fragment. E.g. a connection fragment with an unknown kind
        // yields null, so the later fragments are tried, and with none present map returns null.
        return fragments.connectionActivity?.let { connection(activity.id, seen, date, it) }
            ?: fragments.scannedConnectionActivity?.let { scan(activity.id, seen, date, it) }
            ?: fragments.meetingActivity?.let { meeting(activity.id, seen, date, it) }
            ?: fragments.sessionActivity?.let { session(activity.id, seen, date, it) }
            ?: fragments.exhibitorMeetingAssignedActivity?.let { assigned(activity.id, seen, date, it) }
            ?: fragments.exhibitorMeetingUnassignedActivity?.let { unassigned(activity.id, seen, date, it) }
            ?: fragments.customActivity?.let { custom(activity.id, seen, date, it) }
    }

    private fun connection(
        id: String, seen: Boolean, date: DateTime,
        activity: com.dravono.apps.android.coreapi.fragment.ConnectionActivity
    ): Activity? {
        // No request, or a request with neither event person nor user, gives no row.
        val request = activity.request?.fragments?.requestInterface ?: return null
        // The person as the event knows them wins, and the plain user account is the fallback.
        val person = request.eventPerson?.fragments?.basicEventPersonInfo?.toEventPersonModel()
            ?: request.user?.fragments?.basicUserInfo?.toUserModel()
            ?: return null
        // Only received and accepted requests make a row; any other kind returns null from here.
        val (header, details) = when (activity.connectionKind) {
            KIND_CONNECTION_RECEIVED -> R.string.activity_connection_received_title to R.string.activity_connection_received_detail
            KIND_CONNECTION_ACCEPTED -> R.string.activity_connection_accepted_title to R.string.activity_connection_accepted_detail
            else -> return null
        }
        return Connection(id, seen, date, header, details, person, request.event?.fragments?.eventBasicInfo?.toEvent())
    }

    private fun scan(
        id: String, seen: Boolean, date: DateTime,
        activity: com.dravono.apps.android.coreapi.fragment.ScannedConnectionActivity
    ): Activity? {
        // This is kept separate because the row's event is read from the event person, so a scan
        // that names only a user gives a row without an event.
        val eventPerson = activity.scan?.eventPerson?.fragments?.basicEventPersonInfo
        val person = eventPerson?.toEventPersonModel()
            ?: activity.scan?.user?.fragments?.basicUserInfo?.toUserModel()
            ?: return null
        return Connection(id, seen, date, R.string.activity_scanned_title, R.string.activity_scanned_detail, person,
            eventPerson?.event?.fragments?.eventBasicInfo?.toEvent())
    }

    private fun meeting(
        id: String, seen: Boolean, date: DateTime,
        activity: com.dravono.apps.android.coreapi.fragment.MeetingActivity
    ): Activity? {
        val meeting = activity.meeting ?: return null
        // No parsable start means no row. A missing or unreadable end falls back to the start,
        // which gives a zero-length meeting.
        val start = meeting.beginsAt.parse() ?: return null
        val end = meeting.endsAt.parse() ?: start
        val event = meeting.event?.fragments?.eventBasicInfo?.toEvent()
        val person = meeting.withPerson?.fragments?.basicEventPersonInfo?.toEventPersonModel()
        val place = meeting.place
        val (header, details) = when (activity.meetingKind) {
            KIND_MEETING_REMINDER -> {
                // A meeting at a place with nobody named is reminded like a session: where and when.
                if (person == null) {
                    // The place name fills the slot that toSessionInfo fills with a session title,
                    // or an empty string when there is no place.
                    val info = SessionInfo(meeting.id, place?.name ?: "", start, event)
                    return MeetingReminder(id, seen, date, R.string.activity_meeting_title_remainder,
                        R.string.activity_meeting_reminder_place, info)
                }
                // When a person is named, the reminder goes on to the common MeetingActivity
                // below, with no request attached.
                R.string.activity_meeting_title_remainder to R.string.activity_meeting_detail_remainder
            }
            KIND_MEETING_RECEIVED -> R.string.activity_meeting_received_title to R.string.activity_meeting_received_detail
            KIND_MEETING_ACCEPTED -> R.string.activity_meeting_accepted_title to R.string.activity_meeting_accepted_detail
            KIND_MEETING_DECLINED -> R.string.activity_meeting_declined_title to R.string.activity_meeting_declined_detail
            KIND_MEETING_CANCELLED -> R.string.activity_meeting_cancelled_title to R.string.activity_meeting_cancelled_detail
            else -> return null
        }
        // Only answerable kinds carry a request: received is pending, accepted and declined are
        // settled, and reminder and cancelled rows get null.
        val request = when (activity.meetingKind) {
            KIND_MEETING_RECEIVED -> MeetingActivity.MeetingRequest(isPending = true)
            KIND_MEETING_ACCEPTED, KIND_MEETING_DECLINED -> MeetingActivity.MeetingRequest(isPending = false)
            else -> null
        }
        // isVirtual is false when there is no place. Exhibitor info and the meeting URL stay null
        // here, because only exhibitorMeeting fills them.
        return MeetingActivity(
            id, seen, date, header, details,
            MeetingActivity.Meeting(meeting.id, start, end, place?.name, place?.isVirtual ?: false, null, event?.id),
            person, null, request, event
        )
    }

    private fun session(
        id: String, seen: Boolean, date: DateTime,
        activity: com.dravono.apps.android.coreapi.fragment.SessionActivity
    ): Activity? {
        // A session activity without its session, or whose session start can't be parsed, gives no
        // row.
        val session = activity.session?.fragments?.session ?: return null
        val info = session.toSessionInfo() ?: return null
        return when (activity.sessionKind) {
            KIND_SESSION_STARTING -> SessionReminder(id, seen, date, R.string.activity_session_starting_title,
                R.string.activity_session_starting_detail, info)
            // An ended session becomes a rating row prefilled from any earlier evaluation: its
            // comment, and its grade converted to Float, each null when absent.
            KIND_SESSION_ENDED -> RatingItem(id, seen, date, R.string.activity_session_rate_title,
                R.string.activity_session_rate_detail, info, session.evaluation?.comment,
                session.evaluation?.grade?.toFloat())
            else -> null
        }
    }

    private fun assigned(
        id: String, seen: Boolean, date: DateTime,
        activity: com.dravono.apps.android.coreapi.fragment.ExhibitorMeetingAssignedActivity
    ): Activity? {
        // Both exhibitor-meeting kinds go through exhibitorMeeting. They differ only in where the
        // person comes from, whether a meeting URL is passed, and their strings.
        val meeting = activity.meeting?.fragments?.meeting ?: return null
        val exhibitor = activity.exhibitor?.fragments?.basicExhibitorInfo
        return exhibitorMeeting(id, seen, date, meeting, exhibitor,
            activity.withPerson?.fragments?.basicEventPersonInfo?.toEventPersonModel(), null,
            R.string.activity_exhibitor_meeting_assigned_title, R.string.activity_exhibitor_meeting_assigned_detail)
    }

    private fun unassigned(
        id: String, seen: Boolean, date: DateTime,
        activity: com.dravono.apps.android.coreapi.fragment.ExhibitorMeetingUnassignedActivity
    ): Activity? {
        val meeting = activity.meeting?.fragments?.meeting ?: return null
        val exhibitor = activity.exhibitor?.fragments?.basicExhibitorInfo
        return exhibitorMeeting(id, seen, date, meeting, exhibitor,
            activity.requesterEventPerson?.fragments?.basicEventPersonInfo?.toEventPersonModel(), activity.meetingUrl,
            R.string.activity_exhibitor_meeting_unassigned_title, R.string.notificatins_activities_exhibitor_meeting_sent)
    }

    private fun exhibitorMeeting(
        id: String, seen: Boolean, date: DateTime, meeting: Meeting, exhibitor: BasicExhibitorInfo?,
        person: app.contact.view.Person?, url: String?, header: Int, details: Int
    ): Activity? {
        // The time rule is the same as in meeting: with no start there is no row, and with no end
        // the end equals the start.
        val start = meeting.beginsAt.parse() ?: return null
        val end = meeting.endsAt.parse() ?: start
        // These are read without safe calls, so the generated types declare the place and its
        // meetingPlace fragment non-null.
        val place = meeting.place.fragments.meetingPlace
        // Event and exhibitor info both come from the exhibitor, so with no exhibitor the row has
        // neither.
        val event = exhibitor?.event?.fragments?.eventBasicInfo?.toEvent()
        val info = exhibitor?.let {
            ExhibitorInfo(it.id, it.name, it.groupBy?.name, it.booth, it.logoUrl)
        }
        return MeetingActivity(
            id, seen, date, header, details,
            MeetingActivity.Meeting(meeting.id, start, end, place.name, place.isVirtual, url, event?.id),
            person, info, null, event
        )
    }

    /**
     * This returns non-null, so a present custom fragment always ends map's chain with a row.
     */
    private fun custom(
        id: String, seen: Boolean, date: DateTime,
        activity: com.dravono.apps.android.coreapi.fragment.CustomActivity
    ): Activity {
        val title = activity.content?.title ?: ""
        val message = activity.content?.message ?: ""
        val resource = activity.resource
        // Resource kinds are tried in order: a redirect URL, an event, then an exhibitor with a
        // known event. Anything else becomes a Placeholder.
        resource?.asCore_ActivityRedirectUrl?.url?.let {
            return Update(id, seen, date, title, message, it)
        }
        resource?.asCore_Event?.fragments?.eventBasicInfo?.let {
            return ActivityUpdate(id, seen, date, title, message, it.toEvent())
        }
        resource?.asCore_Exhibitor?.let {
            val event = it._event?.fragments?.eventBasicInfo?.toEvent()
            // The description fills the slot that exhibitorMeeting fills with the group name, and
            // the booth is null.
            val info = ExhibitorInfo(it.id, it.name ?: "", it.description, null, it.logoUrl)
            // An exhibitor without its event gives no Exhibitor row and falls through to the
            // Placeholder.
            if (event != null) {
                return Exhibitor(id, seen, date, title, message, info, ExhibitorGroup(event.id, it.id), event)
            }
        }
        return Placeholder(id, seen, date, title, message,
            resource?.asCore_Planning?.event?.fragments?.eventBasicInfo?.toEvent())
    }

    private fun Session.toSessionInfo(): SessionInfo? {
        // An unparsable start gives null, which drops the session activity.
        val start = beginsAt.parse() ?: return null
        return SessionInfo(id, title, start, event?.fragments?.eventBasicInfo?.toEvent())
    }

    private fun EventBasicInfo.toEvent(): Event = Event.from(this)

    /**
     * These are compared with the kind fields by when, which is case-sensitive, so each must match
     * the API's string exactly.
     */
    companion object {
        const val KIND_CONNECTION_RECEIVED = "CONNECTION_REQUEST_RECEIVED"
        const val KIND_CONNECTION_ACCEPTED = "CONNECTION_REQUEST_ACCEPTED"
        const val KIND_MEETING_RECEIVED = "MEETING_REQUEST_RECEIVED"
        const val KIND_MEETING_ACCEPTED = "MEETING_REQUEST_ACCEPTED"
        const val KIND_MEETING_DECLINED = "MEETING_REQUEST_DECLINED"
        const val KIND_MEETING_CANCELLED = "MEETING_CANCELLED"
        const val KIND_MEETING_REMINDER = "MEETING_STARTING"
        const val KIND_SESSION_STARTING = "PLANNING_STARTING"
        const val KIND_SESSION_ENDED = "PLANNING_ENDED"
    }
}
