/*
 * Builds a footer row from view_product_footer. Its root view, floating action button and
 * revert-filter button all report through the one onFooterAction callback, and binding changes
 * nothing, so the row looks the same wherever it appears.
 */
package com.dravono.apps.core.ui.adapter.product.recycler

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.text.inflateView
import app.ui.adapter.BaseViewHolder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import core.R
import theme.Coloring

class FooterViewHolder private constructor(view: View, callbacks: FooterCallbacks) :
    BaseViewHolder<Any>(view) {

    /**
     * Listeners are set once here rather than in bind, because the callback does not depend on any
     * item.
     */
    init {
        view.setOnClickListener { callbacks.onFooterAction() }
        view.findViewById<FloatingActionButton>(R.id.fab).setOnClickListener { callbacks.onFooterAction() }
        view.findViewById<Button>(R.id.btn_revert_filter).setOnClickListener { callbacks.onFooterAction() }
    }

    override fun bind(item: Any, coloring: Coloring) {
        // Noop
    }

    interface FooterCallbacks {
        fun onFooterAction()
    }

    companion object {
        fun create(parent: ViewGroup, callbacks: FooterCallbacks): FooterViewHolder {
            return FooterViewHolder(
                parent.inflateView(R.layout.view_product_footer),
                callbacks
            )
        }
    }
}
