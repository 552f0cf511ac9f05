/*
 * Feeds the notifications list by giving each NotificationItem a view type, a holder and a bind
 * call. Header, skeleton and request-group rows use fixed types, while activity rows take their
 * type from their Activity subclass. The header and group holders get the Listener directly.
 * Activity holders get the adapter itself, which forwards every call unchanged to the Listener.
 * The type chosen in getItemViewType must match the cast in onBindViewHolder, or the cast fails at
 * runtime.
 */
package com.dravono.apps.android.ui.notification

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.activities.Activity
import app.activities.ActivityUpdate
import app.activities.Connection
import app.activities.Exhibitor
import app.activities.MeetingActivity
import app.activities.MeetingReminder
import app.activities.Placeholder
import app.activities.RatingItem
import app.activities.Reminder
import app.activities.Update
import notification.ActivityViewHolder
import notification.ConnectionViewHolder
import notification.ExhibitorViewHolder
import notification.MeetingActivityHolder
import notification.SessionRateHolder
import notification.SessionReminderHolder
import app.contact.view.Person
import app.text.inflate
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.ShimmerViewHolder
import app.ui.adapter.BaseListAdapter
import com.dravono.apps.android.mining.R

class NotificationsAdapter(private val callbacks: Listener) :
    BaseListAdapter<NotificationItem, RecyclerView.ViewHolder>(),
    ActivityViewHolder.ActivityCallbacks {

    /**
     * A single host object serves every holder, so it must implement all of ActivityCallbacks,
     * HeaderClickListener and Callbacks.
     */
    interface Listener : ActivityViewHolder.ActivityCallbacks, HeaderViewHolder.HeaderClickListener,
        HorizontalGroupViewHolder.Callbacks {
        fun canHandle(position: Int): Boolean = true
    }

    private companion object {}

    // Skeleton rows use negative view types, the header uses Int.MAX_VALUE.
    override fun getItemViewType(position: Int): Int = when (val item = items[position]) {
        is Header -> Int.MAX_VALUE
        is RequestsSkeletonItem -> -2
        is ActivitySkeletonItem -> -1
        is ActivityItem -> item.activity.toViewType()
        is HorizontalRequestGroup -> 0
    }

    /**
     * Placeholder, Update and ActivityUpdate get separate numbers (1, 6, 8) but all use
     * ActivityViewHolder, and Reminder and MeetingReminder (4, 9) both use SessionReminderHolder.
     */
    private fun Activity.toViewType(): Int = when (this) {
        is Connection -> 2
        is MeetingActivity -> 3
        is Reminder -> 4
        is RatingItem -> 5
        is Update -> 6
        is Exhibitor -> 7
        is ActivityUpdate -> 8
        is MeetingReminder -> 9
        is Placeholder -> 1
    }

    /**
     * A number that getItemViewType never returns falls through to the else branch and throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            Int.MAX_VALUE -> HeaderViewHolder.create(parent, callbacks)
            -2 -> ShimmerViewHolder(parent.inflate(R.layout.item_notif_requests_skeleton))
            -1 -> ShimmerViewHolder(parent.inflate(R.layout.item_notif_activity_skeleton))
            0 -> HorizontalGroupViewHolder.create(parent, callbacks)
            // Created with the Activity type so one holder class can bind any of the three
            // activity kinds mapped to it.
            1, 6, 8 -> ActivityViewHolder.create<Activity>(parent, this)
            2 -> ConnectionViewHolder.create(parent, this)
            3 -> MeetingActivityHolder.create(parent, this)
            4, 9 -> SessionReminderHolder.create(parent, this)
            5 -> SessionRateHolder.create(parent, this)
            7 -> ExhibitorViewHolder.create(parent, this)
            else -> throw IllegalArgumentException("Unsupported viewType=$viewType")
        }
    }

    /**
     * Both skeleton kinds bind only the colouring, and activity rows are bound with their inner
     * activity, not with the wrapper item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is RequestsSkeletonItem,
            ActivitySkeletonItem -> (holder as ShimmerViewHolder).bind(coloring)
            is ActivityItem -> (holder as BaseViewHolder<Activity>).bind(item.activity, coloring)
            is HorizontalRequestGroup -> (holder as HorizontalGroupViewHolder).bind(item, coloring)
            is Header -> (holder as HeaderViewHolder).bind(item, coloring)
        }
    }

    /**
     * This and the overrides below pass each call on to callbacks unchanged, so the activity
     * holders only need ActivityCallbacks.
     */
    override fun onProgressChanged(activity: RatingItem, progress: Float) {
        callbacks.onProgressChanged(activity, progress)
    }

    override fun onHeaderAction(activity: MeetingActivity) {
        callbacks.onHeaderAction(activity)
    }

    override fun onItemPrimaryAction(activity: Activity) {
        callbacks.onItemPrimaryAction(activity)
    }

    override fun onItemViewed(activity: Activity) {
        callbacks.onItemViewed(activity)
    }

    override fun onDetailsAction(meeting: MeetingActivity) {
        callbacks.onDetailsAction(meeting)
    }

    override fun onMeetingCallAction(meeting: MeetingActivity) {
        callbacks.onMeetingCallAction(meeting)
    }

    override fun onUserSelected(profile: Person) {
        callbacks.onUserSelected(profile)
    }

    // True when the item before this position is an activity.
    override fun isLastPosition(position: Int): Boolean {
        // Position 0 is always false; at position 4 the answer depends only on whether item 3 is
        // an ActivityItem, never on item 4 itself.
        return position > 0 && items[position - 1] is ActivityItem
    }

    /**
     * Two headers count as the same row when their actionButton values are equal, and two activity
     * rows when their activity ids match; mixed pairs and all other kinds go to the base rule.
     */
    override fun areItemsTheSame(oldItem: NotificationItem, newItem: NotificationItem): Boolean {
        return when {
            (oldItem is Header) && (newItem is Header) -> oldItem.actionButton == newItem.actionButton
            (oldItem is ActivityItem) && (newItem is ActivityItem) -> oldItem.activity.id == newItem.activity.id
            else -> super.areItemsTheSame(oldItem, newItem)
        }
    }
}
