package com.dravono.apps.feature.chat.list

import com.dravono.apps.core.ui.base.ViewState
import com.dravono.apps.feature.chat.list.account.Account

/**
 * The chat list: its rows, the accounts the user can chat as, whether a refresh runs, whether a
 * user is signed in at all, and the last error to show.
 */
data class ChatListViewState(
    val chats: List<ChatListItem>,
    val accounts: List<Account> = emptyList(),
    val isRefreshing: Boolean = false,
    val isLoggedIn: Boolean = true,
    override val errorMessage: String? = null,
) : ViewState
