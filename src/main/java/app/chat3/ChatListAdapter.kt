/*
 * Shows a list of chat entries and shimmer placeholders in a RecyclerView. Each item's kind picks
 * a view type, the view type picks which holder onCreateViewHolder builds, and onBindViewHolder
 * binds that holder with the adapter's coloring.
 */
package app.chat3

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.text.inflateView
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.ShimmerViewHolder
import com.dravono.apps.feature.chat.LayoutResources
import com.dravono.apps.feature.chat.list.ChatItem
import com.dravono.apps.feature.chat.list.ChatListItem
import com.dravono.apps.feature.chat.list.ShimmerItem

class ChatListAdapter(private val callbacks: ChatItemViewHolder.ChatItemCallbacks) :
    BaseListAdapter<ChatListItem, RecyclerView.ViewHolder>() {

  override fun areItemsTheSame(oldItem: ChatListItem, newItem: ChatListItem): Boolean {
    // Two chat entries with equal ids count as the same item even if other fields differ. Any
    // other pair, including two shimmers or a mixed pair, falls back to the base comparison.
    return if (oldItem is ChatItem && newItem is ChatItem && oldItem.id == newItem.id) true
    else super.areItemsTheSame(oldItem, newItem)
  }

  override fun getItemViewType(position: Int): Int {
    // This when compiles without an else, so these two subtypes cover every ChatListItem kind. The
    // number returned here is the viewType that onCreateViewHolder receives.
    return when (items[position]) {
      is ShimmerItem -> SHIMMER_VIEW_TYPE
      is ChatItem -> CHAT_VIEW_TYPE
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (val item = items[position]) {
      is ChatItem -> (holder as ChatItemViewHolder).bind(item, coloring)
      is ShimmerItem -> (holder as ShimmerViewHolder).bind(coloring)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      CHAT_VIEW_TYPE -> ChatItemViewHolder.create(parent, callbacks)
      SHIMMER_VIEW_TYPE -> ShimmerViewHolder(parent.inflateView(LayoutResources.chat_list_shimmer_item))
      else -> throw IllegalArgumentException("Unknown viewType=$viewType")
    }
  }

  companion object {
    private const val CHAT_VIEW_TYPE = 0
    private const val SHIMMER_VIEW_TYPE = 1
  }

}
