/*
 * Shows a meeting card whose first visibleSlotCount slots are grouped by day into a nested
 * SlotsAdapter list, with a see-more button when some slots are cut off. bind builds the rows and
 * pushes the card's coloring into the nested adapter and texts. It also rewires the see-more
 * button and the slot listener to the current card. Both actions report the card's full slot list
 * through SlotCardCallbacks, not only the visible part.
 */
package com.dravono.apps.feature.myvisits.meet.slot

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.text.itemContext as context
import app.text.localizeDigits
import app.text.setPressedTextColor
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.SpacingItemDecoration
import com.dravono.apps.feature.myvisits.meet.ArgsBase
import com.dravono.apps.feature.myvisits.meet.HeaderRow
import com.dravono.apps.feature.myvisits.meet.MeetingCard
import com.dravono.apps.feature.myvisits.meet.Slot
import com.dravono.apps.feature.myvisits.meet.SlotsGroup
import core.R as CoreR
import databinding.SlotsCardBinding
import date.DateFormatStyle
import theme.Coloring

class SlotsCardViewHolder(
    binding: SlotsCardBinding,
    private val cardCallbacks: SlotCardCallbacks
) : BaseViewHolder<MeetingCard>(binding.root) {

    private val recyclerView = binding.recyclerView
    private val explanationText = binding.explanation
    private val titleText = binding.titleText
    private val seeMoreButton = binding.seeMoreButton
    private val slotsAdapter = SlotsAdapter()

    init {
        recyclerView.adapter = slotsAdapter
        // Change animations are turned off just below, so rows rebound with new data are swapped
        // without a cross-fade; the cast needs the default item animator.
        recyclerView.layoutManager = LinearLayoutManager(context)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.addItemDecoration(SpacingItemDecoration(context, top = 2f, bottom = 2f))
        dependencies = dependencies.withAuto()
    }

    override fun bind(item: MeetingCard, coloring: Coloring) {
        super.bind(item, coloring)

        explanationText.text = context.getString(CoreR.string.meeting_slots_explanation, item.name)

        // take returns every slot when the count exceeds the list, e.g. 3 slots with
        // visibleSlotCount 5 shows all 3.
        val slots = item.slots.take(item.visibleSlotCount)
        val rows = buildGroupedRows(slots)
        slotsAdapter.setItems(rows)
        slotsAdapter.coloring = coloring
        titleText.setTextColor(coloring.color)
        seeMoreButton.setPressedTextColor(coloring.color)

        // The button is hidden when nothing was cut off: with visibleSlotCount 5, a card with 5
        // slots hides it and one with 6 shows it.
        if (item.slots.size <= item.visibleSlotCount) {
            seeMoreButton.visibility = View.GONE
        } else {
            seeMoreButton.visibility = View.VISIBLE
        }

        // Both listeners are reassigned on every bind, so a recycled holder reports the slots of
        // the card it now shows.
        seeMoreButton.setOnClickListener { onSeeMoreClicked(item) }

        slotsAdapter.onSlotClickListener = { cardCallbacks.onSlotClick(it, item.slots) }
    }

    private fun onSeeMoreClicked(item: MeetingCard) {
        cardCallbacks.onSeeMore(item.slots)
    }

    // Groups the slots by day, each group preceded by a header with its date
    private fun buildGroupedRows(slots: List<Slot>): List<ArgsBase> {
        // groupBy keeps keys in first-seen order, so days follow slot order, and slots with the
        // same formatted date share one header even if they are not adjacent. E.g. slots at 9:00
        // and 14:00 on one day and 10:00 the next yield: header, group of two, header, group of
        // one.
        return slots.asSequence()
            .groupBy {
                dependencies.formatWithStyle(it.beginsAt, DateFormatStyle.DATE_SHORT)
                    .localizeDigits(context)
            }
            .map { (date, slotsOfDay) -> listOf<ArgsBase>(HeaderRow(date), SlotsGroup(slotsOfDay)) }
            .flatten()
    }

    /**
     * Both methods receive the card's full slot list; onSlotClick also gets the tapped slot.
     */
    interface SlotCardCallbacks {
        fun onSeeMore(slots: List<Slot>)
        fun onSlotClick(slot: Slot, slots: List<Slot>)
    }
}
