package com.dravono.apps.feature.myvisits.meet.meeting

import android.view.ViewGroup
import android.widget.CompoundButton
import com.dravono.apps.core.ui.widget.SwapSwitch
import com.dravono.apps.feature.myvisits.R
import databinding.ItemEmptySlotsBinding
import app.text.inflateView
import app.ui.adapter.BaseViewHolder
import theme.Coloring

/**
 * Row holding the empty-slots switch. Each change of the switch goes straight to callbacks with
 * the new checked state.
 */
class EmptySlotsViewHolder(
    binding: ItemEmptySlotsBinding,
    private val callbacks: EmptySlotsToggleListener
) : BaseViewHolder<Boolean>(binding.root) {

    private val toggle: SwapSwitch = binding.emptySlotsToggle

    init {
        toggle.setOnCheckedChangeListener { buttonView, isChecked ->
            onToggleChanged(buttonView, isChecked)
        }
    }

    override fun bind(item: Boolean, coloring: Coloring) {
        super.bind(item, coloring)
        // If a recycled switch held the other state, this assignment fires the listener from init
        // and reports the bound value back through callbacks.
        toggle.isChecked = item
        toggle.applyColoring(coloring)
    }

    private fun onToggleChanged(buttonView: CompoundButton, isChecked: Boolean) {
        callbacks.onEmptySlotsToggled(isChecked)
    }

    companion object {

        /**
         * Inflates item_empty_slots into parent and binds it.
         */
        fun create(parent: ViewGroup, callbacks: EmptySlotsToggleListener): EmptySlotsViewHolder {
            return ItemEmptySlotsBinding.bind(
                parent.inflateView(R.layout.item_empty_slots)
            ).run {
                EmptySlotsViewHolder(this, callbacks)
            }
        }
    }

    fun interface EmptySlotsToggleListener {

        fun onEmptySlotsToggled(isChecked: Boolean)
    }
}
