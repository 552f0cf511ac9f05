/*
 * Shows a list of CustomField items as editable rows, with one holder class for each field kind.
 * getItemViewType maps an item's concrete class to one of nine view-type constants.
 * onCreateViewHolder maps that constant to a holder built with the shared callbacks.
 * onBindViewHolder then casts the holder back by the item's class and binds it with coloring. The
 * three mappings must agree: a field class added to one but not the others either throws or casts
 * the wrong holder.
 */
package com.dravono.apps.core.ui.adapter.customField.edit

import app.ui.adapter.BaseListAdapter
import android.view.ViewGroup
import app.customfields.CustomField
import app.customfields.DateCustomField
import app.customfields.ImageCustomField
import app.customfields.LongTextCustomField
import app.customfields.MultiSelectCustomField
import app.customfields.MultipleTextCustomField
import app.customfields.NumberCustomField
import app.customfields.SingleSelectCustomField
import app.customfields.TextCustomField2
import customfields.UrlCustomField

class CustomFieldEditAdapter(private val callbacks: CustomFieldEditCallbacks) :
    BaseListAdapter<CustomField, CustomFieldViewHolder<*>>() {
    /**
     * Merges the listener interfaces the holders need, so one callbacks object can be passed to
     * every create call, including ImageFieldViewHolder.create, which requires
     * ImageFieldCallbacks.
     */
    interface CustomFieldEditCallbacks :
        CustomFieldViewHolder.DisabledInfoListener,
        UrlFieldViewHolder.Callbacks,
        ImageFieldViewHolder.ImageFieldCallbacks

    /**
     * The values only need to be distinct, but getItemViewType and onCreateViewHolder must use the
     * same constant for a field kind.
     */
    private companion object {
        const val VIEW_TYPE_TEXT = 0
        const val VIEW_TYPE_LONG_TEXT = 1
        const val VIEW_TYPE_MULTIPLE_TEXT = 2
        const val VIEW_TYPE_NUMBER = 3
        const val VIEW_TYPE_URL = 4
        const val VIEW_TYPE_SINGLE_SELECT = 5
        const val VIEW_TYPE_DATE = 6
        const val VIEW_TYPE_IMAGE = 7
        const val VIEW_TYPE_MULTI_SELECT = 8
    }

    override fun areItemsTheSame(oldItem: CustomField, newItem: CustomField): Boolean {
        // Membership is by exact runtime class, so a subclass of ImageCustomField takes the
        // always-same branch. Example: an old ImageCustomField against a new TextCustomField2
        // fails the check and returns true.
        val types = arrayOf<Class<*>>(ImageCustomField::class.java)
        // Only image items are compared by the base implementation, all others count as the same item
        return if (!types.contains(oldItem.javaClass) || !types.contains(newItem.javaClass)) {
            true
        } else {
            super.areItemsTheSame(oldItem, newItem)
        }
    }

    override fun onBindViewHolder(holder: CustomFieldViewHolder<*>, position: Int) {
        // There is no else branch, so an item of another class binds nothing, but getItemViewType
        // already throws for such an item. Each cast relies on the holder having been created for
        // this item's view type; a mismatch throws ClassCastException.
        when (val item = items[position]) {
            is TextCustomField2 -> (holder as TextFieldViewHolder)
                .bind(
                    item,
                    coloring
                )
            is LongTextCustomField -> (holder as LongTextFieldViewHolder)
                .bind(
                    item,
                    coloring
                )
            is MultipleTextCustomField -> (holder as TagsInputViewHolder)
                .bind(
                    item,
                    coloring
                )
            is NumberCustomField -> (holder as NumberFieldViewHolder)
                .bind(
                    item,
                    coloring
                )
            is UrlCustomField -> (holder as UrlFieldViewHolder)
                .bind(
                    item,
                    coloring
                )
            is SingleSelectCustomField -> (holder as DropdownFieldViewHolder)
                .bind(
                    item,
                    coloring
                )
            is DateCustomField -> (holder as DateFieldViewHolder)
                .bind(
                    item,
                    coloring
                )
            is ImageCustomField -> (holder as ImageFieldViewHolder)
                .bind(
                    item,
                    coloring
                )
            is MultiSelectCustomField -> (holder as TagsFieldViewHolder)
                .bind(
                    item,
                    coloring
                )
        }
    }

    /**
     * The else branch is reached only if getItemViewType returns a value not listed here, that is,
     * anything outside 0 to 8.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CustomFieldViewHolder<*> = when (viewType) {
        VIEW_TYPE_TEXT ->
            TextFieldViewHolder.create(parent, callbacks)
        VIEW_TYPE_LONG_TEXT ->
            LongTextFieldViewHolder.create(parent, callbacks)
        VIEW_TYPE_MULTIPLE_TEXT ->
            TagsInputViewHolder.create(parent, callbacks)
        VIEW_TYPE_NUMBER ->
            NumberFieldViewHolder.create(parent, callbacks)
        VIEW_TYPE_URL ->
            UrlFieldViewHolder.create(parent, callbacks)
        VIEW_TYPE_SINGLE_SELECT ->
            DropdownFieldViewHolder.create(parent, callbacks)
        VIEW_TYPE_DATE ->
            DateFieldViewHolder.create(parent, callbacks)
        VIEW_TYPE_IMAGE ->
            ImageFieldViewHolder.create(parent, callbacks)
        VIEW_TYPE_MULTI_SELECT ->
            TagsFieldViewHolder.create(parent, callbacks)
        else -> throw IllegalArgumentException("Invalid view type: $viewType")
    }

    /**
     * Branches are tried top to bottom and the first match wins. Example: a NumberCustomField
     * yields 3, which onCreateViewHolder turns into a NumberFieldViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (val item = items[position]) {
        is TextCustomField2 -> VIEW_TYPE_TEXT
        is MultipleTextCustomField -> VIEW_TYPE_MULTIPLE_TEXT
        is LongTextCustomField -> VIEW_TYPE_LONG_TEXT
        is NumberCustomField -> VIEW_TYPE_NUMBER
        is UrlCustomField -> VIEW_TYPE_URL
        is SingleSelectCustomField -> VIEW_TYPE_SINGLE_SELECT
        is DateCustomField -> VIEW_TYPE_DATE
        is ImageCustomField -> VIEW_TYPE_IMAGE
        is MultiSelectCustomField -> VIEW_TYPE_MULTI_SELECT
        else -> throw IllegalArgumentException("Unsupported edition of custom field: $item")
    }
}
