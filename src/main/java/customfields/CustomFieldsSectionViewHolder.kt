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
 * A titled section of read-only custom fields, one row per field.
 */
class CustomFieldsSectionViewHolder private constructor(view: View, callbacks: Callbacks) :
    BaseViewHolder<CustomFieldsSection>(view) {

    interface Callbacks : CustomFieldsAdapter.Callbacks

    private val titleText = view.findViewById<TextView>(R.id.title_text)
    private val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
    private val adapter = CustomFieldsAdapter(callbacks)

    init {
        // The shared section layout has a see-more button that this section never shows.
        view.findViewById<ButtonUnderlined>(R.id.see_more_button).visibility = View.GONE
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(itemContext)
    }

    override fun bind(item: CustomFieldsSection, coloring: Coloring) {
        super.bind(item, coloring)
        titleText.text = item.title
        titleText.setTextColor(coloring.textColor)
        adapter.setItems(item.customFields)
        adapter.coloring = coloring
    }

    companion object {
        fun create(parent: ViewGroup, callbacks: Callbacks): CustomFieldsSectionViewHolder =
            CustomFieldsSectionViewHolder(parent.inflateView(R.layout.section_with_recycler_view_and_button), callbacks)
    }
}
