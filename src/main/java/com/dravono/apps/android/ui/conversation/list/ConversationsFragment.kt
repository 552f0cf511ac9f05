/*
 * Lists the conversations for one view in a swipe-to-refresh RecyclerView and opens a chat room
 * when a conversation row is tapped. The view id travels in the fragment arguments from
 * newInstance and is passed to ConversationsViewModel in onAttach, before the first loadState.
 * Loads start on attach, on every resume and on each pull to refresh. Every emitted state replaces
 * the adapter's items and the refresh spinner.
 */
package com.dravono.apps.android.ui.conversation.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat2.Conversation
import app.chat2.ConversationAdapter
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.feature.chat.chatroom.ChatRoomActivity
import app.text.colorSwipeRefreshLayout
import kotlinx.android.synthetic.main.fragment_conversations.*
import theme.Coloring

class ConversationsFragment : ViewModelFragment<ConversationsViewState, ConversationsViewModel>() {
    companion object {
        fun newInstance(eventName: String, title: String, color: Int, viewId: String) : ConversationsFragment {
            val fragment = ConversationsFragment()
            val bundle = bundleOf(ConversationsActivity.EVENT_NAME_ARG to eventName,
                ConversationsActivity.TITLE_NAME_ARG to title,
                ConversationsActivity.COLOR_ARG to color,
                ConversationsActivity.KEY_VIEW_ID to viewId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Held by the fragment rather than the view, so it keeps its items and coloring when the view
     * is recreated.
     */
    private val conversationsAdapter = ConversationAdapter()

    override fun createViewModel(): ConversationsViewModel =
        ViewModelProviders.of(this, viewModelFactory)[ConversationsViewModel::class.java]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_conversations, container, false)

    override fun renderViewState(state: ConversationsViewState) {
        conversationsAdapter.setItems(state.items)
        swipeRefresh.isRefreshing = state.isLoading
        // The error view appears whenever the list is empty, which includes the initial empty
        // state and the state after a failed load.
        errorView.isVisible = state.items.isEmpty()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Order matters here: viewId is lateinit in the view model, so calling loadState before
        // setViewId would throw.
        viewModel.setViewId(requireArguments().getString(ConversationsActivity.KEY_VIEW_ID)!!)
        viewModel.loadState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.adapter = conversationsAdapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        swipeRefresh.setOnRefreshListener { viewModel.loadState() }
        // Rows are ChatListItems, and only Conversation rows react, so taps on header rows are
        // ignored.
        conversationsAdapter.setItemClickListener { item, _ ->
            (item as? Conversation)?.let {
                val intent = ChatRoomActivity.chatRoomIntent(
                    view.context,
                    it.id,
                    it.name,
                    // a room the user has not joined is read as a public one, and joined on taking part
                    it.joined
                )
                startActivity(intent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Together with onAttach, this loads twice when the fragment first appears. Each load
        // drops the earlier subscription first.
        viewModel.loadState()
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        conversationsAdapter.coloring = coloring
        swipeRefresh.colorSwipeRefreshLayout(coloring)
        errorView.applyColoring(coloring)
    }
}
