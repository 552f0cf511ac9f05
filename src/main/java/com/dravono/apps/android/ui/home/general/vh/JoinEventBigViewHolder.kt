/*
 * Binds an EmptySection item to a Lottie empty-state view whose action asks to join an event,
 * using the callbacks of JoinEventViewHolder.
 */
package com.dravono.apps.android.ui.home.general.vh

import android.view.View
import app.navigation.ViewIds
import app.text.colorTaggedViews
import app.ui.adapter.BaseViewHolder
import homeitems.EmptySection
import homeitems.HomeItem
import com.dravono.apps.core.ui.widget.LottieEmptyActionView
import theme.Coloring

/**
 * Big version.
 */
class JoinEventBigViewHolder(
    view: View,
    private val callbacks: JoinEventViewHolder.Callbacks
) : BaseViewHolder<HomeItem>(view) {

    private val emptyView = view.findViewById<LottieEmptyActionView>(ViewIds.lottieEmptyView)

    override fun bind(item: HomeItem, coloring: Coloring) {
        super.bind(item, coloring)
        if (item !is EmptySection) throw IllegalArgumentException("Only JoinEventBig supported here!")

        // The animation is started, and the click handler and tag colours are reapplied, on every
        // bind, so a recycled holder picks up the current Coloring.
        emptyView.playAnimation()
        emptyView.onActionClickListener = { callbacks.onJoinClicked() }
        emptyView.colorTaggedViews(coloring)
    }
}
