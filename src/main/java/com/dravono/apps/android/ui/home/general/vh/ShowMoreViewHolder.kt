/*
 * Shows a show-more row where tapping either the row or its button calls onShowMoreClicked.
 */
package com.dravono.apps.android.ui.home.general.vh

import android.view.View
import app.navigation.ViewIds
import app.ui.adapter.BaseViewHolder
import homeitems.HomeItem
import com.dravono.apps.core.ui.widget.ButtonUnderlined
import theme.Coloring

class ShowMoreViewHolder(view: View, private val callbacks: Callbacks) : BaseViewHolder<HomeItem>(view) {

    private val button = view.findViewById<ButtonUnderlined>(ViewIds.showMoreButton)

    /**
     * Unlike the other HomeItem holders here, bind does no type check, so this row can show any
     * HomeItem.
     */
    override fun bind(item: HomeItem, coloring: Coloring) {
        super.bind(item, coloring)
        itemView.setOnClickListener { callbacks.onShowMoreClicked() }
        button.setOnClickListener { callbacks.onShowMoreClicked() }
    }

    interface Callbacks {
        /** Callback when users wants to see more.  */
        fun onShowMoreClicked()
    }
}
