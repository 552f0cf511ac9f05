/*
 * Lists an exhibitor's program page by page. The "format" argument sets the view model's filter,
 * the adapter's program format and the title passed to a hosting TextListener. Bookmarks and
 * clicks from both callback sets go to the view model or to a program carousel, and exhibitor
 * callbacks are ignored.
 */
package com.dravono.apps.feature.bravano.program

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.bravano.Exhibitor
import app.program.Program
import app.program.ProgramAdapter
import app.program.ProgramItem
import com.dravono.apps.core.ui.adapter.program.ProgramFormat
import com.dravono.apps.core.ui.base.TextListener
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.list.PagingListFragment
import com.dravono.apps.feature.bravano.R
import com.dravono.apps.feature.sessions.details.ProgramCarouselActivity
import date.DateFormatStyle

/**
 * "See more" of an exhibitor's program card. Arguments: exhibitorId, eventId and format, as the
 * exhibitor page's action puts them.
 */
class ExhibitorProgramFragment :
    PagingListFragment<ProgramItem, ListState<ProgramItem>, ExhibitorProgramViewModel>(),
    ProgramAdapter.ProgramAdapterCallbacks {

    /**
     * The "format" argument must hold a ProgramFormat; if it is absent or of another type, the
     * cast throws.
     */
    private val format by lazy { requireArguments().getSerializable("format") as ProgramFormat }

    /**
     * Dates are shown in the DATE_FULL_YEAR style.
     */
    override val adapter = ProgramAdapter(this, DateFormatStyle.DATE_FULL_YEAR)

    override fun createViewModel(): ExhibitorProgramViewModel =
        ViewModelProvider(this, viewModelFactory).get(ExhibitorProgramViewModel::class.java)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing "exhibitorId" argument throws here.
        viewModel.setFilter(requireArguments().getString("exhibitorId")!!, format)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.setProgramFormat(format)
        // The same titles as the program cards of the exhibitor page
        val title = if (format == ProgramFormat.ON_DEMAND) R.string.exhibitor_details_on_demand else R.string.exhibitor_details_program
        (activity as? TextListener)?.onTextChanged(getString(title))
    }

    override fun onSessionToggled(program: Program) = viewModel.toggleBookmark(program)

    override fun onProgramClicked(program: Program, allProgram: List<Program>, position: Int) {
        // The carousel gets every listed program and opens at position.
        startActivity(ProgramCarouselActivity.createIntentForList(requireContext(), allProgram, position))
    }

    override fun onBookmarkClick(program: Program) = onSessionToggled(program)

    /**
     * A single click opens a carousel that holds just this program, at index 0.
     */
    override fun onProgramClick(program: Program) = onProgramClicked(program, listOf(program), 0)

    /**
     * Exhibitor callbacks have nothing to do on a program list.
     */
    override fun onItemClicked(exhibitor: Exhibitor, allBravano: List<Exhibitor>, position: Int) = Unit

    override fun onBookmarkChanged(exhibitor: Exhibitor, isBookmarked: Boolean) = Unit
}
