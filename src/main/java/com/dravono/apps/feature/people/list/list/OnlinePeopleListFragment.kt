/*
 * Shows a paged list of online people for an event, using the base paging fragment with
 * OnlinePeopleViewModel and a PeopleListAdapter that calls back through ListCallbacks. The view id
 * goes to the view model in onAttach. The event id travels with the carousel when a person is
 * opened. On view creation the title goes to the host activity if it listens for text.
 */
package com.dravono.apps.feature.people.list.list

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.core.ui.base.TextListener
import com.dravono.apps.core.ui.base.list.PagingListFragment
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.feature.people.PeopleCarouselActivity
import com.dravono.apps.feature.people.R
import app.contact.view.Person
import app.people.PeopleListAdapter
import app.people.PeopleListItem

class OnlinePeopleListFragment : PagingListFragment<PeopleListItem, ListState<PeopleListItem>, OnlinePeopleViewModel>(), PeopleListAdapter.ListCallbacks {

    override val adapter =
        PeopleListAdapter(this)

    /**
     * The title and message shown when nobody is online.
     */
    override val noResultsTitle = R.string.online_people_list_title
    override val noResultsMessage = R.string.online_people_list_empty

    /**
     * Parsed on first use, which is onAttach. A missing or null eventId or viewId throws
     * IllegalArgumentException there.
     */
    private val args by lazy {
        OnlinePeopleListFragmentArgs.fromBundle(requireArguments())
    }

    override fun createViewModel() =
        ViewModelProvider(this, viewModelFactory)[OnlinePeopleViewModel::class.java]

    /**
     * Opens the carousel at the given position over the list that was passed in.
     */
    override fun onPeopleReordered(person: Person, people: List<Person>, position: Int) {
        startActivity(PeopleCarouselActivity.create(requireContext(), people, position, args.eventId))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel.setViewId(args.viewId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? TextListener)?.onTextChanged(getString(R.string.common_online_people))
    }
}
