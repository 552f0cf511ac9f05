package customfields

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.customfields.CustomFieldsAdapter
import app.customfields.CustomFieldsSection
import app.text.inflateView
import app.text.itemContext
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.core.ui.widget.ButtonUnderlined
import theme.Coloring

/**
 * A titled section of read-only custom fields, one row per field; in edit mode (the viewer's own
 * profile) its button asks to edit the section.
 */
class CustomFieldsSectionViewHolder private constructor(view: View, callbacks: Callbacks) :
    BaseViewHolder<CustomFieldsSection>(view) {

    interface Callbacks : CustomFieldsAdapter.Callbacks {
        /** Sessions and exhibitors show their sections read-only, and never ask. */
        fun onEditCustomSection(section: CustomFieldsSection) {}
    }

    private val titleText = view.findViewById<TextView>(R.id.title_text)
    private val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
    private val adapter = CustomFieldsAdapter(callbacks)
    // The shared section layout's see-more button is this section's edit button.
    private val editButton = view.findViewById<ButtonUnderlined>(R.id.see_more_button).apply {
        setText(R.string.common_edit)
        setOnClickListener { callbacks.onEditCustomSection(item) }
    }

    init {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(itemContext)
    }

    override fun bind(item: CustomFieldsSection, coloring: Coloring) {
        super.bind(item, coloring)
        titleText.text = item.title
        titleText.setTextColor(coloring.textColor)
        editButton.visibility = if (item.isEditMode) View.VISIBLE else View.GONE
        adapter.setItems(item.customFields)
        adapter.coloring = coloring
    }

    companion object {
        fun create(parent: ViewGroup, callbacks: Callbacks): CustomFieldsSectionViewHolder =
            CustomFieldsSectionViewHolder(parent.inflateView(R.layout.section_with_recycler_view_and_button), callbacks)
    }
}
