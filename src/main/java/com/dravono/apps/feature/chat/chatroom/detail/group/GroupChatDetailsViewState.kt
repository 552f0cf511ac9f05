/*
 * Immutable state for the group details screen; members mixes shimmer headers with participants.
 */
package com.dravono.apps.feature.chat.chatroom.detail.group

import com.dravono.apps.core.ui.base.ViewState

internal data class GroupChatDetailsViewState(
    val members: List<DetailItem>,
    val isLeaveButtonEnabled: Boolean = true,
    val title: String? = null,
    val isLoading: Boolean = false,
    override val errorMessage: String? = null
) : ViewState
