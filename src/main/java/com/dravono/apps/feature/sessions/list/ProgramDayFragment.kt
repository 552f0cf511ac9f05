/*
 * Lists the sessions of one program tab, either a day or a text aggregation, through
 * SessionsListPresenter. newInstance packs the tab into arguments. onAttach unpacks them and hands
 * them to the presenter, together with the parent's filter communicator, so each tab follows the
 * filters of the sheet that holds it. Bookmark toggles from ProgramAdapter go to the presenter,
 * and taps open ProgramCarouselActivity. Scrolls of the carousel are reported to
 * programCommunicator.
 */
package com.dravono.apps.feature.sessions.list

import android.content.Context
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.aggregation.AggregationDateValue
import app.aggregation.AggregationValue
import app.aggregation.TextAggregation
import app.bravano.Exhibitor
import app.program.Program
import app.program.ProgramAdapter
import app.program.ProgramItem
import com.dravono.apps.core.ui.base.filter.FilterSheetFragment
import com.dravono.apps.core.ui.base.list.PagingListFragment
import com.dravono.apps.feature.sessions.details.ProgramCarouselActivity
import time.DateTime
import javax.inject.Inject

/**
 * One tab of the program: the sessions of one day or track, following the search and filters of
 * the program screen that holds it.
 */
class ProgramDayFragment :
    PagingListFragment<ProgramItem, ProgramListViewState, SessionsListPresenter>(),
    ProgramAdapter.ProgramAdapterCallbacks {

    /**
     * Receives the scroll start and end signals sent below.
     */
    @Inject
    lateinit var programCommunicator: ProgramCommunicator

    override val adapter = ProgramAdapter(this)

    override fun createViewModel(): SessionsListPresenter =
        ViewModelProvider(this, viewModelFactory).get(SessionsListPresenter::class.java)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment must be a FilterSheetFragment, or the cast in the call below throws.
        val args = requireArguments()
        val id = args.getString(ARG_AGGREGATION_ID)!!
        // The date must be present, because a missing one fails this cast.
        val date = args.getSerializable(ARG_DATE) as DateTime
        // A text argument makes a TextAggregation. Without one, the tab becomes a date aggregation
        // with the same id, since newInstance stores text only for a TextAggregation.
        val aggregation = args.getString(ARG_AGGREGATION_TEXT)?.let { TextAggregation(id, it) }
            ?: AggregationDateValue(id, date)
        // Set before onCreate, whose first load reads them.
        viewModel.setViewArguments(
            args.getString(ARG_VIEW_ID)!!,
            args.getString(ARG_EVENT_ID),
            (requireParentFragment() as FilterSheetFragment<*, *>).filterCommunicator,
            date,
            aggregation
        )
    }

    override fun renderViewState(state: ProgramListViewState) {
        super.renderViewState(state)
        // A scrollToPosition in the state moves the list after the base class has rendered the
        // items.
        state.scrollToPosition?.let { recyclerView.scrollToPosition(it) }
        // A bookmark that failed left its row's button flipped: the rows show their sessions again.
        if (state.errorMessage != null) adapter.notifyDataSetChanged()
    }

    override fun onSessionToggled(program: Program) = viewModel.toggleBookmark(program)

    override fun onProgramClicked(program: Program, allProgram: List<Program>, position: Int) {
        startActivity(ProgramCarouselActivity.createIntentForList(requireContext(), allProgram, position))
    }

    override fun onBookmarkClick(program: Program) = onSessionToggled(program)

    override fun onProgramClick(program: Program) = onProgramClicked(program, listOf(program), 0)

    override fun onItemClicked(exhibitor: Exhibitor, allBravano: List<Exhibitor>, position: Int) = Unit

    override fun onBookmarkChanged(exhibitor: Exhibitor, isBookmarked: Boolean) = Unit

    // The pager stops taking swipes while the recommendations carousel scrolls.
    override fun onScrollStart() = programCommunicator.onPageChanged(1)

    /**
     * Sends 0 to undo the 1 sent by onScrollStart, so the pager takes swipes again.
     */
    override fun onScrollEnd() = programCommunicator.onPageChanged(0)

    companion object {
        private const val ARG_VIEW_ID = "viewId"
        private const val ARG_EVENT_ID = "eventId"
        private const val ARG_DATE = "date"
        private const val ARG_AGGREGATION_ID = "aggregationId"
        private const val ARG_AGGREGATION_TEXT = "aggregationText"

        // Only a TextAggregation's text is stored. For any other value the text key holds null,
        // and onAttach reads that as a date tab.
        fun newInstance(viewId: String, eventId: String, date: DateTime, aggregation: AggregationValue) =
            ProgramDayFragment().apply {
                arguments = bundleOf(
                    ARG_VIEW_ID to viewId,
                    ARG_EVENT_ID to eventId,
                    ARG_DATE to date,
                    ARG_AGGREGATION_ID to aggregation.id,
                    ARG_AGGREGATION_TEXT to (aggregation as? TextAggregation)?.text
                )
            }
    }
}
