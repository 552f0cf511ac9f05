/*
 * Binds one meeting activity into a notification row. It first swaps in an event-adjusted date
 * formatter. Then it shows or hides the user block, exhibitor block, reply, see-more, more and
 * call buttons based on the item's user, exhibitor info, meeting request and timing. Reply and
 * see-more clicks go to the primary-action callback, more-button clicks to details then viewed,
 * and call clicks to the meeting-call callback. Header and details text get format arguments only
 * when their resource text contains a percent sign.
 */
package notification

import app.activities.MeetingActivity as ActivityItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import app.navigation.ViewIds
import app.text.inflateView
import app.text.itemContext
import app.text.prependIcon
import app.text.setPressedTextColor
import app.text.toColorStateList
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.model.FilterSelection
import com.dravono.apps.core.ui.widget.ButtonUnderlined
import com.dravono.apps.core.ui.widget.SmallExhibitorInfoView
import com.dravono.apps.core.ui.widget.SmallUserInfoView
import date.DateFormatStyle
import theme.Coloring
import time.DateTime

class MeetingActivityHolder(
    view: View,
    callbacks: ActivityCallbacks
) : ActivityViewHolder<ActivityItem>(view, callbacks) {
    /**
     * Both labels are read once per holder and reused by formatDateRange on every bind.
     */
    private val toLabel: String = itemContext.getString(R.string.common_to)
    private val fromLabel: CharSequence = itemContext.getText(R.string.common_from)
    private val userInfo: SmallUserInfoView = view.findViewById(ViewIds.userInfo)
    private val moreButtonUser: ImageButton = view.findViewById(ViewIds.moreButtonUser)
    private val exhibitorMoreButton: ImageButton = view.findViewById(ViewIds.exhibitorMoreButton)
    private val meetingCallButton: Button = view.findViewById(ViewIds.meetingCallButton)
    private val dateTimeText: TextView = view.findViewById(ViewIds.date)
    private val descriptionText: TextView = view.findViewById(ViewIds.location)
    private val webinarIcon: ImageView = view.findViewById(ViewIds.locationIcon)
    private val exhibitorName: TextView = view.findViewById(ViewIds.exhibitor)
    private val exhibitorIcon: ImageView = view.findViewById(ViewIds.exhibitorIcon)
    /**
     * The found view is cast, so binding a layout whose view under this id is missing or of
     * another type fails here.
     */
    private val exhibitorInfo: SmallExhibitorInfoView = view.findViewById<View?>(ViewIds.exhibitorInfo) as SmallExhibitorInfoView
    private val replyButton: Button = view.findViewById(ViewIds.replyButton)
    private val seeMoreButton: ButtonUnderlined = view.findViewById(ViewIds.seeMoreButton)

    /**
     * These listeners are set once per holder and read the holder's current item when clicked, so
     * they follow rebinding without being set again in bind.
     */
    init {
        seeMoreButton.setOnClickListener {
            callbacks.onItemPrimaryAction(item)
        }
        replyButton.setOnClickListener {
            callbacks.onItemPrimaryAction(item)
        }
    }

    public override fun bind(item: ActivityItem, coloring: Coloring) {
        super.bind(item, coloring)

        // With an event the formatter comes from withEvent, otherwise from withoutAdjustment;
        // storing it in dependencies makes formatDateRange use it for this row.
        val eventDT = item.event?.let { dependencies.withEvent(it) }
            ?: dependencies.withoutAdjustment()
        dependencies = eventDT

        // Both blocks start visible because holders are reused; the steps below hide what does not
        // apply, so a user leaves only the user block, no user but exhibitor info leaves only the
        // exhibitor block, and neither hides both.
        userInfo.visibility = View.VISIBLE
        exhibitorInfo.visibility = View.VISIBLE

        item.user?.let {
            userInfo.bind(it)
            exhibitorInfo.visibility = View.GONE
        }

        // Listeners are set again on each bind so they capture this bind's item, and details is
        // reported before viewed.
        arrayOf(moreButtonUser, exhibitorMoreButton).forEach {
            it.setOnClickListener {
                getCallbacks().onDetailsAction(item)
                getCallbacks().onItemViewed(item)
            }
        }
        // Shown only for a user whose status is not SELF; the exhibitor more button is always
        // hidden here, so the long press below depends only on this button.
        moreButtonUser.visibility = if (item.user != null && item.user?.status != FilterSelection.SELF)
            View.VISIBLE
        else
            View.GONE
        exhibitorMoreButton.visibility = View.GONE

        // isPending true shows reply and false shows see more; a null meeting request hides both
        // because neither comparison matches null.
        replyButton.visibility = if (item.meetingRequest?.isPending == true) View.VISIBLE else View.GONE
        replyButton.backgroundTintList = coloring.primaryColor.toColorStateList()

        seeMoreButton.visibility = if (item.meetingRequest?.isPending == false) View.VISIBLE else View.GONE
        seeMoreButton.setPressedTextColor(coloring.primaryColor)

        // Needs a virtual meeting, now before its end and now plus one hour after its start, a
        // user, no meeting request and the reminder header. For a 10:00–11:00 meeting, at 9:30 the
        // shifted time 10:30 is after 10:00, so the button shows; at 8:30 the shifted time 9:30 is
        // not, so it stays hidden.
        meetingCallButton.visibility = if (item.isVirtual &&
            getCurrentDate().isBefore(item.meeting.end) &&
            getCurrentDate().plusHours(1L).isAfter(item.meeting.start) &&
            item.user != null &&
            item.meetingRequest == null &&
            item.header == R.string.activity_meeting_title_remainder) View.VISIBLE else View.GONE
        meetingCallButton.text = itemContext.getString(R.string.common_meeting_call)
            .prependIcon(itemContext, R.drawable.ic_video_call)
        meetingCallButton.setOnClickListener {
            getCallbacks().onMeetingCallAction(item)
        }

        // The long press opens details and consumes the event only while a more button is visible;
        // returning false leaves the press to the view's default handling.
        itemView.setOnLongClickListener {
            if (moreButtonUser.visibility == View.VISIBLE || exhibitorMoreButton.visibility == View.VISIBLE) {
                getCallbacks().onDetailsAction(item)
                true
            } else
                false
        }

        // Without exhibitor info, hide the exhibitor views
        if (item.exhibitorInfo == null) {
            exhibitorName.visibility = View.GONE
            exhibitorIcon.visibility = View.GONE
            exhibitorInfo.visibility = View.GONE
        }

        // Without a user, show the exhibitor info instead of the user info
        if (item.user == null) {
            exhibitorName.visibility = View.GONE
            exhibitorIcon.visibility = View.GONE
            // The exhibitor block is bound only when exhibitor info exists; otherwise the block
            // above has already hidden it.
            item.exhibitorInfo?.let { exhibitor ->
                exhibitorInfo.bind(exhibitor.getName(), exhibitor.getGroup(), exhibitor.getBooth(), exhibitor.getImage())
            }
            userInfo.visibility = View.GONE
        }

        // Set even when the name view is hidden; missing exhibitor info clears the text.
        exhibitorName.text = item.exhibitorInfo?.getName()

        userInfo.applyColoring(coloring)

        arrayOf(dateTimeText, descriptionText).forEach {
            it.setTextColor(coloring.textColor)
        }

        dateTimeText.text = formatDateRange(item.meeting.start, item.meeting.end)
        descriptionText.text = item.meeting.location
        // Location text and icon share one visibility and show only for a non-blank location.
        arrayOf(descriptionText, webinarIcon).forEach {
            it.visibility = if (!item.meeting.location.isNullOrBlank()) View.VISIBLE else View.GONE
        }
        if (item.isVirtual) {
            webinarIcon.setImageResource(R.drawable.ic_webinar)
        }
    }

    /**
     * A percent sign in the resource text is taken to mean it has placeholders, so formatDetails
     * supplies the arguments; otherwise the plain text is returned.
     */
    override fun getDetails(activity: ActivityItem): String {
        return if (itemContext.getString(activity.details).contains("%")) {
            formatDetails(activity)
        } else {
            itemContext.getString(activity.details)
        }
    }

    /**
     * Same percent check as getDetails, with the exhibitor name, possibly null, as the only
     * argument.
     */
    override fun getHeader(activity: ActivityItem): String {
        return if (itemContext.getString(activity.header).contains("%")) {
            itemContext.getString(activity.header, activity.exhibitorInfo?.getName())
        } else {
            itemContext.getString(activity.header)
        }
    }

    /**
     * Same-day ranges read as [full date] • [start time] [to] [end time]; ranges over several days
     * read as [from] [start date-time] [to] [end date-time]. The day check compares local dates.
     */
    private fun formatDateRange(start: DateTime, end: DateTime): String {
        return StringBuilder().apply {
            val style = if (start.toLocalDate() == end.toLocalDate()) {
                append(dependencies.formatWithStyle(start, DateFormatStyle.DATE_FULL_YEAR))
                append(" • ")
                DateFormatStyle.TIME_ONLY
            } else {
                append(fromLabel).append(' ')
                DateFormatStyle.DATETIME_SHORT
            }

            append(dependencies.formatWithStyle(start, style)).append(' ')
                .append(toLabel).append(' ')
                .append(dependencies.formatWithStyle(end, style))
        }.toString()
    }

    /**
     * For the reminder resource, no user gives the exhibitor name; a user with exhibitor info
     * gives "[first name] ([exhibitor name])"; a user without it gives the first name.
     */
    private fun formatDetails(activity: ActivityItem): String {
        val details = activity.details
        val guestUser = activity.user
        val visitedBooth = activity.exhibitorInfo

        if (details == R.string.activity_meeting_detail_remainder &&
            guestUser == null) {
            return itemContext.getString(
                R.string.activity_meeting_detail_remainder,
                visitedBooth?.getName()
            )
        } else if (details == R.string.activity_meeting_detail_remainder &&
            guestUser != null) {
            visitedBooth?.let {
                val guestNameWithBooth = "${guestUser.firstName} (${it.getName()})"
                return itemContext.getString(
                    R.string.activity_meeting_detail_remainder,
                    guestNameWithBooth
                )
            }
            return itemContext.getString(
                R.string.activity_meeting_detail_remainder,
                guestUser.firstName
            )
        } else if (details == R.string.notificatins_activities_exhibitor_meeting_sent &&
            guestUser != null) {
            // Here the exhibitor name, or an empty string when missing, comes first and the user's
            // full name second.
            return String.format(itemContext.getString(R.string.notificatins_activities_exhibitor_meeting_sent), visitedBooth?.getName().orEmpty(), guestUser.name)
        }

        // Other resources get the exhibitor name alone without a user, or the first name then the
        // exhibitor name with one; the formatter ignores arguments the string does not use.
        return if (guestUser == null) {
            itemContext.getString(
                details,
                visitedBooth?.getName()
            )
        } else {
            itemContext.getString(
                details,
                guestUser.firstName,
                visitedBooth?.getName()
            )
        }
    }

    companion object FACTORY4 {
        /**
         * Inflates the meeting row layout into parent and wraps it with the given callbacks.
         */
        fun create(parent: ViewGroup, callbacks: ActivityCallbacks): MeetingActivityHolder {
            return MeetingActivityHolder(
                parent.inflateView(R.layout.item_notif_activity_meeting), callbacks)
        }
    }
}
