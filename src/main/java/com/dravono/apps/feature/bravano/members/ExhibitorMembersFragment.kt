/*
 * Shows an exhibitor's team as a paged people list. On attach the view model gets the exhibitor
 * and event ids from PeopleArgs, and a member tapped in the adapter opens a carousel of people.
 */
package com.dravono.apps.feature.bravano.members

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import app.contact.view.Person
import app.people.PeopleArgs
import app.people.PeopleListAdapter
import app.people.PeopleListItem as PersonItem
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.list.PagingListFragment
import com.dravono.apps.feature.bravano.ExhibitorNavigator
import javax.inject.Inject

/** An exhibitor's team; a member opens the pages of the whole team at that member. */
class ExhibitorMembersFragment :
    PagingListFragment<PersonItem, ListState<PersonItem>, ExhibitorMembersViewModel>(), PeopleListAdapter.ListCallbacks {

    private val args: PeopleArgs by lazy { PeopleArgs.fromBundle(requireArguments()) }

    @Inject
    lateinit var navigator: ExhibitorNavigator

    override val adapter: PeopleListAdapter = PeopleListAdapter(this)

    override fun createViewModel(): ExhibitorMembersViewModel =
        ViewModelProvider(this, viewModelFactory).get(ExhibitorMembersViewModel::class.java)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Arguments must be set before attach, because args reads them lazily here.
        viewModel.initialize(args.exhibitorId, args.eventId)
    }

    override fun onPeopleReordered(person: Person, people: List<Person>, position: Int) {
        // The carousel gets the whole list and the position, so it opens at that member, and it
        // also gets the event id.
        startActivity(navigator.createPeopleCarouselActivityIntent(requireContext(), people, position, args.eventId))
    }
}
