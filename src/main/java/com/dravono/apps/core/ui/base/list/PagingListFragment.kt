/*
 * Base fragment for a vertical list fed by a PagingViewModel. Each state S goes through
 * renderViewState, which passes the items to the adapter, mirrors the refresh flag on the swipe
 * layout, and switches between the list and an empty or error view. Scrolling forward to the end
 * asks the view model for the next page. Pull-to-refresh and fragment creation both reset the view
 * model. Subclasses supply the adapter and can override the strings, animation and action used for
 * the empty and error states.
 */
package com.dravono.apps.core.ui.base.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.text.colorSwipeRefreshLayout
import app.ui.adapter.BaseListAdapter
import com.dravono.apps.core.R
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.core.ui.widget.LottieEmptyView
import theme.Coloring

abstract class PagingListFragment<T : Any, S : ListContent<T>, VM : PagingViewModel<T, S>> : ViewModelFragment<S, VM>() {

    /**
     * The animation is a string resource that holds the animation file name, and showEmptyState
     * resolves it with getString.
     */
    open val noResultsLottieAnim: Int = R.string.lottie_no_results
    open val noResultsTitle: Int = R.string.no_results_title
    open val noResultsMessage: Int = R.string.no_results_message
    /**
     * When this is null the empty state shows no action; otherwise a tap on the action reaches
     * onEmptyActionClicked.
     */
    open val noResultsActionRes: Int? = null

    open val errorTitle: Int = R.string.error_title
    open val errorMessage: Int = R.string.error_message

    protected lateinit var swipeRefresh: SwipeRefreshLayout
    protected lateinit var recyclerView: RecyclerView

    /**
     * This is null when the emptyView view is not a LottieEmptyView, so every use goes through a
     * safe call.
     */
    private var emptyView: LottieEmptyView? = null

    protected abstract val adapter: BaseListAdapter<T, *>

    /**
     * swipeRefresh is lateinit, so calling this before onViewCreated has set it would throw.
     */
    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        swipeRefresh.colorSwipeRefreshLayout(coloring)
        adapter.coloring = coloring
        emptyView?.applyColoring(coloring)
    }

    protected open fun showErrorState() {
        showEmptyView(
            animFile = getString(R.string.lottie_general_error),
            title = getString(errorTitle),
            message = getString(errorMessage),
            action = null
        )
    }

    protected open fun showEmptyState() {
        showEmptyView(
            animFile = getString(noResultsLottieAnim),
            title = getString(noResultsTitle),
            message = getString(noResultsMessage),
            action = noResultsActionRes?.let { getString(it) }
        )
    }

    protected fun showEmptyView(animFile: String, title: String, message: String, action: String?) {
        emptyView?.apply {
            visibility = View.VISIBLE
            this.animFile = animFile
            this.title = title
            this.message = message
            this.actionText = action
            stopAnimation()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each new fragment instance clears the view model and requests the first page before any
        // view exists.
        viewModel.reset()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_paging_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recyclerView)
        swipeRefresh = view.findViewById(R.id.swipeRefresh)
        emptyView = view.findViewById<View>(R.id.emptyView) as? LottieEmptyView

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        // With a threshold of 0, a page is requested only once the last item is on screen; for
        // example, with 20 items, first visible position 12 and 8 children, 12 + 8 >= 20 triggers
        // a load.
        recyclerView.addOnScrollListener(EndReachedScrollListener(0))
        swipeRefresh.setOnRefreshListener {
            viewModel.reset()
        }

        emptyView?.onActionClickedListener = {
            onEmptyActionClicked()
        }
    }

    protected open fun hideEmptyView() {
        emptyView?.visibility = View.GONE
    }

    open fun onEmptyActionClicked() {}

    /**
     * The empty view appears only when there are no items, and the error state wins when
     * errorMessage is non-null; a single item hides it even if an error is set.
     */
    override fun renderViewState(state: S) {
        adapter.setItems(state.items)
        swipeRefresh.isRefreshing = state.isRefreshing
        if (state.items.isEmpty()) {
            if (state.errorMessage == null) {
                showEmptyState()
            } else {
                showErrorState()
            }
        } else {
            hideEmptyView()
        }
    }

    // Requests the next page once scrolling gets within threshold items of the end.
    inner class EndReachedScrollListener(private val threshold: Int) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Only forward scrolls count, so a dx and dy of 0 or less (layout passes, scrolling
            // back) never load.
            if (dy > 0 || dx > 0) {
                val layoutManager = recyclerView.layoutManager
                // With no items this listener requests nothing, and the first page comes from
                // reset.
                if (layoutManager != null && layoutManager.itemCount == 0) {
                    return
                }
                val linearLayoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

                val visibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                val itemCount = linearLayoutManager.itemCount

                // Repeated triggers while scrolling are filtered by canLoadNextPage in the view
                // model.
                if (visibleItemPosition + linearLayoutManager.childCount >= itemCount - threshold) {
                    viewModel.loadNextPage()
                }
            }
        }
    }
}
