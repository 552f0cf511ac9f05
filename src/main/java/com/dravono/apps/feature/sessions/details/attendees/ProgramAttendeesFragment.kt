/*
 * Shows a paged list of attendees for one program, using the shared paging list fragment with its
 * own error and empty-state strings. The program and event ids are read from the fragment
 * arguments on attach and passed to the view model. Once the view exists, the fragment sets its
 * title through the host activity, if that activity is a TextListener, and paints the screen
 * background. Reordering people opens a carousel activity at the chosen position.
 */
package com.dravono.apps.feature.sessions.details.attendees

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.core.ui.base.TextListener
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.list.PagingListFragment
import app.text.getColorCompat
import app.contact.view.Person
import com.dravono.apps.feature.bravano.ExhibitorNavigator
import app.people.PeopleListAdapter
import app.people.PeopleListItem
import programattendees.ProgramAttendeesArgs
import programattendees.ProgramAttendeesViewModel
import resources.R

class ProgramAttendeesFragment : PagingListFragment<PeopleListItem, ListState<PeopleListItem>, ProgramAttendeesViewModel>(), PeopleListAdapter.ListCallbacks {

    private lateinit var args: ProgramAttendeesArgs

    /**
     * Must be assigned before onPeopleReordered is called, or the access throws.
     */
    lateinit var navigator: ExhibitorNavigator
    override val adapter = PeopleListAdapter(this)

    override val errorTitle = R.string.generic_error_title
    override val errorMessage = R.string.generic_error_details

    override val noResultsTitle = R.string.no_results
    override val noResultsMessage = R.string.no_attendees_for_program

    override fun createViewModel() = ViewModelProvider(this, viewModelFactory)[ProgramAttendeesViewModel::class.java]

    override fun onAttach(context: Context) {
        super.onAttach(context)
        args = ProgramAttendeesArgs.fromBundle(requireArguments())
        // The ids reach the view model during attach, before onViewCreated runs.
        viewModel.setArgs(args.programId, args.eventId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? TextListener)?.onTextChanged(getString(R.string.common_attendees))

        val activityBackgroundColor = view.context.getColorCompat(R.color.screen_background)
        view.setBackgroundColor(activityBackgroundColor)
    }

    override fun onPeopleReordered(person: Person, people: List<Person>, position: Int) {
        // The carousel gets the whole list, the position and the view model's event id, so it
        // opens on the chosen person.
        startActivity(navigator.createPeopleCarouselActivityIntent(requireContext(), people, position, viewModel.getEventId()))
    }
}
