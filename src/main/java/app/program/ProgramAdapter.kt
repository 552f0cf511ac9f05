/*
 * Shows a mixed list of session rows, section headers, loading placeholders and horizontal program
 * groups, choosing a view holder for each row type and binding it with the adapter's coloring.
 * Session holders report back to the adapter. It forwards toggles and bookmarks unchanged, turns a
 * session click into that click plus the session's index among session rows, and maps an exhibitor
 * click to the session that lists it. Separator and format settings are read when holders are
 * created, and changing either rebinds the whole list.
 */
package app.program

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.bravano.Exhibitor
import app.text.inflate
import app.ui.adapter.ShimmerViewHolder
import app.ui.adapter.BaseListAdapter
import app.ui.list.SectionHeaderViewHolder
import com.dravono.apps.core.ui.adapter.program.ProgramFormat
import com.dravono.apps.core.ui.adapter.program.ProgramSessionViewHolder
import date.DateFormatStyle

class ProgramAdapter(
    private val callbacks: ProgramAdapterCallbacks,
    private val dateFormat: DateFormatStyle = DateFormatStyle.TIME_ONLY
) : BaseListAdapter<ProgramItem, RecyclerView.ViewHolder>(), ProgramSessionViewHolder.Callbacks {

    /**
     * Passed to session and group holders when they are created; session rows ignore it when the
     * format is ON_DEMAND.
     */
    private var showSeparators: Boolean = false

    private var programFormat: ProgramFormat = ProgramFormat.UNKNOWN

    /**
     * Two groups are never treated as the same item, so the diff replaces a group instead of
     * updating it in place; other rows defer to the base comparison.
     */
    override fun areItemsTheSame(oldItem: ProgramItem, newItem: ProgramItem) =
        if (oldItem is HorizontalProgramGroup && newItem is HorizontalProgramGroup) false
        else super.areItemsTheSame(oldItem, newItem)

    /**
     * Rows other than groups count as unchanged whenever their ids match, whatever else differs.
     */
    override fun areContentsTheSame(oldItem: ProgramItem, newItem: ProgramItem): Boolean {
        return if (oldItem is HorizontalProgramGroup && newItem is HorizontalProgramGroup) true
        else oldItem.id == newItem.id
    }

    // Exhibitor clicks are reported as a click on the session that lists the exhibitor
    override fun onItemClicked(exhibitor: Exhibitor, allBravano: List<Exhibitor>, position: Int) {
        // The position argument is ignored.
        val program = items.firstOrNull { it is Program && exhibitor in it.bravano }
        // If no session lists the exhibitor, firstOrNull yields null and the click is dropped.
        if (program is Program) {
            callbacks.onSessionClicked(program)
        }
    }

    /**
     * Setting the current value again does nothing, which avoids a needless full rebind.
     */
    fun setShowSeparators(show: Boolean) {
        if (showSeparators != show) {
            showSeparators = show
            notifyDataSetChanged()
        }
    }

    fun setProgramFormat(programFormat: ProgramFormat) {
        if (this.programFormat != programFormat) {
            this.programFormat = programFormat
            notifyDataSetChanged()
        }
    }

    override fun onSessionToggled(program: Program) {
        callbacks.onSessionToggled(program)
    }

    override fun onSessionClicked(program: Program) {
        callbacks.onSessionClicked(program)

        // The index is taken among session rows only, so headers and other rows don't shift it:
        // for [Header, P1, Header, P2], clicking P2 reports position 1 of [P1, P2].
        val allPrograms = items.filterIsInstance<Program>()
        val selectedPosition = allPrograms.indexOf(program)
        // onSessionClicked has already fired here; only onProgramClicked is skipped for a session
        // that is not in the list.
        if (selectedPosition < 0) return

        callbacks.onProgramClicked(program, allPrograms, selectedPosition)
    }

    override fun onBookmarkChanged(exhibitor: Exhibitor, bookmarked: Boolean) {
        callbacks.onBookmarkChanged(exhibitor, bookmarked)
    }

    /**
     * The when has no else, so it must cover every ProgramItem subtype; a new subtype also needs
     * matching branches in onBindViewHolder and onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is Program -> SESSION_VIEW_TYPE
        is LoadingItem -> SHIMMER_VIEW_TYPE
        is Header -> HEADER_VIEW_TYPE
        is HorizontalProgramGroup -> PROGRAM_GROUP_VIEW_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val program = items[position]
        when {
            program is Program -> {
                (holder as ProgramSessionViewHolder).apply {
                    bind(program, coloring)
                    // The first row never shows a separator; a later row shows one only when
                    // isValidPosition accepts the row above it.
                    separatorView.visibility = if (position > 0 && isValidPosition(position - 1)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
            program is Header -> {
                (holder as SectionHeaderViewHolder).bind(program, coloring)
            }
            program is LoadingItem -> {
                (holder as ShimmerViewHolder).bind(coloring)
            }
            program is HorizontalProgramGroup -> {
                (holder as ProgramGroupViewHolder).bind(program, coloring)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = when (viewType) {
            SESSION_VIEW_TYPE -> {
                // On-demand programs always pass true in place of showSeparators.
                if (programFormat == ProgramFormat.ON_DEMAND)
                    ProgramSessionViewHolder.create(parent, this, dateFormat, true)
                else
                    ProgramSessionViewHolder.create(parent, this, dateFormat, showSeparators)
            }
            SHIMMER_VIEW_TYPE -> {
                ShimmerViewHolder(parent.inflate(R.layout.item_loading))
            }
            HEADER_VIEW_TYPE -> {
                SectionHeaderViewHolder.create(parent)
            }
            PROGRAM_GROUP_VIEW_TYPE -> {
                ProgramGroupViewHolder.create(parent, callbacks, showSeparators)
            }
            else -> {
                throw IllegalArgumentException("Unknown view type: $viewType")
            }
        }

        return viewHolder
    }

    companion object {
        private const val SESSION_VIEW_TYPE = 1
        private const val SHIMMER_VIEW_TYPE = 2
        private const val PROGRAM_GROUP_VIEW_TYPE = 3
        /**
         * View type ids only need to be distinct, because onBindViewHolder's casts rely on each id
         * creating exactly one holder class.
         */
        private const val HEADER_VIEW_TYPE = Int.MAX_VALUE
    }

    interface ProgramAdapterCallbacks : ProgramSessionViewHolder.Callbacks, ProgramGroupViewHolder.Callbacks {
        /**
         * A no-op default, so implementers need not handle plain session clicks.
         */
        override fun onSessionClicked(program: Program) = Unit
    }
}
