/*
 * Maps each HomeItem section of the events screen to one of five holder kinds: event groups as
 * horizontal or vertical lists depending on group type, a join prompt, a large join prompt for an
 * empty section, and a show-more link. getItemViewType picks an integer constant,
 * onCreateViewHolder builds the matching holder, and every holder receives the same Callbacks.
 */
package com.dravono.apps.android.ui.home.general

import android.view.ViewGroup
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.BaseViewHolder
import app.text.inflate
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.ui.home.general.model.EventGroupType
import com.dravono.apps.android.ui.home.general.vh.EventGroupViewHolder
import com.dravono.apps.android.ui.home.general.vh.JoinEventBigViewHolder
import com.dravono.apps.android.ui.home.general.vh.JoinEventViewHolder
import com.dravono.apps.android.ui.home.general.vh.ShowMoreViewHolder
import homeitems.EmptySection
import homeitems.EventGroup
import homeitems.ExtraSection
import homeitems.HomeItem
import homeitems.HomeJoinItem

class SectionsAdapter(private val callbacks: Callbacks) : BaseListAdapter<HomeItem, BaseViewHolder<HomeItem>>() {

    override fun onBindViewHolder(holder: BaseViewHolder<HomeItem>, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<HomeItem> = when (viewType) {
        VIEW_TYPE_EVENTS_DEFAULT -> EventGroupViewHolder.createVertical(parent, callbacks)
        VIEW_TYPE_EVENTS_SUGGESTED -> EventGroupViewHolder.createHorizontal(parent, callbacks)
        VIEW_TYPE_JOIN -> JoinEventViewHolder(parent.inflate(R.layout.section_home_join_event), callbacks)
        VIEW_TYPE_JOIN_BIG -> JoinEventBigViewHolder(parent.inflate(R.layout.section_home_join_event_big), callbacks)
        VIEW_TYPE_SHOW_MORE -> ShowMoreViewHolder(parent.inflate(R.layout.section_home_organizing_event), callbacks)
        else -> throw IllegalArgumentException("viewType not supported: $viewType")
    }

    /**
     * The when has no else branch, so it compiles only while these four types cover every
     * HomeItem. Only SUGGESTED groups get the horizontal list, and every other group type gets the
     * vertical one.
     */
    override fun getItemViewType(position: Int): Int = when (val item = items[position]) {
        is EventGroup -> when (item.groupType) {
            EventGroupType.SUGGESTED -> VIEW_TYPE_EVENTS_SUGGESTED
            else -> VIEW_TYPE_EVENTS_DEFAULT
        }
        is HomeJoinItem -> VIEW_TYPE_JOIN
        is EmptySection -> VIEW_TYPE_JOIN_BIG
        is ExtraSection -> VIEW_TYPE_SHOW_MORE
    }

    // region Nested types

    companion object {
        /**
         * These constants link getItemViewType to onCreateViewHolder. A value produced by one but
         * missing from the other throws IllegalArgumentException when the holder is created.
         */
        private const val VIEW_TYPE_EVENTS_DEFAULT = 1
        private const val VIEW_TYPE_EVENTS_SUGGESTED = 2
        private const val VIEW_TYPE_JOIN = 3
        private const val VIEW_TYPE_JOIN_BIG = 4
        private const val VIEW_TYPE_SHOW_MORE = 5
    }

    /**
     * GeneralFragment implements this combined interface, so a single listener receives event,
     * join and show-more clicks from every section.
     */
    interface Callbacks : EventGroupViewHolder.Callbacks, JoinEventViewHolder.Callbacks, ShowMoreViewHolder.Callbacks

    // endregion

}
