/*
 * Shows a group chat's name and member list and lets the user leave the group. The view model gets
 * the channel id and starts loading in onAttach, before any view exists. Each emitted view state
 * then fills the adapter, the name field and a loading dialog. Tapping a user member opens that
 * user's screen. Confirming the leave dialog asks the view model to leave, and the count it emits
 * on onLeaveAction sets how far navigation pops back.
 */
package com.dravono.apps.feature.chat.chatroom.detail.group

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.dravono.apps.core.ui.base.StyledAlertDialogBuilder
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.core.ui.base.generic.MessageDialogFragment
import com.dravono.apps.feature.chat.ChatIntentFactory
import com.dravono.apps.feature.chat.R
import app.text.showToastResource
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_group_chat_details.*
import app.chat.model.UserParticipant
import theme.Coloring

internal class GroupChatDetailsFragment : ViewModelFragment<GroupChatDetailsViewState, GroupChatDetailsViewModel>(),
    ToolbarProvider, ParticipantViewHolder.ParticipantClickListener {

    @Inject
    lateinit var navigator: ChatIntentFactory

    private val adapter = GroupChatAdapter(this)
    /**
     * Lazy, so the arguments bundle is read only on first use; a missing or null channelId throws
     * at that point.
     */
    private val args by lazy { GroupChatDetailsFragmentArgs.fromBundle(requireArguments()) }
    /**
     * One dialog instance is reused across renders, so it is shown and dismissed repeatedly as
     * isLoading changes.
     */
    private val dialog: MessageDialogFragment by lazy { MessageDialogFragment.createMinimal() }

    override fun findToolbar(): Toolbar? = view?.findViewById(R.id.toolbar)

    override fun createViewModel(): GroupChatDetailsViewModel {
        return ViewModelProvider(this, viewModelFactory)[GroupChatDetailsViewModel::class.java]
    }

    /**
     * The details request is issued here, before the layout is inflated, rather than from
     * onViewCreated.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel.setChannelId(args.channelId)
        viewModel.loadChannelDetails()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_group_chat_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        findToolbar()?.let {
            it.title = getString(R.string.chat_group_details_title)
        }

        // The subscription is registered with addViewDisposable, so its lifetime follows the view. The
        // view model leaves the group on the IO scheduler; navigation runs on the main thread.
        addViewDisposable(viewModel.onLeaveAction.observeOn(AndroidSchedulers.mainThread()).subscribeBy(onNext = { navigateUpTimes(it) }))

        participantsList.adapter = adapter
        participantsList.layoutManager = LinearLayoutManager(context)
        leaveMessageButton.setOnClickListener { showLeaveDialog() }
    }

    /**
     * Runs for each new state. The list and the name are replaced outright, and the loading dialog
     * is shown only when it is not already visible, so repeated loading states do not stack
     * dialogs.
     */
    override fun renderViewState(state: GroupChatDetailsViewState) {
        adapter.setItems(state.members)

        groupNameEditText.setText(state.title)

        if (state.isLoading && !dialog.isVisible) {
            dialog.show(childFragmentManager, null)
        } else if (!state.isLoading) {
            dialog.dismiss()
        }
    }

    /**
     * Only members wrapping a UserParticipant open a screen; other participant kinds, or a
     * fragment with no context, do nothing.
     */
    override fun onParticipantClick(participant: ParticipantExtended) {
        val person = when (val wrapped = participant.participant) {
            is UserParticipant -> wrapped.wrapped
            else -> return
        }
        val context = context ?: return
        startActivity(navigator.createUserIntent(context, person))
    }

    /**
     * If navigateUp returns false there is nothing left to pop, so the activity is finished and
     * the remaining repeats are skipped.
     */
    private fun navigateUpTimes(count: Int) {
        // Runs count + 1 times: the view model's count plus one for this screen. After leaving,
        // count is 2, so it runs 3 times. Past the room's first screen, the room itself closes.
        repeat(count + 1) { if (!findNavController().navigateUp()) return activity?.finish() ?: Unit }
    }

    /**
     * The leave button stays clickable even when leaving is not allowed; in that case a toast is
     * shown instead of the confirmation dialog.
     */
    private fun showLeaveDialog() {
        if (!state.isLeaveButtonEnabled) {
            context?.showToastResource(R.string.leave_message_disabled_message)
            return
        }

        StyledAlertDialogBuilder(requireContext(), R.style.MessageDialog)
            .setTitle(R.string.leave_message_dialog_title)
            .setMessage(R.string.leave_message_dialog_message)
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(R.string.leave_message_dialog_confirmation) { dialog, _ ->
                dialog.dismiss()
                viewModel.leaveChannel()
            }
            .show()
    }

    /**
     * The new coloring is stored on the adapter, which passes it to each holder when binding.
     */
    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        adapter.coloring = coloring
    }
}
