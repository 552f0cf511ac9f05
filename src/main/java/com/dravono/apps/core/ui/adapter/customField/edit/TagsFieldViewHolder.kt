/*
 * Edits a multi-select custom field. Chosen values appear as removable tags in a flexbox list, and
 * the full option list opens in a popup under the label. Two adapters carry the state:
 * selectedOptions holds which options are selected, and tagAdapter mirrors that selection as tags.
 * Closing the popup rebuilds the tags from selectedOptions, and removing a tag deselects its
 * option. Both paths then publish a copy of the bound item whose options carry the new selection
 * flags.
 */
package com.dravono.apps.core.ui.adapter.customField.edit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.dravono.apps.core.ui.adapter.tags.TextTag
import com.dravono.apps.core.ui.widget.NonTouchableRecyclerView
import core.R
import app.customfields.MultiSelectCustomField
import app.text.inflate
import app.text.itemContext
import app.ui.adapter.SpacingItemDecoration
import selection.SelectableTagAdapter
import app.ui.tags.TextTagAdapter
import theme.Coloring

internal class TagsFieldViewHolder private constructor(
    view: View,
    callbacks: CustomFieldViewHolder.DisabledInfoListener
) : CustomFieldViewHolder<MultiSelectCustomField>(view, callbacks) {

    // region View references
    private val label: TextView = view.findViewById(R.id.label)
    private val dropdownButton: ImageButton = view.findViewById(R.id.dropdown_button)
    private val limitLabel: TextView = view.findViewById(R.id.limit_label)
    private val tagList: NonTouchableRecyclerView = view.findViewById(R.id.tag_recycler)
    // endregion

    // region Variables
    private val tagAdapter = TextTagAdapter(R.layout.item_tag)
    /**
     * Backs the popup's option list and keeps the selection between popup openings. Its positions
     * must line up with item.selectOptions, which bind ensures by giving it that same list.
     */
    private val selectedOptions = SelectableTagAdapter<String>()
    /**
     * Set while a popup made by togglePopup exists, and cleared only when togglePopup itself
     * closes it.
     */
    private var popupWindow: PopupWindow? = null
    // endregion

    // region Initialization
    init {
        val clickables = arrayOf(label, dropdownButton)
        clickables.forEach { it.setOnClickListener { togglePopup() } }
        // Removing a tag also deselects every option whose value equals the tag's. This keeps the
        // popup list in step before the selection is published.
        tagAdapter.itemClickListener = { tag, _ ->
            tagAdapter.removeItem(tag)
            selectedOptions.mapItems { item ->
                if (item.value == tag.value) item.copy(isSelected = false)
                else item
            }
            publishSelection()
        }
        tagList.apply {
            adapter = tagAdapter
            layoutManager = FlexboxLayoutManager(itemContext)
            addItemDecoration(SpacingItemDecoration(view.context, right = 8F, bottom = 8F))
        }
    }
    // endregion

    // region Visual logic
    private fun publishSelection() {
        val indices = selectedOptions.selectedPositions
        // Selection is matched by position. With options [A, B, C] and selected positions {0, 2},
        // A and C are published as selected and B as not.
        val updatedOptions = item.selectOptions.mapIndexed { i, option ->
            option.copy(isSelected = i in indices)
        }

        getCallbacks().onDisabledInfoRequested(item.copy(selectOptions = updatedOptions))
    }

    private fun togglePopup() {
        // A tap while the popup is open closes it and returns; dismiss runs the dismiss listener,
        // which publishes the selection. A popup that is no longer showing falls through and is
        // replaced by a new one.
        popupWindow?.let {
            if (it.isShowing) {
                it.dismiss()
                popupWindow = null
                return
            }
        }


        val inflater = LayoutInflater.from(itemContext)
        val content = inflater.inflate(R.layout.popup_field_options, null)
        // The popup matches the label's width and takes its height from its content.
        val popup = PopupWindow(content, label.width, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.elevation = 10F
        popup.isOutsideTouchable = true
        // Tags are rebuilt from the popup's selection only when the popup closes, not on each tap
        // inside it.
        popup.setOnDismissListener {
            val selectedList = selectedOptions.selectedItems.map { TextTag(value = it.value, isEditable = true) }
            tagAdapter.setItems(selectedList)
            publishSelection()
        }
        val optionList: RecyclerView = content.findViewById(R.id.tag_recycler)
        optionList.layoutManager = LinearLayoutManager(itemContext)
        optionList.adapter = selectedOptions
        popupWindow = popup

        popup.showAsDropDown(label)
    }
    // endregion

    // region Binding
    override fun bind(item: MultiSelectCustomField, coloring: Coloring) {
        super.bind(item, coloring)

        val selectOptions = item.selectOptions

        // region Adapter setup
        val initialItems = selectOptions
            .filter { it.isSelected }
            .map { TextTag(value = it.value, isEditable = true) }
        tagAdapter.coloring = coloring
        tagAdapter.setItems(initialItems)
        selectedOptions.coloring = coloring
        selectedOptions.maxSelections = item.maxOptions
        selectedOptions.setItems(selectOptions)
        label.text = item.hint
        // endregion

        // region Label setup
        limitLabel.visibility = if (item.maxOptions > 0) View.VISIBLE else View.GONE
        // The remaining-choices count is maxOptions minus the tags just loaded. With maxOptions 5
        // and 2 selected it shows 3. This class sets it only during bind.
        limitLabel.text = itemContext.getString(
            R.string.tag_field_choice_limit,
            (item.maxOptions - tagAdapter.itemCount).toString()
        )
        // endregion

        // region Edit health
        val interactables = arrayOf(label, dropdownButton)
        interactables.forEach { it.isEnabled = item.isEditable }
        // Tag removal goes through taps on tagList, so its touch follows isEditable as well.
        tagList.setTouchEnabled(item.isEditable)
        // endregion
    }
    // endregion

    // region Companion
    companion object {
        fun create(parent: ViewGroup, callbacks: CustomFieldViewHolder.DisabledInfoListener): TagsFieldViewHolder {
            val layoutRes = R.layout.item_tags_field
            val inflated = parent.inflate(layoutRes)

            return TagsFieldViewHolder(inflated, callbacks)
        }
    }
    // endregion
}
