/*
 * Maps each custom field to one of four row layouts and binds it. getItemViewType picks a view
 * type from the field's class, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder casts that holder back using the same class tests. Only image holders get the
 * adapter's callbacks; the other rows take no taps.
 */
package app.customfields

import android.view.ViewGroup
import app.R
import app.text.inflate
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.BaseViewHolder
import customfields.UrlCustomField

/**
 * The custom fields of a profile, session or product, read-only: one row per field, laid out by
 * its kind. Image rows report taps to the callbacks.
 */
class CustomFieldsAdapter(private val callbacks: Callbacks) :
    BaseListAdapter<CustomField, BaseViewHolder<*>>() {

    interface Callbacks : ImageCustomFieldViewHolder.ImageCallbacks

    /**
     * A field of any class outside the five listed throws here, before any holder is made for it.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is ImageCustomField -> VIEW_TYPE_IMAGE
        is LongTextCustomField -> VIEW_TYPE_LONG_TEXT
        is ListCustomField -> VIEW_TYPE_TAGS
        is TextCustomField, is UrlCustomField -> VIEW_TYPE_TEXT
        else -> throw IllegalArgumentException("Unsupported custom field: ${items[position]}")
    }

    /**
     * The else branch serves VIEW_TYPE_TEXT, which text fields and URL fields share.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> = when (viewType) {
        VIEW_TYPE_IMAGE -> ImageCustomFieldViewHolder(parent.inflate(R.layout.item_custom_field_image), callbacks)
        VIEW_TYPE_LONG_TEXT -> LongTextViewHolder(parent.inflate(R.layout.item_custom_field_long_text))
        VIEW_TYPE_TAGS -> TagsViewHolder(parent.inflate(R.layout.item_custom_field_tags))
        else -> TextViewHolder(parent.inflate(R.layout.item_custom_field_text))
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        // Each cast holds only because this when tests the item's class the same way
        // getItemViewType does, so a change to one branch needs the same change to the other.
        when (val item = items[position]) {
            is ImageCustomField -> (holder as ImageCustomFieldViewHolder).bind(item, coloring)
            is LongTextCustomField -> (holder as LongTextViewHolder).bind(item, coloring)
            is ListCustomField -> (holder as TagsViewHolder).bind(item, coloring)
            is TextCustomField -> (holder as TextViewHolder).bind(item, coloring)
            // A link reads as its text.
            is UrlCustomField -> (holder as TextViewHolder)
                .bind(TextCustomField2(item.id, item.title, item.isEditable, item.text.orEmpty(), item.hint, 0), coloring)
        }
    }

    /**
     * RecyclerView pools holders by these numbers, so each kind of row needs its own value.
     */
    private companion object {
        const val VIEW_TYPE_TEXT = 0
        const val VIEW_TYPE_LONG_TEXT = 1
        const val VIEW_TYPE_TAGS = 2
        const val VIEW_TYPE_IMAGE = 3
    }
}
