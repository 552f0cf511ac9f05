/*
 * Renders a person's bio section: an HTML bio or placeholder text, a list of custom fields and an
 * edit button. One PersonBioCallbacks object serves both the custom field rows, through
 * CustomFieldsAdapter, and the edit button, so a single implementer handles both.
 */
package app.people.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.customfields.CustomFieldsAdapter
import app.ui.adapter.BaseViewHolder
import app.text.fromHtml
import app.text.itemContext
import app.text.inflateView
import com.dravono.apps.feature.people.R
import com.dravono.apps.feature.people.person.PersonFooterItem
import databinding.PersonBioBinding
import theme.Coloring

class PersonBioViewHolder(
    binding: PersonBioBinding,
    private val callbacks: PersonBioCallbacks
) : BaseViewHolder<PersonFooterItem>(binding.root) {

    private val description = binding.description
    private val header = binding.header
    private val editButton = binding.editButton
    private val customFieldsRecyclerView = binding.customFieldsRecyclerView
    /**
     * The callbacks can be passed straight to the adapter because PersonBioCallbacks extends
     * CustomFieldsAdapter.Callbacks.
     */
    private val adapter = CustomFieldsAdapter(callbacks)

    init {
        customFieldsRecyclerView.adapter = adapter
        customFieldsRecyclerView.layoutManager = LinearLayoutManager(itemContext)
    }

    private fun onEditClick(view: View) = callbacks.onEditRequested()

    override fun bind(item: PersonFooterItem, coloring: Coloring) {
        super.bind(item, coloring)

        // Worked case for the bio below: a blank bio with canEdit true shows the placeholder text,
        // while the same bio with canEdit false hides the description.
        header.setText(R.string.bio_section_title)
        // A null or blank bio shows the empty-profile placeholder; otherwise the HTML is rendered and
        // trimmed.
        description.text =
            item.bio?.takeUnless { it.isBlank() }?.fromHtml()?.trim()
                ?: itemContext.getString(R.string.empty_profile_bio_section)

        // Hidden only when there is no bio and it cannot be edited
        description.isVisible = (item.bio.isNullOrBlank() && item.canEdit.not()).not()

        // Null and empty field lists both hide the list; a null list is passed as empty so the
        // previous person's fields are cleared.
        customFieldsRecyclerView.isVisible = item.customFields.isNullOrEmpty().not()
        adapter.setItems(item.customFields ?: listOf())
        adapter.coloring = coloring
        // The button follows canEdit, the same flag that keeps the placeholder visible for an
        // empty bio.
        editButton.isVisible = item.canEdit
        editButton.setOnClickListener { onEditClick(it) }

        description.setSeeMorePressedColor(coloring.accentColor)
        // Links inside the rendered HTML take the accent color, plain text the text color.
        description.setTextColors(
            normal = coloring.textColor,
            link = coloring.accentColor
        )
    }

    interface PersonBioCallbacks : CustomFieldsAdapter.Callbacks {
        fun onEditRequested()
    }

    companion object {
        fun create(parent: ViewGroup, callbacks: PersonBioCallbacks): PersonBioViewHolder =
            PersonBioViewHolder(
                binding = PersonBioBinding.bind(parent.inflateView(R.layout.section_person_bio)),
                callbacks = callbacks
            )
    }
}
