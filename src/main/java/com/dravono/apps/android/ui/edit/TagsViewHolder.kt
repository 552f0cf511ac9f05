/*
 * Edits a TagsEdit's list of strings, showing each one as a removable chip in a wrapping
 * RecyclerView above an autocomplete input. A tag is added by picking a suggestion or pressing
 * send, and removed by tapping its chip. Each change rebuilds the string list from tagAdapter and
 * stores a copy of the item through replaceItem. Autocomplete asks getSuggestions for matches,
 * using the adapter's function and the item's hintSource. bind attaches the helper and
 * onViewDetached detaches it.
 */
package com.dravono.apps.android.ui.edit

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.adapter.tags.TextTag
import com.dravono.apps.core.ui.utils.autocomplete.Autocomplete
import com.dravono.apps.core.ui.utils.autocomplete.AutocompleteAdapter
import app.text.colorEditText
import app.text.getColorCompat
import app.text.itemContext
import app.text.showSoftKeyboard
import io.reactivex.rxjava3.core.Observable
import app.contact.view.TagsEdit
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.SpacingItemDecoration
import app.navigation.ViewIds
import app.ui.tags.TextTagAdapter
import theme.Coloring

class TagsViewHolder(view: View, private val adapter: EditAdapter) : BaseViewHolder<TagsEdit>(view), Autocomplete.AutocompleteListener {
    private val titleView = view.findViewById<TextView>(ViewIds.title)
    private val tagsView = view.findViewById<RecyclerView>(ViewIds.list)
    private val editText = view.findViewById<AutoCompleteTextView>(ViewIds.autocompleteInput)
    private val separator = view.findViewById<View>(ViewIds.separator)
    private val tagAdapter = TextTagAdapter(R.layout.item_tag_removable)
    /**
     * Every chip this holder creates shares this single color.
     */
    private val tagColor = itemContext.getColorCompat(R.color.azure)
    private val autoCompleteHelper = Autocomplete(this)
    private val suggestionsAdapter = AutocompleteAdapter(itemContext)

    init {
        tagsView.adapter = tagAdapter
        tagsView.layoutManager = FlexboxLayoutManager(itemContext)
        tagsView.addItemDecoration(SpacingItemDecoration(itemContext, left = 8f, right = 8f))
        editText.setOnItemClickListener { _, _, i, _ ->
            val suggestion = suggestionsAdapter.getItem(i) ?: return@setOnItemClickListener
            addTag(suggestion)
        }
        editText.setOnEditorActionListener { _, i, _ ->
            val value = editText.text.toString()
            // Only the send action with more than one character adds a tag, so "a" is ignored and
            // "ab" is added; returning false leaves the event to default handling.
            if (i == EditorInfo.IME_ACTION_SEND && value.length > 1) {
                addTag(value)
            }
            return@setOnEditorActionListener false
        }
        tagAdapter.itemClickListener = { _, position ->
            tagAdapter.removeAt(position)
            publishTags(item)
        }
    }

    private fun addTag(value: String) {
        val tag = createTag(value)
        tagAdapter.addItem(tag)
        // The input is cleared once the chip exists so the next tag starts from empty text.
        editText.setText("")
        publishTags(item)
    }

    private fun createTag(value: String) = TextTag(value, tagColor)

    private fun publishTags(item: TagsEdit) {
        // Built from the chips rather than from item.tags, so the bound item's stale tags do not
        // matter; no rebind happens after replaceItem.
        val tags = tagAdapter.items.map { it.value }
        adapter.replaceItem(item.copy(tags = tags), adapterPosition)
    }

    override fun bind(item: TagsEdit, coloring: Coloring) {
        super.bind(item, coloring)
        titleView.text = item.title
        if (item.isFocused) {
            editText.showSoftKeyboard()
        }
        editText.hint = item.hint
        // Null tags show no chips, and each string becomes a chip in the shared tag color.
        val tags = item.tags?.map { createTag(it) } ?: emptyList()
        tagAdapter.setItems(tags)
        separator.visibility = if (adapterPosition > 0) View.VISIBLE else View.GONE
        // Attached on every bind. This is paired with detach in onViewDetached.
        autoCompleteHelper.attach(editText, suggestionsAdapter)
        editText.setAdapter(suggestionsAdapter)
        suggestionsAdapter.setColoring(coloring)
        editText.colorEditText(coloring)
    }

    override fun getSuggestions(text: String): Observable<List<String>> {
        val suggestions = adapter.getHintSuggestions()
        val hintSource = item.hintSource
        // If either the function or the hint source is missing, a single empty list is emitted
        // instead.
        if (suggestions != null && hintSource != null) {
            return suggestions(text, hintSource)
        }
        return Observable.just(emptyList())
    }

    override fun onViewDetached() {
        super.onViewDetached()
        autoCompleteHelper.detach()
    }
}
