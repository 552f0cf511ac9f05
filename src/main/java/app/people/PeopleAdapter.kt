/*
 * Backs the horizontal people strips. Every position gets the same holder type, which binds one
 * Person with the current coloring. The bottom divider is shown only when showActions is set.
 */
package app.people

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.contact.view.Person
import app.ui.adapter.BaseListAdapter

class PeopleAdapter(
    private val callbacks: AdapterCallbacks,
    private val showActions: Boolean
) : BaseListAdapter<Person, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PersonViewHolder).apply {
            bind(items[position], coloring)
            // The safe call skips layouts that have no bottom divider.
            getBottomDivider()?.isVisible = showActions
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PersonViewHolder.factory.create(parent, callbacks)
    }

    interface AdapterCallbacks : PersonViewHolder.Callbacks
}
