package com.dravono.apps.feature.myvisits.meet.meeting

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.dravono.apps.core.ui.widget.ButtonUnderlined
import com.dravono.apps.feature.myvisits.R
import databinding.ItemMeetingSlotBinding
import date.DateFormatStyle
import app.text.getColorCompat
import app.text.itemContext
import app.text.localizeDigits
import app.text.setPressedTextColor
import app.ui.adapter.BaseViewHolder
import theme.Coloring

class MeetingSlotViewHolder(
    binding: ItemMeetingSlotBinding,
    private val onToggleSlotListener: (MeetingSlotItem) -> Unit
) : BaseViewHolder<MeetingSlotItem>(binding.root) {

    private val timeText: TextView = binding.timeText
    private val titleText: TextView = binding.title
    private val toggleButton: ButtonUnderlined = binding.toggleButton
    val separator: View = binding.separator.separator

    /**
     * Color and strings are resolved once per holder, not on every bind.
     */
    private val unavailableColor: Int = itemContext.getColorCompat(R.color.unavailable)
    private val availableCaption = itemContext.getString(R.string.available_meeting_caption_label)
    private val unavailableCaption = itemContext.getString(R.string.unavailable_meeting_caption)
    private val unavailableToggleLabel = itemContext.getString(R.string.meeting_slot_unavailable_toggle)
    private val availableToggleLabel = itemContext.getString(R.string.meeting_slot_available_toggle)

    init {
        dependencies = dependencies.withAuto()
    }

    @SuppressLint("SetTextI18n")
    override fun bind(item: MeetingSlotItem, coloring: Coloring) {
        super.bind(item, coloring)
        // The title shows the state, while the button text shows the opposite action.
        titleText.setText(if (item.isAvailable) availableCaption else unavailableCaption)
        toggleButton.setText(
            if (item.isAvailable) {
                unavailableToggleLabel
            } else {
                availableToggleLabel
            }
        )
        // The start, the separator string and the end are joined with single spaces, as in "09:00
        // <separator> 09:30". Digits are then localized for itemContext.
        timeText.text = dependencies.formatWithStyle(item.beginsAt, DateFormatStyle.TIME_ONLY)
            .plus(" ")
            .plus(itemContext.getString(R.string.time_range_separator))
            .plus(" ")
            .plus(dependencies.formatWithStyle(item.endsAt, DateFormatStyle.TIME_ONLY))
            .localizeDigits(itemContext)
        // The button and the whole row both invoke the same listener, so a tap on either toggles
        // the slot.
        toggleButton.setOnClickListener { view ->
            onToggleButtonClick(view, item)
        }
        itemView.setOnClickListener { view ->
            onRowClick(view, item)
        }
        toggleButton.setPressedTextColor(coloring.accentColor)
        // An unavailable slot uses the fixed unavailable color instead of the theme text color.
        titleText.setTextColor(if (item.isAvailable) {
            coloring.textColor
        } else {
            unavailableColor
        })
        // Only a row at adapter position 0 has no separator. The position is read at bind time, so
        // a row that moves without a rebind keeps its old separator state.
        separator.isVisible = adapterPosition > 0
    }

    private fun onToggleButtonClick(view: View?, item: MeetingSlotItem) {
        onToggleSlotListener.invoke(item)
    }

    private fun onRowClick(view: View?, item: MeetingSlotItem) {
        onToggleSlotListener.invoke(item)
    }
}
