/*
 * Binds a HeaderItem to a header row. The title gets locale digits, the info button shows only
 * when info is non-empty, and a tap on the row toggles a popup with the info text. The holder
 * keeps the shown popup and an isPopupShowing flag between taps, so a show on one tap pairs with a
 * dismiss on the next.
 */
package com.dravono.apps.android.ui.me.language

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import app.text.dpToPx
import app.text.getColorCompat
import app.text.itemContext
import app.text.localizeDigits
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.android.mining.R
import theme.Coloring

class HeaderViewHolder(view: View) : BaseViewHolder<HeaderItem>(view) {

    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val infoButton: ImageView = itemView.findViewById(R.id.infoButton)
    private val mainLayout: ConstraintLayout = itemView.findViewById(R.id.mainLayout)
    /**
     * True means the next tap should show a popup; false means one is up and the next tap
     * dismisses it.
     */
    private var isPopupShowing = true
    private var shownPopup: PopupWindow? = null

    override fun bind(item: HeaderItem, coloring: Coloring) {
        super.bind(item, coloring)

        titleView.layoutDirection = View.LAYOUT_DIRECTION_LOCALE
        titleView.text = item.text.localizeDigits(itemContext)

        infoButton.visibility =
                if (item.info.orEmpty().isEmpty()) View.GONE else View.VISIBLE

        mainLayout.setOnClickListener { onInfoClick(item, this, it) }

        val initialColor = itemContext.getColorCompat(R.color.theme_background)
        // Background made slightly translucent (alpha 224 of 255)
        val colorWithBackground = ColorUtils.setAlphaComponent(initialColor, 224)
        mainLayout.setBackgroundColor(colorWithBackground)
    }

    private fun onInfoClick(item: HeaderItem, holder: HeaderViewHolder, view: View) {
        item.info?.let { description ->
            val popupWindow = holder.createPopup(description)
            if (holder.infoButton.visibility == View.VISIBLE) {
                if (holder.isPopupShowing) {
                    popupWindow.showAsDropDown(holder.infoButton)
                    holder.shownPopup = popupWindow
                    holder.isPopupShowing = false
                } else {
                    holder.shownPopup?.dismiss()
                    holder.shownPopup = null
                    holder.isPopupShowing = true
                }
            }
        }
    }

    private fun createPopup(description: String): PopupWindow {

        val inflater = LayoutInflater.from(itemContext)
        val view = inflater.inflate(R.layout.layout_popup_text, null)
        // Width is 204dp converted to pixels for this device; height follows the text.
        val popupWindow = PopupWindow(view, itemContext.dpToPx(204f), ViewGroup.LayoutParams.WRAP_CONTENT)
        view.findViewById<TextView>(R.id.messageText).text = description
        popupWindow.elevation = 10f
        // Tapping outside the popup, or on the popup itself through the listener below, closes it
        // without going through onInfoClick.
        popupWindow.isOutsideTouchable= true
        view.setOnClickListener{ dismissPopup(popupWindow, it) }
        return popupWindow
    }

    private fun dismissPopup(popupWindow: PopupWindow, view: View) {
        popupWindow.dismiss()
    }
}
