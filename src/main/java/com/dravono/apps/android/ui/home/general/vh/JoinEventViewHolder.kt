/*
 * Shows a join row where both the whole item and its button call onJoinClicked. bind accepts only
 * HomeJoinItem and throws IllegalArgumentException for anything else.
 */
package com.dravono.apps.android.ui.home.general.vh

import android.view.View
import android.widget.Button
import app.navigation.ViewIds
import app.ui.adapter.BaseViewHolder
import homeitems.HomeItem
import homeitems.HomeJoinItem
import theme.Coloring

class JoinEventViewHolder(
    view: View,
    private val callbacks: Callbacks
) : BaseViewHolder<HomeItem>(view) {

    private val button = view.findViewById<Button>(ViewIds.joinButton)

    override fun bind(item: HomeItem, coloring: Coloring) {
        super.bind(item, coloring)
        if (item !is HomeJoinItem) throw IllegalArgumentException("Only JoinEvent supported here!")

        // The listeners are set in bind rather than at construction, so they are replaced each
        // time the holder is rebound.
        itemView.setOnClickListener { callbacks.onJoinClicked() }
        button.setOnClickListener { callbacks.onJoinClicked() }
    }

    interface Callbacks {
        /** Callback to join an event.  */
        fun onJoinClicked()
    }
}
