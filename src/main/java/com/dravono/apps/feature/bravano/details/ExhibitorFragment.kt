/*
 * Shows one exhibitor's details as a page inside a carousel, reading its ExhibitorArgs in
 * onAttach, passing the ids to the presenter and starting the load before any view exists. Each
 * ExhibitorState that arrives in renderViewState refills the ExhibitorDetailsAdapter list, updates
 * the title and copies the InfoSection's bookmark flag into the toolbar item. Row actions come
 * back through the adapter and meeting-sheet callbacks: bookmark and meeting actions go to the
 * presenter, and the rest navigate with the nav controller, the injected navigator or a new
 * activity. Scrolling the NestedScrollView decides whether the carousel header is still in view,
 * which shows or hides the bookmark action, and it fires one tracking call when the last ad row is
 * mostly on screen. The menu item can be created before or after the first state arrives, so
 * updateMenuItem checks that it exists and is called from both paths.
 */
package com.dravono.apps.feature.bravano.details

import android.content.Context
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.transition.TransitionManager
import com.dravono.apps.core.data.PreferencesManager
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.core.ui.adapter.vh.document.DocumentItem
import com.dravono.apps.core.ui.adapter.vh.document.DocumentOpener
import com.dravono.apps.core.ui.base.viewBinding
import com.dravono.apps.core.ui.base.carousel.CarouselFragment
import com.dravono.apps.core.ui.web.web.WebViewActivity
import com.dravono.apps.feature.bravano.ExhibitorFragmentDirections
import com.dravono.apps.feature.bravano.ExhibitorFragmentFactory
import com.dravono.apps.feature.bravano.BravanoActivity
import com.dravono.apps.feature.bravano.ExhibitorNavigator
import com.dravono.apps.feature.bravano.R
import com.dravono.apps.feature.bravano.databinding.FragmentExhibitorBinding
import com.dravono.apps.feature.bravano.details.model.InfoSection
import com.dravono.apps.feature.bravano.details.recycler.ExhibitorDetailsAdapter
import com.dravono.apps.feature.myvisits.meet.MeetingActionsBottomSheet
import com.dravono.apps.feature.myvisits.meet.SelectSlotFragmentArgs
import com.dravono.apps.feature.myvisits.meet.Slot
import com.dravono.apps.feature.myvisits.meet.SlotsGroup
import com.dravono.apps.feature.videos.base.PlayerView
import app.people.PeopleCard
import theme.Coloring
import app.bravano.Exhibitor
import detailitems.AdItem
import detailitems.AdvertisementItem
import detailitems.AdvertisementProductItem as AdLink
import detailitems.AdvertisementUrlItem as AdWeb
import app.meeting.BookedMeeting
import app.people.PeopleArgs
import model.Category as CategoryItem
import productcategories.ProductCategorySection as ProductsItem
import app.program.Program
import app.program.ProgramCard
import detailitems.FieldSectionItem as SectionItem
import app.text.colorSwipeRefreshLayout
import app.text.getColorCompat
import app.text.dpToPx
import app.text.insertIcons
import app.text.setPressedTextColor
import app.text.DeepLinkHandler
import app.ui.adapter.SpacingItemDecoration
import app.contact.view.Person
import javax.inject.Inject
import kotlin.properties.Delegates

class ExhibitorFragment : CarouselFragment<ExhibitorState, ExhibitorDetailsPresenter>(),
    ExhibitorDetailsAdapter.Callbacks,
    MeetingActionsBottomSheet.MeetingActionsCallbacks {

    companion object {

        /**
         * A null sectionName is stored as an empty string, so the arguments always hold a non-null
         * name for onAttach to read back.
         */
        fun newInstance(exhibitorId: String, eventId: String, sectionName: String?, section: InfoSection?, showHint: Boolean) =
            ExhibitorFragment().apply {
                arguments = ExhibitorArgs(exhibitorId, eventId, section, sectionName ?: "", showHint).toBundle()
            }
    }

    /**
     * The observer redraws the menu item only when the value flips, so the scroll listener can
     * assign it on every scroll event without re-tinting the icon each time.
     */
    private var isOptionsMenuVisible by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue) updateMenuItem()
    }

    private val binding: FragmentExhibitorBinding by viewBinding(FragmentExhibitorBinding::bind)

    /**
     * Set in onAttach; a callback that reads it before attach would throw because it is lateinit.
     */
    private lateinit var args: ExhibitorArgs

    @Inject
    lateinit var preferenceManager: PreferencesManager

    /**
     * Copies isBookmarked from the InfoSection of the last rendered state; it stays false until a
     * state containing an InfoSection arrives.
     */
    private var bookmarked = false

    private var shouldShowHint = false

    private lateinit var menuItem: MenuItem

    /**
     * Starts as the title from the arguments and is replaced by each loaded state's title, or an
     * empty string when that is null; the carousel reads it through getCarouselTitle.
     */
    private lateinit var title: String

    /**
     * Holds the ad id of the last AdvertisementItem in the latest state; while it is null the
     * end-of-list tracking in the scroll listener never runs.
     */
    private var currentExhibitorId: String? = null

    /**
     * Once true, the scroll listener returns early, so trackInformationClosed fires at most once
     * per fragment instance; neither refresh nor re-render resets it.
     */
    private var loadTriggered = false

    @Inject
    lateinit var navigator: ExhibitorNavigator

    /**
     * Created once per fragment instance and attached again to each new RecyclerView in
     * onViewCreated.
     */
    private val adapter = ExhibitorDetailsAdapter(this)

    /**
     * The carousel position is reported as the list's current height in pixels.
     */
    override fun getCarouselPosition(): Int = binding.recyclerView.height

    override fun getCarouselTitle(): String = title

    /**
     * The carousel counts as enabled until the scroll offset passes the bottom of the exhibitor
     * title in the first row, plus the visible hint. Example: title at y=40 with height 60, and a
     * visible hint 200px tall plus 16dp (48px at density 3), give a threshold of 348, so scrollY
     * 300 returns true and 360 returns false. If the first row or its title is not laid out, both
     * title terms are 0.
     */
    override fun isCarouselEnabled(): Boolean {
            val scrollY = binding.nestedScrollView.scrollY
            val hintOffset = if (binding.exhibitorHint.root.isVisible) binding.exhibitorHint.root.height + (context?.dpToPx(16f) ?: 0) else 0
            val firstItemOffset = binding.recyclerView.layoutManager?.getChildAt(0)?.findViewById<TextView>(R.id.exhibitorTitle)?.y?.toInt()
                ?: 0
            val firstItemHeight = binding.recyclerView.layoutManager?.getChildAt(0)?.findViewById<TextView>(R.id.exhibitorTitle)?.height
                ?: 0
            return scrollY < firstItemHeight + firstItemOffset + hintOffset
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setHasOptionsMenu(true)
        // Arguments are parsed on attach rather than in onCreateView, so loading starts as early
        // as possible.
        val args = ExhibitorArgs.fromBundle(requireArguments())
        this.args = args
        this.title = args.title
        shouldShowHint = args.showHint
        // The ids and section are handed to the presenter before load is requested.
        viewModel.initializeExhibitor(args.exhibitorId, args.eventId, args.section)
        viewModel.load()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_exhibitor, menu)
        // The item is kept so later state changes can retitle and tint it; updateMenuItem applies
        // any state that rendered before the menu existed.
        menuItem = menu.findItem(R.id.actionToggleBookmark)
        updateMenuItem()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_exhibitor, container, false)

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.actionToggleBookmark -> {
                // Only asks the presenter to toggle; the icon changes when the next state arrives
                // with the InfoSection's new flag.
                viewModel.toggleBookmark()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Applies the bookmark state again each time the menu is prepared, for example after it
        // has been invalidated.
        updateMenuItem()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bottomMargin = view.context.dpToPx(8f)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.recyclerView.addItemDecoration(SpacingItemDecoration(bottom = bottomMargin))
        // Pull-to-refresh reloads through the presenter, and the spinner stops once a state with
        // isRefreshing false is rendered.
        binding.refreshLayout.setOnRefreshListener { refreshBravano() }
        binding.exhibitorHint.gotIt.setOnClickListener { onExhibitorHintClicked() }
        // The hint shows only when all four hold: it was never dismissed, the user is logged in,
        // the user attends the current event, and the arguments asked for it.
        binding.exhibitorHint.root.isVisible =
            !preferenceManager.alreadyLaunchedExhibitorHint && viewModel.isLoggedIn() && viewModel.isAttendingCurrentEvent() && shouldShowHint
        // insertIcons places the bookmark-border drawable into the hint title text.
        binding.exhibitorHint.title.text = resources
            .getString(R.string.hints_bookmark_exhibitor_title)
            .insertIcons(view.context, intArrayOf(R.drawable.eventdata_bookmark_border))
        binding.nestedScrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                onPageSelected?.invoke(scrollY - oldScrollY)
                // The bookmark action appears only after the header has scrolled out of the
                // carousel range.
                isOptionsMenuVisible = !isCarouselEnabled
                if (loadTriggered) return@OnScrollChangeListener
                val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
                val currentExhibitorId = this.currentExhibitorId
                // 13 is the view type of the bravano row at the end of the list
                if (currentExhibitorId != null && adapter.getItemViewType(layoutManager.findLastVisibleItemPosition()) == 13) {
                    // Takes the last laid-out child. If there is none, this scroll event is
                    // ignored and the check runs again on the next one.
                    val lastView = layoutManager.getChildAt(layoutManager.childCount - 1) ?: return@OnScrollChangeListener
                    val displayMetrics = DisplayMetrics()
                    requireActivity().windowManager?.defaultDisplay?.getMetrics(displayMetrics)
                    val screenHeight = displayMetrics.heightPixels
                    // Fires when the row's vertical midpoint, less the scroll offset, is above the
                    // bottom of the screen. Example: a row at y=2000 with height 400 and scrollY
                    // 300 gives 2200 - 300 = 1900, which is below a 2000px screen height and so
                    // triggers.
                    if (lastView.y + lastView.height / 2 - scrollY < screenHeight) {
                        loadTriggered = true
                        viewModel.trackInformationClosed(currentExhibitorId)
                    }
                }
            }
        )
    }

    override fun onMeetingClicked(meeting: BookedMeeting, initialTab: Int) {
        // This fragment is passed as the sheet's callback target, so accept, decline and chat
        // choices return to the overrides below.
        MeetingActionsBottomSheet.newInstance(
            meeting.id,
            meeting.user,
            this
        ).show(childFragmentManager, null)
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        // The new coloring reaches the adapter, the refresh spinner and the hint views, so every
        // part of the page uses the same colors.
        adapter.coloring = coloring
        binding.refreshLayout.colorSwipeRefreshLayout(coloring)
        binding.exhibitorHint.container.setBackgroundColor(coloring.primaryColor)
        binding.exhibitorHint.title.setTextColor(coloring.primaryColor)
        binding.exhibitorHint.gotIt.setPressedTextColor(coloring.primaryColor)
    }

    override fun refreshCarouselData() {
        // The fling is stopped first so it does not fight the smooth scroll back to the top.
        binding.recyclerView.stopScroll()
        binding.nestedScrollView.smoothScrollTo(0, 0)
    }

    override fun onUserVisibilityChanged(userVisible: Boolean) {
        super.onUserVisibilityChanged(userVisible)
        val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
        if (userVisible) {
            // Only the first row's player is controlled. If row 0 is not laid out or has no
            // playerView, nothing starts or pauses.
            viewModel.markViewPending()
            layoutManager.findViewByPosition(0)?.findViewById<PlayerView>(R.id.playerView)?.startIfReady()
        } else {
            layoutManager.findViewByPosition(0)?.findViewById<PlayerView>(R.id.playerView)?.pauseExternally()
        }
    }

    /**
     * The presenter is scoped to this fragment, so it outlives configuration changes of this page.
     */
    override fun createViewModel() = ViewModelProvider(this, viewModelFactory).get(ExhibitorDetailsPresenter::class.java)

    fun onCancel() {
    }

    override fun onChatRequested(meetingId: String) {
        viewModel.cancelMeeting(meetingId)
    }

    override fun onMeetingAccepted(meeting: BookedMeeting) {
        viewModel.acceptMeeting(meeting)
    }

    override fun onMeetingDeclined(meeting: BookedMeeting) {
        viewModel.declineMeeting(meeting)
    }

    fun onMeetingRescheduled(meeting: BookedMeeting) {
    }

    override fun onCarouselTouchChanged(disallowIntercept: Boolean) {
        // Passes the disallow-intercept request to the carousel list found in this fragment's
        // view; it does nothing when the view is gone.
        view?.findViewById<RecyclerView>(R.id.carouselRecyclerView)?.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    override fun onBookmarkClicked() {
        // In read-only mode the tap is ignored entirely.
        if (isReadOnlyMode()) return
        viewModel.toggleBookmark()
        // bookmarked still holds the value from the last rendered state, because the toggle's
        // result arrives later through renderViewState.
        if (bookmarked) onExhibitorHintClicked()
    }

    private fun updateMenuItem() {
        // The menu may not be created yet when state arrives; onCreateOptionsMenu applies the
        // state later.
        if (!::menuItem.isInitialized) return
        menuItem.run {
            val bookmarkedTitle = if (bookmarked) R.string.exhibitor_bookmarked else R.string.exhibitor_bookmark
            val bookmarkedIcon = if (bookmarked) R.drawable.eventdata_bookmark_filled else R.drawable.eventdata_bookmark_border
            setTitle(bookmarkedTitle)
            setIcon(bookmarkedIcon)
            isVisible = isOptionsMenuVisible
            // A filled icon is tinted with the event's primary color; the border icon uses the
            // exhibitor_header color.
            val color = when {
                bookmarked -> getColoring().primaryColor
                else -> requireContext().getColorCompat(R.color.exhibitor_header)
            }
            icon?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }

    override fun onProgramBookmarkClick(item: Program) {
        viewModel.toggleProgramBookmark(item)
    }

    override fun renderViewState(uiState: ExhibitorState) {
        // The first InfoSection in the list is used; when there is none the page shows as not
        // bookmarked.
        val infoSection = uiState.data.items.find { it as? InfoSection != null } as? InfoSection
        bookmarked = infoSection?.isBookmarked ?: false
        updateMenuItem()
        title = uiState.data.title ?: ""
        adapter.setItems(uiState.data.items)
        binding.refreshLayout.isRefreshing = uiState.isRefreshing
        // When several ads are present, the last one in the list wins.
        uiState.data.items.filterIsInstance<AdvertisementItem>().lastOrNull()?.let {
            currentExhibitorId = it.ad.id
        }
    }

    override fun onAdClicked(ad: AdItem) {
        // The click is tracked before navigating, for every ad kind, including kinds matched by
        // neither branch.
        viewModel.trackInformationOpened(ad.id)
        when (ad) {
            is AdLink -> {
                // A product ad opens the product pager with just that product, at position 0.
                startActivity(navigator.createProductsIntent(requireContext(), listOf(ad.product), 0, args.eventId))
            }
            is AdWeb -> {
                DeepLinkHandler.openLinkInFragment(this, ad.url)
            }
        }
    }

    override fun onProgramCardClicked(item: ProgramCard) {
        val direction = ExhibitorFragmentDirections.actionToProgram(viewModel.getExhibitorId(), viewModel.requireEventId(), item.programFormat)
        findNavController().navigate(direction)
    }

    override fun onExhibitorOpened() {
        // Does nothing while an exception or custom error is being handled.
        if (isExceptionHandled() || isCustomErrorHandled()) return
        // The context check sits inside the argument list, so a detached fragment returns without
        // starting anything.
        startActivity(navigator.createExhibitorIntent(context ?: return, viewModel.getExhibitorId(), viewModel.getEventId(), viewModel.getSectionName()))
    }

    override fun onMapClicked(pellaTroVenueId: String) {
        // The map is filtered to this exhibitor and highlighted with the secondary color.
        val highlightColor = getColoring().secondaryColor
        val context = context ?: return
        startActivity(
            navigator.createFilteredBravanoIntent(
                context,
                pellaTroVenueId,
                viewModel.getExhibitorId(),
                getString(R.string.exhibitor_companies),
                highlightColor
            )
        )
    }

    override fun onPeopleCardClicked(item: PeopleCard) {
        val eventId = viewModel.requireEventId()
        val direction = ExhibitorFragmentDirections.actionToPeople()
        val peopleArgs = PeopleArgs(viewModel.getExhibitorId(), eventId)
        // Navigates by the action id with its own PeopleArgs bundle rather than arguments from the
        // generated direction.
        findNavController().navigate(direction.actionId, peopleArgs.toBundle())
    }

    override fun onDocumentClicked(item: DocumentItem) {
        val context = context ?: return
        viewModel.openDocument(item.id)
        startActivity(WebViewActivity.createIntent(context, item.url, item.title))
    }

    override fun onExhibitorBookmarkClick(item: Exhibitor, isBookmarked: Boolean) {
        viewModel.toggleExhibitorBookmark(item)
    }

    override fun onDocumentOpened(item: DocumentItem, position: Int) {
        // Returns before analytics when detached, so an unopened document is not tracked.
        DocumentOpener(context ?: return).open(item, position)
        analytics.openDocument(viewModel.requireEventId(), item.id)
    }

    override fun onPersonClicked(person: Person) {
        startActivity(
            navigator.createPeopleCarouselActivityIntent(
                context ?: return,
                listOf(person),
                0,
                viewModel.getEventId()
            )
        )
    }

    override fun onProductBookmarkClick(item: Product) {
        viewModel.toggleProductBookmark(item)
    }

    fun onExhibitorSelectedInCarousel(item: Exhibitor) {
        val direction = ExhibitorFragmentDirections.actionToExhibitor()
        val position = listOf(item).indexOfFirst { it.id == item.id }
        if (position < 0) return
        val exhibitorIds = listOf(item).map { it.id }
        // The bundle pairs a factory built from the exhibitor ids with the start position, for
        // BravanoActivity's pager.
        val bundle = BravanoActivity.createBundle(
            ExhibitorFragmentFactory.fromExhibitorIds(viewModel.requireEventId(), exhibitorIds),
            position
        )
        findNavController().navigate(direction.actionId, bundle)
    }

    override fun onSlotsSelectedAll(slots: List<Slot>) {
        // A null slot means the slot picker opens with no slot preselected.
        openMeetingSlots(null, slots)
    }

    override fun onSlotSelected(slot: Slot, slots: List<Slot>) {
        openMeetingSlots(slot, slots)
    }

    override fun onSlotsSelected(slots: List<Slot>) {
        openMeetingSlots(null, slots)
    }

    private fun openMeetingSlots(slot: Slot?, slots: List<Slot>) {
        // Returns without navigating while an error is being handled or when the presenter has no
        // section name.
        if (isExceptionHandled() || isCustomErrorHandled()) return
        val sectionName = viewModel.getSectionName()
        val slotsGroup = SlotsGroup(slots)
        if (sectionName == null) return
        val destinationId = ExhibitorFragmentDirections.actionToSelectSlot().actionId
        // The first argument is passed as null here. Once booked, the steps from slot selection on
        // are left, back to this page.
        val selectSlotArgs = SelectSlotFragmentArgs(null, viewModel.getExhibitorId(), sectionName, slotsGroup, slot, R.id.selectSlotFragment)
        findNavController().navigate(destinationId, selectSlotArgs.toBundle())
    }

    override fun onExhibitorClicked(item: Exhibitor, items: List<Exhibitor>, position: Int) {
        // The factory covers the whole list, so the pager can swipe between exhibitors starting at
        // the tapped one.
        openBravano(exhibitorFragmentFactory = createFactory(items), initialPosition = position)
    }

    override fun onPersonsCarouselClicked(person: Person, people: List<Person>, position: Int) {
        startActivity(
            navigator.createPeopleCarouselActivityIntent(
                context ?: return,
                people,
                position,
                viewModel.getEventId()
            )
        )
    }

    override fun onOpenDirectory() {
        // Uses the exhibitor id from the arguments, not the presenter's.
        val exhibitorId = args.exhibitorId
        val highlightColor = getColoring().secondaryColor
        val title = carouselTitle
        val direction = ExhibitorFragmentDirections.actionToDirectory(exhibitorId, highlightColor, title)
        findNavController().navigate(direction)
    }

    override fun onProductsClicked(item: ProductsItem) {
        // Without an event id the tap does nothing.
        val eventId = viewModel.getEventId() ?: return
        val direction = ExhibitorFragmentDirections.actionToProducts(args.exhibitorId, item.categoryId, null, item.name, eventId)
        findNavController().navigate(direction)
    }

    fun onInfoSectionClicked(infoSection: SectionItem) {
    }

    override fun onCategoryClicked(item: CategoryItem) {
    }

    override fun onProgramSelected(item: Program, items: List<Program>, position: Int) {
        startActivity(
            navigator.createProductCarouselIntent(
                context ?: return,
                items,
                position
            )
        )
    }

    override fun onProductCarouselClicked(item: Product, items: List<Product>, position: Int) {
        startActivity(
            navigator.createProductsIntent(
                context ?: return,
                items,
                position,
                viewModel.requireEventId()
            )
        )
    }

    override fun onLinkClicked(url: String) {
        DeepLinkHandler.openLinkInFragment(this, url)
    }

    /**
     * Each exhibitor becomes a list item whose InfoSection is filled from list data (name, image,
     * group, booth, bookmark flag), so the pager has header data before each page loads.
     * requireEventId is read once per item.
     */
    private fun createFactory(bravano: List<Exhibitor>): ExhibitorFragmentFactory {
        return ExhibitorFragmentFactory(
            exhibitorProvider = bravano.map {
                ExhibitorListItem(
                    exhibitorId = it.id,
                    eventId = viewModel.requireEventId(),
                    infoSection = InfoSection(
                        name = it.name,
                        logo = it.image,
                        category = it.group,
                        location = it.booth,
                        isBookmarked = it.bookmarked
                    )
                )
            }
        )
    }

    private fun refreshBravano() {
        viewModel.load()
    }

    private fun onExhibitorHintClicked() {
        (view as? ViewGroup)?.let { TransitionManager.beginDelayedTransition(it) }
        preferenceManager.alreadyLaunchedExhibitorHint = true
        binding.exhibitorHint.root.isVisible = false
    }

    private fun openBravano(exhibitorFragmentFactory: ExhibitorFragmentFactory, initialPosition: Int) {
        // The secondary color is passed to the activity, and a detached fragment returns without
        // starting it.
        startActivity(
            BravanoActivity.createIntent(context
                ?: return, BravanoActivity.createBundle(exhibitorFragmentFactory, initialPosition), getColoring().secondaryColor)
        )
    }
}
