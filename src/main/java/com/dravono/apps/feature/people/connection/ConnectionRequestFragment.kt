/*
 * Lets the user write a message to another user and send it with the toolbar's send action. When
 * booking slots were passed in, it can instead move on to slot selection. Arguments are parsed
 * lazily from the fragment's bundle. Sending goes through ConnectionRequestViewModel.sendRequest,
 * and the resulting ConnectionRequestViewState comes back in renderViewState, which closes the
 * screen once the request is marked requested and otherwise keeps at most one loading dialog on
 * screen. The keyboard is shown on resume and hidden on pause, and the activity's title is set
 * when the activity implements TextListener.
 */
package com.dravono.apps.feature.people.connection

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.dravono.apps.core.ui.base.TextListener
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.core.ui.base.generic.MessageDialogFragment
import com.dravono.apps.core.ui.base.viewBinding
import com.dravono.apps.feature.myvisits.meet.SelectSlotFragmentArgs
import com.dravono.apps.feature.people.PeopleDimens
import com.dravono.apps.feature.people.PeopleExtraIds
import com.dravono.apps.feature.people.PeopleResourceIds
import com.dravono.apps.feature.people.R
import databinding.FragmentConnectionRequestBinding
import app.text.colorEditText
import app.text.hideKeyboard
import app.text.showSoftKeyboard
import theme.Coloring

class ConnectionRequestFragment :
    ViewModelFragment<ConnectionRequestViewState, ConnectionRequestViewModel>() {

    /**
     * On first access, requireArguments throws IllegalStateException if no bundle was set, and
     * fromBundle throws for any missing required key.
     */
    private val args: ConnectionRequestFragmentArgs by lazy {
        ConnectionRequestFragmentArgs.fromBundle(requireArguments())
    }

    /**
     * Holds the loading dialog that renderViewState shows, so that the next state can dismiss it.
     */
    private var dialog: MessageDialogFragment? = null

    private val binding by viewBinding(FragmentConnectionRequestBinding::bind)

    private fun sendConnectionRequest() {
        // With no slots there is nothing to book, so it returns without navigating; onViewCreated
        // also hides the button in that case.
        val slots = args.slots ?: return
        val action = ConnectionRequestNavigation.toConnectionRequestAction()
        val slotArgs = SelectSlotFragmentArgs(
            args.userId,
            null,
            args.userName,
            slots,
            null,
            PeopleResourceIds.select_slot_return_destination
        )
        // The action carries only the destination id, and the slot arguments travel in the bundle
        // built from SelectSlotFragmentArgs.
        findNavController().navigate(action.actionId, slotArgs.toBundle())
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        binding.message.colorEditText(coloring)
    }

    override fun createViewModel(): ConnectionRequestViewModel {
        return ViewModelProvider(this, viewModelFactory)
            .get(ConnectionRequestViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without this call the fragment does not receive onCreateOptionsMenu, so the send action
        // would not be inflated.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(PeopleExtraIds.connection_request_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(
            R.layout.fragment_connection_request,
            container,
            false
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == PeopleResourceIds.action_send) {
            // The message is trimmed, so text made only of spaces is sent as an empty string. The
            // result of super is returned for every item, including send.
            viewModel.sendRequest(args.userId, args.eventId, binding.message.text.toString().trim())
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Paired with onResume: the keyboard is shown each time the screen comes back and hidden each
     * time it is paused.
     */
    override fun onPause() {
        binding.message.hideKeyboard()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.message.showSoftKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            if (it is TextListener) {
                val title =
                    String.format(getString(PeopleDimens.connect_with), args.userName)
                it.onTextChanged(title)
            }
        }

        val slots = args.slots
        // The button is hidden when slots is null or holds an empty slots list, so booking is
        // offered only when at least one slot exists.
        binding.bookMeetingButton.visibility = if (slots == null || slots.slots.isEmpty())
            View.GONE
        else
            View.VISIBLE
        binding.bookMeetingButton.setOnClickListener {
            sendConnectionRequest()
        }
    }

    override fun renderViewState(state: ConnectionRequestViewState) {
        // A finished request pops this screen off the back stack and leaves the dialog as it is.
        if (state.requested) {
            findNavController().popBackStack()
        } else {
            // Any earlier dialog is dismissed first, so repeated loading states replace the dialog
            // instead of stacking new ones.
            dialog?.dismiss()
            dialog = null
            if (state.isLoading) {
                dialog = MessageDialogFragment.createMinimal()
                dialog?.show(childFragmentManager, null)
            }
        }
    }
}
