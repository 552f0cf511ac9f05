package com.dravono.apps.feature.bravano.linked

import android.content.Context
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.bravano.Exhibitor
import app.bravano.ExhibitorAdapter
import app.bravano.ListItem
import com.dravono.apps.core.ui.base.filter.FilterCommunicator
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.list.PagingListFragment
import com.dravono.apps.feature.bravano.BravanoActivity
import com.dravono.apps.feature.bravano.ExhibitorFragmentFactory
import com.dravono.apps.feature.bravano.details.ExhibitorListItem
import javax.inject.Inject

/** The exhibitors linked to an exhibitor; one opens the pages of them all at its own. */
class LinkedBravanoListFragment :
    PagingListFragment<ListItem, ListState<ListItem>, LinkedBravanoPresenter>(),
    ExhibitorAdapter.Callbacks {

    companion object {
        fun newInstance(exhibitorId: String, eventId: String, color: Int) = LinkedBravanoListFragment().apply {
            arguments = bundleOf("exhibitor_id" to exhibitorId, "event_id" to eventId, "color" to color)
        }
    }

    @Inject
    lateinit var filterCommunicator: FilterCommunicator

    override val adapter: ExhibitorAdapter = ExhibitorAdapter(this)

    override fun createViewModel(): LinkedBravanoPresenter =
        ViewModelProvider(this, viewModelFactory).get(LinkedBravanoPresenter::class.java)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel.initialize(requireArguments().getString("exhibitor_id")!!, requireArguments().getString("event_id")!!, filterCommunicator)
    }

    override fun onItemClicked(item: Exhibitor, items: List<Exhibitor>, index: Int) {
        val factory = ExhibitorFragmentFactory(items.map { ExhibitorListItem(it.id, it.eventId, null) }, index)
        startActivity(BravanoActivity.createIntent(requireContext(), BravanoActivity.createBundle(factory, index), requireArguments().getInt("color")))
    }

    override fun onBookmarkChanged(item: Exhibitor, bookmarked: Boolean) {
        viewModel.toggleBookmark(item)
    }
}
