/*
 * A named row of requests with total and unseen counts, shown as one notification item.
 */
package com.dravono.apps.android.ui.notification

import model.InputItem as RequestItem

data class HorizontalRequestGroup(
    override val id: String,
    val name: String,
    val requests: List<RequestItem>,
    val allCount: Int,
    val unseenCount: Int
) : NotificationItem() {
    fun withoutRequest(requestId: String): HorizontalRequestGroup? {
        val newRequests = requests.filter { it.id != requestId }
        // Removing the last remaining request yields null, so the caller can drop the whole group.
        return if (newRequests.isEmpty()) {
            null
        } else {
            copy(requests = newRequests)
        }
    }
}
