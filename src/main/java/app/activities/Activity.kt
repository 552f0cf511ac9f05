package app.activities

import androidx.annotation.StringRes
import app.contact.view.Person
import com.dravono.apps.core.data.db.room.model.event.Event
import com.dravono.apps.core.ui.base.Identifiable
import com.dravono.apps.android.mining.R
import time.DateTime

/**
 * One entry of the notifications feed: when it happened, whether the user has seen it, and the
 * string resources of its title and text. Rows that read the event's time zone get [event].
 */
sealed class Activity : Identifiable {
    abstract val seen: Boolean
    abstract val date: DateTime
    @get:StringRes
    abstract val header: Int
    @get:StringRes
    abstract val details: Int
    open val event: Event?
        get() = null

    /** The same activity, marked seen or unseen. */
    abstract fun withSeen(seen: Boolean): Activity
}

/** A session as a feed row shows it: its name, start and event. */
data class SessionInfo(
    val id: String,
    val name: String,
    val startDate: DateTime,
    val event: Event?
)

/** An activity about a session; opening it opens the session. */
interface SessionActivity {
    val session: SessionInfo
}

/** An activity the organisers wrote: its own title and message stand in for the resources. */
sealed class CustomActivityItem : Activity() {
    abstract val title: String
    abstract val message: String
    override val header: Int
        get() = R.string.activity_custom_title
    override val details: Int
        get() = R.string.activity_custom_title
}

/** Someone asked to connect, accepted a request or scanned the user's badge. */
data class Connection(
    override val id: String,
    override val seen: Boolean,
    override val date: DateTime,
    override val header: Int,
    override val details: Int,
    private val profile: Person,
    override val event: Event?
) : Activity() {
    fun person(): Person = profile
    override fun withSeen(seen: Boolean) = copy(seen = seen)
}

/** A meeting was requested, booked, changed or is about to start. */
data class MeetingActivity(
    override val id: String,
    override val seen: Boolean,
    override val date: DateTime,
    override val header: Int,
    override val details: Int,
    val meeting: Meeting,
    /** The other participant; null for a meeting with an exhibitor's booth only. */
    val user: Person?,
    val exhibitorInfo: ExhibitorInfo?,
    /** Set while the meeting is a request the user may still answer or has answered. */
    val meetingRequest: MeetingRequest?,
    override val event: Event?
) : Activity() {

    data class Meeting(
        val id: String,
        val start: DateTime,
        val end: DateTime,
        val location: String?,
        val isVirtual: Boolean,
        val url: String?,
        val eventId: String?
    )

    data class MeetingRequest(val isPending: Boolean)

    val isVirtual: Boolean
        get() = meeting.isVirtual

    /** The person the meeting is with. */
    val target: Person?
        get() = user

    override fun withSeen(seen: Boolean) = copy(seen = seen)
}

/** A reminder that something starts soon, shown with its name and start. */
sealed class Reminder : Activity() {
    abstract val sessionInfo: SessionInfo
    override val event: Event?
        get() = sessionInfo.event
}

/** A session the user follows starts soon. */
data class SessionReminder(
    override val id: String,
    override val seen: Boolean,
    override val date: DateTime,
    override val header: Int,
    override val details: Int,
    override val sessionInfo: SessionInfo
) : Reminder(), SessionActivity {
    override val session: SessionInfo
        get() = sessionInfo
    override fun withSeen(seen: Boolean) = copy(seen = seen)
}

/** A meeting starts soon; [sessionInfo] holds the meeting's id, place and start. */
data class MeetingReminder(
    override val id: String,
    override val seen: Boolean,
    override val date: DateTime,
    override val header: Int,
    override val details: Int,
    override val sessionInfo: SessionInfo
) : Reminder() {
    override fun withSeen(seen: Boolean) = copy(seen = seen)
}

/** A session has ended and may be rated; [grade] and [comment] are the user's rating so far. */
data class RatingItem(
    override val id: String,
    override val seen: Boolean,
    override val date: DateTime,
    override val header: Int,
    override val details: Int,
    val program: SessionInfo,
    val comment: String?,
    val grade: Float?,
    val isLoading: Boolean = false
) : Activity(), SessionActivity {
    val sessionInfo: SessionInfo
        get() = program
    override val session: SessionInfo
        get() = program
    val rating: Float?
        get() = grade
    val content: String?
        get() = comment
    /** The rating the server holds. */
    val progressMax: Float?
        get() = grade
    override val event: Event?
        get() = program.event

    override fun withSeen(seen: Boolean) = copy(seen = seen)
}

/** A message of the organisers that links to a web page. */
data class Update(
    override val id: String,
    override val seen: Boolean,
    override val date: DateTime,
    override val title: String,
    override val message: String,
    val url: String
) : CustomActivityItem() {
    override fun withSeen(seen: Boolean) = copy(seen = seen)
}

/** A message of the organisers about an event; opening it opens the event. */
data class ActivityUpdate(
    override val id: String,
    override val seen: Boolean,
    override val date: DateTime,
    override val title: String,
    override val message: String,
    override val event: Event
) : CustomActivityItem() {
    override fun withSeen(seen: Boolean) = copy(seen = seen)
}

/** A message of the organisers about an exhibitor; opening it lists that exhibitor. */
data class Exhibitor(
    override val id: String,
    override val seen: Boolean,
    override val date: DateTime,
    override val title: String,
    override val message: String,
    private val exhibitorInfo: ExhibitorInfo,
    val group: ExhibitorGroup,
    override val event: Event?
) : CustomActivityItem() {
    fun exhibitor(): ExhibitorInfo = exhibitorInfo
    override fun withSeen(seen: Boolean) = copy(seen = seen)
}

/** Exhibitors of an event ([groupId]) narrowed to one of them ([id]). */
data class ExhibitorGroup(val groupId: String, val id: String)

/** A message of the organisers with nothing to open, or about a session. */
data class Placeholder(
    override val id: String,
    override val seen: Boolean,
    override val date: DateTime,
    override val title: String,
    override val message: String,
    override val event: Event?
) : CustomActivityItem() {
    override fun withSeen(seen: Boolean) = copy(seen = seen)
}
