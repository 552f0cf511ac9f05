/*
 * Confirms a meeting booking for a chosen slot and place, either with an exhibitor or with a user.
 * The navigation args supply the slot, the place and the target ids. onViewCreated renders the
 * slot's date, times and place name. The confirm menu item reads the optional message and calls
 * the matching view model method. renderViewState shows or dismisses a loading dialog and, on
 * success, shows a toast and pops the back stack. The profile and exhibitor buttons pop back to
 * those existing screens.
 */
package com.dravono.apps.feature.myvisits.meet

import android.annotation.SuppressLint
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
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.core.ui.base.generic.MessageDialogFragment
import com.dravono.apps.core.ui.base.viewBinding
import com.dravono.apps.feature.myvisits.R
import com.dravono.apps.feature.myvisits.databinding.FragmentBookMeetingBinding
import date.AdjustedDateFormatter
import date.DateFormatStyle as DateFormat
import javax.inject.Inject
import app.text.localizeDigits
import app.text.setPressedTextColor
import app.text.showToastResource
import theme.Coloring
import app.util.nullIfBlank

internal class BookMeetingFragment : ViewModelFragment<BookMeetingViewState, BookMeetingViewModel>() {

    /**
     * Lazy, so the arguments are parsed on first use rather than at construction.
     */
    private val bookingArgs by lazy { BookMeetingFragmentArgs.fromBundle(requireArguments()) }
    /**
     * One dialog instance is reused across renders, so it can be shown and dismissed repeatedly.
     */
    private val loadingDialog by lazy {
        MessageDialogFragment.create(
            titleRes = R.string.book_meeting_loading_title,
            messageRes = R.string.book_meeting_loading_message
        )
    }
    private val binding by viewBinding(FragmentBookMeetingBinding::bind)
    @Inject lateinit var dateFormatter: AdjustedDateFormatter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without this flag the confirm menu would not be inflated and its selection would not be
        // delivered.
        setHasOptionsMenu(true)
    }

    override fun createViewModel(): BookMeetingViewModel = ViewModelProvider(this, viewModelFactory)[BookMeetingViewModel::class.java]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_book_meeting, container, false)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_book_meeting, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.confirm -> {
            submitBooking()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        // Replaces the injected formatter with one tied to the slot's event, so the times below
        // are formatted for that event.
        dateFormatter = dateFormatter.withEvent(bookingArgs.selectedSlot.event)
        val begins = bookingArgs.selectedSlot.beginsAt
        val ends = bookingArgs.selectedSlot.endsAt
        // Fills the template with the short begin date, the begin time and the end time, and then
        // localizes the digits.
        binding.slotTimeText.text = getString(
            R.string.meeting_slot_time,
            dateFormatter.formatWithStyle(begins, DateFormat.DATE_SHORT),
            dateFormatter.formatWithStyle(begins, DateFormat.TIME_ONLY),
            dateFormatter.formatWithStyle(ends, DateFormat.TIME_ONLY)
        ).localizeDigits(context)
        binding.nameText.text = bookingArgs.selectedPlace.run {
            // For example, group "Hall A" and name "Room 3" give "Hall A • Room 3". With no group,
            // only the name is shown.
            if (group == null) name else "$group • $name"
        }

        binding.userProfileButton.setOnClickListener { navigateToUserProfile() }
        binding.exhibitorPageButton.setOnClickListener { navigateToExhibitorPage() }
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        // Both navigation buttons get the current accent colour as their pressed text colour.
        listOf(binding.userProfileButton, binding.exhibitorPageButton).forEach {
            it.setPressedTextColor(coloring.accentColor())
        }
    }

    override fun renderViewState(state: BookMeetingViewState) {
        // Runs on every state, so the dialog follows isLoading.
        if (state.isLoading) {
            loadingDialog.show(childFragmentManager, null)
        } else {
            loadingDialog.dismiss()
        }
        // On success, shows a toast and then leaves this screen.
        if (state.isSuccess) {
            context?.showToastResource(R.string.book_meeting_success)
            navigateBack()
        }
    }

    private fun submitBooking() {
        // A message that is blank after trimming becomes null, so no empty text is sent with the
        // booking.
        val message = binding.messageInput.text.toString().trim().nullIfBlank()
        val exhibitorId = bookingArgs.exhibitorId
        val userId = bookingArgs.userId
        // If both ids are present, the exhibitor booking takes precedence.
        if (exhibitorId != null) {
            viewModel.bookExhibitorMeeting(
                exhibitorId = exhibitorId,
                slot = bookingArgs.selectedSlot,
                placeId = bookingArgs.selectedPlace.id,
                text = message
            )
        } else if (userId != null) {
            viewModel.bookUserMeeting(
                userId = userId,
                slot = bookingArgs.selectedSlot,
                placeId = bookingArgs.selectedPlace.id,
                text = message
            )
        } else {
            // Neither id was passed, so there is no one to book with.
            throw IllegalStateException("Can't book a meeting: both userId and exhibitorId are null!")
        }
    }

    /**
     * A value of 0 means no pop target was given. In that case the fallback pops up to and
     * including the user profile screen.
     */
    private fun navigateBack() = if (bookingArgs.onSuccessPopUpTo != 0) {
        findNavController().popBackStack(bookingArgs.onSuccessPopUpTo, true)
    } else {
        findNavController().popBackStack(R.id.user_profile, true)
    }

    private fun navigateToUserProfile() {
        // Inclusive is false, so the back stack returns to the profile screen and keeps it.
        findNavController().popBackStack(R.id.user_profile, false)
    }

    private fun navigateToExhibitorPage() {
        findNavController().popBackStack(R.id.exhibitor_page, false)
    }

}
