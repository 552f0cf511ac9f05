/*
 * Draws one event button row: an icon, a title and a ripple background, all tinted with the item's
 * colour. A click passes the item to ButtonCallbacks. create inflates the row layout and wraps it.
 */
package com.dravono.apps.feature.sessions.details.recycler

import android.graphics.drawable.RippleDrawable
import android.view.ViewGroup
import app.ui.adapter.BaseViewHolder
import databinding.EventButtonBinding
import app.text.inflateView
import app.text.itemContext
import app.text.loadWhenLaidOut
import app.text.toColorStateList
import app.text.withAlpha
import app.contact.view.EventItem
import resources.R
import theme.Coloring

class EventButtonViewHolder(
        binding: EventButtonBinding,
        private val callbacks: ButtonCallbacks
        ) : BaseViewHolder<EventItem>(binding.root) {

    interface ButtonCallbacks {
        fun onButtonClick(item: EventItem)
    }

    private val iconView = binding.icon
    private val titleView = binding.buttonTitle

    override fun bind(item: EventItem, coloring: Coloring) {
        super.bind(item, coloring)

        iconView.loadWhenLaidOut(item.icon)
        val iconBackground = iconView.background
        // The icon's background may be null, in which case no tint is applied.
        iconBackground?.setTint(item.color)

        titleView.text = item.name
        titleView.setTextColor(item.color)

        // The ripple uses the item colour with its alpha set to 90.
        val rippleColor = item.color.withAlpha(90)
        val rippleDrawable = itemContext.getDrawable(R.drawable.ripple_background) as? RippleDrawable
        rippleDrawable?.let {
            // Mutating first keeps the colour change off other views that load the same drawable
            // resource.
            it.mutate()
            it.setColor(rippleColor.toColorStateList())
            itemView.background = it
        }

        // The listener is replaced on every bind, so a recycled holder reports its current item.
        itemView.setOnClickListener { callbacks.onButtonClick(item) }
    }

    companion object Factory {

        fun create(parent: ViewGroup, callbacks: ButtonCallbacks): EventButtonViewHolder {
            val binding = EventButtonBinding.bind(parent.inflateView(R.layout.item_event_button_list))
            return EventButtonViewHolder(binding, callbacks)
        }
    }
}
