package com.dravono.apps.feature.chat.list

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.chat3.ChatItemViewHolder
import app.chat3.ChatListAdapter
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.feature.chat.R
import com.dravono.apps.feature.chat.chatroom.ChatRoomActivity
import com.dravono.apps.feature.chat.list.account.Account

/**
 * The main screen's chats tab: the user's conversations, newest activity first, loaded page by
 * page as the list nears its end. A chat opens its room.
 */
internal class ChatListFragment : ViewModelFragment<ChatListViewState, ChatListPresenter>(),
    ChatItemViewHolder.ChatItemCallbacks, ToolbarProvider {

    // The main screen sets each tab's toolbar as its action bar.
    override fun findToolbar(): Toolbar? = view?.findViewById(R.id.toolbarView)

    private val adapter = ChatListAdapter(this)

    override fun createViewModel(): ChatListPresenter =
        ViewModelProvider(this, viewModelFactory)[ChatListPresenter::class.java]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_chat_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(view.context)
        view.findViewById<RecyclerView>(R.id.recyclerView).let { list ->
            list.layoutManager = layoutManager
            list.adapter = adapter
            list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The next page is asked for while a few rows are still left to scroll.
                    if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - PAGE_THRESHOLD) {
                        viewModel.loadNextPage()
                    }
                }
            })
        }
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener { viewModel.reset() }
    }

    override fun renderViewState(state: ChatListViewState) {
        val view = view ?: return
        adapter.setItems(state.chats)
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = state.isRefreshing
        view.findViewById<TextView>(R.id.emptyText).let {
            it.isVisible = !state.isLoggedIn || (state.chats.isEmpty() && !state.isRefreshing)
            it.setText(if (state.isLoggedIn) R.string.chat_list_empty else R.string.chat_list_logged_out)
        }
        renderAccounts(view, state.accounts)
    }

    /** The switcher shows once there is another account to chat as; a tap lists that account's chats. */
    private fun renderAccounts(view: View, accounts: List<Account>) {
        view.findViewById<View>(R.id.accountSwitcher).isVisible = accounts.size > 1
        val list = view.findViewById<LinearLayout>(R.id.accountList)
        list.removeAllViews()
        accounts.forEach { account ->
            list.addView(TextView(view.context).apply {
                text = if (account.unreadCount > 0) "${account.participant.name} (${account.unreadCount})" else account.participant.name
                isSelected = account.isCurrent
                setTypeface(null, if (account.isCurrent) Typeface.BOLD else Typeface.NORMAL)
                setPadding(ACCOUNT_PADDING, ACCOUNT_PADDING, ACCOUNT_PADDING, ACCOUNT_PADDING)
                setOnClickListener { if (!account.isCurrent) viewModel.selectAccount(account) }
            })
        }
    }

    override fun onItemClicked(item: ChatItem) {
        openRoom(item)
    }

    /**
     * The call is joined from its message in the room.
     */
    override fun onJoinCallClicked(item: ChatItem) {
        openRoom(item)
    }

    /**
     * Every chat of the list is one the account belongs to; live-stream rooms are read-only.
     */
    private fun openRoom(item: ChatItem) {
        val context = context ?: return
        startActivity(ChatRoomActivity.chatRoomIntent(context, item.id, item.name, isMember = true, canSend = !item.isPublic))
    }

    private companion object {
        const val PAGE_THRESHOLD = 5
        const val ACCOUNT_PADDING = 24
    }
}
