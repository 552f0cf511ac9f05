/*
 * Shows a list of DetailItem rows, each an icon beside text, in views inflated from the layout
 * passed to the constructor. The adapter hands each item and its shared coloring to
 * InfoRowViewHolder. The holder records its view's starting text direction, text colors and icon
 * tint when it is created, so that a recycled view can be reset when the next item does not
 * override them. Each bind first decides whether the row is linkable, then either styles text and
 * icon in the link color with bold text or restores those defaults.
 */
package app.info

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import app.R
import app.text.getColorCompat
import app.text.getItemContext
import app.text.inflate
import app.text.toColorStateList
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.core.ui.widget.SwapTextView
import theme.Coloring

class InfoRowAdapter(
    @LayoutRes private val layoutRes: Int = R.layout.item_info_row,
    private val forceLinks: Boolean = false,
) : BaseListAdapter<DetailItem, InfoRowAdapter.InfoRowViewHolder>() {

    override fun areContentsTheSame(oldItem: DetailItem, newItem: DetailItem): Boolean {
        // Only text and icon are compared, so two items that differ only in tint, text direction
        // or forceLink count as having the same contents.
        return oldItem.text == newItem.text && oldItem.iconRes == newItem.iconRes
    }

    override fun onBindViewHolder(holder: InfoRowViewHolder, position: Int) {
        holder.bind(items[position], coloring = coloring)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoRowViewHolder {
        return InfoRowViewHolder(parent.inflate(layoutRes), forceLinks)
    }

    class InfoRowViewHolder(
        view: View,
        private val forceLink: Boolean,
    ) : BaseViewHolder<DetailItem>(view) {

        private val iconView = view.findViewById<ImageView>(R.id.icon)
        private val textView = view.findViewById<SwapTextView>(R.id.text)

        /**
         * These values are read once per holder, before any bind changes them, and are put back on
         * every non-linkable bind.
         */
        private val linkColor = getItemContext().getColorCompat(R.color.link)
        private val defaultTextDirection = textView.textDirection
        private val defaultIconTint = iconView.imageTintList
        private val defaultTextColor = textView.textColors

        override fun bind(item: DetailItem, coloring: Coloring) {
            textView.text = item.text

            // A null direction falls back to the recorded default, so one row's direction does not
            // carry over to the next row using this view.
            textView.textDirection = item.textDirection ?: defaultTextDirection

            // There are three cases. The adapter-wide flag removes click handling and styles the
            // row as plain even if it holds URLs. An item intent turns off automatic links and
            // makes the whole text open that intent. Otherwise the row is linkable only when
            // textView.urls is non-empty.
            val linkable = if (forceLink) {
                textView.setOnClickListener(null)
                // The listener returns false, so it consumes no touch events and any listener set
                // earlier is replaced.
                textView.setOnTouchListener { _, _ -> false }
                false
            } else if (item.forceLink != null) {
                textView.linksClickable = false
                textView.setOnClickListener { getItemContext().startActivity(item.forceLink) }
                true
            } else {
                textView.setOnClickListener(null)
                textView.linksClickable = true
                textView.urls.isNotEmpty()
            }

            iconView.setImageResource(item.iconRes)
            if (linkable) {
                textView.setTextColor(linkColor)
                textView.textStyle = Typeface.BOLD
                // The icon gets the same single link color as the text, so the whole row reads as
                // one link.
                iconView.imageTintList = linkColor.toColorStateList()
                textView.setLinkTextColor(linkColor)
            } else {
                textView.setTextColor(defaultTextColor)
                textView.textStyle = Typeface.NORMAL
                // The item's tint becomes a one-color state list. A null tint restores the tint
                // the layout had when the holder was created.
                iconView.imageTintList = item.iconTint?.let { ColorStateList.valueOf(it) }
                    ?: defaultIconTint
            }
        }
    }
}
