package app.customfields

import android.view.View
import android.widget.TextView
import app.R
import app.ui.adapter.BaseViewHolder
import theme.Coloring

/**
 * A read-only custom-field row: the field's title above its value, which each subclass shows.
 */
abstract class CustomFieldViewHolder<E : CustomField>(view: View) : BaseViewHolder<E>(view) {

    private val titleView: TextView = view.findViewById(R.id.fieldTitle)

    override fun bind(item: E, coloring: Coloring) {
        super.bind(item, coloring)
        titleView.text = item.title
        titleView.setTextColor(coloring.textColor)
    }
}
