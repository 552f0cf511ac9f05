/*
 * Shows linked exhibitors as a vertical list inside one row, with an optional see-more button and
 * header. The inner ExhibitorAdapter and its layout manager are set up once, when the holder is
 * built. bind only pushes the coloring and items into that adapter and sets the two visibilities.
 * Exhibitor clicks go through the inner adapter and see-more through onSeeMore, both on the same
 * callbacks object.
 */
package com.dravono.apps.feature.bravano.details.recycler

import app.ui.adapter.BaseViewHolder
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.dravono.apps.feature.bravano.R
import com.dravono.apps.feature.bravano.linked.LinkedBravanoSection
import databinding.ItemLinkedExhibitorsBinding
import app.bravano.ExhibitorAdapter
import app.text.getItemContext
import app.text.inflateView
import theme.Coloring

/**
 * Built only through create, which inflates section_linked_bravano. By default the see-more
 * button is allowed and the header is hidden.
 */
class LinkedBravanoViewHolder private constructor(
    binding: ItemLinkedExhibitorsBinding,
    private val callbacks: LinkedBravanoCallbacks,
    private val showSeeMore: Boolean,
    private val showHeader: Boolean
) : BaseViewHolder<LinkedBravanoSection>(binding.root) {

    companion object LinkedBravanoFactory {
        /**
         * The two flags are fixed when the holder is built, and bind never changes them.
         */
        fun create(
            parent: ViewGroup,
            callbacks: LinkedBravanoCallbacks,
            showSeeMore: Boolean = true,
            showHeader: Boolean = false
        ): LinkedBravanoViewHolder {
            val binding = ItemLinkedExhibitorsBinding.bind(
                parent.inflateView(R.layout.section_linked_bravano)
            )
            return LinkedBravanoViewHolder(binding, callbacks, showSeeMore, showHeader)
        }
    }

    private val bravanoAdapter = ExhibitorAdapter(callbacks)
    private val recyclerView = binding.linkedBravanoRecyclerView
    private val seeMoreButton = binding.seeMoreButton
    private val headerView = binding.header

    init {
        recyclerView.apply {
            adapter = bravanoAdapter
            layoutManager = LinearLayoutManager(getItemContext())
        }
        seeMoreButton.setOnClickListener(::onSeeMoreClick)
    }

    private fun onSeeMoreClick(view: View) {
        callbacks.onSeeMore()
    }

    /**
     * Extends the adapter's callbacks so one object serves both ExhibitorAdapter and the see-more
     * button.
     */
    interface LinkedBravanoCallbacks : ExhibitorAdapter.Callbacks {
        fun onSeeMore()
    }

    override fun bind(item: LinkedBravanoSection, coloring: Coloring) {
        super.bind(item, coloring)
        bravanoAdapter.coloring = coloring
        bravanoAdapter.setItems(item.bravano)

        // Both conditions must hold, so hasMore true with showSeeMore false keeps the button
        // hidden. The header ignores the item and follows only the construction flag.
        seeMoreButton.isVisible = item.hasMore && showSeeMore
        headerView.isVisible = showHeader
    }

}
