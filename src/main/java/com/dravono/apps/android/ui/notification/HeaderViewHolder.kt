/*
 * Binds a Header to a row that shows its title and an optional underlined action button tinted
 * with the current primary color. Clicks on that button go to the HeaderClickListener passed at
 * construction, which receives the header bound at that moment.
 */
package com.dravono.apps.android.ui.notification

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.widget.ButtonUnderlined
import theme.Coloring
import app.text.inflate
import app.text.setColorTint
import app.ui.adapter.BaseViewHolder
import app.navigation.ViewIds

class HeaderViewHolder(
        view: View,
        private val callbacks: HeaderClickListener
) : BaseViewHolder<Header>(view) {

    private val titleView = view.findViewById<TextView>(ViewIds.headerTitle)
    private val actionButton = view.findViewById<ButtonUnderlined>(ViewIds.actionButton)

    override fun bind(item: Header, coloring: Coloring) {
        super.bind(item, coloring)
        titleView.text = item.text
        actionButton.text = item.actionButton
        // The button shows only when the header carries an action label; a null label hides it.
        actionButton.isVisible = item.actionButton != null
        actionButton.setColorTint(coloring.primaryColor)
        // Rebinding replaces the listener, so a recycled row reports the header it now shows.
        actionButton.setOnClickListener { callbacks.onHeaderAction(item) }
    }

    companion object {
        fun create(parent: ViewGroup, callbacks: HeaderClickListener): HeaderViewHolder =
            HeaderViewHolder(parent.inflate(R.layout.item_notif_header), callbacks)
    }

    fun interface HeaderClickListener {
        fun onHeaderAction(header: Header)
    }
}
