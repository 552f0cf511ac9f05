package com.dravono.apps.feature.myvisits.meet.meeting

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.dravono.apps.core.ui.widget.ButtonUnderlined
import com.dravono.apps.feature.myvisits.R
import databinding.ItemDayHeaderBinding
import app.text.itemContext
import app.text.setPressedTextColor
import app.ui.adapter.BaseViewHolder
import theme.Coloring

class DayHeaderViewHolder(
    binding: ItemDayHeaderBinding,
    val onDayToggleListner: (DayHeader) -> Unit
) : BaseViewHolder<DayHeader>(binding.root) {

    private val unavailableToggleText = itemContext.getString(R.string.meeting_slot_unavailable_toggle_all)
    private val availableToggleText = itemContext.getString(R.string.meeting_slot_available_toggle_all)

    private val titleView: TextView = binding.title
    private val dayToggleButton: ButtonUnderlined = binding.dayToggleButton

    override fun bind(item: DayHeader, coloring: Coloring) {
        super.bind(item, coloring)
        // Only the shown title is trimmed. The id keeps the untrimmed text.
        titleView.setText(item.getText().trim())
        // The listener is set on the whole row, not only on the button. It is replaced on each
        // bind so that it captures the item now bound.
        itemView.setOnClickListener { view ->
            onDayToggleClick(view, item)
        }
        // When isAvailable is null the button is hidden and its text is left as it was from the
        // last bind.
        dayToggleButton.isVisible = item.isAvailable != null
        if (item.isAvailable != null) {
            // The label names the action, not the state: an available day offers the "unavailable"
            // toggle text.
            dayToggleButton.text = if (item.isAvailable) {
                unavailableToggleText
            } else {
                availableToggleText
            }
        }
        dayToggleButton.setPressedTextColor(coloring.accentColor)
        titleView.setTextColor(coloring.textColor)
    }

    private fun onDayToggleClick(view: View?, item: DayHeader) {
        onDayToggleListner.invoke(item)
    }
}
