/*
 * Shows the paged notification list and turns taps on its items into navigation or view-model
 * calls. The view model comes from the injected factory and is asked to subscribe to events on
 * attach. The adapter calls back into this fragment for activities, request groups, requests,
 * headers and meeting actions. Known activity kinds each map to one destination: a chat, a profile
 * carousel, a web view, a deep link into the main activity, exhibitor screens, the program or My
 * visits. Accepting, rejecting and marking requests or activities as seen go to the view model,
 * which holds the list state.
 */
package com.dravono.apps.android.ui.notification

import app.activities.Activity as UserActivity
import app.activities.ActivityUpdate as EventActivity
import app.activities.Connection as ConnectionActivity
import app.activities.Exhibitor as ExhibitorGroupActivity
import app.activities.ExhibitorGroup
import app.activities.MeetingActivity
import app.activities.MeetingReminder
import app.activities.RatingItem as SessionRatingActivity
import app.activities.SessionActivity
import app.activities.Update as LinkActivity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.ui.main.MainActivity
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.list.PagingListFragment
import com.dravono.apps.core.ui.web.web.WebViewActivity
import com.dravono.apps.core.ui.widget.EmptyView
import com.dravono.apps.feature.chat.chatroom.ChatRoomActivity
import com.dravono.apps.feature.bravano.ExhibitorFragmentFactory
import com.dravono.apps.feature.bravano.BravanoActivity
import com.dravono.apps.core.data.db.room.model.event.Event
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType
import com.dravono.apps.core.data.db.room.model.event.MyVisitsConfig
import com.dravono.apps.feature.myvisits.MyVisitsActivity
import com.dravono.apps.feature.myvisits.meet.MeetingActionsBottomSheet
import com.dravono.apps.feature.people.PeopleCarouselActivity
import com.dravono.apps.feature.sessions.details.ProgramCarouselActivity
import com.dravono.apps.feature.sessions.rate.SessionRateFragmentArgs
import contacts.PersonWithStatus
import app.contact.view.Person
import app.contact.view.SimpleEventPerson
import model.InputItem as RequestItem
import theme.Coloring
import app.text.DeepLinkHandler
import app.navigation.ViewIds

class NotificationsFragment : PagingListFragment<NotificationItem, NotificationsViewState, NotificationListViewModel>(),
        NotificationsAdapter.Listener,
        MeetingActionsBottomSheet.MeetingActionsCallbacks,
        ToolbarProvider {

    companion object {}

    /**
     * The adapter is built with this fragment as its listener, so item callbacks arrive in the
     * methods below.
     */
    override val adapter = NotificationsAdapter(this)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs on every attach, so the view model is asked to subscribe each time the fragment
        // attaches, before any view exists.
        viewModel.subscribeToEvents()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_notifications, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * Returns null when the view is not created yet or already destroyed.
     */
    override fun findToolbar(): Toolbar? = view?.findViewById(R.id.toolbarView)

    /**
     * ViewModelProvider scopes the view model to this fragment, so it outlives configuration
     * changes.
     */
    override fun createViewModel(): NotificationListViewModel =
        ViewModelProvider(this, viewModelFactory)[NotificationListViewModel::class.java]

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        requireView().findViewById<EmptyView>(ViewIds.errorView).setColoring(coloring)
    }

    override fun showEmptyState() {
        requireView().findViewById<View>(ViewIds.errorView).isVisible = true
        // Logged-in users get only the empty explanation with no action; guests get their own
        // message plus a login action.
        if (viewModel.isLoggedIn()) {
            requireView().findViewById<EmptyView>(ViewIds.errorView).message = getString(R.string.notifications_empty_view_explanation)
            requireView().findViewById<EmptyView>(ViewIds.errorView).actionText = null
        } else {
            requireView().findViewById<EmptyView>(ViewIds.errorView).message = getString(R.string.notifications_empty_view_explanation_guest)
            requireView().findViewById<EmptyView>(ViewIds.errorView).actionText = getString(R.string.common_login)
            requireView().findViewById<EmptyView>(ViewIds.errorView).onActionClickedListener = {
                isExceptionHandled()
            }
        }
    }

    /**
     * A failed load looks exactly like an empty list, with the same message and, for guests, the
     * same login action.
     */
    override fun showErrorState() = showEmptyState()

    override fun hideEmptyView() {
        requireView().findViewById<View>(ViewIds.errorView).isVisible = false
    }

    override fun onItemPrimaryAction(activity: UserActivity) {
        // Activity kinds not listed here do nothing; the first matching branch wins, so the order
        // counts if one of these types extends another.
        when (activity) {
            is MeetingActivity -> openMeetingTarget(activity)
            is ConnectionActivity -> openPersonProfile(activity.person(), null)
            is LinkActivity -> openWebPage(activity.url, activity.title)
            is EventActivity -> openDeepLink(activity.event.id)
            is ExhibitorGroupActivity -> openBravanoFiltered(activity.group)
            is SessionActivity -> openProgram(activity.session.id)
            is MeetingReminder -> openMeetings(activity.sessionInfo.event)
            else -> Unit
        }
    }

    override fun onUserSelected(profile: Person) {
        val activity = context ?: return
        // Nothing happens without a context or a user id.
        val personId = profile.userId ?: return
        // A chat room id is known only for a PersonWithStatus; for other people null is passed.
        val roomId = (profile as? PersonWithStatus)?.chatRoomId
        startActivity(ChatRoomActivity.startDirectChat(activity, personId, roomId, null, false))
    }

    fun onTextChanged(meetingId: String) {
        // do nothing
    }

    override fun onRequestSelected(request: RequestItem) {
        // Marks the request seen first, then opens the person's profile.
        viewModel.markRequestAsSeen(request.id)
        // An event id is passed only when the person is a SimpleEventPerson and the request is not
        // a meeting item; a meeting request with such a person opens the profile with no event id.
        val eventId = (request.person as? SimpleEventPerson)?.takeIf { request !is model.MeetingItem }?.eventId
        openPersonProfile(request.person, eventId)
    }

    override fun onRequestAccepted(request: RequestItem) {
        viewModel.acceptRequest(request.id)
    }

    override fun onRequestDeleted(request: RequestItem) {
        viewModel.rejectRequest(request.id)
    }

    override fun onItemViewed(activity: UserActivity) {
        viewModel.markAsSeen(activity)
    }

    override fun onChatRequested(meetingId: String) {
        val context = context ?: return
        // Looks the meeting up by id among the activity items currently listed; if it is gone, or
        // its target has no user id, no chat opens.
        val activity = viewModel.state.items.filterIsInstance<ActivityItem>().map { it.activity }
            .filterIsInstance<MeetingActivity>().firstOrNull { it.id == meetingId } ?: return
        val personId = activity.target?.userId ?: return
        val roomId = (activity.target as? PersonWithStatus)?.chatRoomId
        // The target!! cannot fail here, since a null target already returned at the user id check
        // above.
        startActivity(ChatRoomActivity.startDirectChat(context, personId, roomId, activity.target!!.name, true))
    }

    override fun onDetailsAction(meeting: MeetingActivity) {
        // The sheet gets this fragment as its MeetingActionsCallbacks, so its actions come back
        // here.
        MeetingActionsBottomSheet
                .newInstance(meeting.id, meeting.target, this, false)
                .show(childFragmentManager, null)
    }

    /** The call button of a virtual meeting about to start joins it at its address. */
    override fun onMeetingCallAction(meeting: MeetingActivity) {
        // Without a meeting url this falls back to openMeetingTarget, which then opens the
        // exhibitor or the person's profile.
        meeting.meeting.url?.let { openUrl(it) } ?: openMeetingTarget(meeting)
    }

    override fun isLastPosition(position: Int): Boolean = adapter.isLastPosition(position)

    override fun onHeaderAction(meeting: MeetingActivity) {
        openMeetingTarget(meeting)
    }

    override fun onItemClicked(group: HorizontalRequestGroup) {
        // Group ids double as routing keys for navigateToRequests.
        navigateToRequests(group.id)
    }

    override fun onProgressChanged(activity: SessionRatingActivity, rate: Float) {
        // The chosen rate is carried over to the rate screen.
        navigateToSessionRateFragment(activity, rate)
    }

    private fun openMeetingTarget(activity: MeetingActivity) {
        // Order matters: a missing target always opens the exhibitor, even when a url exists; only
        // with a target does a url win over the profile, so a target plus a url opens the url.
        when {
            activity.target == null -> openExhibitor(activity)
            activity.meeting.url != null -> openUrl(activity.meeting.url)
            else -> openPersonProfile(activity.target, activity.meeting.eventId)
        }
    }

    private fun openExhibitor(activity: MeetingActivity) {
        // A missing context, exhibitor info or event id ends the call silently.
        val context = context ?: return
        val exhibitor = activity.exhibitorInfo ?: return
        val eventId = activity.meeting.eventId ?: return
        // Opens the exhibitor screens filtered to this single exhibitor, tinted with the current
        // primary color.
        startActivity(BravanoActivity.createIntent(context, BravanoActivity.createBundle(
            ExhibitorFragmentFactory.fromExhibitorIds(eventId, listOf(exhibitor.id)), 0), getColoring().primaryColor))
    }

    private fun openPersonProfile(person: Person?, eventId: String?) {
        person ?: return
        val context = context ?: return
        // The carousel gets a one-person list; the event id may be null.
        startActivity(PeopleCarouselActivity.createIntent(context, listOf(person), 0, eventId))
    }

    private fun navigateToRequests(groupId: String) {
        // Only the two request group ids map to a destination; "activities" and any unknown id
        // yield null.
        val direction = when (groupId) {
            "connection_requests" -> NotificationsFragmentDirections.actionConnectionRequests()
            "meeting_requests" -> NotificationsFragmentDirections.actionMeetingRequests()
            "activities" -> null
            else -> null
        }
        direction?.let { findNavController().navigate(it) }
        // fragment does not change if the activities group is clicked
        if (direction == null) {
            viewModel.markUnseenAsSeen()
        }
    }

    private fun navigateToSessionRateFragment(activity: SessionRatingActivity, rate: Float) {
        // A missing progressMax becomes 0f.
        val args =
            SessionRateFragmentArgs(
                activity.session.name,
                rate,
                activity.content,
                activity.session.id,
                activity.progressMax ?: 0f
            )
        // Navigates by destination id with the args bundle instead of a generated direction.
        findNavController().navigate(R.id.nav_session_rate, args.toBundle())
    }

    private fun openDeepLink(deepLink: String) {
        val context = context ?: return
        // The event id is turned into an app event URL and sent explicitly to MainActivity;
        // NEW_TASK with CLEAR_TOP brings a running MainActivity forward and closes screens above
        // it.
        val appUrl = Uri.parse(DeepLinkHandler.buildEventUrl(deepLink))
        val intent = Intent(Intent.ACTION_VIEW, appUrl)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .setComponent(ComponentName(context, MainActivity::class.java))
        startActivity(intent)
    }

    private fun openWebPage(url: String, title: String?) {
        val context = context ?: return
        startActivity(WebViewActivity.createIntent(context, url, title))
    }

    private fun openUrl(url: String?) {
        // Unlike openWebPage, the url leaves the app through an implicit VIEW intent for the
        // system to resolve.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    private fun openBravanoFiltered(group: ExhibitorGroup) {
        // The group's groupId fills the slot where openExhibitor passes an event id, and the
        // group's own id is the only filter id.
        val action = NotificationsFragmentDirections.actionBravano()
        val args = BravanoActivity
            .createBundle(ExhibitorFragmentFactory
                .fromExhibitorIds(
                    group.groupId,
                    listOf(group.id)),
                0)
        // Uses the action's id with a hand-built bundle, so the direction's own arguments are not
        // used.
        findNavController().navigate(action.actionId, args)
    }

    /** A reminder of a meeting with nobody named opens the user's meetings at its event, in My visits. */
    private fun openMeetings(event: Event?) {
        val context = context ?: return
        // Without an event there is nothing to open.
        event ?: return
        // My visits opens on its meetings tab, with its tabs configured from the event's tabs.
        startActivity(MyVisitsActivity.createIntent(context, event.id, event.title, MyVisitsConfig(event.tabs), MyVisitTabType.MEETINGS))
    }

    private fun openProgram(sessionId: String) {
        val context = context ?: return
        startActivity(ProgramCarouselActivity.createIntentFromId(context, sessionId))
    }

    override fun onHeaderAction(header: Header) {
        // Headers route the same way as request groups, by their id.
        navigateToRequests(header.id)
    }
}
