/*
 * Shows the bookmarked exhibitors of one event as a list, opening an exhibitor screen on tap and
 * passing bookmark toggles to the view model. The event id is read from the arguments bundle built
 * by newInstance and handed to the view model in onAttach, so the fragment has to be created
 * through newInstance before it is attached.
 */
package com.dravono.apps.feature.myvisits.exhibitor

import android.content.Context
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.bravano.Exhibitor
import app.bravano.ExhibitorAdapter
import app.bravano.ListItem as Item
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.list.PagingListFragment
import com.dravono.apps.feature.myvisits.MyVisitsNavigator
import com.dravono.apps.feature.myvisits.R
import javax.inject.Inject

class BookmarkedBravanoFragment :
    PagingListFragment<Item, ListState<Item>, BookmarkedBravanoViewModel>(),
    ExhibitorAdapter.Callbacks {

    @Inject lateinit var navigator: MyVisitsNavigator

    /**
     * Read lazily with a non-null assertion, so the first access throws if the argument bundle or
     * the event id is missing.
     */
    private val eventId by lazy { requireArguments().getString(ARG_EVENT_ID)!! }
    /**
     * The fragment is its own callbacks object, so item taps and bookmark changes from the adapter
     * come back to onItemClicked and onBookmarkChanged.
     */
    private val exhibitorAdapter = ExhibitorAdapter(this)
    override val adapter: ExhibitorAdapter get() = exhibitorAdapter

    override val noResultsLottieAnim: Int get() = R.string.item_layout
    override val noResultsMessage: Int get() = R.string.empty_layout
    override val noResultsTitle: Int get() = R.string.header_layout

    override fun createViewModel(): BookmarkedBravanoViewModel =
        ViewModelProvider(this, viewModelFactory)[BookmarkedBravanoViewModel::class.java]

    override fun onItemClicked(exhibitor: Exhibitor, allBravano: List<Exhibitor>, position: Int) {
        // Sends the ids of the whole list plus the tapped position, not just the tapped exhibitor,
        // so the target screen gets the full list and the index within it.
        val allIds = allBravano.map { it.id }
        startActivity(
            navigator.exhibitorIntent(
                requireContext(),
                eventId,
                allIds,
                position,
                R.string.my_visits_screen_title
            )
        )
    }

    override fun onBookmarkChanged(exhibitor: Exhibitor, isBookmarked: Boolean) {
        // The change completes asynchronously, and the row updates only when the view model swaps
        // in the exhibitor returned by the use case.
        viewModel.toggleBookmark(exhibitor)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passed on attach because `nextPageObservable` reads the id through `requireEventId`.
        viewModel.initEventId(eventId)
    }

    companion object {
        /**
         * Same key for writing in newInstance and reading in the lazy eventId.
         */
        private const val ARG_EVENT_ID = "event_id"
        fun newInstance(eventId: String) = BookmarkedBravanoFragment().apply {
            arguments = bundleOf(ARG_EVENT_ID to eventId)
        }
    }
}
