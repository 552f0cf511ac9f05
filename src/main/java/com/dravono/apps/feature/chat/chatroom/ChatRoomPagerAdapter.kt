package com.dravono.apps.feature.chat.chatroom

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dravono.apps.feature.chat.R
import com.dravono.apps.feature.chat.chatroom.channel.ChannelFragment

/**
 * The chat room's pages. The channel is the room's one page; the room's planning (a session it
 * belongs to) is kept for the pages shown beside the channel. The channel reports to the host
 * through the listener.
 */
class ChatRoomPagerAdapter(
    private val fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val listener: Listener
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    interface Listener {
        fun showChannelPage()
        fun setOverlayVisible(visible: Boolean)
        fun finishHost()
        fun createChannelFragment(): ChannelFragment
        fun onRetry()
        fun setTitle(title: String)
    }

    private var chatRoomId: String? = null
    private var planningId: String? = null

    fun setChatRoom(chatRoomId: String, planningId: String) {
        this.chatRoomId = chatRoomId
        this.planningId = planningId
    }

    fun clearChatRoom() {
        chatRoomId = null
        planningId = null
    }

    override fun getItemCount(): Int = 1

    override fun createFragment(position: Int): Fragment =
        listener.createChannelFragment().apply {
            setChannelCallbacks(object : ChannelFragment.ChannelCallbacks {
                override fun onListUpdated() = listener.showChannelPage()
                override fun setOverlayVisible(isVisible: Boolean) = listener.setOverlayVisible(isVisible)
                // a reload drops whatever the overlay covered
                override fun onRefreshStarted() = listener.setOverlayVisible(false)
                // the channel's info action opens the room's details, as the toolbar does
                override fun onActionDismissed() = listener.onRetry()
                override fun onRoomNameChanged(name: String) = listener.setTitle(name)
            })
        }

    fun getPageTitle(position: Int): CharSequence =
        fragmentManager.fragments.firstOrNull()?.context?.getString(R.string.chat_page_channel) ?: ""
}
