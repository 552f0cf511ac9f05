package com.dravono.apps.feature.myvisits.meet.meeting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.core.ui.base.list.PagingListFragment
import com.dravono.apps.feature.myvisits.HostMeetingSlot
import com.dravono.apps.feature.myvisits.MyVisitsNavigator
import com.dravono.apps.feature.myvisits.R
import com.dravono.apps.feature.myvisits.meet.MeetingActionsBottomSheet
import app.contact.view.Person
import app.bravano.Exhibitor
import app.meeting.BookedMeeting
import app.meeting.BookedMeetingStatus as MeetingStatus
import stickyheaders.StickyHeaderDecoration

/**
 * Lists meetings and slots for one event. It prepends control rows to the view state's items
 * before handing them to the adapter.
 */
internal class MyMeetingsFragment : PagingListFragment<MeetingListItem, MyMeetingsViewState, MyMeetingsViewModel>(),
    MeetingsAdapter.MeetingsAdapterCallbacks, MeetingActionsBottomSheet.MeetingActionsCallbacks {

    @Suppress("SpellCheckingInspection")
    companion object {
        private const val EVENT_ID = "event_id"

        fun newInstance(eventId: String, eventName: String): MyMeetingsFragment {
            return MyMeetingsFragment().apply {
                arguments = bundleOf(
                    EVENT_ID to eventId,
                    "event_name" to eventName
                )
            }
        }
    }

    lateinit var navigator: MyVisitsNavigator

    override val adapter = MeetingsAdapter(this)

    override val noResultsMessage: Int = HostMeetingSlot.no_results_message
    override val noResultsTitle: Int = HostMeetingSlot.no_results_title
    override val noResultsLottieAnim: Int = HostMeetingSlot.empty_sessions
    override val errorMessage: Int = HostMeetingSlot.error_message

    private val eventId by lazy {
        // Throws if the fragment was not created through newInstance with an event id.
        requireArguments().getString(EVENT_ID)!!
    }

    override fun createViewModel(): MyMeetingsViewModel {
        return ViewModelProvider(this, viewModelFactory)[MyMeetingsViewModel::class.java]
    }

    override fun renderViewState(state: MyMeetingsViewState) {
        super.renderViewState(state)
        // A copy is made so that the inserted rows never change state.items.
        val updatedItems = ArrayList(state.items)
        // The switch row is added unless the list is empty and an error is shown. The switch is
        // checked when empty slots are shown.
        if (state.items.isNotEmpty() || state.errorMessage == null) {
            updatedItems.add(
                0,
                EmptySlotsItem(viewModel.hideEmptySlots().not())
            )
        }
        // This is inserted at 0 after the switch row, so the team meetings row ends up first and
        // the switch row second.
        state.getMeetingsUrl()?.let { url ->
            updatedItems.add(
                0,
                TeamMeetings(
                    meetingsUrl = url,
                    meetingsCount = state.getMeetingsCount()
                )
            )
        }
        adapter.setItems(updatedItems)
        // With no items, slots hidden and no error, the empty view is hidden so the list with the
        // switch row stays what shows.
        if (state.items.isEmpty() && viewModel.hideEmptySlots() && state.errorMessage == null) {
            hideEmptyView()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs in onAttach, before the view exists. The eventId lazy needs the arguments to be set
        // by then.
        viewModel.loadEvent(eventId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_my_meetings, container, false)
    }

    override fun onPrimary(meeting: BookedMeeting) {
        viewModel.acceptMeeting(meeting)
    }

    override fun onSecondary(meeting: BookedMeeting) {
        viewModel.declineMeeting(meeting)
    }

    override fun onChatRequested(meetingId: String) {
        viewModel.cancelMeetingById(meetingId)
    }

    override fun onTeamMeetingsClicked(slot: MeetingSlotItem) {
        viewModel.toggleSlotAvailability(slot)
    }

    override fun onCall(meeting: BookedMeeting) {
        // Nothing happens when the fragment is detached.
        val context = context ?: return
        val contactId = meeting.user?.userId
        // No chat opens when the person or its userId is missing.
        if (contactId != null) {
            startActivity(
                navigator.buildChatIntent(
                    context,
                    contactId,
                    eventId,
                    meeting.user?.name,
                    openCall = true,
                    canBack = true
                )
            )
        }
    }

    override fun onMeetingsUrlClicked(url: String?) {
        openUrl(url)
    }

    private fun openUrl(url: String?) {
        val context = context ?: return
        url?.let {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    it.toUri()
                )
            )
        }
    }

    override fun onMore(meeting: BookedMeeting, position: Int) {
        // A RECEIVED meeting gets a non-cancelable sheet.
        MeetingActionsBottomSheet.newInstance(
            meetingId = meeting.id,
            user = meeting.user,
            callbacks = this,
            cancelAvailable = meeting.status != MeetingStatus.RECEIVED
        ).show(childFragmentManager, null)
    }

    override fun onMeetingClicked(day: DayHeader) {
        viewModel.toggleDayAvailability(day)
    }

    override fun onUserClick(user: Person) {
        val context = context ?: return
        // Opens the person screen with a one-element list at position 0, using the view model's
        // eventId.
        startActivity(
            navigator.buildPersonIntent(
                context,
                listOf(user),
                position = 0,
                eventId = viewModel.eventId
            )
        )
    }

    override fun onExhibitorClick(exhibitor: Exhibitor) {
        val context = context ?: return
        startActivity(
            navigator.buildExhibitorIntent(context, exhibitor)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new decoration is added to each new recyclerView. The adapter supplies the sticky
        // header rows.
        recyclerView.addItemDecoration(
            StickyHeaderDecoration(adapter)
        )
    }

    override fun onEmptySlotsToggled(isChecked: Boolean) {
        // Checked means "show slots", so the hide flag is its inverse: checked true calls
        // setHideEmptySlots(false).
        viewModel.setHideEmptySlots(isChecked.not())
    }
}
