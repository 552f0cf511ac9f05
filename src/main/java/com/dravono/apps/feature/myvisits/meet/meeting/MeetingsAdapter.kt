/*
 * Maps each MeetingListItem subtype to a view type, builds the matching holder and binds rows for
 * a RecyclerView built on BaseListAdapter. getItemViewType, onCreateViewHolder and
 * onBindViewHolder must agree on the same type-to-holder pairing, because binding casts the holder
 * by the item's class. Every holder reports clicks to the single MeetingsAdapterCallbacks object
 * passed in. Meeting and slot rows also hide their separator when they directly follow a day
 * header.
 */
package com.dravono.apps.feature.myvisits.meet.meeting

import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.meeting.MeetingViewHolder
import app.text.inflateView
import app.ui.adapter.ShimmerViewHolder
import com.dravono.apps.feature.myvisits.R
import databinding.ItemDayHeaderBinding
import databinding.ItemMeetingSlotBinding
import app.ui.adapter.BaseListAdapter

internal class MeetingsAdapter(
    private val callbacks: MeetingsAdapterCallbacks
) : BaseListAdapter<MeetingListItem, RecyclerView.ViewHolder>() {

    /**
     * Joins the callback interfaces of the meeting, empty-slot and team-meeting holders, so one
     * object can be handed to every holder this adapter creates.
     */
    interface MeetingsAdapterCallbacks :
        MeetingViewHolder.MeetingItemCallbacks,
        EmptySlotsViewHolder.EmptySlotsToggleListener,
        TeamMeetingViewHolder.TeamMeetingCallbacks
    {
        fun onMeetingClicked(item: DayHeader)
        fun onTeamMeetingsClicked(item: MeetingSlotItem)
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so a new MeetingListItem subtype will not compile until it
        // is given a view type here.
        return when (items[position]) {
            is DayHeader -> VIEW_TYPE_DAY_TITLE
            is MeetingWrapperItem -> VIEW_TYPE_MEETING
            is MeetingSlotItem -> VIEW_TYPE_MEETING_SLOT
            is EmptySlotsItem -> VIEW_TYPE_EMPTY_SLOTS
            is TeamMeetings -> VIEW_TYPE_TEAM_MEETING
            is ShimmerItem -> VIEW_TYPE_SHIMMER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType values come from getItemViewType, so the else branch is reached only if the two
        // mappings drift apart.
        return when (viewType) {
            VIEW_TYPE_SHIMMER -> {
                val view = parent.inflateView(R.layout.list_shimmer_program)
                ShimmerViewHolder(view)
            }

            VIEW_TYPE_DAY_TITLE -> {
                val view = parent.inflateView(R.layout.item_day_header)
                // A tap on a day header is passed back with its DayHeader item through
                // onMeetingClicked.
                DayHeaderViewHolder(ItemDayHeaderBinding.bind(view)) { callbacks.onMeetingClicked(it) }
            }

            VIEW_TYPE_MEETING -> {
                val view = parent.inflateView(R.layout.item_meeting)
                MeetingViewHolder(view, callbacks, showFullSlot = false)
            }

            VIEW_TYPE_MEETING_SLOT -> {
                val view = parent.inflateView(R.layout.item_meeting_slot_visits)
                MeetingSlotViewHolder(ItemMeetingSlotBinding.bind(view)){callbacks.onTeamMeetingsClicked(it)}
            }
            VIEW_TYPE_EMPTY_SLOTS -> {
                EmptySlotsViewHolder.create(parent, callbacks)
            }
            VIEW_TYPE_TEAM_MEETING -> {
                TeamMeetingViewHolder.create(parent, callbacks)
            }

            else -> {
                throw IllegalArgumentException("Unknown viewType: $viewType")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast below relies on onCreateViewHolder having built the holder for this item's
        // view type; a mismatch throws ClassCastException.
        val item = items[position]

        // Only meeting and slot rows yield a separator and fall through to the check below; every
        // other row returns right after binding.
        val separator = when {
            item is MeetingWrapperItem -> {
                (holder as MeetingViewHolder).apply {
                    bind(item.meeting, coloring)
                }.separator
            }
            item is MeetingSlotItem -> {
                (holder as MeetingSlotViewHolder).apply {
                    bind(item, coloring)
                }.separator
            }
            item is DayHeader -> {
                (holder as DayHeaderViewHolder).bind(item, coloring)
                return
            }
            item is ShimmerItem -> {
                (holder as ShimmerViewHolder).bind(coloring)
                return
            }
            item is EmptySlotsItem -> {
                (holder as EmptySlotsViewHolder).bind(item.enabled, coloring)
                return
            }
            item is TeamMeetings -> {
                (holder as TeamMeetingViewHolder).bind(item)
                return
            }
            else -> return
        }

        // The separator stays shown only if it is visible and the previous position is not a day start
        val firstInGroup = separator.isVisible && !isDayStartContext(position - 1)
        // For rows [DayHeader, Meeting A, Meeting B], A at position 1 sees a header at 0 and hides
        // its separator, while B keeps it if still visible; position 0 looks up -1, which
        // getOrNull treats as no header.
        separator.isGone = !firstInGroup
    }

    /** Whether the row at position is a day header; false before the first row. */
    private fun isDayStartContext(position: Int) = items.getOrNull(position) is DayHeader

    private companion object {
        const val VIEW_TYPE_MEETING = 0
        const val VIEW_TYPE_SHIMMER = 1
        const val VIEW_TYPE_MEETING_SLOT = 2
        const val VIEW_TYPE_TEAM_MEETING = 3
        const val VIEW_TYPE_EMPTY_SLOTS = 4
        const val VIEW_TYPE_DAY_TITLE = Int.MAX_VALUE
    }
}
