/*
 * A list adapter with two kinds of row: group headings and places. The kind is chosen by each
 * item's type, and both kinds are coloured from the adapter's coloring. A place row shows its name
 * and a plural-aware count of remaining places. Its click listener passes the holder's current
 * position to the base adapter's click dispatch.
 */
package places

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.text.inflateView
import app.ui.adapter.BaseListAdapter
import com.dravono.apps.feature.myvisits.R
import com.dravono.apps.feature.myvisits.meet.Place
import com.dravono.apps.feature.myvisits.meet.PlaceHeaderRow
import com.dravono.apps.feature.myvisits.meet.SerializableBase
import theme.Coloring

/**
 * The meeting places of a slot, under the heading of their group. A tap on a place goes to the
 * adapter's item click listener.
 */
class PlaceAdapter : BaseListAdapter<SerializableBase, RecyclerView.ViewHolder>() {

    /**
     * This compiles without an else only because every kind of SerializableBase is covered here,
     * so a new kind needs its own branch.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is PlaceHeaderRow -> HEADER
        is Place -> PLACE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        HEADER -> HeaderHolder(parent.inflateView(R.layout.item_place_header))
        else -> PlaceHolder(parent.inflateView(R.layout.item_place)).apply {
            // The listener is set once per holder. bindingAdapterPosition is read at tap time, so
            // it follows moves, and it is NO_POSITION (-1) while the row is being removed.
            itemView.setOnClickListener { dispatchItemClick(bindingAdapterPosition) }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is PlaceHeaderRow -> (holder as HeaderHolder).bind(item, coloring)
            is Place -> (holder as PlaceHolder).bind(item, coloring)
        }
    }

    private class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name: TextView = view.findViewById(R.id.placeGroup)

        fun bind(item: PlaceHeaderRow, coloring: Coloring) {
            name.text = item.name
            name.setTextColor(coloring.primaryColor)
        }
    }

    private class PlaceHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name: TextView = view.findViewById(R.id.placeName)
        private val remaining: TextView = view.findViewById(R.id.placeRemaining)

        fun bind(item: Place, coloring: Coloring) {
            name.text = item.name
            name.setTextColor(coloring.textColor)
            // The count picks the plural form and fills the number in. In English, a count of 1
            // takes the one form and 5 takes the other form.
            remaining.text = itemView.resources.getQuantityString(
                R.plurals.remaining_places_people, item.remainingPlaces, item.remainingPlaces
            )
        }
    }

    private companion object {
        const val HEADER = 0
        const val PLACE = 1
    }
}
