/*
 * Renders the presenter's list of offline rows and forwards the two list actions. onViewCreated
 * wires the recycler, sets the pull-to-refresh to ask the presenter for a sync, and starts the
 * presenter's subscription. Each new state replaces the adapter's items and sets the refresh
 * indicator. Tapping a kept scan opens the scan pages at that scan, and tapping a person opens the
 * people carousel with that one person.
 */
package com.dravono.apps.android.ui.scan.offline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.contact.view.Person
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.feature.people.PeopleCarouselActivity
import com.dravono.apps.feature.scan.offline.details.OfflineScansActivity

/**
 * The contacts' offline scans: the people met by a scan already sent, then the scans kept on the
 * device. Pulling the list sends the kept scans; a kept scan opens its page.
 */
internal class OfflineScansFragment : ViewModelFragment<ListState<OfflineItem>, OfflineScansPresenter>(),
    ToolbarProvider, OfflineScansAdapter.Callbacks {

    private val adapter = OfflineScansAdapter(this)

    override fun findToolbar(): Toolbar? = view?.findViewById(R.id.toolbarView)

    override fun createViewModel(): OfflineScansPresenter =
        ViewModelProvider(this, viewModelFactory)[OfflineScansPresenter::class.java]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_offline_scans, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        // The scan list is rebuilt from the adapter's current rows on every tap, so the index
        // matches what is on screen; a tap on any other kind of row does nothing here.
        adapter.itemClickListener = { item, _ ->
            val scans = adapter.items.filterIsInstance<OfflineScanWrapper>().map { it.scan }
            if (item is OfflineScanWrapper) {
                startActivity(OfflineScansActivity.createIntent(requireContext(), scans, scans.indexOf(item.scan)))
            }
        }
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener { viewModel.syncOfflineScans() }
        // This is called on each view creation, so the presenter is asked again whenever the view
        // is rebuilt.
        viewModel.subscribeOfflineScans()
    }

    override fun renderViewState(state: ListState<OfflineItem>) {
        adapter.setItems(state.items)
        // The view can be null when a state arrives after the view is gone; in that case only the
        // adapter is updated.
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.isRefreshing = state.isRefreshing
    }

    override fun onPersonClick(person: Person) {
        // The carousel holds only this person, so it starts at index 0.
        startActivity(PeopleCarouselActivity.createIntent(requireContext(), listOf(person), 0, null))
    }
}
