/*
 * Provides a ViewPager2 fragment adapter base that keeps its own item list and, like
 * BaseListAdapter, turns list replacements into DiffUtil updates. setItems swaps in a mutable copy
 * of the new list, then diffs it against the old one, or redraws everything when the old list is
 * empty or skipDiff is set. Subclasses can override the three comparison hooks to control how
 * items are matched, checked for changes and given partial payloads.
 */
package app.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dravono.apps.core.ui.base.Identifiable
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

abstract class FragmentListAdapter<T : Any>(
    fm: FragmentManager,
    lifecycle: Lifecycle,
) : FragmentStateAdapter(
    fm,
    lifecycle,
) {

    var items: MutableList<T> = mutableListOf()
        private set

    open fun setItems(newItems: List<T>, skipDiff: Boolean = false) {
        val oldItems = items
        // The previous list is kept for the diff callbacks before the field is replaced.
        items = newItems.toMutableList()

        if (oldItems.isNotEmpty() && !skipDiff) {
            val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int = oldItems.size

                override fun getNewListSize(): Int = items.size

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                    this@FragmentListAdapter.areContentsTheSame(oldItems[oldItemPosition], items[newItemPosition])

                override fun areContentsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int,
                ): Boolean {
                    val oldItem = oldItems[oldItemPosition]
                    val newItem = items[newItemPosition]

                    // DiffUtil's content check uses areItemsTheSame here, which is plain equality.
                    return this@FragmentListAdapter.areItemsTheSame(oldItem, newItem)
                }

                override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                    val oldItem = oldItems[oldItemPosition]
                    val newItem = items[newItemPosition]

                    return this@FragmentListAdapter.getChangePayload(oldItem, newItem)
                }
            }, true)

            diff.dispatchUpdatesTo(this)
        } else {
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = items.size

    open fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    open fun areContentsTheSame(oldItem: T, newItem: T): Boolean =
        when {
            oldItem === newItem -> true
            oldItem is Identifiable && newItem is Identifiable -> oldItem.id == newItem.id
            else -> oldItem == newItem
        }

    open fun getChangePayload(oldItem: T, newItem: T): Any? = null
}
