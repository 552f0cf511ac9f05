/*
 * Renders the public chat rooms list as two view types, headers and rooms, over the base adapter's
 * items, colouring header text and the unread badge from the adapter's colouring. Room rows
 * forward taps through the base adapter's dispatch with the position at tap time.
 */
package app.chat2

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.text.inflateView
import app.text.loadImage
import app.ui.adapter.BaseListAdapter
import com.dravono.apps.android.mining.R

/**
 * The public chat rooms with their group headers. A tap on a row goes to the click listener.
 */
class ConversationAdapter : BaseListAdapter<ChatListItem, RecyclerView.ViewHolder>() {

    fun interface OnItemClickListener {
        fun onItemClick(item: ChatListItem, position: Int)
    }

    fun setItemClickListener(listener: OnItemClickListener) {
        // Keeps a reference to the listener's onItemClick; a later call replaces the earlier
        // listener.
        itemClickListener = listener::onItemClick
    }

    override fun getItemViewType(position: Int): Int = if (items[position] is HeaderItem) TYPE_HEADER else TYPE_ROOM

    /**
     * Any view type other than TYPE_HEADER inflates a room row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_HEADER) HeaderHolder(parent.inflateView(R.layout.item_conversation_header))
        else RoomHolder(parent.inflateView(R.layout.item_conversation))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is HeaderItem -> (holder as HeaderHolder).title.apply {
                text = item.title
                setTextColor(coloring.textColor())
            }
            is Conversation -> {
                (holder as RoomHolder).bind(item)
                // The position is looked up when the row is tapped, so a room that moved since
                // binding still reports where it now is.
                holder.itemView.setOnClickListener { dispatchItemClick(holder.bindingAdapterPosition) }
            }
        }
    }

    private class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.conversationHeader)
    }

    /**
     * Inner, unlike HeaderHolder, so bind can read the adapter's colouring for the badge tint.
     */
    private inner class RoomHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val image: ImageView = view.findViewById(R.id.conversationImage)
        private val name: TextView = view.findViewById(R.id.conversationName)
        private val description: TextView = view.findViewById(R.id.conversationDescription)
        private val unread: TextView = view.findViewById(R.id.conversationUnread)

        fun bind(item: Conversation) {
            image.loadImage(item.imageUrl, R.drawable.chat_avatar_placeholder)
            name.text = item.name
            description.text = item.description
            // A null or blank description hides the line instead of leaving an empty gap.
            description.isVisible = !item.description.isNullOrBlank()
            unread.text = item.unreadCount.toString()
            // The badge shows only for a count above zero: 3 shows "3", while 0 hides it.
            unread.isVisible = item.unreadCount > 0
            unread.backgroundTintList = android.content.res.ColorStateList.valueOf(coloring.primaryColor)
        }
    }

    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ROOM = 1
    }
}
