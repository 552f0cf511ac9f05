package com.dravono.apps.feature.chat.chatroom

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dravono.apps.feature.chat.R
import com.dravono.apps.feature.chat.chatroom.channel.ChannelFragment
import com.dravono.apps.feature.chat.chatroom.question.QuestionsFragment
import com.dravono.apps.feature.chat.form.FormsFragment

/**
 * The chat room's pages. A room that belongs to a planning (a session's live room) shows its
 * questions and the session's forms before the channel; any other room has the channel as its one
 * page. The channel reports to the host through the listener.
 */
class ChatRoomPagerAdapter(
    fragmentManager: FragmentManager,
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
        if (this.chatRoomId == chatRoomId && this.planningId == planningId) return
        this.chatRoomId = chatRoomId
        this.planningId = planningId
        notifyDataSetChanged()
    }

    fun clearChatRoom() {
        if (chatRoomId == null && planningId == null) return
        chatRoomId = null
        planningId = null
        notifyDataSetChanged()
    }

    private val hasQuestions: Boolean get() = chatRoomId != null && planningId != null

    override fun getItemCount(): Int = if (hasQuestions) 3 else 1

    // Pages keep their ids when the session's pages come or go, so the channel is not rebuilt.
    override fun getItemId(position: Int): Long =
        if (hasQuestions && position < 2) SESSION_PAGES[position] else CHANNEL_PAGE

    override fun containsItem(itemId: Long): Boolean =
        itemId == CHANNEL_PAGE || (itemId in SESSION_PAGES && hasQuestions)

    override fun createFragment(position: Int): Fragment = when (getItemId(position)) {
        QUESTIONS_PAGE -> QuestionsFragment.newInstance(chatRoomId!!)
        FORMS_PAGE -> FormsFragment.newInstance(planningId!!)
        else -> listener.createChannelFragment().apply {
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
    }

    fun getPageTitle(context: Context, position: Int): CharSequence =
        context.getString(
            when (getItemId(position)) {
                QUESTIONS_PAGE -> R.string.chat_page_questions
                FORMS_PAGE -> R.string.chat_page_forms
                else -> R.string.chat_page_channel
            }
        )

    private companion object {
        const val CHANNEL_PAGE = 0L
        const val QUESTIONS_PAGE = 1L
        const val FORMS_PAGE = 2L
        val SESSION_PAGES = listOf(QUESTIONS_PAGE, FORMS_PAGE)
    }
}
