/*
 * Shows the My Visits schedule tab as a paged list backed by MySchedulePresenter. The fragment
 * reads the event id from its arguments and passes it to the presenter when it attaches.
 * ScheduleAdapter renders the presenter's ScheduleItems as three view types: session cards, the
 * past-sessions toggle and the hidden-past row. Clicking a session opens the program carousel
 * through navigator, over the sessions currently listed. The toggle row and bookmark changes call
 * back into the presenter, which rebuilds the rows. navigator is lateinit, so it has to be
 * assigned before any session is clicked.
 */
package com.dravono.apps.feature.myvisits.schedule

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.bravano.Exhibitor
import app.program.Program
import app.ui.adapter.BaseListAdapter
import com.dravono.apps.core.ui.adapter.program.ProgramSessionViewHolder
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.list.PagingListFragment
import com.dravono.apps.feature.myvisits.HostMeetingSlot
import com.dravono.apps.feature.myvisits.MyVisitsNavigator
import com.dravono.apps.feature.myvisits.R

/**
 * The My Visits schedule tab: the sessions the user attends, with past ones behind a toggle.
 */
class MyScheduleFragment :
    PagingListFragment<ScheduleItem, ListState<ScheduleItem>, MySchedulePresenter>() {

    companion object {
        /**
         * newInstance writes the argument bundle under these keys, and eventId and the toggle row
         * read them back.
         */
        private const val EVENT_ID = "event_id"
        private const val PRIMARY_COLOR = "primary_color"

        fun newInstance(eventId: String, eventName: String, primaryColor: Int) = MyScheduleFragment().apply {
            arguments = bundleOf(
                EVENT_ID to eventId,
                "event_name" to eventName,
                PRIMARY_COLOR to primaryColor
            )
        }
    }

    /** Set through ScheduleInjector before a session is opened. */
    lateinit var navigator: MyVisitsNavigator

    /**
     * The lazy read throws if the fragment was built without an EVENT_ID argument, for example
     * without going through newInstance.
     */
    private val eventId: String by lazy { requireArguments().getString(EVENT_ID)!! }

    override val adapter = ScheduleAdapter()

    override val noResultsLottieAnim: Int = HostMeetingSlot.empty_sessions
    override val noResultsTitle = HostMeetingSlot.no_results_title
    override val noResultsMessage = HostMeetingSlot.no_results_message

    override val errorTitle = HostMeetingSlot.error_title
    override val errorMessage = HostMeetingSlot.error_message

    /**
     * A ViewModelProvider scoped to this fragment returns the same presenter for as long as the
     * fragment's scope lives.
     */
    override fun createViewModel(): MySchedulePresenter {
        return ViewModelProvider(this, viewModelFactory).get(MySchedulePresenter::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The id reaches the presenter before any view exists, so the first page request has an
        // event to load.
        viewModel.loadEvent(eventId)
    }

    /** Sessions with ProgramSessionViewHolder; the past toggle and hidden rows as plain text rows. */
    inner class ScheduleAdapter : BaseListAdapter<ScheduleItem, RecyclerView.ViewHolder>(),
        ProgramSessionViewHolder.Callbacks {

        /**
         * Any item that is neither a session nor the toggle, such as the hidden-past row, takes
         * the HIDDEN type.
         */
        override fun getItemViewType(position: Int): Int = when (items[position]) {
            is ProgramWrapper -> PROGRAM
            is PastMeetingToggle -> TOGGLE
            else -> HIDDEN
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (viewType) {
                // The TOGGLE and HIDDEN types both use a plain TextView built in code rather than
                // from a layout.
                PROGRAM -> ProgramSessionViewHolder.create(parent, this)
                else -> object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                    // Turns 16 dp into pixels; at a density of 2.0 this gives 32 px on every side.
                    val padding = (16 * resources.displayMetrics.density).toInt()
                    setPadding(padding, padding, padding, padding)
                    // RecyclerView.LayoutParams make the text row fill the list's width.
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }) {}
            }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (val item = items[position]) {
                is ProgramWrapper -> (holder as ProgramSessionViewHolder).bind(item.program, coloring)
                is PastMeetingToggle -> (holder.itemView as TextView).apply {
                    // The label offers the opposite action: while past sessions are shown, it
                    // offers to hide them.
                    setText(if (item.enablePastItems) R.string.my_schedule_hide_past else R.string.my_schedule_show_past)
                    // The tab's colour is fixed at creation by the pager.
                    setTextColor(requireArguments().getInt(PRIMARY_COLOR))
                    // Clicking only rebuilds the rows from the sessions the presenter already
                    // holds, with no reload.
                    setOnClickListener { viewModel.togglePastItems() }
                }
                else -> (holder.itemView as TextView).apply {
                    setText(R.string.my_schedule_past_hidden)
                    setOnClickListener(null)
                }
            }
        }

        override fun onSessionClicked(program: Program) {
            // Without a context (the fragment is detached), the click is ignored.
            val context = context ?: return
            // The index counts session rows only; with the toggle at position 0 and sessions at
            // positions 1 to 3, clicking position 2 opens index 1.
            val programs = items.filterIsInstance<ProgramWrapper>().map { it.program }
            startActivity(navigator.createProgramIntent(context, programs, programs.indexOf(program)))
        }

        /**
         * The presenter swaps the updated session into its list and posts the rebuilt rows.
         */
        override fun onSessionToggled(program: Program) = viewModel.toggleBookmark(program)

        override fun onItemClicked(exhibitor: Exhibitor, allBravano: List<Exhibitor>, index: Int) = Unit

        override fun onBookmarkChanged(exhibitor: Exhibitor, isBookmarked: Boolean) = Unit
    }

    /**
     * getItemViewType returns these codes and onCreateViewHolder matches on them.
     */
    private val PROGRAM = 0
    private val TOGGLE = 1
    private val HIDDEN = 2
}
