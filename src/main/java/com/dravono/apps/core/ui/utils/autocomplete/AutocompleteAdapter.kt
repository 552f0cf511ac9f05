/*
 * An ArrayAdapter for suggestion strings that shows items exactly as supplied and tints row text
 * from a Coloring. updateItems replaces both the private items list and ArrayAdapter's own
 * contents. getFilter hands the AutoCompleteTextView a filter that publishes items unchanged, so
 * its own text matching cannot narrow a list the source has already filtered. The coloring starts
 * from the context's provider, and setColoring replaces it and redraws.
 */
package com.dravono.apps.core.ui.utils.autocomplete

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import app.text.getSetupProvider
import com.dravono.apps.core.R
import theme.Coloring

class AutocompleteAdapter(
    context: Context,
    resource: Int = R.layout.item_autocomplete_suggestion
) : ArrayAdapter<String>(context, resource, R.id.suggestionText) {

    private var flavor: Coloring = context.getSetupProvider()
    private var items: List<String> = emptyList()

    private val suggestionFilter = SuggestionFilter()
    /**
     * When false, getFilter falls back to ArrayAdapter's built-in filter, which matches items
     * against the typed text.
     */
    private var useCustomFilter = true

    fun setColoring(value: Coloring) {
        this.flavor = value
        notifyDataSetChanged()
    }

    /**
     * The list is kept separately because SuggestionFilter reads it, not ArrayAdapter's internal
     * copy.
     */
    fun updateItems(items: List<String>) {
        this.items = items
        clear()
        addAll(items)
    }

    override fun getFilter(): Filter {
        return if (useCustomFilter) suggestionFilter else super.getFilter()
    }

    /**
     * Color is applied only when the row's root view is itself a TextView; otherwise the row is
     * returned as inflated.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getView(position, convertView, parent).also { view ->
            (view as? TextView)?.setTextColor(flavor.textColor)
        }

    // Suggestions are already filtered by the source, so every item is published as is.
    private inner class SuggestionFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()
            // The count is always the full list size, whatever the constraint is.
            results.count = items.size
            results.values = items
            return results
        }
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            notifyDataSetChanged()
        }
    }
}
