/*
 * Shows a paged, filterable list of exhibitors and opens a details screen from a tapped row.
 * Arguments set by newInstance are read lazily, and onAttach hands the event and view ids plus the
 * filter communicator to the view model, which produces the states rendered here. A tap rebuilds
 * the whole exhibitor set from the adapter into detail items and navigates with them, while a
 * bookmark tap either goes to the view model or just redraws the row.
 */
package com.dravono.apps.feature.bravano.list

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dravono.apps.core.ui.adapter.exhibitor.BravanoLayoutManager
import com.dravono.apps.core.ui.base.filter.FilterCommunicator
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.list.PagingListFragment
import com.dravono.apps.feature.bravano.ExhibitorDetailsArgs
import com.dravono.apps.feature.bravano.ExhibitorFragmentFactory
import com.dravono.apps.feature.bravano.R
import com.dravono.apps.feature.bravano.details.ExhibitorListItem
import com.dravono.apps.feature.bravano.details.model.InfoSection
import decoration.ViewItem
import app.bravano.Exhibitor
import app.bravano.ExhibitorAdapter
import app.bravano.ListItem
import app.text.getColorCompat
import javax.inject.Inject

class BravanoListFragment : PagingListFragment<ListItem, ListState<ListItem>, BravanoListViewModel>(),
    ExhibitorAdapter.Callbacks {

    companion object {

        /**
         * These keys are snake_case and differ from BravanoFragmentArgs. The lazy getters below
         * must use the same strings, and their !! throws if a string key is absent.
         */
        fun newInstance(viewId: String, eventId: String, eventName: String, color: Int): BravanoListFragment {
            return BravanoListFragment().apply {
                arguments = bundleOf(
                    "view_id" to viewId,
                    "event_id" to eventId,
                    "event_name" to eventName,
                    "color" to color
                )
            }
        }
    }

    /**
     * Passed to the view model in onAttach, so it has to be injected before that call.
     */
    @Inject
    lateinit var filterCommunicator: FilterCommunicator

    /**
     * Created with this fragment as its callbacks, so row clicks and bookmark toggles arrive at
     * onItemClicked and onBookmarkChanged.
     */
    private val bravanoAdapter = ExhibitorAdapter(this)

    override val adapter: ExhibitorAdapter
        get() = bravanoAdapter

    private val colorArg: Int by lazy {
        requireArguments().getInt("color")
    }

    private val eventNameArg: String by lazy {
        requireArguments().getString("event_name")!!
    }

    /**
     * Read on first access, which is the onAttach call below; the arguments must already be set
     * there, as newInstance does.
     */
    private val eventIdArg: String by lazy {
        requireArguments().getString("event_id")!!
    }

    private val viewIdArg: String by lazy {
        requireArguments().getString("view_id")!!
    }

    override fun createViewModel(): BravanoListViewModel {
        return ViewModelProvider(this, viewModelFactory)
                .get(BravanoListViewModel::class.java)
    }

    override val noResultsTitle: Int get() {
        return R.string.empty_title_custom
    }

    override val noResultsMessage: Int get() {
        return R.string.empty_message_custom
    }

    override val errorTitle: Int get() {
        return R.string.error_title
    }

    override val errorMessage: Int get() {
        return R.string.error_message
    }

    private fun findFactoryAndPosition(exhibitorId: String): Pair<ExhibitorFragmentFactory, Int> {
        // Only Exhibitor rows are kept, so the index found below counts exhibitors only; other
        // item kinds placed before a row do not shift it.
        val bravano = adapter.items
                .asSequence()
                .mapNotNull { it as? Exhibitor }
                .map {
                    ExhibitorListItem(
                        it.id,
                        it.eventId,
                        InfoSection(
                            it.name,
                            it.image,
                            it.group,
                            it.booth,
                            it.bookmarked
                        )
                    )
                }
                .toList()
        // takeIf maps both a miss (-1) and the first row (0) to 0; a match at 3 stays 3.
        val position = bravano
                .indexOfFirst { it.exhibitorId == exhibitorId }
                .takeIf { it > 0 }
                ?: 0
        return ExhibitorFragmentFactory(bravano, position) to position
    }

    private fun navigateToDetails(factory: ExhibitorFragmentFactory, position: Int) {
        val navDirections = BravanoFragmentDirections.actionToBravano()
        val args = ExhibitorDetailsArgs(position, factory)
        // Only the action id is used, so the destination receives the details args bundle as its
        // arguments.
        findNavController().navigate(navDirections.actionId, args.toBundle())
    }

    override fun renderViewState(state: ListState<ListItem>) {
        // Compact mode is pushed to the adapter before the base class renders the new items.
        adapter.setCompactMode(viewModel.compactMode)
        super.renderViewState(state)
    }

    /**
     * The adapter's list and position are not used; the position is recomputed by id over the
     * filtered items.
     */
    override fun onItemClicked(exhibitor: Exhibitor, allBravano: List<Exhibitor>, position: Int) {
        val (factory, newPosition) = findFactoryAndPosition(exhibitor.id)
        navigateToDetails(factory, newPosition)
    }

    override fun onBookmarkChanged(exhibitor: Exhibitor, isBookmarked: Boolean) {
        // A guest is asked to log in, and the row shows its unchanged state again.
        if (isExceptionHandled()) return adapter.notifyItemChanged(adapter.items.indexOf(exhibitor))
        viewModel.toggleBookmark(exhibitor)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel.initialize(eventIdArg, viewIdArg, filterCommunicator)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(view.context.getColorCompat(R.color.exhibitor_footer))
        recyclerView.layoutManager = BravanoLayoutManager(view.context, adapter)
        val itemAnimator = recyclerView.itemAnimator
        // Turning off change animations makes notifyItemChanged, as used in bookmark handling,
        // rebind the row in place instead of cross-fading it.
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        recyclerView.addItemDecoration(ViewItem(adapter))
    }
}
