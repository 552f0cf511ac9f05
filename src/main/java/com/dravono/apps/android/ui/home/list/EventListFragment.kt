/*
 * Shows one group of events, chosen by the navigation argument, as a paged list with sticky
 * headers. onAttach gives the group type to the view model and resets it before any page loads.
 * Each rendered state decides whether the search item should show, and menu preparation applies
 * that choice. Tapping the search item subscribes to its query text, debounced, and passes queries
 * to the view model, which reloads when the query changes. Clicking an event navigates to its
 * details with the event's id and title.
 */
package com.dravono.apps.android.ui.home.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.jakewharton.rxbinding4.appcompat.SearchViewQueryTextEvent
import com.jakewharton.rxbinding4.appcompat.queryTextChangeEvents
import app.text.hideKeyboard
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.ui.home.general.model.EventGroupType
import com.dravono.apps.android.ui.home.general.vh.EventViewHolder
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.list.PagingListFragment
import com.dravono.apps.data.SessionMode
import com.dravono.apps.feature.people.mask.NoMask
import com.dravono.apps.feature.people.person.MaskedPersonCommunicator
import stickyheaders.StickyHeaderDecoration
import homeitems.EventItem
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class EventListFragment
    : PagingListFragment<EventListItem, EventListViewState, EventListViewModel>(),
        ToolbarProvider,
        EventViewHolder.Callbacks {

    @Inject lateinit var maskedPersonCommunicator: MaskedPersonCommunicator
    // Built at construction, with this fragment acting as the callbacks for event row clicks.
    override val adapter: EventListAdapter = EventListAdapter(this)
    // Lazy, so the arguments bundle is read only on first use, which is in onAttach;
    // requireArguments throws if the fragment has no arguments.
    private val args by lazy { EventListFragmentArgs.fromBundle(requireArguments()) }

    // Starts true, so the first state that turns search off triggers a menu invalidation.
    private var searchEnabled = true

    /** The search view's one subscription; a tap on the search item replaces it. */
    private var searchDisposable: Disposable? = null

    override fun createViewModel(): EventListViewModel =
            ViewModelProviders.of(this, viewModelFactory).get(EventListViewModel::class.java)

    override fun renderViewState(state: EventListViewState) {
        super.renderViewState(state)
        // Suggested events never get search, whatever the view state says.
        updateSearchVisibility(state.isSearchEnabled && args.type != EventGroupType.SUGGESTED)
    }

    override fun findToolbar(): Toolbar? {
        return view?.findViewById(R.id.toolbarView)
    }

    override fun onEventClicked(event: EventItem) {
        val action = EventListFragmentDirections.actionEventDetails()
                .setEventId(event.id)
                .setEventName(event.title)
        findNavController().navigate(action)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setHasOptionsMenu(true)
        // The group type must be set before reset, because nextPageObservable reads the lateinit
        // type when paging starts.
        viewModel.type = args.type
        viewModel.reset()

        maskedPersonCommunicator.setMask(NoMask.INSTANCE)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_fragment_event_list, menu)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_paging_list_with_toolar, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionSearch) {
            searchDisposable?.dispose()
            // The query stream is debounced by 1000 ms, so a query reaches the view model only
            // after typing pauses for a second. Results are observed on the main thread because
            // dispatchQueryEvent touches views. If actionView is not a SearchView, the chain
            // yields null and no subscription is kept.
            searchDisposable = (item.actionView as? SearchView)
                    ?.queryTextChangeEvents()
                    ?.debounce(1000L, TimeUnit.MILLISECONDS)
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribeBy(onNext = ::dispatchQueryEvent)
                    ?.addViewDisposable()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Runs again after updateSearchVisibility invalidates the menu, so a change in
        // searchEnabled takes effect here.
        menu.findItem(R.id.actionSearch).isVisible = searchEnabled
    }

    override fun onResume() {
        super.onResume()
        appColoringManager.resetToDefault()
        // Every resume reloads from the first page; searchQuery is not cleared, so the current
        // filter still applies.
        viewModel.refreshSearch()
        context?.also {
            findToolbar()?.apply {
                // The title depends on the group type and on whether the session is in guest mode.
                // It is skipped when there is no context or no toolbar.
                title = args.type.getTitle(it, viewModel.sessionMode == SessionMode.GUEST_MODE)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventHeader implements the header spec, so header rows in the adapter's items are the
        // ones this decoration works with.
        recyclerView.addItemDecoration(StickyHeaderDecoration(adapter))
    }

    private fun updateSearchVisibility(enabled: Boolean) {
        // Only a real change invalidates the menu, so repeated identical states do not rebuild it.
        if (enabled != searchEnabled) {
            searchEnabled = enabled
            activity?.invalidateOptionsMenu()
        }
    }

    private fun dispatchQueryEvent(event: SearchViewQueryTextEvent) {
        // Only a submit hides the keyboard, but both typing and submitting send the text on.
        if (event.isSubmitted) {
            view?.hideKeyboard()
        }
        viewModel.setSearchQuery(event.queryText.toString())
    }
}
