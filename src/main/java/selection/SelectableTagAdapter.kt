/*
 * Shows SelectableTag options in the platform's multiple-choice row and toggles them on tap. Each
 * holder's click calls back into toggle with its adapter position. toggle replaces the item with a
 * copy whose flag is flipped and refreshes that row, and bind sets the checkmark from isSelected.
 * selectedItems and selectedPositions are recomputed from items on every read.
 */
package selection

import android.view.ViewGroup
import android.widget.CheckedTextView
import app.text.inflate
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.BaseViewHolder
import tags.SelectableTag
import theme.Coloring

/**
 * The options of a multiple choice as a checked list. A tap toggles an option; no more than
 * maxSelections may be chosen when it is positive.
 */
class SelectableTagAdapter<T> : BaseListAdapter<SelectableTag<T>, SelectableTagAdapter.OptionViewHolder<T>>() {

    /**
     * Zero or a negative value means no limit.
     */
    var maxSelections: Int = 0

    val selectedItems: List<SelectableTag<T>>
        get() = items.filter { it.isSelected }

    val selectedPositions: List<Int>
        get() = items.indices.filter { items[it].isSelected }

    private fun toggle(position: Int) {
        // The position comes from a click, so it is checked before items is indexed.
        if (!isValidPosition(position)) return
        val item = items[position]
        // Only selecting is capped; clearing is always allowed. With maxSelections 2 and two
        // chosen, a tap on a third does nothing, while a tap on a chosen one clears it.
        if (!item.isSelected && maxSelections > 0 && selectedItems.size >= maxSelections) return
        // SelectableTag is immutable, so the slot gets a new copy; items must be a mutable list
        // for this assignment to compile.
        items[position] = item.copy(isSelected = !item.isSelected)
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder<T> =
        OptionViewHolder(parent.inflate(android.R.layout.simple_list_item_multiple_choice) as CheckedTextView, ::toggle)

    override fun onBindViewHolder(holder: OptionViewHolder<T>, position: Int) {
        holder.bind(items[position], coloring)
    }

    class OptionViewHolder<T>(private val textView: CheckedTextView, onToggle: (Int) -> Unit) :
        BaseViewHolder<SelectableTag<T>>(textView) {

        init {
            textView.setOnClickListener { onToggle(adapterPosition) }
        }

        override fun bind(item: SelectableTag<T>, coloring: Coloring) {
            super.bind(item, coloring)
            textView.text = item.value.toString()
            textView.isChecked = item.isSelected
        }
    }
}
