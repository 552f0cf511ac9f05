/*
 * Shows the paged list of people for one program. The fragment reads its navigation arguments
 * lazily and hands the program id to the view model in onAttach, because the view model's page
 * query reads that id. It then sends the title to the hosting activity and lets the inherited
 * paging list render the items through PeopleListAdapter. The fragment is the adapter's callback
 * target: reorder events open a people carousel scoped to the event id.
 */
package com.dravono.apps.feature.sessions.details.speakers

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import app.contact.view.Person
import app.people.PeopleListAdapter
import app.people.PeopleListItem as PersonItem
import app.people.PeopleType
import app.text.getColorCompat
import com.dravono.apps.core.ui.base.TextListener
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.list.PagingListFragment
import javax.inject.Inject
import resources.R
import com.dravono.apps.feature.bravano.ExhibitorNavigator

class ProgramSpeakersFragment :
    PagingListFragment<PersonItem, ListState<PersonItem>, ProgramSpeakersViewModel>(), PeopleListAdapter.ListCallbacks {
    /**
     * Parsed on first access; fromBundle throws if any of the three arguments is missing or null.
     */
    private val args: ProgramSpeakersFragmentArgs by lazy { ProgramSpeakersFragmentArgs.fromBundle(requireArguments()) }

    @Inject
    lateinit var navigator: ExhibitorNavigator

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // programId is lateinit in the view model, so reading it before this assignment throws
        // UninitializedPropertyAccessException.
        viewModel.programId = args.programId
    }

    override fun onViewCreated(
        view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? TextListener)?.onTextChanged(args.title)
        view.setBackgroundColor(view.context.getColorCompat(R.color.ui_background))
    }

    override fun createViewModel(): ProgramSpeakersViewModel =
        ViewModelProvider(this, viewModelFactory).get(ProgramSpeakersViewModel::class.java)

    /**
     * Keeps the interface's default behaviour.
     */
    override fun onPersonClick(person: Person) {
        super.onPersonClick(person)
    }

    override fun onSeeAllClicked(type: PeopleType) {
        super.onSeeAllClicked(type)
    }

    override fun onPeopleReordered(person: Person, people: List<Person>, position: Int) {
        val context = requireContext()
        // The carousel receives the whole list plus the index, so position must index into people.
        val intent = navigator.createPeopleCarouselActivityIntent(context, people, position, args.eventId)
        startActivity(intent)
    }

    /**
     * Passing this wires the click and reorder callbacks above to the adapter.
     */
    override val adapter: PeopleListAdapter = PeopleListAdapter(this)
}
