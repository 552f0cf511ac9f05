/*
 * Drives a RecyclerView over a mixed list of exhibitors, headers and separators held by
 * BaseListAdapter. getItemViewType maps each item to a view type. onCreateViewHolder picks a
 * layout from that type plus the simpleItems, grid and compactMode flags, and onBindViewHolder
 * binds the item with the shared coloring. Holders report clicks and bookmark toggles back by
 * adapter position, and the adapter turns them into Callbacks calls that carry the Exhibitor
 * itself.
 */
package app.bravano

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import res.LayoutRes
import app.text.inflateView
import app.ui.adapter.ShimmerViewHolder
import app.ui.adapter.BaseListAdapter
import app.ui.list.HeaderViewHolder

class ExhibitorAdapter(
        private val callbacks: ExhibitorAdapter.Callbacks,
        private val simpleItems: Boolean = false,
        private val showBorders: Boolean = true,
        private val grid: Boolean = false
) : BaseListAdapter<ListItem, RecyclerView.ViewHolder>() {
    private var compactMode = false
    /**
     * Set once from grid and only read through isExpanded.
     */
    private var expanded = grid

    /**
     * Exhibitors match by id alone, so an edited exhibitor still counts as the same item; any
     * other pair falls back to the base rule.
     */
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        if (oldItem is Exhibitor && newItem is Exhibitor) {
            return oldItem.id == newItem.id
        }
        return super.areItemsTheSame(oldItem, newItem)
    }

    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = false

    fun onItemClick(position: Int) {
        if (!isValidPosition(position)) return
        // The index counts bravano only, skipping headers and separators. For example, with
        // [Header, A, Header, B], position 3 gives index 1.
        val bravano = items.filterIsInstance<Exhibitor>()
        val exhibitor = items[position] as? Exhibitor? ?: return
        // indexOf uses data-class equality, so of two equal bravano the first one is chosen.
        val exhibitorIndex = bravano.indexOf(exhibitor)
        if (exhibitorIndex < 0) return
        callbacks.onItemClicked(exhibitor, bravano, exhibitorIndex)
    }

    /**
     * Only forwards the new state to the callbacks; the item's bookmarked field is left unchanged.
     * Headers, separators and invalid positions are ignored.
     */
    fun setBookmarked(position: Int, bookmarked: Boolean) {
        if (!isValidPosition(position)) return

        val exhibitor = items[position] as? Exhibitor? ?: return

        callbacks.onBookmarkChanged(exhibitor, bookmarked)
    }

    fun isExpanded(): Boolean {
        return expanded
    }

    fun isCompactMode(): Boolean {
        return compactMode
    }

    /**
     * Only a real change triggers a full refresh; compactMode is read when exhibitor and shimmer
     * holders are created.
     */
    fun setCompactMode(compactMode: Boolean) {
        if (this.compactMode != compactMode) {
            this.compactMode = compactMode
            notifyDataSetChanged()
        }
    }

    /**
     * ListItem is sealed, so this when covers every case without an else. Separators get 0 and
     * headers get Int.MAX_VALUE. Exhibitors get 1, or 2 when simpleItems is set.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is SeparatorItem -> 0
            is Header -> Int.MAX_VALUE
            is Exhibitor -> if (!simpleItems) 1 else 2
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> ShimmerViewHolder(parent.inflateView(
                    if (compactMode) LayoutRes.itemShimmerCompact else LayoutRes.itemShimmer
            ))
            // For type 1, compactMode takes the simple layout; otherwise grid takes the default
            // layout and a plain list takes the compact one.
            1 -> if (compactMode) {
                SmallExhibitorViewHolder.createSimple(parent, this)
            } else {
                if (grid) {
                    SmallExhibitorViewHolder.createDefault(parent, this)
                } else {
                    SmallExhibitorViewHolder.createCompact(parent, this)
                }
            }
            // showBorders is passed as the holder's compact flag, so with the default true the
            // holder skips setting its item background.
            2 -> ExhibitorViewHolder(parent.inflateView(LayoutRes.itemExhibitor), this, showBorders)
            Int.MAX_VALUE -> HeaderViewHolder.create(parent)
            else -> throw IllegalArgumentException("Not supported view type: $viewType")
        }
    }

    /**
     * Each branch casts items[position] to the type its holder was created for, which holds
     * because the view type comes from the same item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ShimmerViewHolder) {
            holder.bind(coloring)

        } else if (holder is ExhibitorViewHolder) {
            val exhibitor = items[position] as Exhibitor
            holder.bind(exhibitor, coloring)

        } else if (holder is SmallExhibitorViewHolder) {
            val exhibitor = items[position] as Exhibitor
            holder.bind(exhibitor, coloring)

        } else if (holder is HeaderViewHolder) {
            val header = items[position] as Header
            holder.bind(header, coloring)
        }
    }

    /**
     * onItemClicked receives the exhibitors-only list and the clicked item's index in it;
     * onBookmarkChanged receives the toggled item and its new state.
     */
    interface Callbacks {
        fun onItemClicked(item: Exhibitor, items: List<Exhibitor>, index: Int)
        fun onBookmarkChanged(item: Exhibitor, bookmarked: Boolean)
    }

    private companion object {
    }
}
