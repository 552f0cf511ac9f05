/*
 * Hosts two join cards, one for a join code and one for an email magic link, and connects them to
 * JoinViewModel. The fragment gives each card its validator and its listener. The view model
 * answers with JoinViewState, and renderViewState turns that state into loading indicators, a
 * toast or navigation to the joined event. A menu item opens the support page in a web view, using
 * the URL the view model holds.
 */
package com.dravono.apps.android.ui.home.join

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.ui.home.event.EventFragmentArgs
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.core.ui.web.web.WebViewActivity
import app.text.showToast
import app.navigation.ViewIds
import app.util.isValidEmail

class JoinEventFragment : ViewModelFragment<JoinViewState, JoinViewModel>(), ToolbarProvider {

    override fun findToolbar(): Toolbar? {
        return view?.findViewById(R.id.toolbarView)
    }

    override fun createViewModel(): JoinViewModel =
        ViewModelProviders.of(this, viewModelFactory)[JoinViewModel::class.java]

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without this the fragment's menu, including the support item, is not created.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_fragment_join_event, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_join_event, container, false)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.actionOpenSupport -> {
                openSupport()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null result lets the card pass the email on; a returned string is shown by the card as
        // a toast.
        view.findViewById<JoinEventCardView>(ViewIds.magicLinkCard).validator = { input ->
            val error = getString(R.string.email_invalid)
            if (input.isValidEmail())
                null
            else
                error
        }

        // For example, a four-character code is rejected and a five-character one is passed to
        // joinEventByCode.
        view.findViewById<JoinEventCardView>(ViewIds.joinCodeCard).validator = { input ->
            val error = getString(R.string.join_event_code_is_invalid)
            if (input.length >= 5)
                null
            else
                error
        }

        view.findViewById<JoinEventCardView>(ViewIds.joinCodeCard).onInputListener = { code ->
            viewModel.joinEventByCode(code)
        }

        view.findViewById<JoinEventCardView>(ViewIds.magicLinkCard).onInputListener = { email ->
            viewModel.requestMagicLink(email)
        }
    }

    override fun renderViewState(state: JoinViewState) {
        view!!.findViewById<JoinEventCardView>(ViewIds.magicLinkCard).loading = state.isMagicLinkLoading
        view!!.findViewById<JoinEventCardView>(ViewIds.joinCodeCard).loading = state.isJoinCodeLoading

        // A join that returned an event together with an error, such as the already-joined case,
        // sets eventId but does not navigate.
        if (state.eventId != null && state.errorMessage == null) openEvent(state.eventId)

        // The success text that onJoinSuccess always sets is hidden when the join ended with an
        // error.
        if (state.message != null && state.errorMessage == null) context?.showToast(state.message)
    }

    private fun openEvent(eventId: String?) {
        if (eventId == null) return

        // Builds a task stack for eventFragment in the main graph, with the event id as its
        // argument, and starts it as new activities.
        findNavController().createDeepLink()
            .setGraph(R.navigation.nav_main)
            .setDestination(R.id.eventFragment)
            .setArguments(EventFragmentArgs.Builder().setEventId(eventId).build().toBundle())
            .createTaskStackBuilder()
            .startActivities()
    }

    private fun openSupport() {
        val context = context ?: return
        startActivity(
            WebViewActivity.createIntent(
                context,
                viewModel.getSupportUrl(),
                null,
            )
        )
    }
}
