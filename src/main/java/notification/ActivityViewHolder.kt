/*
 * Binds one notification item into a list row: header and details text, the formatted date, a
 * separator, and read or unread styling, then sends taps to the callbacks. Subclasses call
 * super.bind first and then bind their own views, and they can override the two text getters to
 * change only the wording. The companion factory inflates the generic row layout for any item
 * type. The `dependencies` adjustment is reassigned on every bind, so it always follows the event
 * of the item currently shown.
 */
package notification

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.widget.TextViewCompat
import app.navigation.ViewIds
import app.text.getColorCompat
import app.text.getItemContext
import app.text.inflate
import app.ui.adapter.BaseViewHolder
import app.contact.view.Person
import com.dravono.apps.android.mining.R
import app.activities.Activity as NotificationItem
import app.activities.CustomActivityItem
import app.activities.MeetingActivity as ActivityItem
import app.activities.RatingItem
import theme.Coloring

open class ActivityViewHolder<ACTIVITY : NotificationItem>(
        view: View,
        private val callbacks: ActivityCallbacks
) : BaseViewHolder<ACTIVITY>(view) {

    /**
     * Implemented by the list owner; the rows call back into it for taps, view tracking and the
     * last-position query.
     */
    interface ActivityCallbacks {
        fun onUserSelected(person: Person)
        fun onItemPrimaryAction(item: NotificationItem)
        fun onDetailsAction(item: ActivityItem)
        fun onMeetingCallAction(item: ActivityItem)
        fun onHeaderAction(item: ActivityItem)
        fun isLastPosition(position: Int): Boolean
        fun onItemViewed(item: NotificationItem)
        fun onProgressChanged(item: RatingItem, progress: Float)
    }

    companion object ActivityFactory {
        fun <T: NotificationItem> create(parent: ViewGroup, callbacks: ActivityCallbacks): ActivityViewHolder<T> {
            // T only sets the returned type; every call inflates the same generic layout.
            return ActivityViewHolder(parent.inflate(R.layout.item_notif_activity), callbacks)
        }
    }

    private val titleView: TextView = view.findViewById<TextView>(ViewIds.TITLE)
    private val agoView: TextView = view.findViewById<TextView>(ViewIds.AGO_TEXT)
    private val detailsView: TextView = view.findViewById<TextView>(ViewIds.DETAILS)
    private val separatorView: View = view.findViewById<View>(R.id.separator)

    override fun bind(item: ACTIVITY, coloring: Coloring) {
        super.bind(item, coloring)

        // Typed as nullable so it can be null-checked; item has a non-null type, so only the event
        // check can fail.
        val it: NotificationItem? = item

        // Items tied to an event use that event's adjustment
        val event = it?.event
        // Falls back to no adjustment when the item has no event.
        dependencies = ((if (it != null && event != null) dependencies.withEvent(event) else null) ?: dependencies.withoutAdjustment())

        // CustomActivityItem supplies its own strings; other items resolve their string resources.
        titleView.text = getHeader(item)
        detailsView.text = getDetails(item)

        // Only the first character is upper-cased, e.g. "yesterday" becomes "Yesterday"; an empty
        // string stays empty.
        agoView.text = dependencies.formatDate(item.date).replaceFirstChar { it.uppercase() }

        // The separator shows only when the callbacks report this adapter position as last;
        // otherwise it is GONE and takes no space.
        separatorView.visibility = if (callbacks.isLastPosition(bindingAdapterPosition)) View.VISIBLE else View.GONE

        // Both branches set the tint and the text appearance because rows are recycled and must
        // overwrite a previous item's state. For unread rows a ratio of 0.96 weights the second
        // colour, giving 96% theme background and 4% accent.
        if (item.seen) {
            this.itemView.backgroundTintList = null
            TextViewCompat.setTextAppearance(agoView, R.style.HourIndicator)
        } else {
            // Unread items get a background tinted towards the accent colour
            this.itemView.backgroundTintList = ColorStateList.valueOf(ColorUtils.blendARGB(coloring.accentColor(),
                    getItemContext().getColorCompat(R.color.theme_background),
                    0.96f))
            TextViewCompat.setTextAppearance(agoView, R.style.HourIndicator_Active)
            // Set after the text appearance so the accent overrides any colour the style applies.
            agoView.setTextColor(coloring.accentColor())
        }

        // The primary action runs before the item is reported as viewed; the listener is replaced
        // on each bind, so it captures the current item.
        this.itemView.setOnClickListener {
            callbacks.onItemPrimaryAction(item)
            callbacks.onItemViewed(item)
        }
    }

    open fun getDetails(activity: ACTIVITY): String {
        return if (activity is CustomActivityItem) activity.message
        else getItemContext().getString(activity.details)
    }

    open fun getHeader(activity: ACTIVITY): String {
        return if (activity is CustomActivityItem) activity.title
        else getItemContext().getString(activity.header)
    }

    /**
     * Subclasses receive callbacks only as a constructor parameter, so they reach it through this
     * getter.
     */
    protected fun getCallbacks(): ActivityCallbacks {
        return callbacks
    }
}
