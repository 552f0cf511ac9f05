/*
 * Shows one program's details as a page in a carousel. The program and a hint flag come from the
 * arguments that newInstance sets; onAttach asks the presenter to load that program, and each
 * presenter state is rendered into the RecyclerView adapter and a bookmark hint card. Adapter
 * callbacks are turned into navigation actions or activity launches. A video view holder at
 * adapter position 0 drives picture-in-picture, which is tried on home-button signals from the
 * communicator, on back presses and before most outbound launches. Roundtable join state is
 * observed while the view exists; it shows a loading dialog and, once join arguments are present,
 * starts the video room activity.
 */
package com.dravono.apps.feature.sessions.details

import android.app.ActivityManager
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Rational
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.contact.view.EventItem
import app.contact.view.Person
import app.contact.view.RedirectView
import app.customfields.CustomFieldsSection
import app.exhibitor.ExhibitorListSection
import app.bravano.Exhibitor
import logging.Logger
import com.dravono.apps.feature.myvisits.MyVisitsNavigator
import app.people.Header
import app.people.PeopleCard
import app.program.Program
import app.program.ProgramCard
import app.text.colorSwipeRefreshLayout
import app.text.dpToPx
import app.text.insertIcons
import app.text.setPressedTextColor
import app.text.toColorStateList
import app.util.CrashReporter
import com.dravono.apps.core.data.model.general.Discussion
import com.dravono.apps.core.ui.adapter.program.ProgramFormat
import com.dravono.apps.core.ui.adapter.vh.VideoStream
import com.dravono.apps.core.ui.adapter.vh.document.DocumentItem as Document
import com.dravono.apps.core.ui.adapter.vh.document.DocumentOpener
import com.dravono.apps.core.ui.base.MvvmActivity
import com.dravono.apps.core.ui.base.carousel.CarouselFragment
import com.dravono.apps.core.ui.base.generic.MessageDialogFragment
import com.dravono.apps.core.ui.model.VideoPlayerType
import com.dravono.apps.core.ui.utils.fragment.LinkDialogFragment
import com.dravono.apps.core.ui.web.web.WebViewActivity
import com.dravono.apps.feature.chat.video.VonageVideoActivity
import com.dravono.apps.feature.chat.video.VonageVideoConfig
import com.dravono.apps.feature.chat.video.client.RoomType
import com.dravono.apps.feature.sessions.R
import com.dravono.apps.feature.sessions.databinding.ProgramPageBinding
import com.dravono.apps.feature.sessions.details.recycler.SessionDetailsAdapter
import com.dravono.apps.feature.sessions.details.recycler.VideoViewHolder
import com.dravono.apps.feature.sessions.rate.SessionRateFragmentArgs
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import theme.Coloring
import androidx.transition.TransitionManager

class ProgramPageFragment : CarouselFragment<ProgramViewState, ProgramDetailsPresenter>(),
    SessionDetailsAdapter.SessionDetailsCallbacks {

    /**
     * Read in onAttach to subscribe to home-button presses, so it must be assigned before the
     * fragment attaches or the lateinit access throws.
     */
    lateinit var communicator: SessionDetailsSignals

    lateinit var navigator: MyVisitsNavigator

    private val disposables = CompositeDisposable()

    private var _binding: ProgramPageBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window fails in
     * requireNotNull.
     */
    private val binding: ProgramPageBinding
        get() = requireNotNull(_binding)

    /**
     * Kept across roundtable states so repeated joining states reuse one dialog instead of
     * stacking new ones.
     */
    private var loadingDialog: MessageDialogFragment? = null

    /**
     * Created once per fragment instance, so it outlives each view and has to be detached from the
     * RecyclerView in onDestroyView.
     */
    private val adapter = SessionDetailsAdapter(this)

    private val displayHint: Boolean by lazy { requireArguments().getBoolean(KEY_DISPLAY_HINT) }
    /**
     * Both lazy values read the bundle built by newInstance; requireArguments throws if the
     * fragment was created without arguments.
     */
    private val program: SimpleProgramInfo by lazy { requireArguments().getSerializable(KEY_PROGRAM) as SimpleProgramInfo }
    /**
     * Rating from the most recently rendered RatingSection, or 0f when there is none; it is passed
     * as the last argument to the rate screen.
     */
    private var rating: Float = 0f
    /**
     * Remembers the last computed hint visibility so that leaving picture-in-picture can restore
     * the card.
     */
    private var hintShown = false
    override fun getCarouselTitle(): String? =
        viewModel.toolbarTitle

    override fun getCarouselPosition(): Int =
        binding.recyclerView.height

    override fun createViewModel(): ProgramDetailsPresenter {
        return ViewModelProvider(this, viewModelFactory)[ProgramDetailsPresenter::class.java]
    }

    /**
     * Every render replaces all adapter items, so rendering the same sections twice rebuilds the
     * list twice.
     */
    override fun renderViewState(state: ProgramViewState) {
        adapter.setItems(state.sections)
        binding.refreshLayout.isRefreshing = state.isRefreshing

        // Scrolls one pixel down and then back, a net offset of zero, so the list runs its scroll
        // handling after new items arrive without moving.
        binding.recyclerView.scrollBy(0, 1)
        binding.recyclerView.scrollBy(0, -1)

        // Bookmarks count as disabled when the state has no SummarySection.
        val bookmarksEnabled = state.sections.filterIsInstance<SummarySection>().firstOrNull()?.isAllowBookmarkChange ?: false
        // All five conditions must hold; for example, a page created with the default displayHint
        // of false never shows the hint.
        hintShown = bookmarksEnabled && state.hintCardVisible && displayHint && viewModel.isAttendingCurrentEvent() && viewModel.isLoggedIn()
        view?.let { (it as? ViewGroup)?.let { viewGroup ->
            if (binding.hintCard.root.isVisible != hintShown) { // set visibility painfully since we might need a transition
                TransitionManager.beginDelayedTransition(viewGroup)
                binding.hintCard.root.visibility = if (hintShown) View.VISIBLE else View.GONE
            }
        } }
        
        // Resets rating to 0f when the section is missing or its rating is null, so a value from
        // an earlier program does not linger.
        state.sections
            .filterIsInstance<RatingSection>()
            .firstOrNull()
            .let { rating = it?.rating ?: 0f }
    }

    /**
     * Reuses the page for another program; clearing the recycled pool stops view holders bound for
     * the previous program from being reused. The view must already exist.
     */
    fun showProgram(program: SimpleProgramInfo) {
        viewModel.loadProgram(program)
        viewModel.onRefresh()
        binding.recyclerView.recycledViewPool.clear()
    }

    /**
     * Loading starts before any view exists, so the first state can arrive ahead of onCreateView.
     * The subscription is kept until onDetach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        viewModel.loadProgram(program)
        viewModel.onRefresh()

        disposables.add(communicator.observeHomeButtonPressed()
                .subscribeBy(
                    onError = { Logger.error(it, "Error subscribing to home button pressed!") },
                    onNext = { pressed ->
                        if (pressed && _binding != null) {
                            // The home-button signal is ignored while the view is destroyed,
                            // because PiP needs the video holder from the binding.
                            enterPictureInPicture()
                        }
                    }
                ))

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ProgramPageBinding.inflate(inflater, container, false)
                .also { _binding = it }
                .root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter first lets the RecyclerView release the long-lived adapter before
        // the binding is dropped.
        binding.recyclerView.adapter = null
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Clears the communicator subscription made in onAttach, matching its lifetime.
        disposables.clear()
    }

    /**
     * Returns early when position 0 holds no video holder, and in that case the hint and spacer
     * are left unchanged. In PiP the hint and spacer are hidden; on leaving PiP the hint comes
     * back only if hintShown is set, the player is stopped and the launcher task is brought
     * forward.
     */
    override fun onPictureInPictureModeChanged(inPipMode: Boolean) {
        super.onPictureInPictureModeChanged(inPipMode)
        val recyclerView = binding.recyclerView
        val holder = recyclerView.findViewHolderForAdapterPosition(0) as? VideoViewHolder
                ?: return // video not found!
        binding.hintCard.root.visibility =  if (hintShown && !inPipMode) View.VISIBLE else View.GONE
        binding.space.visibility = if (inPipMode) View.GONE else View.VISIBLE

        if (!inPipMode) {
            holder.stopPlayer()
            bringAppToFront(requireContext())
        }

        setParentSelected(inPipMode)
    }

    /**
     * Moves to the front the first app task whose base intent has the launcher category; if no
     * task matches, nothing happens.
     */
    private fun bringAppToFront(context: Context) {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        for (task in activityManager.appTasks) {
            val baseIntent = task.taskInfo.baseIntent

            if (baseIntent.categories?.contains(Intent.CATEGORY_LAUNCHER) == true) {
                task.moveToFront()
                break
            }
        }
    }

    override fun onStop() {
        val holder = binding.recyclerView.findViewHolderForAdapterPosition(0) as? VideoViewHolder
        holder?.let { h ->
            if (h.getPlayerType() == VideoPlayerType.IFRAME && h.isStreamStarted()) {
                h.pausePlayback()
            }
        }

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        binding.refreshLayout.setOnRefreshListener { viewModel.onRefresh() }

        // On-demand programs show the on-demand icon in the hint text; every other format shows
        // the bookmark icon.
        val icon = if (program.format == ProgramFormat.ON_DEMAND) R.drawable.ic_on_demand else R.drawable.ic_bookmark
        binding.hintCard.hintText.text = getString(R.string.hints_bookmark_session_title).insertIcons(view.context, intArrayOf(icon))
        binding.hintCard.goButton.setOnClickListener { viewModel.dismissHint() }

        // Reports the vertical scroll delta, which is positive while scrolling down and negative
        // while scrolling up.
        binding.scrollView.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            onPageSelected?.invoke(scrollY - oldScrollY)
        }

        // observe roundtable status
        val roundtableState: Observable<JoiningRoundtable> = viewModel.stateRelay.observeOn(AndroidSchedulers.mainThread())
        // The state is observed on the main thread because the handler shows dialogs and starts
        // activities.
        addViewDisposable(roundtableState.subscribeBy(
            onError = { Logger.error(it, "Error observing roundtable state") },
            onNext = ::onRoundtableState
        ))
    }

    /**
     * The dialog handling and the launch are independent: join arguments start the video room
     * whether or not the joining flag is still set.
     */
    private fun onRoundtableState(state: JoiningRoundtable) {
        if (state.isJoining) {
            val dialog = loadingDialog ?: MessageDialogFragment.createMinimal()
            if (!dialog.isVisible) {
                dialog.show(childFragmentManager, null)
            }
            loadingDialog = dialog
        } else {
            loadingDialog?.dismiss()
            loadingDialog = null
        }

        // Returns when the fragment is detached or when no join arguments have arrived yet.
        val context = context ?: return
        val args = state.args ?: return
        // Audio-only roundtables use the audio room type, and all others use the video room type.
        val roomType = if (args.isAudioOnly) RoomType.ROUNDTABLE_AUDIO else RoomType.ROUNDTABLE
        val config = VonageVideoConfig(
            args.roundtableId,
            args.sessionId,
            args.token,
            args.apiKey,
            roomType,
            viewModel.toolbarTitle,
            args.backgroundImage,
            args.isModeratedStage,
            listOf()
        )
        val intent = VonageVideoActivity.createIntent(context, config)
        startActivity(intent)
    }

    /**
     * Returns true only when PiP was requested. The home-button flag is reset to false once a
     * video holder is found, even if PiP is then refused. PiP needs activity support, API 26 or
     * later, and a player that is ready or streaming; the window uses a 16:9 ratio and the holder
     * switches to full screen first.
     */
    private fun enterPictureInPicture(): Boolean {
        val holder = binding.recyclerView.findViewHolderForAdapterPosition(0) as? VideoViewHolder
                ?: return false // video not found!

        communicator.emitHomeButtonPressed(false)

        val isMediaActive = holder.isReady() || holder.isStreamStarted()
        val activity = activity as? MvvmActivity<*, *> ?: return false

        if (activity.isPictureInPictureSupported() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isMediaActive) {
            val aspectRatio = Rational(16, 9)
            val params = PictureInPictureParams.Builder()
                .setAspectRatio(aspectRatio)
                .build()

            holder.setFullScreen(true)

            activity.enterPictureInPictureMode(params)

            return true
        }

        return false
    }

    override fun onDocumentClick(document: Document, position: Int) {
        val context = context ?: return
        // Without an event id, the document is neither opened nor tracked.
        val eventId = viewModel.eventId ?: return
        DocumentOpener(context).open(document, position)
        analytics.openDocument(eventId, document.id)
    }

    override fun onBookmarkChanged(exhibitor: Exhibitor, isBookmarked: Boolean) {
        viewModel.toggleExhibitorBookmark(exhibitor)
    }

    override fun onSeeMoreClicked(item: ProgramCard) {
        val action = SessionDetailsFragmentDirections.actionLinkedPrograms(viewModel.initData.id, viewModel.toolbarTitle)
        findNavController().navigate(action)
    }

    override fun onSessionToggled(program: Program) {
        viewModel.toggleProgramBookmark(program)
    }

    override fun onBookmarkClick(program: Program) = onSessionToggled(program)

    /**
     * A single-program click is routed as a list of one item with position 0.
     */
    override fun onProgramClick(program: Program) = onProgramClicked(program, listOf(program), 0)

    override fun onProgramClicked(program: Program, allPrograms: List<Program>, selectedPosition: Int) {
        val context = context ?: return
        // PiP is tried first, so a playing video can keep going while the carousel opens.
        enterPictureInPicture()
        val intent = ProgramCarouselActivity.createIntentForList(context, allPrograms, selectedPosition)
        // Together these flags open the carousel as a separate document task on each click, rather
        // than reusing an existing one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        startActivity(intent)
    }

    override fun onPeopleReordered(person: Person, allPeople: List<Person>, selectedPosition: Int) {
        val context = context ?: return
        enterPictureInPicture()
        val intent = navigator.buildPersonIntent(context, allPeople, selectedPosition, viewModel.eventId)
        // Only the new-document flag is set here, unlike program clicks, which also add the
        // multiple-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        startActivity(intent)
    }

    override fun onSeeAllClicked(section: ExhibitorListSection) {
        val action = SessionDetailsFragmentDirections.actionLinkedBravano(viewModel.initData.id)
        findNavController().navigate(action)
    }

    override fun onItemClicked(exhibitor: Exhibitor, allBravano: List<Exhibitor>, selectedPosition: Int) {
        val context = context ?: return
        val eventId = viewModel.eventId ?: return
        enterPictureInPicture()
        // The exhibitor screen receives only exhibitor ids and the selected position, not the
        // objects.
        val intent = navigator.exhibitorIntent(context, eventId, allBravano.map { it.id }, selectedPosition, R.string.exhibitor_companies)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        startActivity(intent)
    }

    override fun onSectionSeeAll(section: PeopleCard) {
        val event = viewModel.eventId ?: return
        // Only "attendees" and "speakers" navigate; any other identifier returns without
        // navigating.
        val action = when (section.identifier) {
            "attendees" -> SessionDetailsFragmentDirections.actionAttendees(viewModel.initData.id, event)
            "speakers" -> {
                val headers = section.members.filterIsInstance<Header>()
                // Exactly one header supplies its own text as the title; for example, two headers
                // or none fall back to the generic speakers string.
                val title = if (headers.size == 1) headers.first().text else getString(R.string.common_speakers)
                SessionDetailsFragmentDirections.actionSpeakers(viewModel.initData.id, event, title)
            }
            else -> return
        }
        findNavController().navigate(action)
    }

    override fun onDiscussionOpen(discussion: Discussion?, streamInfo: VideoStream?, imageUrl: String?) {
        discussion ?: return
        // Stream info is passed only while the view model reports it active, otherwise null. A
        // live summary has no stream of its own: the video section's is passed.
        val activeInfo = (streamInfo ?: viewModel.roomStream)?.takeIf { viewModel.isStreamActive(it) }
        // activeInfo is null when neither the passed stream nor the room stream is reported
        // active.
        val action = SessionDetailsFragmentDirections.actionLiveDiscussion(discussion, activeInfo, imageUrl)
        findNavController().navigate(action)
    }

    override fun isBackNavigationEnabled(): Boolean {
        // When PiP is entered, the result is true without asking the superclass.
        return enterPictureInPicture() || super.isBackNavigationEnabled()
    }

    override fun onJoin() {
        viewModel.joinRoundtable()
    }

    override fun refreshCarouselData() {
        binding.recyclerView.stopScroll()
        binding.scrollView.scrollTo(0, 0)
    }

    /**
     * The carousel stays enabled until the scroll offset passes the bottom of the first item's
     * title plus any visible hint. Example: hint 100px plus 16dp margin at 32px, title y 20 and
     * height 40, gives a limit of 192, so scrollY 200 disables it.
     */
    override fun isCarouselEnabled(): Boolean {
        val scrolled = binding.scrollView.scrollY
        val hintHeight = if (binding.hintCard.root.isVisible) binding.hintCard.root.height + (context?.dpToPx(16f)?:0) else 0
        val header = binding.recyclerView.layoutManager?.findViewByPosition(0)?.findViewById<TextView>(R.id.title)
        val top = header?.y?.toInt() ?: 0
        val titleHeight = header?.height ?: 0

        return scrolled <= top + titleHeight + hintHeight
    }

    override fun onButtonClick(eventView: EventItem) {
        val context = context ?: return
        // Only RedirectView items open anything; other item types are reported to the crash
        // reporter and ignored.
        if (eventView !is RedirectView) {
            CrashReporter.logMessage("Only redirection views are supported in the program details. Encountered: $eventView")
            return
        }

        enterPictureInPicture()

        val intent = WebViewActivity.createIntent(context, eventView.redirectUrl, null)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        startActivity(intent)
    }

    override fun onImageClick(url: String) {
        val deeplink = Uri.parse(url)
        // The image URL is parsed as a URI and handed to a link dialog rather than opened
        // directly.
        LinkDialogFragment.newInstance(deeplink).show(childFragmentManager, null)
    }

    /**
     * Applies the theme accent to the refresh spinner, the adapter's items and the hint card's
     * tint and text colors.
     */
    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        val refreshLayout = binding.refreshLayout
        refreshLayout.colorSwipeRefreshLayout(coloring)
        adapter.coloring = coloring
        binding.hintCard.hintContainer.setBackgroundTintList(coloring.accent.toColorStateList())
        val scanBox = binding.hintCard.goButton
        scanBox.setPressedTextColor(coloring.accent)
        binding.hintCard.hintText.setTextColor(coloring.accent)
    }

    override fun onRate(section: RatingSection) {
        // Passes the section's rating (0f when null) and comment along with the rating stored by
        // the last render.
        val args = SessionRateFragmentArgs(carouselTitle.orEmpty(), section.rating ?: 0f, section.comment, viewModel.initData.id, rating)
        findNavController().navigate(R.id.action_programDetails_to_sessionRate, args.toBundle())
    }

    fun onSectionClicked(section: CustomFieldsSection) {
        // No-op
    }

    override fun onEnter() {
        // The bookmark toggle is skipped when the error handler has already consumed the action.
        if (isErrorHandled()) {
            return
        }
        viewModel.toggleBookmark()
    }

    override fun onPlayRequested() {
        // Play requests are forwarded to the communicator rather than being handled by the player
        // here.
        communicator.emitVideoClicked(true)
    }

    override fun onPlaybackStarted() {
        // Playback start and pause mark the start and end of view tracking in the presenter.
        viewModel.trackViewStart()
    }

    override fun onPlaybackPaused() {
        viewModel.trackViewEnd()
    }

    /**
     * Only hiding acts: a started iframe stream is paused, and every other player is released.
     * Becoming visible does nothing here.
     */
    override fun onUserVisibilityChanged(visible: Boolean) {
        super.onUserVisibilityChanged(visible)
        val holder = binding.recyclerView.findViewHolderForAdapterPosition(0) as? VideoViewHolder ?: return
        if (!visible && holder.getPlayerType() == VideoPlayerType.IFRAME && holder.isStreamStarted()) {
            holder.pausePlayback()
        } else if (!visible) {
            holder.releasePlayer()
        }
    }

    companion object Factory {
        private const val KEY_PROGRAM = "key_program"
        private const val KEY_DISPLAY_HINT = "key_display_hint"

        /**
         * Stores the program as a Serializable together with the hint flag; both are read lazily
         * on first use.
         */
        fun newInstance(program: SimpleProgramInfo, displayHint: Boolean = false): ProgramPageFragment {
            val fragment = ProgramPageFragment()
            fragment.arguments = bundleOf(KEY_PROGRAM to program, KEY_DISPLAY_HINT to displayHint)
            return fragment
        }
    }
}
