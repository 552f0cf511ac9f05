/*
 * Provides the shared screen for a paged list of requests; a subclass supplies only the view
 * model. onAttach calls start, which begins removing requests answered elsewhere and loads the
 * first page. Each state the view model posts is drawn by renderViewState into the adapter, the
 * refresh spinner and the empty view. In the other direction, accept, deny, tap, scrolling to the
 * end and pull-to-refresh each call one view model method.
 */
package com.dravono.apps.android.ui.notification.request

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.requests.RequestAdapter
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.core.ui.widget.EmptyView
import com.dravono.apps.feature.people.PeopleCarouselActivity
import theme.Coloring

/**
 * All the requests of one kind that the notifications tab's "see all" opens: answered in place,
 * paged as the list scrolls to its end, a tapped request opening its sender's profile.
 */
abstract class RequestListFragment<VM : RequestListViewModel> :
    ViewModelFragment<RequestsViewState, VM>(), ToolbarProvider {

    /**
     * The adapter is created with the fragment rather than the view, so its items outlive a
     * recreated view.
     */
    private val adapter = RequestAdapter().apply { expanded = false }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel.start()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_requests, container, false)

    override fun findToolbar(): Toolbar? = view?.findViewById(R.id.toolbarView)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.onAcceptListener = { viewModel.acceptRequest(it.id) }
        adapter.onDenyListener = { viewModel.rejectRequest(it.id) }
        // A tap first marks the request seen, then opens request.person's profile in another
        // activity.
        adapter.itemClickListener = { request, _ ->
            viewModel.markAsSeen(request.id)
            startActivity(PeopleCarouselActivity.profileIntent(requireContext(), request.person))
        }
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false once the list can't move further down, so
                // loadNextPage runs on every scroll event at the end, not once per page.
                if (!recyclerView.canScrollVertically(1)) viewModel.loadNextPage()
            }
        })
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener { viewModel.refresh() }
    }

    override fun renderViewState(state: RequestsViewState) {
        // State that arrives with no view is dropped, and the adapter is left unchanged too.
        val view = view ?: return
        adapter.setItems(state.items)
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = state.isLoading
        // The empty view shows only after loading ends with no items. E.g. isLoading true with no
        // items shows the spinner alone.
        view.findViewById<EmptyView>(R.id.errorView).isVisible = !state.isLoading && state.items.isEmpty()
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        // Rows bound later use this coloring; the error view is updated only while a view exists.
        adapter.coloring = coloring
        view?.findViewById<EmptyView>(R.id.errorView)?.setColoring(coloring)
    }
}
