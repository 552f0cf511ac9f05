/*
 * Holds the list rows, whether a load is running and an error message. The defaults describe an
 * empty, idle list.
 */
package com.dravono.apps.android.ui.conversation.list

import app.chat2.ChatListItem
import com.dravono.apps.core.ui.base.ViewState

data class ConversationsViewState(val items: List<ChatListItem> = emptyList(),
                                  val isLoading: Boolean = false,
                                  override val errorMessage: String? = null) : ViewState
