/*
 * Adds an optional loading row after the real items: while isLoading is true, the count grows by
 * one and that last position reports its own view type. Setting isLoading triggers
 * onLoadingChanged, which inserts or removes that row.
 */
package app.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.Delegates

abstract class LoadingListAdapter<T : Any, VH : RecyclerView.ViewHolder> :
    BaseListAdapter<T, VH>() {

    /**
     * The observer runs after the new value is stored, so getItemCount already reflects the new
     * state when the notifications go out.
     */
    var isLoading: Boolean by Delegates.observable(false) { _, oldState, newState ->
        onLoadingChanged(oldState, newState)
    }

    companion object {
        private const val SHIMMER_VIEW_TYPE = -1
    }

    protected open fun onLoadingChanged(wasLoading: Boolean, isLoading: Boolean) {
        // Setting the same value again sends no notifications.
        if (wasLoading == isLoading) return

        notifyItemChanged(items.size - 1, 0)
        // The loading row always follows the real items; with 5 items it sits at position 5.
        val shimmerAdapterPosition = items.size
        if (isLoading) {
            notifyItemInserted(shimmerAdapterPosition)
        } else {
            notifyItemRemoved(shimmerAdapterPosition)
        }
    }

    override fun getItemCount(): Int {
        // If loading, add 1 item for the shimmer
        return if (isLoading) {
            super.getItemCount() + 1
        } else {
            super.getItemCount()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Check if this is the shimmer item
        return if (position > items.size - 1) {
            SHIMMER_VIEW_TYPE
        } else {
            0
        }
    }
}
