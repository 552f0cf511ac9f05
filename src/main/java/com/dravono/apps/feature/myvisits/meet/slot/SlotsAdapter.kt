/*
 * Renders a flat list of day headers and slot groups in one RecyclerView. Each row kind maps to a
 * view type (0 for HeaderRow, 1 for SlotsGroup), which onCreateViewHolder inflates and
 * onBindViewHolder casts back. Slot taps are not handled here: group holders read
 * onSlotClickListener from this adapter when a time button is tapped.
 */
package com.dravono.apps.feature.myvisits.meet.slot

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.text.inflateView
import app.ui.adapter.BaseListAdapter
import com.dravono.apps.feature.myvisits.R
import com.dravono.apps.feature.myvisits.meet.ArgsBase
import com.dravono.apps.feature.myvisits.meet.HeaderRow
import com.dravono.apps.feature.myvisits.meet.Slot
import com.dravono.apps.feature.myvisits.meet.SlotsGroup
import databinding.SlotsGroupBinding
import recycler.HeaderViewHolder

class SlotsAdapter : BaseListAdapter<ArgsBase, RecyclerView.ViewHolder>() {

    /**
     * The owning card sets this on every bind. While it is null, taps do nothing, because it is
     * invoked with a safe call.
     */
    var onSlotClickListener: ((Slot) -> Unit)? = null

    override fun getItemViewType(position: Int): Int {
        // The when has no else, so ArgsBase must be sealed with only these two kinds. The numbers
        // must match the branches in onCreateViewHolder.
        return when (items[position]) {
            is HeaderRow -> 0
            is SlotsGroup -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts rely on onCreateViewHolder having built the holder for this position's view
        // type.
        when(val item = items[position]){
            is HeaderRow -> (holder as HeaderViewHolder).bind(item.name.capitalize())
            is SlotsGroup -> (holder as SlotsGroupViewHolder).bind(item, coloring)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> HeaderViewHolder(parent.inflateView(R.layout.item_section_about_header))
            1 -> {
                val binding = SlotsGroupBinding.bind(parent.inflateView(R.layout.slots_group))
                SlotsGroupViewHolder(binding, this)
            }
            else -> throw IllegalArgumentException("Not supported viewType: $viewType")
        }
}
