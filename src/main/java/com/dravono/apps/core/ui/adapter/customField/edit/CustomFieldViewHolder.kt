/*
 * Base holder for the edit rows. It looks up the title and the disabled-info button once per view,
 * and bind fills the title and shows the button only for items that are not editable. The date and
 * image holders call super.bind before binding their own widgets.
 */
package com.dravono.apps.core.ui.adapter.customField.edit

import app.ui.adapter.BaseViewHolder
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import app.customfields.CustomField
import app.text.itemContext
import app.text.showToastResource
import res.R
import theme.Coloring

abstract class CustomFieldViewHolder<E : CustomField>(
    view: View,
    private val callbacks: DisabledInfoListener
) : BaseViewHolder<E>(view) {
    interface DisabledInfoListener {
        fun onDisabledInfoRequested(item: CustomField)
    }

    private val titleView: TextView = view.findViewById(R.id.custom_field_title)
    /**
     * The click handler is attached once at construction, so rebinding never stacks listeners. A
     * click shows a fixed toast and does not use the callbacks.
     */
    private val disabledInfoButton = view.findViewById<ImageButton>(R.id.custom_field_disabled_info_button)
        .apply { setOnClickListener(::onDisabledInfoClicked) }

    private fun onDisabledInfoClicked(v: View) {
        itemContext.showToastResource(R.string.custom_field_disabled_info)
    }

    override fun bind(item: E, coloring: Coloring) {
        super.bind(item, coloring)
        titleView.text = item.title
        disabledInfoButton.visibility = if (!item.isEditable) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Open so that subclasses can return a narrower callbacks type, as ImageFieldViewHolder does.
     */
    protected open fun getCallbacks(): DisabledInfoListener = callbacks
    protected fun getTitleView() = titleView
}
