/*
 * Shows a channel's detail sections in a RecyclerView, using one of three holders per item: a
 * description card, a program card or a shimmer placeholder. getItemViewType maps each Section
 * subtype to a constant, onCreateViewHolder turns that constant into a holder, and
 * onBindViewHolder casts the holder back using the same mapping, so these three methods must stay
 * in step. Program card events go to the ChatDetailsCallbacks passed in.
 */
package com.dravono.apps.feature.chat.chatroom.detail.live

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.ShimmerViewHolder
import com.dravono.apps.core.ui.widget.ExpandableTextLayout
import com.dravono.apps.feature.chat.R
import app.chat.model.Section
import app.chat.model.DescriptionSection
import app.program.ProgramCardViewHolder
import app.text.fromHtml
import app.text.inflateView
import app.text.setTextOrHide
import theme.Coloring

class ChatDetailsAdapter(
    private val callbacks: ChatDetailsCallbacks
) : BaseListAdapter<Section, RecyclerView.ViewHolder>() {

    /**
     * The when has no else branch, so it compiles only while these three cases cover every
     * Section; a new subtype needs its own constant here and a holder in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is DescriptionSection -> TYPE_DESCRIPTION
            is Section.Info.Program -> TYPE_PROGRAM
            is Section.Placeholder -> TYPE_PLACEHOLDER
        }
    }

    /**
     * Each cast trusts that the holder was created for this position's view type; if the two
     * mappings ever disagree, the cast throws ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        when (item) {
            is DescriptionSection -> {
                (holder as DescriptionViewHolder).bind(item, coloring)
            }
            is Section.Info.Program -> {
                (holder as ProgramCardViewHolder).bind(item.card, coloring)
            }
            is Section.Placeholder -> {
                (holder as ShimmerViewHolder).bind(coloring)
            }
            else -> {
                throw IllegalArgumentException("Not supported ")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_PLACEHOLDER ->
                ShimmerViewHolder(parent.inflateView(R.layout.item_shimmer))
            TYPE_DESCRIPTION ->
                DescriptionViewHolder(parent.inflateView(R.layout.item_chat_description))
            TYPE_PROGRAM ->
                ProgramCardViewHolder.create(parent, callbacks)
            else ->
                throw IllegalArgumentException("Not supported view type: $viewType")
        }
    }

    /**
     * [BaseViewHolder] showing detail for a channel description.
     */
    private inner class DescriptionViewHolder(view: View) :
        BaseViewHolder<DescriptionSection>(view) {

        private val description: ExpandableTextLayout = view.findViewById(R.id.description)

        private val title: TextView = view.findViewById(R.id.title)

        private val eventTitle: TextView = view.findViewById(R.id.eventTitle)


        /**
         * Coloring is not used here; the HTML description is parsed and trimmed of surrounding
         * whitespace before it is shown.
         */
        override fun bind(item: DescriptionSection, coloring: Coloring) {
            description.text = item.description.fromHtml().trim()
            title.text = item.channelName
            eventTitle.setTextOrHide(item.eventTitle)
        }
    }

    interface ChatDetailsCallbacks : ProgramCardViewHolder.ProgramCardViewHolderCallbacks

    private companion object {
        /**
         * The values only need to be distinct, since they are passed only between getItemViewType
         * and onCreateViewHolder.
         */
        const val TYPE_PLACEHOLDER = 0
        const val TYPE_DESCRIPTION = 1
        const val TYPE_PROGRAM = 2
    }
}
