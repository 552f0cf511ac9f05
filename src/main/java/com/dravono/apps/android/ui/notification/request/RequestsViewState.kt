package com.dravono.apps.android.ui.notification.request

import model.InputItem

/** A request list screen's state; it starts empty and loading. */
data class RequestsViewState(
    override val items: List<InputItem> = emptyList(),
    override val totalCount: Int = 0,
    override val unseenCount: Int = 0,
    override val isLoading: Boolean = true,
    override val errorMessage: String? = null
) : RequestListState<InputItem>
