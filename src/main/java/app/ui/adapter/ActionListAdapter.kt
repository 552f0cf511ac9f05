/*
 * Adds a typed action callback to the list adapter so view holders can report actions.
 */
package app.ui.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class ActionListAdapter<T : Any, VH : RecyclerView.ViewHolder, ACTION : Any> :
    BaseListAdapter<T, VH>() {

    var actionListener: ((action: ACTION) -> Unit)? = null

    fun dispatchAction(action: ACTION) {
        // Does nothing while no listener is set.
        actionListener?.invoke(action)
    }
}
