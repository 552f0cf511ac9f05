/*
 * Shows one advertisement row as a bare image that reports taps to its owner.
 */
package com.dravono.apps.feature.bravano.details.recycler

import android.view.ViewGroup
import android.widget.ImageView
import app.text.inflateView
import app.text.loadImage
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.feature.bravano.R
import detailitems.AdItem
import theme.Coloring

/**
 * The exhibitor's advertisement: its image; a tap reports the advertisement.
 */
class AdvertisementViewHolder private constructor(
    private val imageView: ImageView,
    private val onClick: (AdItem) -> Unit
) : BaseViewHolder<AdItem>(imageView) {

    override fun bind(item: AdItem, coloring: Coloring) {
        super.bind(item, coloring)
        imageView.loadImage(item.imageUrl)
        // Set on every bind so a recycled holder reports the ad it now shows, not an earlier one.
        imageView.setOnClickListener { onClick(item) }
    }

    companion object {
        /**
         * The layout's root must be an ImageView; the cast throws otherwise.
         */
        fun create(parent: ViewGroup, onClick: (AdItem) -> Unit) =
            AdvertisementViewHolder(parent.inflateView(R.layout.item_exhibitor_advertisement) as ImageView, onClick)
    }
}
