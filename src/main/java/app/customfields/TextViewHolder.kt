/*
 * Binds a text field by converting its text from HTML, trimming surrounding whitespace and
 * applying the current coloring's text color.
 */
package app.customfields

import android.view.View
import android.widget.TextView
import app.R
import app.text.fromHtml
import app.ui.adapter.BaseViewHolder
import theme.Coloring

class TextViewHolder(view: View) : BaseViewHolder<TextCustomField>(view) {

    private val textView: TextView = view.findViewById(R.id.fieldValue)

    override fun bind(item: TextCustomField, coloring: Coloring) {
        super.bind(item, coloring)
        textView.text = item.text.fromHtml().trim()
        textView.setTextColor(coloring.textColor)
    }
}
