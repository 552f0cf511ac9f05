package com.dravono.apps.feature.chat.chatroom.channel

import app.chat.model.CallRoom
import app.chat.model.ListItem
import app.chat.model.Participant
import com.dravono.apps.core.ui.base.list.ListContent
import com.dravono.apps.feature.chat.chatroom.ChatRoom

/**
 * A channel's screen: its messages (newest first, with a header before each day), its members (the
 * current account among them), and the room once loaded. isEmptyOrLoading is true while a request
 * the user waits on runs (a file upload, a call being set up, leaving or clearing); isClearing
 * while the history is being cleared. callRoom is a call room to open; hasLeft once the account
 * left the channel.
 */
data class ChannelState(
    override val items: List<ListItem> = emptyList(),
    override val isRefreshing: Boolean = false,
    override val errorMessage: String? = null,
    val isMessageLoaded: Boolean = false,
    val members: List<Participant> = emptyList(),
    val isEmptyOrLoading: Boolean = false,
    val isClearing: Boolean = false,
    val roomName: String? = null,
    val error: Throwable? = null,
    val chatRoom: ChatRoom? = null,
    val callRoom: CallRoom? = null,
    val hasLeft: Boolean = false,
) : ListContent<ListItem>
