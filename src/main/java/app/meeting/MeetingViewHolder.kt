/*
 * Binds one BookedMeeting to a list row and routes clicks back through MeetingItemCallbacks. The
 * view lookups happen once in init; bind then runs for each item and sets every visibility, text,
 * color and listener again, because a recycled row keeps whatever the previous item left. The
 * layout switches between three variants: a user row, an exhibitor-only row and a row with
 * neither, each with its own more button and loader. Status and isLoading choose which action
 * buttons show, and the current time decides when the call button and the highlighted badge
 * appear.
 */
package app.meeting

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import app.contact.view.Person
import app.bravano.Exhibitor
import app.text.getColorCompat
import app.text.getItemContext
import app.text.localizeDigits
import app.text.prependIcon
import app.text.setTextOrHide
import app.text.toColorStateList
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.core.ui.widget.SmallExhibitorInfoView
import com.dravono.apps.core.ui.widget.SmallUserInfoView
import com.dravono.apps.core.ui.widget.DravonoLoader
import date.DateFormatStyle as DateFormat
import res.ColorRes
import res.DrawableRes
import res.IdRes
import res.IntegerRes
import res.StringRes
import style.StyleHelper
import theme.Coloring

class MeetingViewHolder(
        view: View,
        val callbacks: MeetingItemCallbacks,
        private val showFullSlot: Boolean)
    : BaseViewHolder<BookedMeeting>(view)
{

    /**
     * Implemented by the owner of the list; each click handler below forwards the bound item
     * unchanged.
     */
    interface MeetingItemCallbacks
    {
        fun onExhibitorClick(exhibitor: Exhibitor)
        fun onUserClick(user: Person)
        fun onPrimary(meeting: BookedMeeting)
        fun onSecondary(meeting: BookedMeeting)
        // idRes is the string resource picked in bind: meeting_more_sent for SENT meetings,
        // meeting_more otherwise.
        fun onMore(meeting: BookedMeeting, idRes: Int)
        fun onCall(meeting: BookedMeeting)
    }

    private val styleHelper = StyleHelper()

    val separator: View
    private val statusText: TextView
    private val placeText: TextView
    private val placeIcon: ImageView
    /**
     * Kept from the layout so a row that showed the virtual icon can restore the normal one when
     * rebound to a physical place.
     */
    private val defaultPlaceIcon: Drawable?
    private val timeText: TextView
    private val nameText: TextView
    private val avatarImage: ImageView
    private val statusBadge: TextView
    private val userView: SmallUserInfoView
    private val exhibitorView: SmallExhibitorInfoView
    private val moreButtonUser: ImageButton
    private val moreButton: ImageButton
    private val exhibitorMoreButton: ImageButton
    private val secondaryButton: Button
    private val primaryButton: Button
    private val meetingCallButton: Button
    private val loader: DravonoLoader
    private val loaderUser: DravonoLoader
    private val loaderExhibitor: DravonoLoader

    init
    {
        // Applied before any view lookup, using the style number from
        // IntegerRes.meeting_item_style.
        styleHelper.applyStyle(getItemContext().resources.getInteger(IntegerRes.meeting_item_style))

        separator = view.findViewById(IdRes.separator)

        statusText = view.findViewById(IdRes.status_text)
        placeText = view.findViewById(IdRes.place)
        placeIcon = view.findViewById(IdRes.place_icon)
        defaultPlaceIcon = placeIcon.drawable

        timeText = view.findViewById(IdRes.time)
        nameText = view.findViewById(IdRes.exhibitor_name)
        avatarImage = view.findViewById(IdRes.exhibitor_avatar)
        statusBadge = view.findViewById(IdRes.status_badge)
        userView = view.findViewById(IdRes.user_view)
        exhibitorView = view.findViewById(IdRes.exhibitor_view)
        moreButtonUser = view.findViewById(IdRes.more_button_user)
        moreButton = view.findViewById(IdRes.more_button)
        exhibitorMoreButton = view.findViewById(IdRes.exhibitor_more_button)
        secondaryButton = view.findViewById(IdRes.secondary_button)
        primaryButton = view.findViewById(IdRes.primary_button)
        meetingCallButton = view.findViewById(IdRes.meeting_call_button)
        loader = view.findViewById(IdRes.loader)
        loaderUser = view.findViewById(IdRes.loader_user)
        loaderExhibitor = view.findViewById(IdRes.loader_exhibitor)
    }

    private fun onExhibitorRowClicked(exhibitor: Exhibitor, view: View) =
            callbacks.onExhibitorClick(exhibitor)

    private fun onPrimaryClicked(item: BookedMeeting, view: View) =
            callbacks.onPrimary(item)

    private fun onSecondaryClicked(item: BookedMeeting, view: View) =
            callbacks.onSecondary(item)

    private fun onMoreClicked(item: BookedMeeting, resId: Int, view: View) =
            callbacks.onMore(item, resId)

    /**
     * Each of the three more buttons needs !isLoading to be visible, and when not loading exactly
     * one of them is shown, so a long press opens the more action and is consumed only while the
     * item is not loading.
     */
    private fun onMoreLongClicked(item: BookedMeeting, resId: Int, view: View): Boolean
    {
        if (moreButton.visibility == View.VISIBLE ||
                moreButtonUser.visibility == View.VISIBLE ||
                exhibitorMoreButton.visibility == View.VISIBLE)
        {
            callbacks.onMore(item, resId)
            return true
        }
        return false
    }

    /**
     * visible false removes the loader from layout (GONE); visible true keeps its space and shows
     * it only while showProgress, so the row does not shift when loading ends.
     */
    private fun bindLoader(loader: DravonoLoader, visible: Boolean, showProgress: Boolean)
    {
        if (visible) loader.visibility = if (showProgress) View.VISIBLE else View.INVISIBLE
        else loader.visibility = View.GONE
    }

    private fun onCallClicked(item: BookedMeeting, view: View) =
            callbacks.onCall(item)

    private fun onUserClicked(user: Person, view: View) =
            callbacks.onUserClick(user)

    @SuppressLint("SetTextI18n")
    override fun bind(item: BookedMeeting, coloring: Coloring)
    {
        // Replaced on every bind, scoped to the item's event when there is one, before the
        // formatWithStyle calls at the end use it.
        dependencies = if (item.event != null) dependencies.withEvent(item.event) else dependencies.withAuto()


        val statusTextRes = when (item.status)
        {
            BookedMeetingStatus.CONFIRMED -> StringRes.meeting_status_confirmed
            BookedMeetingStatus.SENT -> StringRes.meeting_status_sent
            BookedMeetingStatus.RECEIVED -> StringRes.meeting_status_received
        }
        statusText.setText(statusTextRes)

        statusBadge.setText(item.status.label())

        placeText.setTextOrHide(item.place)
        placeIcon.visibility = if (item.place != null) View.VISIBLE else View.GONE
        if (item.isVirtual) placeIcon.setImageResource(DrawableRes.ic_virtual_place)
        else placeIcon.setImageDrawable(defaultPlaceIcon)

        // Primary and secondary actions only apply to a RECEIVED meeting and are hidden while a
        // request for it is in progress.
        for (button in arrayOf(primaryButton, secondaryButton))
        {
            button.visibility = if (item.status == BookedMeetingStatus.RECEIVED && !item.isLoading) View.VISIBLE else View.GONE
        }

        meetingCallButton.text = getItemContext().getString(StringRes.common_meeting_call)
                .prependIcon(getItemContext(), DrawableRes.ic_meeting_call)
        // The call opens from one hour before the start until the end. Example: begins 10:00, ends
        // 10:30; at 9:15, 10:15 is after 10:00 and 9:15 is before 10:30, so it shows; at 8:50,
        // 9:50 is not after 10:00, so it stays hidden.
        meetingCallButton.visibility = if (item.isVirtual && item.status == BookedMeetingStatus.CONFIRMED
                && getCurrentDate().isBefore(item.endsAt) && getCurrentDate().plusHours(1).isAfter(item.beginsAt)
                && item.user != null) View.VISIBLE else View.GONE

        // Listeners are reset on each bind so a recycled row never acts on the previous item.
        meetingCallButton.setOnClickListener { view -> onCallClicked(item, view) }
        primaryButton.setOnClickListener { view -> onPrimaryClicked(item, view) }
        secondaryButton.setOnClickListener { view -> onSecondaryClicked(item, view) }

        val moreTipRes = if (item.status == BookedMeetingStatus.SENT) StringRes.meeting_more_sent
                else StringRes.meeting_more

        for (button in arrayOf(moreButtonUser, exhibitorMoreButton, moreButton))
        {
            button.setOnClickListener { view -> onMoreClicked(item, moreTipRes, view) }
        }

        // Exactly one of these three conditions holds when not loading: a user wins over an
        // exhibitor, and the plain button covers rows with neither.
        moreButtonUser.visibility = if (item.user != null && !item.isLoading) View.VISIBLE else View.GONE
        exhibitorMoreButton.visibility = if (item.exhibitor != null && item.user == null && !item.isLoading) View.VISIBLE else View.GONE
        moreButton.visibility = if (item.exhibitor == null && item.user == null && !item.isLoading) View.VISIBLE else View.GONE
        itemView.setOnLongClickListener { view -> onMoreLongClicked(item, moreTipRes, view) }

        // Same three-way split as the more buttons, so only the loader in the active row variant
        // takes space.
        bindLoader(loader, item.exhibitor == null && item.user == null, item.isLoading)
        bindLoader(loaderUser, item.user != null, item.isLoading)
        bindLoader(loaderExhibitor, item.exhibitor != null && item.user == null, item.isLoading)

        for (l in arrayOf(loader, loaderUser, loaderExhibitor))
        {
            l.applyColoring(coloring)
        }

        // Loaders get show() only when loading; their visibility was already set by bindLoader
        // above.
        if (item.isLoading)
        {
            for (l in arrayOf(loader, loaderUser, loaderExhibitor)) l.show()
        }

        userView.visibility = if (item.user != null) View.VISIBLE else View.GONE
        userView.applyColoring(coloring)
        val user = item.user
        if (user != null)
        {
            userView.bind(user)
            userView.setOnClickListener { view -> onUserClicked(user, view) }
        }

        nameText.text = item.exhibitor?.name
        // Name and avatar show the exhibitor beside the user only when both exist; with no user
        // the exhibitor gets the full exhibitorView instead.
        for (v in arrayOf(nameText, avatarImage))
        {
            v.visibility = if (item.exhibitor != null && item.user != null) View.VISIBLE else View.GONE
        }

        exhibitorView.visibility = if (item.exhibitor != null && item.user == null) View.VISIBLE else View.GONE

        // Null when a user is present, so the exhibitor row is bound only in the exhibitor-only
        // variant.
        val showingExhibitor = if (item.user == null) item.exhibitor else null
        showingExhibitor?.let {
            exhibitorView.bind(it.name, it.group, it.booth, it.image)
            exhibitorView.applyColoring(coloring)
            exhibitorView.setOnClickListener { exhibitorView -> onExhibitorRowClicked(showingExhibitor, exhibitorView) }
        }

        primaryButton.backgroundTintList = coloring.primaryColor().toColorStateList()

        // RECEIVED, the only other status, falls back to the theme's primary color.
        var badgeColor = when (item.status)
        {
            BookedMeetingStatus.CONFIRMED -> getItemContext().getColorCompat(ColorRes.meeting_confirmed)
            BookedMeetingStatus.SENT -> getItemContext().getColorCompat(ColorRes.meeting_sent)
            else -> coloring.primaryColor()
        }

        // Overrides both the color and the label set earlier for a confirmed meeting that starts
        // within the hour but has not begun. Example: begins 10:00, now 9:30 gives 10:30, after
        // 10:00, so the badge is highlighted; at 10:05 it is not.
        if (getCurrentDate().isBefore(item.beginsAt) && getCurrentDate().plusHours(1).isAfter(item.beginsAt)
                && item.status == BookedMeetingStatus.CONFIRMED)
        {
            badgeColor = getItemContext().getColorCompat(ColorRes.meeting_badge_highlight)
            statusBadge.setText(StringRes.STATUS_BADGE_SOON_3_WORDS)
        }

        statusBadge.backgroundTintList = ColorStateList.valueOf(badgeColor)

        // The first row in the adapter has no separator above it.
        separator.visibility = if (adapterPosition > 0) View.VISIBLE else View.GONE

        // showFullSlot gives date, start time and end time through the meeting_slot_time string;
        // otherwise only "start dash end", with the dash from STRING_DASH padded by single spaces.
        timeText.text =
                if (showFullSlot)
                {
                    getItemContext()
                            .getString(
                                    StringRes.meeting_slot_time,
                                    dependencies.formatWithStyle(item.beginsAt, DateFormat.DATE_SHORT),
                                    dependencies.formatWithStyle(item.beginsAt, DateFormat.TIME_ONLY),
                                    dependencies.formatWithStyle(item.endsAt, DateFormat.TIME_ONLY))
                            .localizeDigits(getItemContext()).trim()
                }
                else
                {
                    (
                            dependencies.formatWithStyle(item.beginsAt,
                                    DateFormat.TIME_ONLY) +
                                    ' ' +
                                    getItemContext().getString(StringRes.STRING_DASH) +
                                    ' ' +
                                    dependencies.formatWithStyle(item.endsAt,
                                            DateFormat.TIME_ONLY)
                    ).localizeDigits(getItemContext())
                }
    }
}
