/*
 * Shows, a page at a time, the sessions linked to one session, and lets each be bookmarked or
 * opened. When attached, the fragment gives its view model the programId argument, before any page
 * is asked for. It passes its label to the host activity as a title, if that activity listens for
 * text. ProgramAdapter reports row taps and bookmark toggles through the callbacks here: bookmarks
 * go to the view model, and taps open ProgramCarouselActivity.
 */
package com.dravono.apps.feature.sessions.linked

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.bravano.Exhibitor
import app.program.Program
import app.program.ProgramAdapter
import app.program.ProgramItem
import com.dravono.apps.core.ui.base.TextListener
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.list.PagingListFragment
import com.dravono.apps.feature.sessions.details.ProgramCarouselActivity
import date.DateFormatStyle

/**
 * "See all" of a session's linked sessions. Arguments: programId and label, as the session page's
 * action puts them.
 */
class LinkedProgramListFragment :
    PagingListFragment<ProgramItem, ListState<ProgramItem>, LinkedProgramListViewModel>(),
    ProgramAdapter.ProgramAdapterCallbacks {

    override val adapter = ProgramAdapter(this, DateFormatStyle.DATETIME_SHORT)

    override fun createViewModel(): LinkedProgramListViewModel =
        ViewModelProvider(this, viewModelFactory).get(LinkedProgramListViewModel::class.java)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing programId argument throws here, as soon as the fragment is attached.
        viewModel.programId = requireArguments().getString("programId")!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireArguments().getString("label")?.let { (activity as? TextListener)?.onTextChanged(it) }
    }

    override fun onSessionToggled(program: Program) = viewModel.toggleBookmark(program)

    override fun onProgramClicked(program: Program, allProgram: List<Program>, position: Int) {
        // The carousel opens on allProgram at the tapped position.
        startActivity(ProgramCarouselActivity.createIntentForList(requireContext(), allProgram, position))
    }

    override fun onBookmarkClick(program: Program) = onSessionToggled(program)

    /**
     * With a one-session list, position 0 is the tapped session.
     */
    override fun onProgramClick(program: Program) = onProgramClicked(program, listOf(program), 0)

    override fun onItemClicked(exhibitor: Exhibitor, allBravano: List<Exhibitor>, position: Int) = Unit

    override fun onBookmarkChanged(exhibitor: Exhibitor, isBookmarked: Boolean) = Unit
}
