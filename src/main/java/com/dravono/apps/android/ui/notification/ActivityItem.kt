/*
 * Wraps one activity as a list item keyed by its id; changing seen state yields a new item.
 */
package com.dravono.apps.android.ui.notification

import app.activities.Activity

data class ActivityItem(val activity: Activity) : NotificationItem() {
    override val id: String = activity.id

    fun withUpdatedState(seen: Boolean) =
        ActivityItem(activity.withSeen(seen))
}
