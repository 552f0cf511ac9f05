package recycler

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.android.mining.R

/** A section header row of a list, showing the section's title. */
class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val title: TextView = view.findViewById(R.id.headerText)

    fun bind(text: String) {
        title.text = text
    }
}
