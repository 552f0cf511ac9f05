/*
 * Turns a list of detail items into RecyclerView rows. Placeholder headers become shimmer rows,
 * and participants become participant rows that report clicks to the listener passed in. Every row
 * is bound with the adapter's current coloring.
 */
package com.dravono.apps.feature.chat.chatroom.detail.group

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.feature.chat.R
import app.text.inflate
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.ShimmerViewHolder

internal class GroupChatAdapter(
    private val callbacks: ParticipantViewHolder.ParticipantClickListener
) : BaseListAdapter<DetailItem, RecyclerView.ViewHolder>() {

    private companion object {

        private const val VIEW_TYPE_HEADER = -10
        private const val VIEW_TYPE_PARTICIPANT = 0
    }

    /**
     * The when has no else branch, so it must cover every DetailItem subtype; a new subtype needs
     * a view type here and a case in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is HeaderItem -> VIEW_TYPE_HEADER
            is ParticipantExtended -> VIEW_TYPE_PARTICIPANT
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The safe casts skip binding when a holder does not match its item's kind, instead of
        // throwing.
        when (val item = items[position]) {
            is ParticipantExtended -> (holder as? ParticipantViewHolder)?.bind(item, coloring)
            is HeaderItem -> (holder as? ShimmerViewHolder)?.bind(coloring)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val view = parent.inflate(R.layout.chat_detail_shimmer, false)
                ShimmerViewHolder(view)
            }
            VIEW_TYPE_PARTICIPANT -> ParticipantViewHolder.create(parent, callbacks)
            else -> throw IllegalArgumentException("Not known view type: $viewType")
        }
    }

}
