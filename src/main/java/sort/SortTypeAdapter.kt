/*
 * Binds a RecyclerView list of ItemSort rows, each showing an icon, a label and an active mark for
 * one sort option. The adapter creates a single kind of holder from row_sort_type. bind picks the
 * icon and label from the sort, tints them with the given coloring and wires a tap on the row to
 * ItemCallbacks.onSortClick with that row's sort.
 */
package sort

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.text.getItemContext
import app.text.inflate
import app.text.toColorStateList
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.feature.people.R
import com.dravono.apps.feature.people.databinding.RowSortTypeBinding
import theme.Coloring

class SortTypeAdapter(private val callbacks: ItemCallbacks) :
    BaseListAdapter<ItemSort, RecyclerView.ViewHolder>() {

    interface ItemCallbacks {
        fun onSortClick(sortType: PeopleSort)
    }

    /**
     * The cast holds because onCreateViewHolder only ever makes SortViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SortViewHolder).bind(items[position], coloring)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = RowSortTypeBinding.bind(parent.inflate(R.layout.row_sort_type))
        return SortViewHolder(binding, callbacks)
    }

    inner class SortViewHolder(binding: RowSortTypeBinding, val callbacks: ItemCallbacks) :
        BaseViewHolder<ItemSort>(binding.root) {

        private val icon: ImageView = binding.icon
        private val sortLabel: TextView = binding.sort
        private val activeIndicator: ImageView = binding.activeSort

        private fun onItemClick(sort: PeopleSort, view: View) {
            callbacks.onSortClick(sort)
        }

        override fun bind(item: ItemSort, coloring: Coloring) {
            super.bind(item, coloring)
            val sort = item.sort
            val active = item.isActive
            // LAST_NAME and CREATED_AT have their own icon and label; DEFAULT and TYPE both show
            // the default ones.
            when (sort) {
                PeopleSort.LAST_NAME -> {
                    icon.setImageResource(R.drawable.ic_sort_last_name)
                    sortLabel.text = getItemContext().getString(R.string.sort_last_name)
                }
                PeopleSort.CREATED_AT -> {
                    icon.setImageResource(R.drawable.ic_sort_created_at)
                    sortLabel.text = getItemContext().getString(R.string.sort_created_at)
                }
                else -> {
                    icon.setImageResource(R.drawable.ic_sort_default)
                    sortLabel.text = getItemContext().getString(R.string.sort_default)
                }
            }
            // The icon and label take the primary colour, and the active mark takes the secondary
            // colour.
            icon.imageTintList = coloring.primary.toColorStateList()
            sortLabel.setTextColor(coloring.primary)
            activeIndicator.imageTintList = coloring.secondary.toColorStateList()
            // GONE rather than INVISIBLE, so the mark takes no space in inactive rows.
            activeIndicator.visibility = if (active) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The listener is replaced on every bind, so a recycled row reports the sort it now
            // shows.
            itemView.setOnClickListener { view: View -> onItemClick(sort, view) }
        }
    }

}
