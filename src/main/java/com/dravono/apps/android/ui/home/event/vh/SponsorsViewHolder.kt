package com.dravono.apps.android.ui.home.event.vh

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import app.navigation.ViewIds
import app.text.inflate
import app.text.loadScaledImage
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.ui.home.event.EventSectionAdapter
import eventcontent.SponsorClickAction
import eventcontent.SponsorList
import theme.Coloring

/**
 * The event's sponsors, category by category: the category's name, then each sponsor's logo (a
 * full-width banner for sponsors shown as such). A tap on a logo asks to open that sponsor.
 */
class SponsorsViewHolder(
    view: View,
    private val adapter: EventSectionAdapter
) : BaseViewHolder<SponsorList>(view) {

    private val sectionContainer = itemView.findViewById<LinearLayout>(ViewIds.sectionContainer)

    override fun bind(item: SponsorList, coloring: Coloring) {
        super.bind(item, coloring)
        // Rebuilt on every bind: a recycled holder still holds the previous list's rows.
        sectionContainer.removeAllViews()
        item.categories.forEach { category ->
            val header = sectionContainer.inflate(R.layout.item_event_sponsor_category) as TextView
            header.text = category.categoryName
            header.isVisible = !category.categoryName.isNullOrBlank()
            header.setTextColor(coloring.textColor)
            sectionContainer.addView(header)
            category.sponsors.forEach { sponsor ->
                val layout = if (sponsor.isFullWidthBanner) R.layout.item_event_sponsor_banner else R.layout.item_event_sponsor_logo
                val logo = sectionContainer.inflate(layout) as ImageView
                logo.contentDescription = sponsor.name
                logo.loadScaledImage(sponsor.logoUrl)
                logo.setOnClickListener { adapter.dispatchAction(SponsorClickAction(sponsor)) }
                sectionContainer.addView(logo)
            }
        }
    }
}
