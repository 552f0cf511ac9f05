/*
 * Shows one person's profile as a page inside a carousel, and routes every action on it either to
 * PersonViewModel or to another screen. onAttach seeds the view model from the fragment arguments
 * and starts a refresh. renderViewState then pushes each PersonState into the PeopleAdapter list
 * and drives the hint card, meeting-feedback card, loading dialog and refresh spinner. Adapter and
 * meeting-sheet callbacks build intents through peopleNavigator or PeopleDirections. Three flags
 * link these paths: awaitingResult makes onStart refresh after an edit, meeting or mask screen
 * returns; selectedMask diverts edits to the masked profile; pendingUrl holds a download until
 * storage permission is granted.
 */
package com.dravono.apps.feature.people.person

import app.people.adapter.PeopleAdapter
import app.program.Program
import app.program.ProgramCard
import app.contact.view.Person
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.transition.TransitionManager
import app.people.PeopleCard
import theme.Coloring
import com.dravono.apps.core.ui.adapter.tags.TextTag
import com.dravono.apps.core.ui.base.carousel.CarouselFragment
import com.dravono.apps.core.ui.base.generic.MessageDialogFragment
import com.dravono.apps.core.ui.utils.fragment.SingleImageDialogFragment
import com.dravono.apps.core.ui.base.viewBinding
import com.dravono.apps.core.ui.model.Company
import com.dravono.apps.core.ui.model.EditFocus
import com.dravono.apps.core.ui.utils.TagListType
import com.dravono.apps.core.ui.web.web.WebViewActivity
import com.dravono.apps.feature.myvisits.meet.MeetingActionsBottomSheet
import com.dravono.apps.feature.myvisits.meet.SelectSlotFragmentArgs
import com.dravono.apps.feature.myvisits.meet.Slot
import com.dravono.apps.feature.myvisits.meet.SlotsGroup
import com.dravono.apps.feature.people.PeopleCarouselActivity
import com.dravono.apps.feature.people.PeopleDirections
import com.dravono.apps.feature.people.PeopleIntentFactory
import com.dravono.apps.feature.people.R
import com.dravono.apps.feature.people.edit.EditProfileActivity
import com.dravono.apps.feature.people.mask.Mask
import com.dravono.apps.feature.people.mask.NoMask
import com.dravono.apps.feature.people.mask.ProfileMask
import app.customfields.CustomFieldsSection
import databinding.FragmentUserBinding
import download.DownloadManager
import app.bravano.Exhibitor
import app.text.DeepLinkHandler
import app.text.appendIcon
import app.text.colorRatingBar
import app.text.colorSwipeRefreshLayout
import app.text.dpToPx
import app.text.hasPermissions
import app.text.setPressedTextColor
import app.text.showToast
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger
import app.meeting.BookedMeeting
import app.meeting.BookedMeetingStatus as MeetingStatus
import app.meeting.PastMeeting
import app.contact.view.Person as SimplePersonProfile
import app.contact.view.RatingEdit as RatingEditItem
import app.contact.view.TagsEdit as TagsEditItem
import app.contact.view.TextEdit as TextEditItem
import org.threeten.bp.ZonedDateTime
import app.ui.adapter.SpacingItemDecoration
import app.exhibitor.ExhibitorListSection
import app.util.DateProvider as TimeProvider

/**
 * Fragment for displaying and managing a Person object.
 */

class PersonFragment : CarouselFragment<PersonState, PersonViewModel>(),
        PeopleAdapter.PeopleAdapterCallbacks,
        MeetingActionsBottomSheet.MeetingActionsCallbacks {

    /**
     * Binds the fragment_user layout that onCreateView inflates, so it is read only once the view
     * exists.
     */
    private val binding by viewBinding(FragmentUserBinding::bind)
    /**
     * Created with the fragment itself as the callbacks receiver, and attached to the list again
     * each time onViewCreated runs.
     */
    private val adapter = PeopleAdapter(this)
    /**
     * The only permission this page asks for; hasStoragePermission checks it and it gates every
     * download started here.
     */
    private val storagePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Created on the first loading state, kept while loading lasts, then dismissed and cleared.
     */
    private var loadingDialog: MessageDialogFragment? = null
    /**
     * Set just before leaving for a screen that can change this profile; onStart refreshes once on
     * return and resets it.
     */
    private var awaitingResult = false
    /**
     * Makes the page scroll to the top only the first time a visible hint appears; a
     * pull-to-refresh resets it so the next hint scrolls again.
     */
    private var hintScrolled = false
    /**
     * Last ProfileMask pushed by maskedPersonCommunicator, or null after NoMask; together with
     * viewModel.profileMask it decides whether tryOpenMaskProfile navigates.
     */
    private var selectedMask: ProfileMask? = null
    /**
     * URL waiting for storage permission, set by onOpenProfile and onNoteClick and downloaded in
     * onRequestPermissionsResult.
     */
    private var pendingUrl: String? = null

    //region Services
    lateinit var maskedPersonCommunicator: MaskedPersonCommunicator
    /**
     * Used only once storage permission is confirmed, to download pendingUrl under the person's
     * name.
     */
    lateinit var downloadManager: DownloadManager
    /**
     * Builds the intents for editing, programs, exhibitors and chats; its getTag() is also the
     * extra key onActivityResult reads.
     */
    lateinit var peopleNavigator: PeopleIntentFactory
    //endregion

    override fun onAttach(context: Context) {
        // The view model is initialised here, before any view exists, so state can load while the
        // layout is still being created.
        super.onAttach(context)
        // The arguments must come from newInstance: the cast throws if PROP_USER is missing or is
        // not a SimplePersonProfile, while the event id may be null.
        requireArguments().let {
            viewModel.initialize(it.getSerializable(PROP_USER) as SimplePersonProfile, it.getString(PROP_EVENT_ID))
        }
        viewModel.refresh()
    }

    /**
     * Scoped to this fragment, so each carousel page keeps its own view model.
     */
    override fun createViewModel() = ViewModelProvider(this, viewModelFactory)
            .get(PersonViewModel::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching; the container adds it, and binding reads from it.
        return inflater.inflate(R.layout.fragment_user, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.people.adapter = adapter
        binding.people.layoutManager = LinearLayoutManager(context)
        // Adds 4 spacing on top of the default spacing, with 4 at the bottom of each item.
        binding.people.addItemDecoration(SpacingItemDecoration(view.context, 4f, bottom = 4f))
        (binding.people.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Reports the vertical scroll delta to the carousel. For example, scrolling from 100 to
        // 140 passes 40, and scrolling back up passes a negative value.
        binding.scroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            onPageSelected?.invoke(scrollY - oldScrollY)
        })
        // Clearing hintScrolled lets a hint that appears after this refresh scroll the page to the
        // top again.
        binding.refreshLayout.setOnRefreshListener {
            hintScrolled = false
            viewModel.refresh()
        }
        // reset puts the card back through resetState.
        binding.meetingFeedbackCard.reset.setOnClickListener { viewModel.resetState() }
        // The button labelled with the good-feedback text sends a held meeting rated 5. The next
        // button, labelled bad, sends 1, and not-held sends no rating. These are the same values
        // onGoodFeedback, onBadFeedback and onNotHeldFeedback pass, but with no meeting given.
        binding.meetingFeedbackCard.feedbackOneStar.setOnClickListener { viewModel.sendMeetingFeedback(true, 5f) }
        binding.meetingFeedbackCard.feedbackFiveStars.setOnClickListener { viewModel.sendMeetingFeedback(true, 1f) }
        binding.meetingFeedbackCard.notHeldButton.setOnClickListener { viewModel.sendMeetingFeedback(false, null) }
        // Opens the overview editor with the note field focused.
        binding.hintCard.addNoteButton.setOnClickListener { refreshRating() }
        // Only changes made by the user count, and only at one star or more, so setting the bar in
        // code or clearing it to zero sends nothing. The second argument is true here, while
        // onRatingChanged passes false.
        binding.hintCard.rating.setOnRatingBarChangeListener { _, rating, changed ->
            if (changed && rating >= 1) {
                viewModel.qualifyUser(rating, true)
            }
        }
        // Both labels get a trailing icon; the good and bad texts are set on the buttons whose
        // clicks send 5 and 1.
        binding.meetingFeedbackCard.feedbackOneStar.text = getString(R.string.hint_meeting_feedback_good)
                .appendIcon(view.context, R.drawable.ic_feedback_good)
        binding.meetingFeedbackCard.feedbackFiveStars.text = getString(R.string.hint_meeting_feedback_bad)
                .appendIcon(view.context, R.drawable.ic_feedback_bad)
        // Side effects
        addDisposable(
                maskedPersonCommunicator.observeMask()
                        .subscribeBy(onError = ::onMaskProfileError, onNext = ::onMaskProfile)
        )
    }

    override fun onColoringChanged(scheme: Coloring) {
        super.onColoringChanged(scheme)
        // The adapter gets the scheme so its rows are tinted too; the other lines tint only the
        // two cards and the refresh spinner.
        adapter.coloring = scheme
        binding.refreshLayout.colorSwipeRefreshLayout(scheme)
        listOf(binding.hintCard.hintTitle, binding.meetingFeedbackCard.feedbackTitle).forEach { it.setTextColor(scheme.accentColor) }
        listOf(binding.hintCard.divider, binding.meetingFeedbackCard.divider).forEach { it.setBackgroundColor(scheme.accentColor) }
        binding.meetingFeedbackCard.notHeldButton.setPressedTextColor(scheme.accentColor)
        binding.hintCard.rating.colorRatingBar(scheme)
    }

    /**
     * Uses the first PersonDividerItem in the current state and does nothing if there is none. A
     * missing rating becomes 0. The note goes into onEditSection's tags parameter, which fills the
     * text editor, and the divider's tags fill the tag list.
     */
    private fun refreshRating() {
        val rating = viewModel.state.items.filterIsInstance<PersonDividerItem>().firstOrNull() ?: return
        onEditSection(rating.rating ?: 0f, rating.note, rating.tags, EditFocus.TEXT)
    }

    /**
     * Allows swiping between pages only while the scroll sits within the header: the bottom of the
     * first row's name view plus the hint card height and 16dp. For example, with the name at y 30
     * and height 60, and a 200px hint with 16dp equal to 48px, the limit is 338. A scrollY of 300
     * allows swiping and 400 blocks it. If the first row is not laid out yet, the name part counts
     * as 0.
     */
    override fun isCarouselEnabled(): Boolean {
        val pos = binding.scroll?.scrollY ?: 0
        val hint = if (binding.hintCard.root.visibility == View.VISIBLE) {
            binding.hintCard.root.height + (context?.dpToPx(16f) ?: 0)
        } else { 0 }
        val name: TextView? = binding.people.layoutManager?.findViewByPosition(0)
                ?.findViewById(R.id.name)
        val nameTop = name?.y?.toInt() ?: 0
        val nameBottom = nameTop + (name?.height ?: 0)
        return pos <= nameBottom + hint
    }

    /**
     * Stops any list fling before smooth-scrolling back to the top; renderViewState also calls
     * this when the hint first shows.
     */
    override fun refreshCarouselData() {
        binding.people.stopScroll()
        binding.scroll.smoothScrollTo(0, 0)
    }

    /**
     * Logs a view each time this page becomes the selected one, not once per fragment.
     */
    override fun onUserVisibilityChanged(selected: Boolean) {
        super.onUserVisibilityChanged(selected)
        if (selected) {
            viewModel.logProfileView()
        }
    }

    /**
     * The edit screen returns its items as a list under peopleNavigator.getTag(). Indexes 0, 1 and
     * 2 follow the order onEditSection builds them in. A missing or wrongly typed entry is passed
     * on as null. Other request codes, a cancelled result or a missing list are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val result: List<*>? = data?.getSerializableExtra(peopleNavigator.getTag()) as? List<*>
        when {
            requestCode == REQUEST_EDIT_OVERVIEW && resultCode == Activity.RESULT_OK && result != null -> {
                val rating = (result.getOrNull(0) as? RatingEditItem)
                val tags = (result.getOrNull(1) as? TagsEditItem)
                val text = (result.getOrNull(2) as? TextEditItem)
                viewModel.updateConnection(rating, tags, text)
            }
        }
    }

    /**
     * The refresh runs only on the first start after a screen this page opened, then the flag is
     * cleared either way.
     */
    override fun onStart() {
        super.onStart()
        if (awaitingResult) {
            viewModel.refresh()
        }
        awaitingResult = false
    }

    /**
     * Checks the permission itself rather than grantResults. The download uses pendingUrl with the
     * person's full name; with no pending URL nothing happens.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (hasStoragePermission() && requestCode == REQUEST_STORAGE_PERMISSION) {
            pendingUrl?.let { downloadManager.download(it, viewModel.basicInfo.name) }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun requestStoragePermission() {
        requestPermissions(storagePermissions, REQUEST_STORAGE_PERMISSION)
    }

    /**
     * Spreads the array into the vararg check, so every listed permission must be held.
     */
    private fun hasStoragePermission(): Boolean = requireContext().hasPermissions(*storagePermissions)

    /**
     * Runs for every new state: list first, then one-time scroll, loading dialog, ready signal,
     * toast, cards and the mask check.
     */
    override fun renderViewState(state: PersonState) {
        binding.refreshLayout.isRefreshing = state.isRefreshing
        val items = state.items
        adapter.setItems(items)
        // Only the first non-hidden hint scrolls to the top; later states leave the scroll where
        // the user put it.
        if (!hintScrolled && state.hintState != HintState.HIDDEN) {
            hintScrolled = true
            refreshCarouselData()
        }
        if (state.isLoading) {
            // The single dialog is reused and shown only when not already added; it is added at
            // once, so repeated loading states do not stack dialogs. It is dropped once loading ends.
            if (loadingDialog == null) {
                loadingDialog = MessageDialogFragment.createMinimal()
            }
            if (!(loadingDialog?.isAdded ?: false)) {
                loadingDialog?.showNow(childFragmentManager, null)
            }
        } else {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
        // Every finished state signals the parent, not just the first.
        if (state.isFinished) {
            notifyParentReady()
        }
        // A message in the state is shown as a toast each time that state is rendered.
        state.message?.let { context?.showToast(it, 0) }
        (view as? ViewGroup)?.let { TransitionManager.beginDelayedTransition(it) }
        // The visibility changes below come after beginDelayedTransition, so the cards appear and
        // disappear animated.
        binding.hintCard.root.visibility = if (state.hintState != HintState.HIDDEN) View.VISIBLE else View.GONE
        // RATED shows the rated title and message plus the add-note button. NOT_RATED shows the
        // rating bar. Any other visible hint state shows the rate texts with neither control.
        val rateMessage = if (state.hintState == HintState.RATED) R.string.hint_rated_title else R.string.hint_rate_title
        val qualifyMessage = if (state.hintState == HintState.RATED) R.string.hint_rated_message else R.string.hint_rate_message
        binding.hintCard.hintTitle.setText(rateMessage)
        binding.hintCard.hintSubtitle.setText(qualifyMessage)
        binding.hintCard.addNoteButton.visibility = if (state.hintState == HintState.RATED) View.VISIBLE else View.GONE
        binding.hintCard.rating.visibility = if (state.hintState == HintState.NOT_RATED) View.VISIBLE else View.GONE
        // A confirmed meeting that has started and ended less than a week ago
        val feedbackNeeded = items.filterIsInstance<PersonNoteItem>().any {
            (it.meeting.beginsAt.isBefore(TimeProvider().now()) && it.meeting.status == MeetingStatus.CONFIRMED) &&
                    it.meeting.endsAt.isAfter(ZonedDateTime.now().minusDays(7))
        }
        // For example, a confirmed meeting that ended three days ago shows the card, and one that
        // ended eight days ago does not.
        binding.meetingFeedbackCard.root.visibility = if (feedbackNeeded) View.VISIBLE else View.GONE
        // Runs on every render, so while both a view-model mask and a selected mask exist, each
        // new state navigates to the masked profile.
        tryOpenMaskProfile()
    }

    //region Adapter callbacks
    override fun onEditSection(
            rating: Float,
            tags: String?,
            tagList: List<TextTag>?,
            editMode: EditFocus
    ) {
        // Nothing opens once the fragment is detached.
        val ctx = context ?: return

        // The order rating, tags, text is what onActivityResult reads back by index. Focus goes to
        // the rating for NO_FOCUS, to tags for TAGS and to the text for TEXT. The text item gets
        // the string passed as tags.
        val items = listOf(
                RatingEditItem(getString(R.string.profile_edit_qualification_title), rating, step = 1f, isFocused = editMode == EditFocus.NO_FOCUS),
                TagsEditItem(getString(R.string.common_tags), getString(R.string.edit_tags_explanation_sentence), TagListType.USER_TAGS, tagList?.map(TextTag::value), isFocused = editMode == EditFocus.TAGS),
                TextEditItem(getString(R.string.common_note), getString(R.string.note_divers_empty_view_text), tags, 1000, editMode == EditFocus.TEXT)
        )

        // The editor is titled with the first name, and its result returns to onActivityResult
        // under REQUEST_EDIT_OVERVIEW.
        val userName = viewModel.basicInfo.firstName
        val editedOverviewIntent = peopleNavigator.getGenericEditIntent(ctx, userName, items)
        startActivityForResult(editedOverviewIntent, REQUEST_EDIT_OVERVIEW)
    }

    /**
     * Keeps only Program entries from the card. An empty list opens nothing; otherwise the
     * carousel starts at the first one.
     */
    override fun onSeeMoreClicked(item: ProgramCard) {
        val ctx = context ?: return
        val programs = item.program.filterIsInstance<Program>()
        if (programs.isEmpty()) return
        startActivity(peopleNavigator.getProgramCarouselIntent(ctx, programs, 0))
    }

    /**
     * Needs an event id. The carousel gets the section's exhibitor ids in order, starts at 0 and
     * is tinted with the primary colour.
     */
    override fun onSeeAllClicked(section: ExhibitorListSection) {
        val ctx = context ?: return
        val eventId = viewModel.eventId ?: return
        val exhibitorIds = section.items.filterIsInstance<Exhibitor>().map { it.id }
        startActivity(peopleNavigator.getBravanoByIdsIntent(ctx, eventId, exhibitorIds, 0, getColoring().primaryColor))
    }

    /**
     * The slots passed in are not used; onRequestMeeting reads them from the state instead.
     */
    override fun onBookMeeting(slots: List<Slot>) {
        onRequestMeeting()
    }

    /**
     * Uses the slots of the first PersonMeetSlotItem in the state, or no group when there is none.
     * awaitingResult is set before navigating so the profile refreshes on return.
     */
    fun onRequestMeeting() {
        // Ignored while the page is being swiped.
        if (isPageScrolling()) return
        val id = viewModel.userId ?: return
        val sourceName = viewModel.basicInfo.firstName
        val items = viewModel.state.items
                .filterIsInstance<PersonMeetSlotItem>()
        val allSlotsGroup = items.firstOrNull()?.availability?.slots?.let { SlotsGroup(it) }
        awaitingResult = true
        val intent = PeopleDirections.toMeetingRequest(id, sourceName, viewModel.eventId, allSlotsGroup)
        findNavController().navigate(intent)
    }

    /**
     * The card itself is not used; the contact card is opened by user id and event id.
     */
    override fun onSectionSeeAll(card: PeopleCard) {
        val id = viewModel.userId ?: return
        val intent = PeopleDirections.toContactCard(id, viewModel.eventId)
        findNavController().navigate(intent)
    }

    /**
     * The clicked program is not used; the carousel opens programs at initialPosition.
     */
    override fun onProgramClicked(program: Program, programs: List<Program>, initialPosition: Int) {
        val ctx = context ?: return
        startActivity(
                peopleNavigator.getProgramCarouselIntent(ctx, programs, initialPosition)
        )
    }

    /**
     * Opens a carousel holding just this program.
     */
    override fun onProgramClick(program: Program) {
        onProgramClicked(program, listOf(program), 0)
    }

    /**
     * Both this and onSessionToggled toggle the bookmark through the view model.
     */
    override fun onBookmarkClick(program: Program) {
        viewModel.toggleProgramBookmark(program)
    }

    override fun onSessionToggled(program: Program) {
        viewModel.toggleProgramBookmark(program)
    }

    /**
     * Blocked while the page is swiping or when there is no user id. It opens the chat with no
     * name and false as the first flag, where onMeetingsClicked passes the name and true.
     */
    fun onSeeMoreClicked() {
        if (isPageScrolling()) return
        val ctx = context ?: return
        val id = viewModel.userId ?: return
        startActivity(
                peopleNavigator.buildChatIntent(ctx, id, viewModel.eventId, null, false, true)
        )
    }

    /**
     * Builds the same intent as onVideoCall.
     */
    fun onMeetingsClicked() {
        val ctx = context ?: return
        val id = viewModel.userId ?: return
        startActivity(
                peopleNavigator.buildChatIntent(ctx, id, viewModel.eventId, viewModel.basicInfo.name, true, true)
        )
    }

    override fun onConnect() {
        viewModel.requestContact()
    }

    /**
     * Opens a direct chat by user id with the name and image, without the event id.
     */
    override fun onMessage() {
        val ctx = context ?: return
        val id = viewModel.userId ?: return
        startActivity(peopleNavigator.getDirectChatIntent(ctx, id, viewModel.basicInfo.name, viewModel.basicInfo.image))
    }

    override fun onVideoCall() {
        val ctx = context ?: return
        val id = viewModel.userId ?: return
        startActivity(peopleNavigator.buildChatIntent(ctx, id, viewModel.eventId, viewModel.basicInfo.name, true, true))
    }

    /**
     * Parses the string into a Uri and shows it in an image dialog; business cards open the same
     * way.
     */
    override fun openImage(image: String) {
        SingleImageDialogFragment.newInstance(Uri.parse(image)).show(childFragmentManager, null)
    }

    override fun onBusinessCardOpen(businessCardImage: String) {
        openImage(businessCardImage)
    }

    /**
     * Accepting and declining an invite are left entirely to the view model.
     */
    override fun onAccept(item: PersonInviteItem) {
        viewModel.acceptRequest(item)
    }

    override fun onDecline(item: PersonInviteItem) {
        viewModel.rejectRequest(item)
    }

    override fun onDeleteConfirmed() {
        viewModel.deleteConnection()
    }

    /**
     * Each edit entry point first checks for a mask; when that navigates, the edit screen is not
     * opened. A null company opens the new-company route.
     */
    override fun editCompany(company: Company?) {
        if (tryOpenMaskProfile()) return
        val intent = company
                ?.let { PeopleDirections.toCompany(company) }
                ?: PeopleDirections.toNewCompany()
        findNavController().navigate(intent)
    }

    /**
     * Opens the editor on the section whose title matches, and marks the page for a refresh on
     * return.
     */
    override fun onEditCustomSection(section: CustomFieldsSection) {
        if (tryOpenMaskProfile()) return
        val ctx = context ?: return
        val data = viewModel.contactInfo ?: return
        val intent = EditProfileActivity.createIntentForSection(ctx, data, section.title)
        awaitingResult = true
        startActivity(intent)
    }

    override fun onEditContact() {
        if (tryOpenMaskProfile()) return
        // The page index is 0 for the general info, 1 for the biography, 2 for social media and
        // 3 for contact details.
        openEditProfile(3)
    }

    override fun onEditSocialMedia() {
        if (tryOpenMaskProfile()) return
        openEditProfile(2)
    }

    override fun onEditRequested() {
        if (tryOpenMaskProfile()) return
        openEditProfile(1)
    }

    override fun onEdit() {
        if (tryOpenMaskProfile()) return
        openEditProfile(0)
    }

    /**
     * Does nothing without a context or loaded contact info. Otherwise it opens the editor at the
     * page index and sets awaitingResult so onStart refreshes afterwards.
     */
    private fun openEditProfile(whichSection: Int) {
        val ctx = context ?: return
        val data = viewModel.contactInfo ?: return
        val intent = EditProfileActivity.createIntent(ctx, data, whichSection)
        awaitingResult = true
        startActivity(intent)
    }

    /**
     * Returns true only when it navigated, which tells edit callbacks to stop. Navigating also
     * sets awaitingResult.
     */
    private fun tryOpenMaskProfile(): Boolean {
        val (mask, selected) = (viewModel.profileMask to selectedMask)
        return if (mask != null && selected != null) {
            awaitingResult = true
            val intent = PeopleDirections.toMaskedProfile(mask, selected)
            findNavController().navigate(intent)
            true
        } else {
            false
        }
    }
    //endregion

    private fun onMaskProfile(mask: Mask) {
        // A ProfileMask is stored and the user reloaded. NoMask clears the selection, so edit
        // actions open the normal editors again.
        when (mask) {
            is ProfileMask -> {
                selectedMask = mask
                viewModel.loadUser()
            }
            is NoMask -> {
                selectedMask = null
            }
        }
    }

    /**
     * Only logs the error; under RxJava rules an error ends the subscription, so later mask
     * changes are not received.
     */
    private fun onMaskProfileError(error: Throwable) {
        Logger.error("Error getting mask profile!", error)
    }

    /**
     * The sheet's primary action accepts the meeting and the secondary action declines it.
     */
    override fun onPrimary(meeting: BookedMeeting) {
        viewModel.acceptMeeting(meeting)
    }

    override fun onSecondary(meeting: BookedMeeting) {
        viewModel.declineMeeting(meeting)
    }

    /**
     * Cancels by id; onChatRequested also comes here.
     */
    fun onMeetingRemoved(meetingId: String) {
        viewModel.cancelMeeting(meetingId)
    }

    /**
     * Per-meeting feedback uses 5 for good, 1 for bad and no rating when the meeting was not held.
     */
    override fun onGoodFeedback(meeting: PastMeeting) {
        viewModel.sendMeetingFeedback(true, 5f, meeting)
    }

    override fun onBadFeedback(meeting: PastMeeting) {
        viewModel.sendMeetingFeedback(true, 1f, meeting)
    }

    override fun onNotHeldFeedback(meeting: PastMeeting) {
        viewModel.sendMeetingFeedback(false, null, meeting)
    }

    /**
     * Opens a carousel holding just the clicked person.
     */
    override fun onUserClick(user: Person) {
        val ctx = context ?: return
        startActivity(
            PeopleCarouselActivity.createIntent(ctx, listOf(user), 0, viewModel.eventId)
        )
    }

    /**
     * Returns quietly if the meeting has no user or the user has no id.
     */
    override fun onCall(meeting: BookedMeeting) {
        val ctx = context ?: return
        val user = meeting.user ?: return
        val id = user.userId ?: return
        startActivity(
            peopleNavigator.buildChatIntent(ctx, id, viewModel.eventId, user.name, true, true)
        )
    }

    /**
     * The fragment is passed as the sheet's callbacks receiver, and idRes becomes the sheet's
     * cancel text.
     */
    override fun onMore(meeting: BookedMeeting, idRes: Int) {
        MeetingActionsBottomSheet.newInstance(meeting.id, meeting.user, this, cancelText = idRes)
            .show(childFragmentManager, null)
    }

    /** The actions sheet's cancel button, as on the exhibitor page and in My meetings. */
    override fun onChatRequested(meetingId: String) = onMeetingRemoved(meetingId)

    /**
     * A null key is ignored. Asking again even when the permission is held still ends in
     * onRequestPermissionsResult, where the download starts.
     */
    override fun onOpenProfile(primaryKey: String?) {
        pendingUrl = primaryKey ?: return
        requestStoragePermission()
    }

    override fun onNoteClick(note: String) {
        // The note card's print id names the connection, whose PDF the server exports.
        viewModel.exportConnectionPdf(note) { url ->
            pendingUrl = url
            requestStoragePermission()
        }
    }

    /**
     * Ignored while the page is hidden or when no slots came back; otherwise slot selection opens
     * with none preselected.
     */
    fun onSlotsLoaded(availabilities: List<Slot>) {
        if (isPageHidden()) return
        if (availabilities.isNotEmpty()) {
            onSeeMore(availabilities)
        }
    }

    /**
     * The clicked exhibitor is not used; the carousel gets every id in order, starting at
     * initialPosition. It needs an event id.
     */
    override fun onItemClicked(exhibitor: Exhibitor, bravano: List<Exhibitor>, initialPosition: Int) {
        val ctx = context ?: return
        val eventId = viewModel.eventId ?: return
        val exhibitorIds = bravano.map { it.id }
        startActivity(
                peopleNavigator.getBravanoByIdsIntent(
                        ctx, eventId, exhibitorIds, initialPosition, getColoring().primaryColor
                )
        )
    }

    /**
     * isFavorite is not used; the view model toggles the current bookmark state.
     */
    override fun onBookmarkChanged(exhibitor: Exhibitor, isFavorite: Boolean) {
        viewModel.toggleExhibitorBookmark(exhibitor)
    }

    override fun onExhibitorClick(exhibitor: Exhibitor) {
        val ctx = context ?: return
        startActivity(
            peopleNavigator.getExhibitorIntent(ctx, exhibitor)
        )
    }

    /**
     * The carousel opens over the whole reordered list, starting at initialPosition.
     */
    override fun onPeopleReordered(user: SimplePersonProfile, allUsers: List<SimplePersonProfile>, initialPosition: Int) {
        val ctx = context ?: return
        startActivity(
                PeopleCarouselActivity.createIntent(ctx, allUsers, initialPosition, viewModel.eventId)
        )
    }

    override fun onPersonClick(user: SimplePersonProfile) {
        val ctx = context ?: return
        startActivity(
                PeopleCarouselActivity.createIntent(ctx, listOf(user), 0, viewModel.eventId)
        )
    }

    /**
     * Gives the list's height in pixels.
     */
    override fun getCarouselPosition(): Int {
        return binding.people.height
    }

    override fun getCarouselTitle(): String {
        return viewModel.basicInfo.name
    }

    override fun openWebsite(url: String) {
        openWebPage(url)
    }

    fun onLinkClicked(url: String) {
        openWebPage(url)
    }

    /**
     * Limiting the intent to this app's package makes the app's own handler receive the event deep
     * link.
     */
    override fun onContextClick(eventId: String) {
        val ctx = context ?: return
        val uri = Uri.parse(DeepLinkHandler.buildEventUrl(eventId))
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            setPackage(ctx.packageName)
        }
        startActivity(intent)
    }

    /**
     * Saves the rating with false as the second argument, then reopens the editor on the note.
     */
    override fun onRatingChanged(rating: Float) {
        viewModel.qualifyUser(rating, false)
        refreshRating()
    }

    override fun onImageClick(url: String) {
        openWebPage(url)
    }

    private fun openWebPage(url: String) {
        val ctx = context ?: return
        startActivity(WebViewActivity.createIntent(ctx, url, null))
    }

    override fun onSeeMore(slots: List<Slot>) {
        openSlotSelection(null, slots)
    }

    override fun onSlotClick(selected: Slot, availabilities: List<Slot>) {
        openSlotSelection(selected, availabilities)
    }

    /**
     * Blocked while swiping or without a user id. It navigates by action id with a bundle built
     * from SelectSlotFragmentArgs, giving the person's full name, the slot group and the
     * preselected slot, or null.
     */
    private fun openSlotSelection(selected: Slot?, slots: List<Slot>) {
        if (isPageScrolling()) return
        val id = viewModel.userId ?: return
        awaitingResult = true
        val group = SlotsGroup(slots)
        val actionId = PeopleDirections.toSelectSlot().actionId
        val args = SelectSlotFragmentArgs(id, null, viewModel.basicInfo.name, group, selected)
        findNavController().navigate(actionId, args.toBundle())
    }

    /**
     * The request codes tell the edit result and the permission result apart.
     */
    companion object {
        private const val REQUEST_EDIT_OVERVIEW = 175
        private const val REQUEST_STORAGE_PERMISSION = 21

        private const val PROP_USER = "user"
        private const val PROP_EVENT_ID = "event_id"

        /**
         * bundleOf needs a supported type for each value, so the person must be serializable;
         * onAttach reads both values back under the same keys.
         */
        fun newInstance(user: SimplePersonProfile, eventId: String?): PersonFragment {
            return PersonFragment().apply {
                arguments = bundleOf(
                        PROP_USER to user,
                        PROP_EVENT_ID to eventId
                )
            }
        }
    }
}
