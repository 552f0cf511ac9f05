package notification

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import app.navigation.ViewIds
import app.text.getColorCompat
import app.text.getItemContext
import app.text.inflate
import app.ui.adapter.BaseViewHolder
import app.contact.view.Person
import com.dravono.apps.android.mining.R
import items.ActivityItem
import items.CustomActivityItem
import items.NotificationItem
import items.RatingItem
import items.ViewItem
import theme.Coloring

/**
 * Binds a notification row: header, details, relative date, separator, read/unread styling and row
 * click.
 */
open class ActivityViewHolder<ACTIVITY : NotificationItem>(
        view: View,
        private val callbacks: ActivityCallbacks
) : BaseViewHolder<ACTIVITY>(view) {

    interface ActivityCallbacks {
        fun onUserSelected(person: Person)
        fun onItemPrimaryAction(item: NotificationItem)
        fun onDetailsAction(item: ActivityItem)
        fun onHeaderAction(item: ActivityItem)
        fun isLastPosition(position: Int): Boolean
        fun onItemViewed(item: NotificationItem)
        fun onProgressChanged(item: RatingItem, progress: Float)
    }

    companion object ActivityFactory {
        fun <T: NotificationItem> create(parent: ViewGroup, callbacks: ActivityCallbacks): ActivityViewHolder<T> {
            return ActivityViewHolder(parent.inflate(R.layout.item_notif_activity), callbacks)
        }
    }

    private val titleView: TextView = view.findViewById<TextView>(ViewIds.TITLE)
    private val agoView: TextView = view.findViewById<TextView>(ViewIds.AGO_TEXT)
    private val detailsView: TextView = view.findViewById<TextView>(ViewIds.DETAILS)
    private val separatorView: View = view.findViewById<View>(R.id.separator)

    override fun bind(item: ACTIVITY, coloring: Coloring) {
        super.bind(item, coloring)

        val it = item as? ViewItem

        // Items tied to an event use that event's adjustment
        val event = it?.event()
        // Falls back to no adjustment when the item is not a ViewItem or has no event.
        setDependencies((if (it != null && event != null) dependencies.withEvent(event) else null) ?: dependencies.withoutAdjustment())

        titleView.text = getHeader(item)
        detailsView.text = getDetails(item)

        agoView.text = kotlin.text.k_2.j(dependencies.formatDate(item.date()))

        // The separator is visible only when isLastPosition reports true for this holder.
        separatorView.visibility = if (callbacks.isLastPosition(z())) View.VISIBLE else View.GONE

        if (item.isRead()) {
            // Cleared explicitly so a reused view never keeps an earlier unread tint.
            this.itemView.backgroundTintList = null
            TextViewCompat.setTextAppearance(agoView, R.style.HourIndicator)
        } else {
            // Unread items get a background tinted towards the accent colour
            this.itemView.backgroundTintList = ColorStateList.valueOf(q0.d_2.d(coloring.accentColor(),
                    getItemContext().getColorCompat(R.color.theme_background),
                    0.96f))
            // The style may carry its own colour, so the accent colour is applied after it.
            TextViewCompat.setTextAppearance(agoView, R.style.HourIndicator_Active)
            agoView.setTextColor(coloring.accentColor())
        }

        // The primary action runs before the item is reported as viewed.
        this.itemView.setOnClickListener {
            callbacks.onItemPrimaryAction(item)
            callbacks.onItemViewed(item)
        }
    }

    /**
     * Custom items supply their own text; other items resolve a string resource.
     */
    open fun getDetails(activity: ACTIVITY): String {
        return if (activity is CustomActivityItem) activity.details()
        else getItemContext().getString(activity.detailsRes())
    }

    open fun getHeader(activity: ACTIVITY): String {
        return if (activity is CustomActivityItem) activity.title
        else getItemContext().getString(activity.headerRes())
    }

    /**
     * Lets subclasses reach the private callbacks, for example from their own buttons.
     */
    protected fun getCallbacks(): ActivityCallbacks {
        return callbacks
    }
}
