/*
 * Shows the details of one chat channel. The channel id from the fragment arguments is handed to
 * ChatDetailsViewModel, which loads the sections, and each rendered state replaces the adapter's
 * items and sets the swipe refresh spinner. The adapter reports program card events back here:
 * toggling or bookmarking a session is forwarded to the view model, and opening a program builds
 * an intent with the navigator and starts it.
 */
package com.dravono.apps.feature.chat.chatroom.detail.live

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.feature.chat.ChatIntentFactory as ChatNavigator
import com.dravono.apps.feature.chat.R
import app.bravano.Exhibitor
import javax.inject.Inject
import app.program.Program
import app.program.ProgramCard

/**
 * A [Fragment] which shows channel details.
 */
class ChatDetailsFragment : ViewModelFragment<ChatDetailsViewState, ChatDetailsViewModel>(),
    ToolbarProvider, ChatDetailsAdapter.ChatDetailsCallbacks {

    // region Dependencies
    @Inject
    lateinit var navigator: ChatNavigator
    // endregion

    private val argsLazy by lazy { ChatDetailsFragmentArgs.fromBundle(requireArguments()) }

    /**
     * The adapter is created with the fragment, not with its view, so the same adapter and its
     * items are reattached whenever the view is recreated.
     */
    private val adapter = ChatDetailsAdapter(this)

    override fun createViewModel(): ChatDetailsViewModel {
        return ViewModelProvider(this, viewModelFactory)[ChatDetailsViewModel::class.java]
    }

    // region Lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The channel id must be set before load so that the load targets this channel; reading
        // argsLazy throws if the arguments or the channelId are missing.
        viewModel.setChannelId(argsLazy.channelId)
        viewModel.load()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_chat_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findToolbar()?.run {
            title = getString(R.string.chat_details_title)
        }
        // Pulling to refresh only triggers another load; the spinner is cleared when a later state
        // arrives with isRefreshing false.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener { reload() }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(view.context)
    }

    override fun renderViewState(state: ChatDetailsViewState) {
        adapter.setItems(state.items)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = state.isRefreshing
    }

    override fun onItemClicked(exhibitor: Exhibitor, allBravano: List<Exhibitor>, index: Int) {
    }

    override fun onBookmarkChanged(exhibitor: Exhibitor, isChecked: Boolean) {
    }

    override fun onSeeMoreClicked(item: ProgramCard) {
    }

    override fun onSessionToggled(program: Program) {
        viewModel.onProgramSelected(program)
    }

    /**
     * Bookmarking and toggling a session both end in onProgramSelected.
     */
    override fun onBookmarkClick(program: Program) = onSessionToggled(program)

    /**
     * A single program is wrapped in a one-item list, so the intent gets allPrograms = [program]
     * and index 0.
     */
    override fun onProgramClick(program: Program) = onProgramClicked(program, listOf(program), 0)

    override fun onProgramClicked(program: Program, allPrograms: List<Program>, index: Int) {
        // Returns without navigating when the fragment is not attached to a context.
        val context = context ?: return
        navigator.createShareIntent(context, allPrograms, index).let {
            startActivity(it)
        }
    }

    override fun findToolbar(): Toolbar? {
        return view?.findViewById(R.id.toolbar)
    }

    private fun reload() {
        viewModel.load()
    }
}
