package com.dravono.apps.feature.chat.chatroom.detail.live

import app.chat.model.Section
import com.dravono.apps.core.ui.base.ViewState

/**
 * A live channel's details: its description, then the sessions it belongs to.
 */
data class ChatDetailsViewState(
    val items: List<Section> = emptyList(),
    val isRefreshing: Boolean = false,
    override val errorMessage: String? = null
) : ViewState
