/*
 * Shows a paged list of people for one event, with menu actions for sorting, a visibility toggle,
 * matchmaking criteria and the user's visits. The event id, view id, name, label and color come
 * from arguments built by the companion, and onAttach passes the ids to the view model before
 * anything else uses it. Each view state goes through renderViewState, which stores the
 * matchmaking and visibility flags in fields that onPrepareOptionsMenu reads later. Sort choices
 * come back through SortTypeFragment callbacks, and a scroll listener asks the view model for the
 * next page near the end of the list.
 */
package com.dravono.apps.feature.people.list.list

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.contact.view.Person
import decoration.PeopleItemDecoration
import app.people.PeopleListAdapter
import app.people.PeopleListItem
import app.people.PeopleType
import app.text.showToast
import app.text.toColorStateList
import androidx.core.os.bundleOf
import com.dravono.apps.core.data.PreferencesManager
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType
import com.dravono.apps.core.ui.base.filter.FilterCommunicator
import com.dravono.apps.core.ui.base.list.PagingListFragment
import com.dravono.apps.feature.people.PeopleCarouselActivity
import com.dravono.apps.feature.people.PeopleDirections
import com.dravono.apps.feature.people.PeopleIntentFactory
import com.dravono.apps.feature.people.R
import sort.PeopleSort
import sort.SortTypeFragment
import theme.Coloring

class PeopleListFragment :
    PagingListFragment<PeopleListItem, PeopleListViewState, PeopleListViewModel>() ,
    PeopleListAdapter.ListCallbacks,
    SortTypeFragment.Callbacks {

    /**
     * Matchmaking flag from the last view state. Together with login it decides whether the match
     * action is shown, and it must be true before the first-launch hint opens.
     */
    private var optionsMenuState = false
    /**
     * Set only by openSortDialog. The sort callbacks dismiss it, so they rely on the dialog having
     * been opened first.
     */
    lateinit var sortFragment: SortTypeFragment
    /**
     * Visibility from the latest view state. It is read when the menu is prepared and negated when
     * the filter item is tapped.
     */
    private var filterChecked = false

    override val adapter = PeopleListAdapter(this)

    override val noResultsTitle = R.string.attendees_empty_title
    override val noResultsMessage = R.string.attendees_empty_subtitle
    override val errorTitle = R.string.attendees_error_title
    override val errorMessage = R.string.attendees_error_subtitle

    lateinit var preferenceManager: PreferencesManager

    lateinit var filterCommunicator: FilterCommunicator

    private lateinit var menuMyVisit: MenuItem

    lateinit var navigator: PeopleIntentFactory

    /**
     * Throws if the argument is missing. createArguments always puts it in.
     */
    private val eventId by lazy {
        requireArguments().getString(EVENT_ID)!!
    }

    private val label by lazy {
        requireArguments().getString(LABEL)!!
    }

    private val eventName by lazy { requireArguments().getString(EVENT_NAME)!! }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs in onAttach, so the view model has its ids before the view exists.
        // filterCommunicator and the arguments must already be set here.
        viewModel.initialize(eventId, requireArguments().getString(KEY_VIEW_ID)!!, filterCommunicator)
        setHasOptionsMenu(true)
    }

    private fun openMyVisits() {
        // Does nothing, without any message, when there is no visits config or the fragment is
        // detached.
        val myVisitsConfig = viewModel.myVisitsConfig ?: return
        val ctx = context ?: return

        // Prefers the title from the loaded data and falls back to the name passed in the
        // arguments.
        val eventName = viewModel.peopleListData.title ?: this.eventName
        val eventId = this.eventId

        startActivity(navigator.createVisitsActivityIntent(ctx, eventId, eventName, myVisitsConfig, MyVisitTabType.PEOPLE, 0))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_people_list, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        menu.findItem(R.id.action_people_match)?.let {
            it.isVisible = optionsMenuState && viewModel.isLoggedIn()
        }
        // The My Visits item is shown only when the view model has a visits config.
        menuMyVisit = menu.findItem(R.id.actionMyVisit).also {
            it.isVisible = viewModel.myVisitsConfig != null
        }

        // The filter item is shown only to a logged-in user attending this event. Its checked
        // state comes from filterChecked, and a checkbox action view is tinted with the primary
        // color.
        menu.findItem(R.id.action_attendee_filter)?.let { moreMenuItem ->
            moreMenuItem.isVisible = viewModel.isLoggedIn() && viewModel.isAttendingCurrentEvent()
            val colorList = getColoring().primaryColor.toColorStateList()
            moreMenuItem.isChecked = filterChecked
            moreMenuItem.actionView?.run {
                if (this is AppCompatCheckBox) {
                    this.buttonTintList = colorList
                }
            }
        }
    }

    /**
     * Handled ids return true. Any other id goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.actionMyVisit -> openMyVisits()
            R.id.action_people_match -> findNavController().navigate(PeopleDirections.actionToCriteria())
            R.id.action_attendee_filter -> toggleFilter()
            R.id.action_attendee_sort -> openSortDialog()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
    private fun openSortDialog() {
        // Passes the current sort mode and the sorting type from the loaded data to the dialog.
        sortFragment = SortTypeFragment.create(
            this,
            viewModel.sortMode,
            viewModel.peopleListData.sortingType
        )
        sortFragment.show(childFragmentManager, null)
    }
    /**
     * Each sort callback sets the mode on the view model, reloads the list and then closes the
     * dialog.
     */
    override fun onLastNameSelected(selected: Boolean) {
        this.viewModel.sortMode = PeopleSort.LAST_NAME
        viewModel.reload()
        sortFragment.dismiss()
    }

    override fun onDefaultSelected() {
        this.viewModel.sortMode = PeopleSort.DEFAULT
        viewModel.reload()
        sortFragment.dismiss()
    }

    override fun onCreatedAtSelected(selected: Boolean) {
        this.viewModel.sortMode = PeopleSort.CREATED_AT
        viewModel.reload()
        sortFragment.dismiss()
    }
    private fun toggleFilter() {
        // Requests the opposite of the current visibility. filterChecked changes only when the
        // next view state arrives.
        viewModel.updateMyVisibility(eventId, !filterChecked)
    }

    override fun renderViewState(state: PeopleListViewState) {
        super.renderViewState(state)
        // Runs before the hint check so that optionsMenuState reflects this state.
        updateOptionsMenu(state.isMatchmakingEnabled())
        filterChecked = state.isVisible()
        val message = state.getMessage()
        if (!message.isNullOrEmpty()) {
            context?.showToast(message)
        }
        // The hint shows at most once, because onLaunchHint sets the preference before navigating
        // and later states then skip it.
        if (!preferenceManager.alreadyLaunchedAttendees && optionsMenuState) {
            onLaunchHint()
        }
        // Reapplied on every render, so the adapter's layout follows viewModel.isGrid.
        adapter.isExpanded = viewModel.isGrid
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)

        // The view or the header views may be absent. In that case the calls are skipped.
        view?.run {
            findViewById<View>(R.id.item_header_lower_divider)?.setBackgroundColor(coloring.primaryColor)
            findViewById<TextView>(R.id.item_header_lower_see_all)?.setTextColor(coloring.primaryColor)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_color))

        // The layout manager and the item decoration both receive the adapter.
        recyclerView.layoutManager = PeopleLayoutManager(view.context, adapter)
        recyclerView.addItemDecoration(PeopleItemDecoration(adapter))
        // With threshold 0, a page loads only when the visible window reaches the very last item.
        recyclerView.addOnScrollListener(InfiniteScrollListener(threshold = 0, fragment = this))
    }

    private fun onLaunchHint() {
        preferenceManager.alreadyLaunchedAttendees = true
        findNavController().navigate(PeopleDirections.actionToHelp(viewModel.viewId, label))
    }

    private fun updateOptionsMenu(action: Boolean) {
        // Invalidates only when the flag actually changes, so the menu is not rebuilt for every
        // state.
        if (optionsMenuState != action) {
            optionsMenuState = action
            activity?.invalidateOptionsMenu()
        }
    }

    override fun createViewModel(): PeopleListViewModel {
        // The view model is scoped to this fragment and built by the inherited factory.
        return ViewModelProvider(this, viewModelFactory).get(PeopleListViewModel::class.java)
    }

    /**
     * ONLINE opens the online screen. Every other type opens the full people list, which also
     * passes the color argument.
     */
    override fun onSeeAllClicked(peopleType: PeopleType) {
        when (peopleType) {
            PeopleType.ONLINE -> navigateToOnline()
            else -> navigateToPeople()
        }
    }

    override fun onPeopleReordered(person: Person, people: List<Person>, position: Int) {
        openPersonCarousel(person, people)
    }

    private fun openPersonCarousel(targetPerson: Person, peopleList: List<Person>) {
        val ctx = context ?: return
        // Gives -1 when no id matches, and that value is passed on as it is.
        val index = peopleList.indexOfFirst { it.id == targetPerson.id }

        startActivity(
            PeopleCarouselActivity.createIntent(
                ctx,
                peopleList,
                index,
                eventId
            )
        )
    }

    private fun navigateToPeople() {
        findNavController().navigate(
            PeopleDirections.actionToPeople(eventId, viewModel.viewId, eventName, label, requireArguments().getInt(COLOR))
        )
    }

    private fun navigateToOnline() {
        findNavController().navigate(
            PeopleDirections.actionToOnline(eventId, viewModel.viewId)
        )
    }

    // Loads the next page once the visible items reach the end of the list minus the threshold.
    class InfiniteScrollListener(private val threshold: Int, private val fragment: PeopleListFragment): RecyclerView.OnScrollListener() {
        /**
         * Reacts only to forward scrolling, where dy or dx is positive.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dy > 0 || dx > 0) {
                // An empty list returns at once, so no page is requested for it.
                if (recyclerView.layoutManager?.itemCount == 0) return

                // childCount is the number of views currently laid out. The value is null for any
                // other kind of layout manager, which turns paging off. Example: 10 children,
                // first visible position 40, total 50, threshold 0, so 10 + 40 >= 50 and the next
                // page is requested.
                val scrollIndex: Int? = recyclerView.layoutManager?.let { layoutManager ->
                     if (layoutManager is LinearLayoutManager) {
                        layoutManager.childCount
                    } else null
                }

                recyclerView.layoutManager?.itemCount?.let {totalCount ->
                    if (scrollIndex != null && scrollIndex + (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() >= totalCount - threshold) {
                        // Fires on every qualifying scroll event while the end is in view, not
                        // just once.
                        fragment.viewModel.loadNextPage()
                    }
                }
            }
        }
    }

    /**
     * Argument keys shared by the companion's bundle builder and the lazy properties that read it.
     */
    companion object {
        const val KEY_VIEW_ID = "view_id"

        const val EVENT_ID = "event_id"

        const val LABEL = "label"

        const val EVENT_NAME = "event_name"

        const val COLOR = "color"

        fun newInstance(
            viewId: String,
            eventId: String,
            eventName: String,
            label: String,
            color: Int
        ) = PeopleListFragment().apply {
            arguments = createArguments(viewId, eventId, eventName, label, color)
        }

        /**
         * Builds every key the fragment reads. COLOR is read only by navigateToPeople, through
         * getInt.
         */
        fun createArguments(
            viewId: String,
            eventId: String,
            eventName: String,
            label: String,
            color: Int
        ) = bundleOf(
            KEY_VIEW_ID to viewId,
            EVENT_ID to eventId,
            LABEL to label,
            EVENT_NAME to eventName,
            COLOR to color
        )
    }
}
