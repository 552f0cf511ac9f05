/*
 * Binds an EventItem as an icon and name whose colors come from the item itself, over a ripple
 * background tinted with that color. A click reports the holder's current layout position to the
 * EventButtonAdapter.
 */
package com.dravono.apps.android.ui.home.event.vh

import android.graphics.drawable.RippleDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dravono.apps.android.mining.R
import app.text.itemContext
import app.text.loadScaledImage
import app.text.toColorStateList
import app.text.withAlpha
import app.navigation.ViewIds
import app.contact.view.EventItem
import app.ui.adapter.BaseViewHolder
import theme.Coloring

class EventTileViewHolder(
    view: View,
    private val parentAdapter: EventButtonAdapter
) : BaseViewHolder<EventItem>(view) {

    private val title = itemView.findViewById<TextView>(ViewIds.title)
    private val icon = itemView.findViewById<ImageView>(ViewIds.icon)

    override fun bind(item: EventItem, coloring: Coloring) {
        super.bind(item, coloring)
        icon.loadScaledImage(item.icon)
        // An icon without a background drawable gets no tint.
        icon.background?.setTint(item.color)
        title.text = item.name
        title.setTextColor(item.color)
        // The ripple uses a faint version of the item color. It is mutated before tinting so other
        // users of the same drawable resource keep their color.
        val rippleColor = item.color.withAlpha(90)
        (itemContext.getDrawable(R.drawable.ripple_background) as? RippleDrawable)?.let { ripple ->
            ripple.mutate()
            ripple.setColor(rippleColor.toColorStateList())
            // This ripple becomes the background, which needs no API check, unlike a foreground.
            itemView.background = ripple
        }

        // layoutPosition is read at click time, so a rebound holder reports its current position.
        itemView.setOnClickListener(::onItemClick)
    }

    private fun onItemClick(v: View) {
        parentAdapter.dispatchItemClick(layoutPosition)
    }
}
