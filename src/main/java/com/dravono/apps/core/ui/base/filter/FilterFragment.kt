/*
 * Shows a list of filter options with a results button and a search box, sending filter edits and
 * search text to FilterViewModel and redrawing from the view state it renders. onAttach hands the
 * injected FilterCommunicator to the view model, and the adapter's listener forwards each changed
 * FilterItem to updateFilter. Search text from the toolbar SearchView is debounced, stored in
 * query and sent with filter=false. Losing focus resends the stored text with filter=true.
 * renderViewState refreshes the list, empty view, count button and search banner, and pushes the
 * selected option values into the communicator's itemIds.
 */
package com.dravono.apps.core.ui.base.filter

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.transition.TransitionManager
import app.text.formatNumber
import app.text.hideKeyboard
import app.text.setTextAndFadeIn
import filtermodel.FilterItem
import com.jakewharton.rxbinding4.appcompat.SearchViewQueryTextEvent
import com.jakewharton.rxbinding4.appcompat.queryTextChangeEvents
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.core.ui.base.filter.adapter.FilterListAdapter
import com.dravono.apps.core.ui.widget.LottieEmptyView
import core.R
import logging.log
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import theme.Coloring

class FilterFragment : ViewModelFragment<FilterFragmentViewState, FilterViewModel>() {

    /**
     * Latest text from the debounced search stream. It is null until the first event and is sent
     * as "" while null.
     */
    private var query: String? = null

    /**
     * Subscription to the SearchView text events. It is replaced each time the search item is
     * selected and disposed in onDestroy.
     */
    private var searchDisposable: Disposable? = null

    /**
     * Run by the show-results button; a tap does nothing while this is null.
     */
    var showAction: (() -> Unit)? = null

    /**
     * Asked before the search action view collapses; while this is null, collapsing is allowed.
     */
    var collapseAllowed: (() -> Boolean)? = null

    /**
     * Asked before the search action view expands; while this is null, expanding is allowed.
     */
    var expandAllowed: (() -> Boolean)? = null

    @Inject
    lateinit var communicator: FilterCommunicator

    private val adapter = FilterListAdapter()

    companion object FilterFragmentFactory {
        fun create(): FilterFragment {
            return FilterFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rv = requireView().findViewById<RecyclerView>(R.id.rv)

        rv.adapter = adapter
        (rv.itemAnimator as? SimpleItemAnimator)?.let { it.supportsChangeAnimations = false }
        rv.layoutManager = LinearLayoutManager(context)

        adapter.listener = { onFilterChanged(it) }

        requireView().findViewById<Button>(R.id.showButton).setOnClickListener { showAction?.invoke() }

        // The clear button hides the search banner with a transition and pushes an empty,
        // unsubmitted Search. invalidateOptionsMenu makes onCreateOptionsMenu run again against
        // that empty value.
        requireView().findViewById<ImageButton>(R.id.clear_search_btn).setOnClickListener {
            // Reset search UI
            (view as? ViewGroup)?.let { TransitionManager.beginDelayedTransition(it) }
            requireView().findViewById<View>(R.id.searchLayout).visibility = View.GONE

            // Reset communicator
            communicator.searchRelay.accept(FilterCommunicator.Search(null, false))
            activity?.invalidateOptionsMenu()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel.attachCommunicator(communicator)
        // Without this flag the host does not call onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment, and the search item is never configured.
        setHasOptionsMenu(true)
    }

    override fun onDestroy() {
        searchDisposable?.dispose()
        searchDisposable = null
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_filter, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Inflate
        inflater.inflate(R.menu.filter_fragment, menu)

        // Fill
        val search = communicator.searchRelay.value
        // The search item is reopened only when the communicator holds a non-blank query that
        // differs from the stored one. For example, a relay value of "jazz" while query is null
        // fills the SearchView with "jazz" without submitting it.
        if (search != null && !search.query.isNullOrBlank() && search.query != query) {
            menu.performIdentifierAction(R.id.search, 0)
            view?.hideKeyboard()
            (menu.findItem(R.id.search)?.actionView as? SearchView)?.setQuery(
                search.query,
                false
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.search -> {
                configureSearch(item)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun configureSearch(item: MenuItem) {
        // Query listen
        (item.actionView as? SearchView)?.let { searchView ->
            searchDisposable?.dispose()
            // Text events less than 500 ms apart collapse into the last one. debounce emits on a
            // background scheduler, so observeOn brings results back to the main thread before the
            // views are touched.
            searchDisposable = searchView.queryTextChangeEvents()
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = ::onSearchUpdated)

            // Leaving the field runs the filtering search with whatever text onSearchUpdated last
            // stored.
            searchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
                if (! hasFocus) {
                    submitCurrentQuery()
                }
            }
        }

        // Expand/Collapse listen
        item.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                return collapseAllowed?.invoke() ?: true
            }

            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return expandAllowed?.invoke() ?: true
            }
        })
    }

    private fun submitCurrentQuery() {
        // Unlike onSearchUpdated, this sends filter=true.
        viewModel.search(query = this@FilterFragment.query ?: "", filter = true)
    }

    override fun createViewModel(): FilterViewModel {
        return ViewModelProviders.of(this, viewModelFactory)[FilterViewModel::class.java]
    }

    private fun onFilterChanged(item: FilterItem) {
        log("Filter updated: $item")
        viewModel.updateFilter(item)
    }

    private fun onSearchUpdated(event: SearchViewQueryTextEvent) {
        // Stored before the focus moves, so the focus-loss submit sends the latest text.
        query = event.queryText.toString()
        // A submit also hides the keyboard and asks the root view for focus. If that takes focus
        // from the SearchView, the focus listener's filter=true search runs before the
        // filter=false search below.
        if (event.isSubmitted) {
            view?.hideKeyboard()
            view?.requestFocus()
        }

        viewModel.search(query = query ?: "", filter = false)
    }

    override fun renderViewState(state: FilterFragmentViewState) {
        // Refresh adapter
        adapter.setItems(state.filters)

        // Refresh views
        requireView().findViewById<View>(R.id.emptyView).visibility = when {
            // The empty view and the content are toggled on the same check, so exactly one of them
            // is visible.
            state.filters.isEmpty() -> View.VISIBLE
            else -> View.GONE
        }

        requireView().findViewById<View>(R.id.content).visibility = when {
            state.filters.isNotEmpty() -> View.VISIBLE
            else -> View.GONE
        }

        // Counts above 500 are shown as "500+"
        val count = if (state.resultsCount > 500) {
            // A count of 731 is shown as the formatted 500 plus "+". A count of exactly 500 is
            // shown without the "+".
            500.formatNumber(context) + "+"
        } else {
            state.resultsCount.formatNumber(context)
        }

        val btnText = getString(R.string.show_results_with_count, count)

        requireView().findViewById<Button>(R.id.showButton).apply {
            // The fade runs only when the label actually changes, not on every render.
            if (text != btnText) {
                setTextAndFadeIn(btnText)
            }
        }

        // Refresh communicator
        communicator.itemIds.accept(state.filters.flatMap { filter ->
            filter.selected().map { checkbox ->
                checkbox.value
            }
        })

        // Refresh search state
        requireView().findViewById<TextView>(R.id.show_search_tv).text = getString(
            R.string.apps_core_search_n,
            state.query
        )

        requireView().findViewById<View>(R.id.searchLayout).apply {
            visibility = when {
                // A query of null, "" or only spaces hides the banner.
                state.query.isNullOrBlank() -> View.GONE
                else -> View.VISIBLE
            }
        }
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)

        // The adapter takes the coloring for its rows, while the button tint and empty view are
        // recoloured directly.
        adapter.coloring = coloring
        requireView().findViewById<Button>(R.id.showButton).backgroundTintList =
            ColorStateList.valueOf(coloring.primary)
        requireView().findViewById<LottieEmptyView>(R.id.emptyView).applyColoring(coloring)
    }

    /**
     * Moves focus off the SearchView, which can trigger its focus-loss filtering search.
     */
    fun focusSearch() {
        view?.hideKeyboard()
        view?.requestFocus()
    }

    /**
     * Unlike the clear button, this clears the filters through the view model instead of pushing
     * an empty Search.
     */
    fun clearSearch() {
        // Clear search UI
        (view as? ViewGroup)?.let { TransitionManager.beginDelayedTransition(it) }
        requireView().findViewById<View>(R.id.searchLayout).visibility = View.GONE

        // Clear filters
        viewModel.clearFilters()

        // Invalidate options menu
        activity?.invalidateOptionsMenu()
    }
}
