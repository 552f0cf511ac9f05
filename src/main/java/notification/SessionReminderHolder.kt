/*
 * Binds a session reminder row with the session name and its start time. The time is formatted
 * with an event-adjusted formatter when the session has an event, otherwise with an unadjusted
 * one.
 */
package notification

import app.activities.Reminder as ReminderItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.navigation.ViewIds
import app.text.inflateView
import com.dravono.apps.android.mining.R
import theme.Coloring

class SessionReminderHolder(
    view: View,
    callbacks: ActivityCallbacks
) : ActivityViewHolder<ReminderItem>(view, callbacks) {
    private val titleText: TextView = view.findViewById(ViewIds.title)
    private val dateText: TextView = view.findViewById(ViewIds.date)

    public override fun bind(item: ReminderItem, coloring: Coloring) {
        super.bind(item, coloring)
        // The chosen formatter is stored back in dependencies before the date below is formatted
        // with it.
        val eventDT = item.sessionInfo.event?.let { dependencies.withEvent(it) }
            ?: dependencies.withoutAdjustment()
        dependencies = eventDT

        titleText.text = item.sessionInfo.name
        // capitalize upper-cases only the first character of the formatted date.
        dateText.text = dependencies.formatDateTime(item.sessionInfo.startDate).capitalize()

        // Text colors are set on every bind because a reused holder may have been bound with other
        // coloring.
        arrayOf(titleText, dateText).forEach {
            it.setTextColor(coloring.textColor)
        }
    }

    companion object FACTORY5 {
        /**
         * Inflates the reminder row layout into parent and wraps it with the given callbacks.
         */
        fun create(parent: ViewGroup, callbacks: ActivityCallbacks): SessionReminderHolder {
            return SessionReminderHolder(
                parent.inflateView(R.layout.item_notif_activity_session_reminder), callbacks)
        }
    }
}
