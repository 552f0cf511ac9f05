package com.dravono.apps.feature.bravano.linked

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.bravano.Exhibitor
import app.bravano.ExhibitorAdapter
import app.bravano.ListItem
import com.dravono.apps.core.ui.base.TextListener
import com.dravono.apps.core.ui.base.filter.FilterCommunicator
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.list.PagingListFragment
import com.dravono.apps.feature.bravano.BravanoActivity
import com.dravono.apps.feature.bravano.ExhibitorFragmentFactory
import com.dravono.apps.feature.bravano.details.ExhibitorListItem
import javax.inject.Inject

/**
 * The exhibitors linked to an exhibitor (its directory), under the title it is given; one opens the
 * pages of them all at its own. Arguments: exhibitorId, color and title, as the exhibitor page's
 * action puts them.
 */
class LinkedBravanoListFragment :
    PagingListFragment<ListItem, ListState<ListItem>, LinkedBravanoPresenter>(),
    ExhibitorAdapter.Callbacks {

    companion object {
        fun newInstance(exhibitorId: String, color: Int, title: String) = LinkedBravanoListFragment().apply {
            arguments = bundleOf("exhibitorId" to exhibitorId, "color" to color, "title" to title)
        }
    }

    @Inject
    lateinit var filterCommunicator: FilterCommunicator

    override val adapter: ExhibitorAdapter = ExhibitorAdapter(this)

    override fun createViewModel(): LinkedBravanoPresenter =
        ViewModelProvider(this, viewModelFactory).get(LinkedBravanoPresenter::class.java)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel.initialize(requireArguments().getString("exhibitorId")!!, filterCommunicator)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireArguments().getString("title")?.let { (activity as? TextListener)?.onTextChanged(it) }
    }

    override fun onItemClicked(item: Exhibitor, items: List<Exhibitor>, index: Int) {
        val factory = ExhibitorFragmentFactory(items.map { ExhibitorListItem(it.id, it.eventId, null) }, index)
        startActivity(BravanoActivity.createIntent(requireContext(), BravanoActivity.createBundle(factory, index), requireArguments().getInt("color")))
    }

    override fun onBookmarkChanged(item: Exhibitor, bookmarked: Boolean) {
        // A guest is asked to log in, and the row shows its unchanged state again.
        if (isExceptionHandled()) return adapter.notifyItemChanged(adapter.items.indexOf(item))
        viewModel.toggleBookmark(item)
    }
}
