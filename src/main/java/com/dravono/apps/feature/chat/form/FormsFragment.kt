/*
 * Lists a session's forms through FormAdapter, driven by FormRepliesPresenter's list state. The
 * session id from the arguments goes to the presenter in onCreate, before its reset, and a swipe
 * to refresh resets it again. When every field of a form is answered, the adapter hands the form
 * to submitReplies. renderViewState pushes the new items and the refresh flag back into the list.
 */
package com.dravono.apps.feature.chat.form

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dravono.apps.core.R
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.core.ui.base.list.ListState
import forms.FormListItem
import theme.Coloring

/**
 * The forms page of a session's chat room: the session's forms (polls), each to reply to, or with
 * its counted replies once the user has replied.
 */
class FormsFragment : ViewModelFragment<ListState<FormListItem>, FormRepliesPresenter>() {

    /**
     * Built once for the fragment, so it outlives view recreation; the callback reads viewModel
     * only when a form is sent.
     */
    private val adapter = FormAdapter { viewModel.submitReplies(it) }

    override fun createViewModel(): FormRepliesPresenter =
        ViewModelProvider(this, viewModelFactory)[FormRepliesPresenter::class.java]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument is set only by newInstance; a fragment created otherwise throws
        // NullPointerException here.
        viewModel.setSessionId(requireArguments().getString(KEY_SESSION_ID)!!)
        // Runs on every creation of the fragment, including recreation after a configuration
        // change.
        viewModel.reset()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_paging_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recyclerView).let {
            it.layoutManager = LinearLayoutManager(view.context)
            it.adapter = adapter
        }
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener { viewModel.reset() }
        // The empty view stays hidden even when there are no forms.
        view.findViewById<View>(R.id.emptyView).visibility = View.GONE
    }

    override fun renderViewState(state: ListState<FormListItem>) {
        // setItems splits each form still to fill into one card per field, restoring any answers
        // its cards held.
        adapter.setItems(state.items)
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.isRefreshing = state.isRefreshing
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        // FormAdapter hands this coloring to each holder it binds.
        adapter.coloring = coloring
    }

    companion object {
        private const val KEY_SESSION_ID = "sessionId"

        fun newInstance(sessionId: String): FormsFragment =
            FormsFragment().apply { arguments = bundleOf(KEY_SESSION_ID to sessionId) }
    }
}
