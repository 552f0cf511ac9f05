package com.dravono.apps.android.ui.notification

import activities.UserActivity

data class ActivityItem(private val activity: UserActivity) : NotificationItem() {
    fun getActivity() = activity
    /**
     * The item id is the wrapped activity's id.
     */
    override val id: String = activity.id

    /**
     * Returns a new item built from activity.withSeen(seen).
     */
    fun withUpdatedState(seen: Boolean) =
        ActivityItem(activity.withSeen(seen))
}
