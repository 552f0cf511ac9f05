/*
 * Binds an EventItem as a colored tile showing its icon and name, with a ripple tinted by the
 * item's own color. A click reports the holder's current layout position to the
 * EventButtonAdapter.
 */
package com.dravono.apps.android.ui.home.event.vh

import android.graphics.drawable.RippleDrawable
import android.os.Build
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

class EventItemViewHolder(
    view: View,
    private val parentAdapter: EventButtonAdapter
) : BaseViewHolder<EventItem>(view) {

    private val background = itemView.findViewById<View>(ViewIds.backgroundView)
    private val title = itemView.findViewById<TextView>(ViewIds.title)
    private val icon = itemView.findViewById<ImageView>(ViewIds.icon)

    override fun bind(item: EventItem, coloring: Coloring) {
        icon.loadScaledImage(item.icon)
        title.text = item.name
        // With an icon, the background is a translucent version of the item color so the image
        // reads over it. Without one, the tile is filled with the solid color.
        val tile = if (item.icon.isNullOrEmpty()) {
            item.color
        } else {
            item.color.withAlpha(164)
        }
        background.setBackgroundColor(tile)
        // The ripple uses a fainter version of the same item color, so it stays visible over
        // either background.
        val rippleColor = item.color.withAlpha(90)
        (itemContext.getDrawable(R.drawable.ripple_default) as? RippleDrawable)?.let { ripple ->
            ripple.mutate()
            ripple.setColor(rippleColor.toColorStateList())
            // View.foreground is only available from API 23, so older devices get no ripple on
            // this tile.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                itemView.foreground = ripple
            }
        }

        // layoutPosition is read at click time, not captured at bind, so a recycled or moved
        // holder reports its current position.
        itemView.setOnClickListener(::onItemClick)
    }

    private fun onItemClick(v: View) {
        parentAdapter.dispatchItemClick(layoutPosition)
    }
}
