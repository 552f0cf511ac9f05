/*
 * Shows a banner made of an event image, an optional video player and a nested RecyclerView of
 * event buttons. The nested list switches between a one-column list and a two-column grid whenever
 * displayMode is set, and sectionAdapter is told the same mode so it can draw matching items. A
 * click on a nested button is wrapped in an OpenItemAction and passed to the parent adapter's
 * actionListener.
 */
package com.dravono.apps.android.ui.home.event.vh

import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.ui.home.event.DisplayMode
import com.dravono.apps.android.ui.home.event.EventSectionAdapter
import com.dravono.apps.feature.videos.base.PlayerView
import eventcontent.BannerContent
import eventcontent.OpenItemAction as EventClick
import app.text.dpToPx
import app.text.itemContext
import app.text.loadScaledImage
import app.navigation.ViewIds
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.SpacingItemDecoration
import theme.Coloring

class EventListViewHolder(
    view: View,
    private val parentAdapter: EventSectionAdapter
) : BaseViewHolder<BannerContent>(view) {

    private val cornerRadius = 8f
    /**
     * The 8dp spacing is converted to pixels once here and reused for the padding on every layout
     * switch.
     */
    private val spacing = itemContext.dpToPx(8f)
    private val spacingDecoration =
        SpacingItemDecoration(itemContext, 8f, 8f, 8f, 8f)
    private val sectionAdapter = EventButtonAdapter()

    private val recyclerView = itemView.findViewById<RecyclerView>(ViewIds.recyclerView)
    private val eventImage = itemView.findViewById<ImageView>(ViewIds.eventImage)
    private val playerView = itemView.findViewById<PlayerView>(ViewIds.playerView)

    /**
     * Setting the mode rebuilds the layout manager, decoration and padding at once; assigning the
     * current value again still rebuilds them.
     */
    var displayMode = DisplayMode.LIST
        set(value) {
            field = value
            updateLayoutManager()
        }

    init {
        // This applies the LIST layout before any bind, so the nested list always has a layout
        // manager.
        updateLayoutManager()

        // If the parent adapter has no listener, the safe call drops nested clicks silently.
        sectionAdapter.setItemAction { item, _ ->
            parentAdapter.actionListener?.invoke(EventClick(item))
        }
    }

    private fun updateLayoutManager() {
        recyclerView.layoutManager = when (displayMode) {
            DisplayMode.LIST -> LinearLayoutManager(itemContext)
            DisplayMode.GRID -> GridLayoutManager(itemContext, 2)
        }

        // In grid mode the decoration is applied with equal padding on all sides. In list mode the
        // decoration is removed, with no side padding, half spacing on top and full spacing at the
        // bottom; 8dp at a density of 2 gives 8px on top and 16px at the bottom.
        if (displayMode == DisplayMode.GRID) {
            // Removed first so the decoration is never added twice
            recyclerView.removeItemDecoration(spacingDecoration)
            recyclerView.addItemDecoration(spacingDecoration)
            recyclerView.setPadding(spacing, spacing, spacing, spacing)
        } else {
            recyclerView.removeItemDecoration(spacingDecoration)
            recyclerView.setPadding(0, spacing / 2, 0, spacing)
        }

        // viewStyle is set before the adapter is attached, so items are bound in the current mode.
        sectionAdapter.viewStyle = displayMode
        recyclerView.adapter = sectionAdapter
    }

    override fun bind(item: BannerContent, coloring: Coloring) {
        super.bind(item, coloring)
        eventImage.loadScaledImage(item.imageUrl, R.drawable.bg_event_default_placeholder)

        // The player is hidden when there is no video URL, so a recycled holder never shows the
        // previous banner's video.
        playerView.isVisible = item.videoUrl != null
        item.videoUrl?.let {
            playerView.loadStream(it, autoPlay = false)
            playerView.applyColoring(coloring)
            playerView.startIfReady()
        }

        // The nested buttons are replaced on every bind, so each banner shows only its own items.
        sectionAdapter.setItems(item.items)
    }
}
