/*
 * Immutable screen state with badge counts, an event-list switch and an optional error message.
 */
package com.dravono.apps.android.ui.main

import com.dravono.apps.core.ui.base.ViewState

data class MainViewState(
    val notificationCount: Int = 0,
    val unreadChatsCount: Int = 0,
    val disableEventList: Boolean = false,
    override val errorMessage: String? = null,
) : ViewState
