/*
 * Lays out one day's slots as time buttons that wrap across rows, using an inner adapter with a
 * FlexboxLayoutManager. bind hands the group's slots and coloring to that adapter. Each button
 * holder formats its slot's start time, tints the ripple and, on tap, calls the listener held by
 * the outer SlotsAdapter. The adapter and holders are inner classes, so they reach parentAdapter
 * through this holder and use whichever listener is set at tap time.
 */
package com.dravono.apps.feature.myvisits.meet.slot

import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.view.ViewGroup
import app.text.itemContext as context
import app.text.inflateView
import app.text.localizeDigits
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.SpacingItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.dravono.apps.feature.myvisits.R
import com.dravono.apps.feature.myvisits.meet.Slot
import com.dravono.apps.feature.myvisits.meet.SlotsGroup
import databinding.SlotButtonBinding
import databinding.SlotsGroupBinding
import date.DateFormatStyle
import theme.Coloring

class SlotsGroupViewHolder(
    binding: SlotsGroupBinding,
    private val parentAdapter: SlotsAdapter
) : BaseViewHolder<SlotsGroup>(binding.root) {

    /**
     * One inner adapter per group holder; its contents are replaced on each bind.
     */
    private val slotButtonsAdapter = SlotButtonsAdapter()

    init {
        binding.recyclerView.apply {
            adapter = slotButtonsAdapter
            layoutManager = FlexboxLayoutManager(this@SlotsGroupViewHolder.context)
            addItemDecoration(SpacingItemDecoration(8, right = 16, bottom = 8))
        }
    }

    override fun bind(item: SlotsGroup, coloring: Coloring) {
        super.bind(item, coloring)
        slotButtonsAdapter.setItems(item.slots)
        slotButtonsAdapter.coloring = coloring
    }

    private inner class SlotButtonsAdapter :
        BaseListAdapter<Slot, SlotButtonsAdapter.SlotButtonViewHolder>() {

        override fun onBindViewHolder(holder: SlotButtonViewHolder, position: Int) {
            // coloring is the adapter field that the group holder's bind sets.
            holder.bind(items[position], coloring)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlotButtonViewHolder {
            val binding = SlotButtonBinding.bind(parent.inflateView(R.layout.slot_button))
            return SlotButtonViewHolder(binding)
        }

        inner class SlotButtonViewHolder(binding: SlotButtonBinding) :
            BaseViewHolder<Slot>(binding.root) {

            private val slotButton = binding.slotButton

            override fun bind(item: Slot, coloring: Coloring) {
                super.bind(item, coloring)

                // Derives dependencies from this slot's event before the time below is formatted
                // with them.
                dependencies = dependencies.withEvent(item.event)

                // Only the start time is shown, with localized digits, because the day comes from
                // the header row above the group. The background must be a RippleDrawable or the
                // cast below throws; its ripple takes the coloring color.
                slotButton.text = dependencies.formatWithStyle(
                    item.beginsAt,
                    DateFormatStyle.TIME_ONLY
                ).localizeDigits(context)
                (slotButton.background as RippleDrawable).setColor(ColorStateList.valueOf(
                    coloring.color
                ))

                slotButton.setOnClickListener { onSlotButtonClicked(item) }
            }

            private fun onSlotButtonClicked(item: Slot) {
                // The listener is read at tap time, so one replaced by a later card bind is the
                // one called; nothing happens while it is null.
                parentAdapter.onSlotClickListener?.invoke(item)
            }
        }
    }
}
