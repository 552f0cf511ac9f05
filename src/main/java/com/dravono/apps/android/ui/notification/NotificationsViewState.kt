/*
 * Screen state for the notifications list: the rows, a login flag, a refresh flag and optional
 * error text, defaulting to logged in, not refreshing and no error.
 */
package com.dravono.apps.android.ui.notification

import com.dravono.apps.core.ui.base.list.ListContent

data class NotificationsViewState(
    override val items: List<NotificationItem>,
    val isLoggedIn: Boolean = true,
    override val isRefreshing: Boolean = false,
    override val errorMessage: String? = null
) : ListContent<NotificationItem>
