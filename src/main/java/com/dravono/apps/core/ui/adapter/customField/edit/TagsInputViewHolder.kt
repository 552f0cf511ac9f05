/*
 * Edits a free-text multi-value field. The user types a value and adds it as a tag with the add
 * button or the keyboard's send action, and taps a tag to remove it. Every add or removal
 * publishes a copy of the bound item with the tags' values in list order. updateControls
 * recomputes which controls are usable and what the limit label says. It runs after text changes,
 * adds, removals and bind, and it reads item, so it depends on a bound item.
 */
package com.dravono.apps.core.ui.adapter.customField.edit

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayoutManager
import com.dravono.apps.core.ui.adapter.tags.TextTag
import com.dravono.apps.core.ui.widget.NonTouchableRecyclerView
import core.R
import app.customfields.MultipleTextCustomField
import app.text.addDebouncedTextListener
import app.text.colorEditText
import app.text.getColorCompat
import app.text.inflate
import app.text.itemContext
import app.text.showSoftKeyboard
import app.text.toColorStateList
import app.ui.adapter.SpacingItemDecoration
import app.ui.tags.TextTagAdapter
import theme.Coloring

internal class TagsInputViewHolder private constructor(
    view: View,
    callbacks: CustomFieldViewHolder.DisabledInfoListener
) : CustomFieldViewHolder<MultipleTextCustomField>(view, callbacks) {

    // region View references
    private val tagAdapter = TextTagAdapter(R.layout.item_tag)
    private val editText: EditText = view.findViewById(R.id.text_input)
    private val addButton: ImageButton = view.findViewById(R.id.add_button)
    private val limitLabel: TextView = view.findViewById(R.id.limit_label)
    private val tagList: NonTouchableRecyclerView = view.findViewById(R.id.tag_recycler)
    // endregion

    // region Initialization
    init {
        tagList.adapter = tagAdapter
        tagList.layoutManager = FlexboxLayoutManager(itemContext)
        tagList.addItemDecoration(SpacingItemDecoration(view.context, right = 8F, bottom = 8F))
        // Stays disabled until updateControls finds enough text.
        addButton.isEnabled = false
        tagAdapter.itemClickListener = { tag, _ ->
            tagAdapter.removeItem(tag)
            updateControls()
            publishTags()
        }

        editText.addDebouncedTextListener { updateControls() }
        // Returning false leaves the editor action unconsumed, so the keyboard's default handling
        // still runs after a send.
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val text = editText.text.toString()
                addTag(text)
            }

            false
        }
    }
    // endregion

    // region Visual logic
    private fun addTag(tagText: String) {
        // A value is trimmed and must be at least 2 characters. It is also rejected if it exactly
        // matches an existing tag, and rejected input stays in the box. For example, "  ab " is
        // added as "ab" unless an "ab" tag already exists.
        val formattedText = tagText.trim()
        if (formattedText.length < 2) return
        if (tagAdapter.items.any { it.value == (formattedText) }) return

        // The box is cleared and refocused with the keyboard shown, so the next value can be typed
        // at once. updateControls runs last so it sees the new tag count and the empty box.
        editText.text = null
        tagAdapter.addItem(TextTag(value = formattedText, isEditable = true))
        publishTags()
        editText.requestFocus()
        editText.showSoftKeyboard()
        updateControls()
    }

    private fun publishTags() {
        val tags = tagAdapter.items.map { it.value }
        getCallbacks().onDisabledInfoRequested(item.copy(values = tags))
    }

    /**
     * Updates control enable and visibility states based on their condition
     */
    private fun updateControls() {
        // region Controls state
        editText.isEnabled = item.isEditable && (tagAdapter.itemCount < item.maxChoices || item.maxChoices < 0)
        // Input stays enabled while the field is editable and the tag count is below maxChoices; a
        // negative maxChoices means no limit. With maxChoices 3 and three tags the input turns
        // off, and maxChoices 0 keeps it off. The add button also needs more than 2 characters in
        // the box.
        addButton.isEnabled = editText.isEnabled && editText.text.length > 2
        tagList.setTouchEnabled(item.isEditable)
        // endregion

        // region Limit label
        when {
            // While text is typed and maxCharacters is positive, the label shows a character
            // count. Otherwise a negative maxChoices hides the label, and any other value shows
            // tags used against maxChoices.
            editText.text.isNotEmpty() && item.maxCharacters > 0 -> {
                limitLabel.visibility = View.VISIBLE
                limitLabel.text = itemContext.getString(
                    R.string.field_length_limit,
                    editText.text.length.toString(),
                    item.maxCharacters.toString()
                )
            }

            item.maxChoices < 0 -> {
                limitLabel.visibility = View.GONE
            }

            else -> {
                limitLabel.visibility = View.VISIBLE
                limitLabel.text = itemContext.getString(
                    R.string.text_tag_field_choice_limit,
                    tagAdapter.itemCount.toString(),
                    item.maxChoices.toString()
                )
            }
        }
        // endregion
    }
    // endregion

    // region Binding
    override fun bind(item: MultipleTextCustomField, coloring: Coloring) {
        super.bind(item, coloring)

        // region Filters
        val maxLength = item.maxCharacters
        val errorColor = itemContext.getColorCompat(R.color.colorError)
        val labelsToChangeColor = arrayOf(getTitleView(), limitLabel)
        // Rebuilt on each bind from the new maxCharacters, replacing any earlier filters. The
        // title view and limit label are passed to it together with the error color.
        val inputFilter = ValidatingLengthFilter(
            max = maxLength,
            errorColor = errorColor,
            editText = editText,
            textViews = *labelsToChangeColor
        )
        editText.filters = arrayOf(inputFilter)
        // endregion

        // region Tagging logic
        val tags = item.values.map { TextTag(value = it, isEditable = true) }
        tagAdapter.setItems(tags)
        // Set in bind rather than init, so each bind replaces the previous listener.
        addButton.setOnClickListener {
            val text = editText.text.toString()
            addTag(text)
        }
        // endregion

        // region Views
        tagAdapter.coloring = coloring
        addButton.backgroundTintList = coloring.accentColor.toColorStateList()
        editText.colorEditText(coloring)
        // endregion

        // region Control statuses
        updateControls()
        // endregion
    }
    // endregion

    companion object {
        fun create(
            parent: ViewGroup,
            callbacks: CustomFieldViewHolder.DisabledInfoListener
        ): TagsInputViewHolder {
            val layout = R.layout.item_text_tag
            val inflated = parent.inflate(layout)

            return TagsInputViewHolder(inflated, callbacks)
        }
    }
}
