/*
 * Turns a list of event content items into RecyclerView rows and gives each item type its own
 * layout and view holder. getItemViewType maps the item's class to a view-type code,
 * onCreateViewHolder inflates the matching layout for that code, and onBindViewHolder casts the
 * holder back and binds the item with the current colouring. A list/grid display mode is held in
 * the adapter and pushed onto banner rows at every bind.
 */
package com.dravono.apps.android.ui.home.event

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dravono.apps.android.mining.R
import com.dravono.apps.android.ui.home.event.vh.EventDetailsViewHolder
import com.dravono.apps.android.ui.home.event.vh.EventListViewHolder
import com.dravono.apps.android.ui.home.event.vh.EventTweetsViewHolder
import com.dravono.apps.android.ui.home.event.vh.SponsorsViewHolder

import app.ui.adapter.ActionListAdapter
import app.ui.adapter.ShimmerViewHolder
import app.text.inflate

import eventcontent.BannerContent
import eventcontent.ContentItem
import eventcontent.EventInfoItem
import eventcontent.HashtagItem
import eventcontent.EventAction as SectionActionListener
import eventcontent.LoadingItem as SkeletonItem
import eventcontent.SponsorList

class EventSectionAdapter
    : ActionListAdapter<ContentItem, RecyclerView.ViewHolder, SectionActionListener>() {

    // This applies only to BannerContent rows and starts as LIST.
    private var viewMode: DisplayMode = DisplayMode.LIST

    companion object {

        /**
         * Skeleton placeholders get -1, so they stay apart from the content codes, which start at
         * 0.
         */
        private const val VIEW_TYPE_SKELETON = -1

        private const val VIEW_TYPE_LIST = 0

        private const val VIEW_TYPE_SPONSORS = 1

        private const val VIEW_TYPE_TWITTER = 2

        private const val VIEW_TYPE_EVENT_INFO = 3
    }

    // Only the class is compared, so an old and a new item of the same type are matched as the
    // same row even when their content differs.
    override fun areItemsTheSame(oldItem: ContentItem, newItem: ContentItem): Boolean =
          oldItem.javaClass == newItem.javaClass

    // The whole list is rebound only on a real mode change, so repeated calls with the same mode
    // do nothing.
    fun setViewMode(displayMode: DisplayMode) {
        if (displayMode != viewMode) {
            viewMode = displayMode
            notifyDataSetChanged()
        }
    }

    // The when has no else branch, so it compiles only because these five types cover every
    // ContentItem.
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is SkeletonItem -> VIEW_TYPE_SKELETON
        is BannerContent -> VIEW_TYPE_LIST
        is SponsorList -> VIEW_TYPE_SPONSORS
        is HashtagItem -> VIEW_TYPE_TWITTER
        is EventInfoItem -> VIEW_TYPE_EVENT_INFO
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is SkeletonItem -> (holder as ShimmerViewHolder).bind(coloring)
            is BannerContent -> {
                (holder as EventListViewHolder).bind(item, coloring)
                // The mode is assigned after bind on every rebind, so the notifyDataSetChanged
                // from setViewMode reaches rows that are already on screen.
                holder.displayMode = viewMode
            }
            is SponsorList -> {
                (holder as SponsorsViewHolder).bind(item, coloring)
            }
            is HashtagItem -> {
                (holder as EventTweetsViewHolder).bind(item, coloring)
            }
            is EventInfoItem -> {
                (holder as EventDetailsViewHolder).bind(item, coloring)
            }
        }
    }

    // The code comes from getItemViewType. Every holder except the skeleton gets the adapter
    // itself as its second argument, and any other code throws IllegalArgumentException.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_SKELETON -> {
                val view = parent.inflate(R.layout.card_section_event_skeleton)
                ShimmerViewHolder(view)
            }
            VIEW_TYPE_LIST -> {
                val view = parent.inflate(R.layout.section_event_config)
                EventListViewHolder(view, this)
            }
            VIEW_TYPE_SPONSORS -> {
                val view = parent.inflate(R.layout.section_event_sponsors)
                SponsorsViewHolder(view, this)
            }
            VIEW_TYPE_TWITTER -> {
                val view = parent.inflate(R.layout.section_event_twitter)
                EventTweetsViewHolder(view, this)
            }
            VIEW_TYPE_EVENT_INFO -> {
                val view = parent.inflate(R.layout.section_event_details)
                EventDetailsViewHolder(view, this)
            }
            else -> throw IllegalArgumentException("viewType not supported: $viewType")
        }
    }
}
