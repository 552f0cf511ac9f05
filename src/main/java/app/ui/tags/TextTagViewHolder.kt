/*
 * Displays one TextTag's text and tints its background, text and optional icon. The colours come
 * from one of three sources: the app coloring, the tag's own tint, or the layout's original values
 * captured when the holder is built.
 */
package app.ui.tags

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.text.toColorStateList
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.core.ui.adapter.tags.TextTag
import res.IdRes
import theme.Coloring

class TextTagViewHolder(
    view: View,
    private val adapter: BaseListAdapter<TextTag, *>,
    clickable: Boolean
) : BaseViewHolder<TextTag>(view) {

    private val titleView = view.findViewById<TextView>(IdRes.tag_text)
    private val iconView = view.findViewById<ImageView>(IdRes.tag_icon)
    /**
     * Captured once, before any bind, so a recycled holder can return to the layout's look when a
     * later tag has no tint.
     */
    private val defaultTint = view.backgroundTintList
    private val defaultTextColor = titleView.textColors.defaultColor

    init {
        if (clickable) {
            view.setOnClickListener {
                // Reads adapterPosition when the tap happens, so the reported position reflects
                // moves since the last bind.
                adapter.dispatchItemClick(adapterPosition)
            }
        }
    }

    override fun bind(item: TextTag, coloring: Coloring) {
        titleView.text = item.value
        if (item.followAppColoring) {
            itemView.backgroundTintList = coloring.primaryColor.toColorStateList()
            titleView.setTextColor(coloring.primaryColor)
            // In layouts without a tag_icon view, iconView is null. The early return then skips
            // only the icon tint, after the background and text are already set.
            iconView ?: return
            iconView.imageTintList = coloring.primaryColor.toColorStateList()
        } else {
            val tint = item.tint
            if (tint != null) {
                itemView.backgroundTintList = tint.toColorStateList()
                titleView.setTextColor(tint)
                iconView ?: return
                iconView.imageTintList = tint.toColorStateList()
            } else {
                itemView.backgroundTintList = defaultTint
                titleView.setTextColor(defaultTextColor)
                iconView ?: return
                // Clearing the tint with null removes any colour a previously bound tag left on
                // the icon.
                iconView.imageTintList = null
            }
        }
    }
}
