/*
 * Renders a program's info section: an HTML description above a nested list of custom fields. The
 * custom-fields adapter is created and attached once in init. Each bind rewrites the description
 * and replaces the field list with the section's fields, hiding the list when there are none.
 */
package com.dravono.apps.feature.sessions.details.recycler

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.feature.sessions.details.InfoSection
import app.customfields.CustomFieldsAdapter
import databinding.ProgramInfoBinding
import app.text.fromHtml
import app.text.inflateView
import app.text.itemContext
import resources.R
import theme.Coloring

class ProgramInfoViewHolder(
        binding: ProgramInfoBinding,
        callbacks: Callbacks
) : BaseViewHolder<InfoSection>(binding.root) {

    interface Callbacks : CustomFieldsAdapter.Callbacks

    private val descriptionView = binding.description
    private val customFieldsAdapter = CustomFieldsAdapter(callbacks)
    private val customFieldsRecyclerView = binding.customFieldsRecyclerView

    init {
        customFieldsRecyclerView.apply {
            adapter = customFieldsAdapter
            layoutManager = LinearLayoutManager(itemContext)
        }
    }

    override fun bind(item: InfoSection, coloring: Coloring) {
        super.bind(item, coloring)

        // The description and its see-more colour are written when info is non-null; otherwise
        // the description is cleared.
        if (item.info != null) {
            // The HTML is converted to styled text, then trimmed so leading and trailing
            // whitespace left by the markup is not displayed.
            val description = item.info.fromHtml().trim()
            descriptionView.text = description
            descriptionView.setSeeMorePressedColor(coloring.accentColor)
        } else {
            // Clearing the text keeps a recycled holder from showing the previous program's
            // description.
            descriptionView.text = ""
        }

        // The list is hidden when customFields is null or empty. The adapter still receives an
        // empty list through orEmpty, so fields from an earlier bind do not linger.
        customFieldsRecyclerView.isVisible = !item.customFields.isNullOrEmpty()
        customFieldsAdapter.setItems(item.customFields.orEmpty())
        customFieldsAdapter.coloring = coloring
    }

    companion object Factory {

        fun create(parent: ViewGroup, callbacks: Callbacks): ProgramInfoViewHolder {
            val binding = ProgramInfoBinding.bind(parent.inflateView(R.layout.section_program_info))
            return ProgramInfoViewHolder(binding, callbacks)
        }
    }
}
