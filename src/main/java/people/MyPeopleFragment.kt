/*
 * Lists the user's connections at one event. The event id goes from the arguments to the view
 * model on attach, and a tap opens a carousel built from the listed people.
 */
package people

import android.content.Context
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.contact.view.Person
import app.people.PeopleListAdapter
import app.people.PeopleListItem
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.list.PagingListFragment
import com.dravono.apps.feature.myvisits.MyVisitsNavigator

/**
 * The People tab of My visits: who the user connected with at the event. A tap opens the people
 * carousel on that person.
 */
class MyPeopleFragment :
    PagingListFragment<PeopleListItem, ListState<PeopleListItem>, MyPeopleViewModel>(),
    PeopleListAdapter.ListCallbacks {

    lateinit var navigator: MyVisitsNavigator

    /**
     * Throws when the fragment was not built through newInstance.
     */
    private val eventId by lazy { requireArguments().getString(ARG_EVENT_ID)!! }

    override val adapter = PeopleListAdapter(this)

    override fun createViewModel(): MyPeopleViewModel =
        ViewModelProvider(this, viewModelFactory)[MyPeopleViewModel::class.java]

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model reads this id when it asks for its first page.
        viewModel.initEventId(eventId)
    }

    override fun onPersonClick(person: Person) {
        // Only Person rows count, so the index passed is the person's place among the people, not
        // the adapter position. indexOf gives -1 if the person is no longer listed.
        val people = adapter.items.filterIsInstance<Person>()
        val context = context ?: return
        startActivity(navigator.buildPersonIntent(context, people, people.indexOf(person), eventId))
    }

    override fun onPeopleReordered(clickedPerson: Person, entries: List<Person>, clickedIndex: Int) = Unit

    companion object {
        private const val ARG_EVENT_ID = "event_id"

        fun newInstance(eventId: String) = MyPeopleFragment().apply {
            arguments = bundleOf(ARG_EVENT_ID to eventId)
        }
    }
}
