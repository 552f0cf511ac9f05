/*
 * Provides a RecyclerView adapter base that owns a mutable item list, turns list replacements into
 * DiffUtil updates, and routes clicks, removals and appends to matching notify calls. Coloring is
 * taken from the context on the first attach, and a changed value redraws every row. Subclasses
 * can override the equality hooks and the change payload to shape the diff, and BaseViewHolder
 * instances are told when they detach from the window.
 */
package app.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.text.getSetupProvider
import app.util.CrashReporter
import com.dravono.apps.core.ui.base.Identifiable
import theme.Coloring

abstract class BaseListAdapter<T : Any, VH : RecyclerView.ViewHolder> :
    RecyclerView.Adapter<VH>() {

    /**
     * Makes sure coloring is read from the context only on the first attach.
     */
    private var initialized = false

    var items: MutableList<T> = mutableListOf()
        private set

    var itemClickListener: ((item: T, position: Int) -> Unit)? = null

    var coloring: Coloring = Coloring(0, 0, 0)
        set(value) {
            if (field == value) return
            field = value
            notifyDataSetChanged()
        }

    open fun setItems(newItems: List<T>, skipDiff: Boolean = false) {
        val oldItems = items
        // The old list is kept so the diff callbacks can compare it with the new copy.
        items = newItems.toMutableList()

        // An empty old list or skipDiff leads to a full redraw instead of a diff.
        if (oldItems.isNotEmpty() && !skipDiff) {
            val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int = oldItems.size

                override fun getNewListSize(): Int = items.size

                // DiffUtil's identity check is answered by this adapter's areContentsTheSame,
                // which compares references, then Identifiable ids, then equality.
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                    this@BaseListAdapter.areContentsTheSame(oldItems[oldItemPosition], items[newItemPosition])

                override fun areContentsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int,
                ): Boolean {
                    val oldItem = oldItems[oldItemPosition]
                    val newItem = items[newItemPosition]

                    // DiffUtil's content check is answered by this adapter's areItemsTheSame,
                    // which uses plain equality.
                    return this@BaseListAdapter.areItemsTheSame(oldItem, newItem)
                }

                override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                    val oldItem = oldItems[oldItemPosition]
                    val newItem = items[newItemPosition]

                    return this@BaseListAdapter.getChangePayload(oldItem, newItem)
                }
            }, true)

            // For example, going from [A, B, C] to [A, C] comes out as one removal at position 1.
            diff.dispatchUpdatesTo(this)
        } else {
            notifyDataSetChanged()
        }
    }

    open fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    open fun areContentsTheSame(oldItem: T, newItem: T): Boolean =
        when {
            oldItem === newItem -> true
            oldItem is Identifiable && newItem is Identifiable -> oldItem.id == newItem.id
            else -> oldItem == newItem
        }

    /**
     * Returning null means changed rows are rebound without a partial payload.
     */
    open fun getChangePayload(oldItem: T, newItem: T): Any? = null

    override fun getItemCount(): Int = items.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (!initialized) {
            initialized = true

            // Assigning through the setter redraws every row when the context's coloring differs
            // from the current value.
            coloring = recyclerView.context.getSetupProvider()
        }
    }

    open fun dispatchItemClick(position: Int) {
        // A position outside the list is sent to the crash reporter instead of throwing, and the
        // listener is not called.
        if (position >= 0 && position < items.size) {
            itemClickListener?.invoke(items[position], position)
        } else {
            CrashReporter.logException(IndexOutOfBoundsException("ArrayOutOfBounds, class: ${this::class.java.name}, position: $position, size: ${items.size}"))
        }
    }

    fun removeAt(position: Int) {
        // A position outside 0 until size throws IndexOutOfBoundsException before any
        // notification.
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    fun removeItem(item: T) {
        // Only the first equal item is removed; when nothing matches, nothing changes.
        val index = items.indexOf(item)
        if (index != -1) {
            removeAt(index)
        }
    }

    /**
     * True only for 0 through size - 1; with 3 items, that means 0, 1 and 2.
     */
    fun isValidPosition(pos: Int): Boolean = items.isNotEmpty() && pos in 0..(items.size - 1)


    fun containsItem(item: T): Boolean = items.contains(item)

    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)
        // If we have a BaseViewHolder, notify it of detachment
        if (holder is BaseViewHolder<*>) {
            holder.onViewDetached()
        }
    }

    fun addItem(item: T) {
        items.add(item)
        // The new item is the last one, so its index is size - 1.
        notifyItemInserted(items.size - 1)
    }

    fun mapItems(transform: (T) -> T) {
        // Goes through setItems, so the result is diffed against the current list unless that list
        // is empty.
        setItems(items.map(transform), false)
    }
}
