/*
 * Adapter for one horizontal row of programs: it creates ProgramViewHolders with itself as their
 * callbacks and forwards bookmark and program clicks to the outer GroupCallbacks, adding the row's
 * list and the clicked position.
 */
package app.program

import android.view.ViewGroup
import app.ui.adapter.BaseListAdapter

class ProgramGroupAdapter(
    private val callbacks: GroupCallbacks,
    private val aiRecommendationEnabled: Boolean
) : BaseListAdapter<Program, ProgramViewHolder>(),
        ProgramViewHolder.Callbacks {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramViewHolder {
        return ProgramViewHolder.create(parent, this, aiRecommendationEnabled)
    }

    override fun onBindViewHolder(holder: ProgramViewHolder, position: Int) {
        // Every row is bound with the adapter's single coloring, which the owning holder assigns.
        holder.bind(items[position], coloring)
    }

    override fun onBookmarkClick(program: Program) {
        callbacks.onBookmarkClick(program)
    }

    override fun onProgramClick(program: Program) {
        // indexOf matches by equals, so it returns the first equal item's position, or -1 if the
        // program is no longer in items.
        val position = items.indexOf(program)
        callbacks.onProgramClicked(program, items, position)
    }

    interface GroupCallbacks : ProgramViewHolder.Callbacks {
        fun onProgramClicked(selectedProgram: Program, programs: List<Program>, position: Int)
    }
}
