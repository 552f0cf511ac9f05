/*
 * Displays a paged list of people for one user, with items supplied by CommonConnectionsViewModel.
 * onAttach parses the arguments and hands userId to the view model, and keeps eventId for later.
 * When the adapter calls onPeopleReordered, a carousel activity opens. The four message fields
 * give the base class its texts for the error and empty states.
 */
package com.dravono.apps.feature.people.connection

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.list.PagingListFragment
import com.dravono.apps.feature.people.PeopleCarouselActivity
import com.dravono.apps.feature.people.PeopleDimens
import app.contact.view.Person
import app.people.PeopleListAdapter
import app.people.PeopleListItem as PersonItem

class CommonConnectionsFragment :
    PagingListFragment<PersonItem, ListState<PersonItem>, CommonConnectionsViewModel>(),
    PeopleListAdapter.ListCallbacks {

    private lateinit var args: CommonConnectionsFragmentArgs

    override val adapter = PeopleListAdapter(this)

    override fun createViewModel(): CommonConnectionsViewModel {
        return ViewModelProvider(this, viewModelFactory)
            .get(CommonConnectionsViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A fragment without an arguments bundle throws here, so it can never attach without a
        // userId.
        args = arguments?.let { CommonConnectionsFragmentArgs.fromBundle(it) }
            ?: throw IllegalArgumentException("Args not passed ")
        viewModel.userId = args.userId
    }

    override fun onPeopleReordered(person: Person, people: List<Person>, index: Int) {
        val context = requireContext()
        // The whole list and the chosen index are passed so the carousel can start at that person,
        // and eventId may be null.
        val intent = PeopleCarouselActivity.createIntent(
            context,
            people,
            index,
            args.eventId
        )
        startActivity(intent)
    }

    override val errorMessage = PeopleDimens.error_message
    override val errorTitle = PeopleDimens.error_title
    override val noResultsMessage = PeopleDimens.no_results_message
    override val noResultsTitle = PeopleDimens.no_results_title
}
