package app.ui.adapter

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.people.Header
import app.text.inflate
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.model.TextSize
import theme.Coloring

/** A section header row of a list: the header's text, in the list's coloring. */
class HeaderViewHolder(view: View, textSize: TextSize) : RecyclerView.ViewHolder(view) {

    private val text: TextView = view.findViewById(R.id.headerText)

    init {
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.sp)
    }

    fun bind(header: Header, coloring: Coloring) {
        text.text = header.text
        text.setTextColor(coloring.textColor())
    }

    companion object factory {
        fun create(parent: ViewGroup, textSize: TextSize): HeaderViewHolder =
            HeaderViewHolder(parent.inflate(R.layout.item_header_people), textSize)
    }
}
