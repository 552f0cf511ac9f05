/*
 * Shows a RecyclerView list of program sessions, section headers and shimmer placeholders.
 * getItemViewType maps each row's class to a view-type constant, and onCreateViewHolder builds the
 * matching holder. onBindViewHolder then casts the holder back, so all three must agree on the
 * same three row kinds and throw on anything else. Session clicks and bookmark toggles coming from
 * the session holders go through this adapter to the AdapterCallbacks passed in at construction.
 */
package com.dravono.apps.feature.myvisits.video

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bravano.Exhibitor
import app.ui.adapter.BaseListAdapter
import app.ui.list.SectionHeaderViewHolder
import app.program.Header
import app.program.LoadingItem
import app.program.ProgramItem
import app.text.inflate
import app.ui.adapter.ShimmerViewHolder
import app.program.Program
import com.dravono.apps.core.ui.adapter.program.ProgramSessionViewHolder

class MyVideosAdapter(
    private val callbacks: AdapterCallbacks
) : BaseListAdapter<ProgramItem, RecyclerView.ViewHolder>(), ProgramSessionViewHolder.Callbacks {

    override fun getItemViewType(position: Int): Int {
        val data = this.items
        return when (data[position]) {
            is Program -> PROGRAM
            is LoadingItem -> LOADING
            is Header -> HEADER
            else -> throw IllegalArgumentException("Unknown My videos viewType at position $position")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val data = this.items[position]) {
            is Program -> (holder as ProgramSessionViewHolder).apply {
                bind(data, coloring)
                separatorView.apply {
                    // The separator stays visible only if it is visible now and the row above is
                    // not a Header. On row 0, getOrNull(-1) returns null, so only the first test
                    // applies.
                    visibility = if (visibility != View.VISIBLE || items.getOrNull(position - 1) is Header) View.GONE else View.VISIBLE
                }
            }
            is LoadingItem -> (holder as ShimmerViewHolder).bind(coloring)
            is Header -> (holder as SectionHeaderViewHolder).bind(
                data, coloring
            )
            else -> throw IllegalArgumentException("Unknown My videos data type at position $position")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        PROGRAM -> ProgramSessionViewHolder.create(parent, this)
        LOADING -> ShimmerViewHolder(parent.inflate(com.dravono.apps.feature.myvisits.R.layout.list_shimmer_program))
        HEADER -> SectionHeaderViewHolder.create(parent)
        else -> throw IllegalArgumentException("Unknown viewType: $viewType")
    }

    /**
     * This list holds no bravano, so the exhibitor callbacks do nothing.
     */
    override fun onItemClicked(exhibitor: Exhibitor, allBravano: List<Exhibitor>, index: Int) = Unit

    override fun onBookmarkChanged(exhibitor: Exhibitor, isBookmarked: Boolean) = Unit

    override fun onSessionToggled(program: Program) = callbacks.onBookmarkClick(program)

    /**
     * The index counts Program rows only, not adapter positions. For rows [Header, A, B, Loading],
     * clicking B sends the list [A, B] with index 1. A program that indexOf cannot find gives -1
     * and the click is ignored.
     */
    override fun onSessionClicked(program: Program) {
        val sessions = this.items.filterIsInstance<Program>()
        val index = sessions.indexOf(program)
        if (index >= 0) {
            callbacks.onProgramClick(program, sessions, index)
        }
    }

    interface AdapterCallbacks {
        fun onBookmarkClick(program: Program)
        fun onProgramClick(program: Program, allProgram: List<Program>, index: Int)
    }

    companion object {
        private const val PROGRAM = 0
        private const val LOADING = 1
        private const val HEADER = Int.MAX_VALUE
    }
}
