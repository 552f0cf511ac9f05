/*
 * Maps each ViewItem in the list to one of three row kinds (text, tags, rating) and creates and
 * binds the matching holder for it. getItemViewType and onCreateViewHolder share the same three
 * integer codes, and onBindViewHolder casts the holder based on the item's class. Holders write
 * user edits back into the list through replaceItem. Tag rows pull autocomplete suggestions
 * through the function the host screen stores with setHintSuggestions.
 */
package com.dravono.apps.android.ui.edit

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.utils.TagListType as TagsHintSource
import app.text.inflateView
import io.reactivex.rxjava3.core.Observable
import app.contact.view.RatingEdit
import app.contact.view.TagsEdit
import app.contact.view.TextEdit
import app.contact.view.ViewItem
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.BaseViewHolder

class EditAdapter : BaseListAdapter<ViewItem, RecyclerView.ViewHolder>() {
    /**
     * Stays null until the host sets it, so callers must handle the null case; TagsViewHolder
     * falls back to an empty list.
     */
    private var hintSuggestions: ((values: String, from: TagsHintSource) -> Observable<List<String>>)? = null

    private companion object {
        /**
         * getItemViewType and onCreateViewHolder both use these codes, so each code must stay
         * distinct and map to the same layout and holder in both places.
         */
        const val ITEM_STRING = 0
        const val ITEM_TAGS_LIST = 1
        const val ITEM_RATING = 2
    }

    fun getHintSuggestions() = hintSuggestions

    fun setHintSuggestions(suggestions: ((values: String, from: TagsHintSource) -> Observable<List<String>>)?) {
        this.hintSuggestions = suggestions
    }

    /**
     * Overwrites the stored item without any notify call here, so the row is not rebound; holders
     * use this to record edits in place while the user is typing.
     */
    fun replaceItem(item: ViewItem, position:Int) {
        items[position] = item
    }

    /**
     * Each holder receives the adapter so it can call replaceItem and getHintSuggestions later.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<out ViewItem> {
        return when (viewType) {
            ITEM_STRING -> {
                TextViewHolder(parent.inflateView(R.layout.item_edit_text), this)
            }
            ITEM_TAGS_LIST -> {
                TagsViewHolder(parent.inflateView(R.layout.item_edit_tags), this)
            }
            ITEM_RATING -> {
                RatingViewHolder(parent.inflateView(R.layout.item_edit_rating), this)
            }
            else -> throw IllegalArgumentException("Unknown viewType=$viewType")
        }
    }

    /**
     * A TextEdit gives 0, a TagsEdit gives 1 and a RatingEdit gives 2; any other ViewItem subtype
     * throws, so the list may only contain these three.
     */
    override fun getItemViewType(position: Int): Int = items[position].run {
        when (this) {
            is TextEdit -> ITEM_STRING
            is TagsEdit -> ITEM_TAGS_LIST
            is RatingEdit -> ITEM_RATING
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * The casts line up because getItemViewType picked the holder class from the same item class;
     * coloring is the adapter property the host screen sets.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items[position].let {
            when(it) {
                is TextEdit -> (holder as TextViewHolder).bind(it, coloring)
                is TagsEdit -> (holder as TagsViewHolder).bind(it, coloring)
                is RatingEdit -> (holder as RatingViewHolder).bind(it, coloring)
            }
        }
    }
}
