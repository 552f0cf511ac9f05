/*
 * Shows a fixed list of actions as single-line platform rows, asking the listener on every bind
 * whether each row is enabled and wiring taps only on enabled rows, which report the action with
 * its current adapter position.
 */
package actions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Lists actions as rows of icon and title. The listener decides which rows are enabled; a tap on
 * an enabled row reports the action and its position.
 */
class ActionItemAdapter(
    private val items: List<ActionItem>,
    private val listener: Listener
) : RecyclerView.Adapter<ActionItemAdapter.ActionViewHolder>() {

    interface Listener {
        fun onActionSelected(item: ActionItem, position: Int)
        fun isItemEnabled(item: ActionItem): Boolean
    }

    class ActionViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder =
        ActionViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        val item = items[position]
        val text = holder.itemView.findViewById<TextView>(android.R.id.text1)
        text.text = item.title
        // The icon goes on the start side, so it sits on the right in right-to-left layouts; a
        // null icon leaves the row without one.
        text.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, null, null, null)
        val enabled = listener.isItemEnabled(item)
        holder.itemView.isEnabled = enabled
        text.isEnabled = enabled
        holder.itemView.setOnClickListener(if (enabled) View.OnClickListener {
            // The position is read when the row is tapped, not when it is bound, so it follows
            // moves made since binding.
            listener.onActionSelected(item, holder.bindingAdapterPosition)
        } else null)
    }
}
