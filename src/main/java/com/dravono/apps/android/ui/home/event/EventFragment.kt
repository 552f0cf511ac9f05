/*
 * Shows one event's home screen. It has a swipe-to-refresh list of sections built from the view
 * model's state, a scan button and a card for joining the event. Each new state goes through
 * renderViewState into the adapter and the views. Taps on list rows come back through the
 * adapter's listener to handleAction, which starts screens, navigates, shows dialogs or calls the
 * view model. Fragment arguments and this event's universal links both go through
 * openCarouselOrItem. Because onCreate selects the event before any view exists, viewModel.eventId
 * can be set by the time rendering and actions need it; most actions silently do nothing while it
 * is null.
 */
package com.dravono.apps.android.ui.home.event

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.core.net.toUri
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import app.contact.view.ChatroomView
import app.contact.view.EventItem
import app.contact.view.BravanoView
import app.contact.view.PellatroView
import app.contact.view.MyVisitView
import app.contact.view.PeopleView
import app.contact.view.PlanningView
import app.contact.view.ProductsView
import app.contact.view.RedirectView
import app.contact.view.BadgeView
import app.contact.view.SimpleUser
import app.text.DeepLinkHandler
import app.text.colorSwipeRefreshLayout
import app.text.fadeIn as fadeInView
import app.text.fadeOut as fadeOutView
import app.util.CrashReporter
import app.util.ensureHttp
import app.util.nullIfBlank
import app.util.urlEncode
import logging.Logger
import theme.Coloring

import com.dravono.apps.android.ui.badge.BadgeDialogFragment
import com.dravono.apps.android.ui.conversation.list.ConversationsActivity
import com.dravono.apps.android.ui.pellatro.PellatroActivity
import com.dravono.apps.android.ui.product.ProductCarouselActivity
import com.dravono.apps.android.ui.product.list.ProductsActivity
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.core.ui.base.TextListener
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.InputValidator
import com.dravono.apps.feature.bravano.ExhibitorFragmentFactory
import com.dravono.apps.feature.bravano.BravanoActivity
import com.dravono.apps.feature.myvisits.MyVisitsActivity
import com.dravono.apps.feature.people.PeopleCarouselActivity
import com.dravono.apps.feature.people.person.MaskedPersonCommunicator
import com.dravono.apps.feature.scan.base.ScanActivity
import com.dravono.apps.feature.scan.base.ScanMode
import com.dravono.apps.feature.sessions.details.ProgramCarouselActivity
import com.dravono.apps.feature.sessions.list.ProgramListActivity

import eventcontent.AddressInfo
import eventcontent.Advertisement
import eventcontent.BannerContent
import eventcontent.ComposeTweetAction
import eventcontent.EventAction
import eventcontent.LoadingItem
import eventcontent.OpenItemAction
import eventcontent.RetryTweetsAction
import eventcontent.SeeMoreTweetsAction
import eventcontent.Sponsor2
import eventcontent.SponsorClickAction
import eventcontent.SponsorList
import eventcontent.ShowMapAction
import eventcontent.ToggleTimezoneAction

import kotlinx.android.synthetic.main.fragment_event.*

import com.dravono.apps.android.mining.R

/**
 * As an InputValidator it accepts a link only when isEventUniversalLink accepts it, and checking a
 * link can already open a screen. As a ToolbarProvider it supplies the toolbar found in its own
 * view.
 */
class EventFragment : ViewModelFragment<EventViewState, EventViewModel>(), InputValidator, ToolbarProvider {

    /**
     * Must be assigned before a state with a non-null mask is rendered, otherwise renderViewState
     * throws UninitializedPropertyAccessException.
     */
    lateinit var maskedPersonCommunicator: MaskedPersonCommunicator

    /**
     * Becomes true only when openCarouselOrItem opens something for the fragment arguments. While
     * the event id or context is missing it stays false, so the next render tries again. After
     * that, later renders never reopen the target.
     */
    private var carouselLaunched = false
    /**
     * The event id last sent to analytics, so showEvent fires once for each id instead of on every
     * render.
     */
    private var lastEventId: String? = null

    /**
     * Uses the generic event string when there are no arguments or they carry no name. It is
     * evaluated on first use and calls getString, so it needs the fragment to be attached at that
     * point.
     */
    private val eventNameSupplier: Lazy<String> = lazy {
        var name = getString(R.string.common_event)
        arguments?.also {
            val givenName = EventFragmentArgs.fromBundle(it).eventName
            if (givenName != null) {
                name = givenName
            }
        }
        name
    }
    private val eventName: String
        get() = eventNameSupplier.value

    /**
     * Parsed once, on first use; requireArguments throws if the fragment was created without
     * arguments.
     */
    private val eventArgsSupplier: Lazy<EventFragmentArgs> = lazy {
        EventFragmentArgs.fromBundle(requireArguments())
    }
    private val eventArgs: EventFragmentArgs
        get() = eventArgsSupplier.value

    /**
     * Created together with the fragment rather than the view, so the same adapter and its items
     * are attached again to each new RecyclerView in onViewCreated.
     */
    private val adapter = EventSectionAdapter()

    override fun createViewModel(): EventViewModel =
        ViewModelProviders.of(this, viewModelFactory)[EventViewModel::class.java]

    override fun renderViewState(state: EventViewState) {
        // Runs first on every render, so argument-driven navigation is retried as soon as a state
        // arrives, possibly one where eventId is now known.
        maybeOpenCarousel()
        adapter.setViewMode(state.displayMode)
        // When a state has no coloring, the adapter, refresh spinner and scan button keep the last
        // coloring they were given.
        state.coloring?.let { coloring ->
            adapter.coloring = coloring
            swipeRefresh.colorSwipeRefreshLayout(coloring)
            scanButton.backgroundTintList = ColorStateList.valueOf(coloring.toolbarBackground)
        }
        // The title from the arguments shows until the state carries the loaded event name.
        val title = state.eventName ?: eventName
        (activity as? TextListener)?.onTextChanged(title)
        swipeRefresh.isRefreshing = state.isLoading
        scanButton.isVisible = state.isScanEnabled
        joinEventCard.isGone = state.isAttending
        val eventId = viewModel.eventId
        // Example: a first state with eventId "e1" and no name reports nothing; the next state
        // with a name reports "e1" once; later states for "e1" report nothing.
        if (lastEventId != eventId && eventId != null && state.eventName != null) {
            lastEventId = eventId
            analytics.showEvent(eventId)
        }
        // When there is an ad, the list shows only a loading row while the dialog opens. After 750
        // ms it is replaced by the real sections, which are read from the latest state at that time.
        state.advertisement?.also { ad ->
            adapter.setItems(listOf(LoadingItem))
            // The dialog opens only for a saved event (see showInfoDialog), but the list still
            // shows only the loading row for 750 ms when no dialog appears.
            showInfoDialog(ad)
            Handler().postDelayed({
                adapter.setItems(viewModel.state.sections)
            }, 750L)
        } ?: run {
            adapter.setItems(state.sections)
        }
        // A state without a mask leaves the communicator's current mask untouched.
        state.mask?.also { mask ->
            maskedPersonCommunicator.setMask(mask)
        }
    }

    /**
     * The event id may still be null here if the view model has not resolved it yet.
     */
    override fun getScreenName(): String =
        "EventDetails, eventName: $eventName, eventId: ${viewModel.eventId}"

    /**
     * Not a pure check: for a matching link, isEventUniversalLink may already start the target
     * screen.
     */
    override fun isValid(universalLink: String): Boolean =
        universalLink.isEventUniversalLink()

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        swipeRefresh.colorSwipeRefreshLayout(coloring)
    }

    /**
     * Returns null before the view is created or after it is destroyed.
     */
    override fun findToolbar(): Toolbar? = view?.findViewById(R.id.toolbarView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the event is selected once per fragment instance, before the first
        // view state is rendered.
        viewModel.selectEvent(eventArgs.eventId, eventArgs.eventSlug)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_event, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the toolbar a title right away; renderViewState later reports the loaded name
        // through TextListener.
        findToolbar()?.also { toolbar ->
            toolbar.title = eventName
        }
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        adapter.actionListener = {
            handleAction(it)
        }
        joinAttendingButton.setOnClickListener {
            showJoinEventIfNeeded()
        }
        scanButton.setOnClickListener {
            startScan()
        }
        swipeRefresh.setOnRefreshListener {
            viewModel.refresh()
        }
        // Stops rows from taking focus.
        recyclerView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        val scanFab = scanButton
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Scrolling down shows the join card and hides the scan button. Scrolling up, or
                // an event with dy of 0, shows the button when scanning is enabled. It fades the
                // card out unless both shouldDisplayGetJot and shouldDisplayAdvertisement are
                // true.
                if (dy > 0) {
                    joinEventCard.fadeInView()
                    scanFab.hide()
                } else {
                    // state is read at scroll time, so this follows the latest rendered state, not
                    // the one present when the listener was added.
                    if (state.isScanEnabled) scanFab.show()
                    if (!viewModel.shouldDisplayGetJot() || !viewModel.shouldDisplayAdvertisement())
                        joinEventCard.fadeOutView()
                }
            }
        })
    }

    /**
     * Builds the exhibitor ids of all sponsors across every SponsorList row, so the Bravano screen
     * can page through all of them, starting at the tapped one. Example: lists with sponsor ids
     * [a, b] and [c], and a tap on c, give position 2. Sponsors without an exhibitor id are left
     * out and do not count toward the position. Nothing opens if eventId is null or the tapped
     * sponsor is not found (index -1).
     */
    private fun openExhibitorDetail(sponsor: Sponsor2) {
        // Bookmark type ids of all sponsors shown in the list, in display order
        val sponsorIds = adapter.items
            .asSequence()
            .mapNotNull { (it as? SponsorList)?.categories }
            .flatten()
            .map { it.sponsors }
            .flatten()
            .mapNotNull { it.exhibitorId }
            .toList()
        val position = sponsorIds.indexOfFirst { it == sponsor.exhibitorId }
        openBravano(ExhibitorFragmentFactory.fromExhibitorIds(
            viewModel.eventId ?: return,
            sponsorIds), position.takeIf { it >= 0 } ?: return)
    }

    /**
     * Each action type goes to exactly one handler; an action type not listed here is logged and
     * otherwise ignored.
     */
    private fun handleAction(action: EventAction) {
        Logger.d("Action invoked: $action")
        when (action) {
            is ShowMapAction -> openMap(action.address)
            is RetryTweetsAction -> {
                viewModel.fetchTweets()
            }
            is SeeMoreTweetsAction -> openTwitterSearch(action.query)
            is ComposeTweetAction -> openTweet(action.query)
            is SponsorClickAction -> redirectToSponsor(action.sponsor)
            is OpenItemAction -> openItem(action.item)
            is ToggleTimezoneAction -> {
                viewModel.toggleTimezoneDisplay()
            }
        }
    }

    /**
     * Works in two ways. Redirect, badge, my-visit, people and Bravano items handle themselves and
     * return early. Pellatro, chatroom, planning and products items produce an Intent that is
     * started at the end. It needs a context and an event id. The view is logged before the type
     * is checked, so even item types that open nothing are logged.
     */
    private fun openItem(eventItem: EventItem) {
        val context = context ?: return
        val eventId = viewModel.eventId ?: return
        val title = viewModel.getEventTitle() ?: eventName
        viewModel.logEventView(eventItem)
        val intent = when (eventItem) {
            is RedirectView -> {
                openEventLink(eventItem.redirectUrl, eventItem.name, eventItem.displayToolbar)
                return
            }
            is BadgeView -> {
                showBadgeDialog(eventItem.badgeUrl, viewModel.getEventTitle() ?: title)
                return
            }
            is PellatroView -> {
                PellatroActivity.newIntent(context, eventItem.venueId, null, eventItem.name, eventItem.color)
            }
            is ChatroomView -> {
                ConversationsActivity.createIntent(context, title, eventItem.name, eventItem.color, eventItem.viewId)
            }
            is MyVisitView -> {
                openMyVisits(eventItem)
                return
            }
            is PeopleView -> {
                // People and Bravano go through this fragment's navigation graph instead of
                // starting an activity directly.
                val direction = EventDirections.peopleList(eventItem.viewId, eventId, title, eventItem.name, eventItem.color)
                findNavController().navigate(direction)
                return
            }
            is BravanoView -> {
                val actionId = EventDirections.actionBravano().actionId
                val argBundle = BravanoActivity.createListArguments(eventItem.viewId, eventId, title, eventItem.name, eventItem.color)
                findNavController().navigate(actionId, argBundle)
                return
            }
            is PlanningView -> {
                // liveMode chooses a playlist carousel; otherwise the planning opens as a list.
                if (eventItem.liveMode) {
                    ProgramCarouselActivity.createPlaylistIntent(context, eventItem.viewId, eventId, eventItem.name, eventItem.color)
                } else {
                    ProgramListActivity.newIntent(context, eventItem.viewId, eventId, eventItem.name, eventItem.color)
                }
            }
            is ProductsView -> {
                ProductsActivity.newIntent(context, eventItem.viewId, eventItem.categoryId, eventId, eventItem.name, eventItem.color)
            }
            else -> return
        }
        startActivity(intent)
    }

    /**
     * An exhibitor id wins over an external URL. Analytics records the open in every branch,
     * including the one that can only log that no redirect was possible.
     */
    private fun redirectToSponsor(sponsor: Sponsor2) {
        when {
            sponsor.exhibitorId != null -> {
                analytics.openSponsor(
                        sponsor.eventId,
                        sponsor.id)
                openExhibitorDetail(sponsor)
            }
            sponsor.externalUrl != null -> {
                analytics.openSponsor(
                        sponsor.eventId,
                        sponsor.id)
                // ensureHttp adjusts the scheme of the stored URL before opening, and a blank
                // sponsor name becomes a null title.
                openEventLink(sponsor.externalUrl.ensureHttp(), sponsor.name.nullIfBlank(), true)
            }
            else -> {
                analytics.openSponsor(
                        sponsor.eventId,
                        sponsor.id)
                CrashReporter.logMessage("Can't redirect to sponsor: $sponsor")
            }
        }
    }

    private fun openTwitterSearch(query: String) {
        // The query is URL-encoded so that spaces and characters such as # stay inside the q
        // parameter.
        Intent(Intent.ACTION_VIEW, "https://twitter.com/search?q=${query.urlEncode()}".toUri()).also {
            startActivity(it)
        }
    }

    private fun openTweet(query: String) {
        // Same pattern as openTwitterSearch, but opens the tweet composer with the query as its
        // text.
        Intent(Intent.ACTION_VIEW, "https://twitter.com/intent/tweet?text=${query.urlEncode()}".toUri()).also {
            startActivity(it)
        }
    }

    /**
     * Example: lat 1.5, lng 2.5 and address "Hall A" give geo:1.5,2.5?q=1.5,2.5(Hall%20A). The
     * encoded label in brackets names the pin.
     */
    private fun openMap(address: AddressInfo) {
        val lat = address.latitude
        val long = address.longitude
        val uri = Uri.parse("geo:$lat,$long?q=$lat,$long(${Uri.encode(address.address)})")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            // Goes through a chooser with no title; if no app handles the geo URI, the exception
            // is only logged and the screen stays as it is.
            startActivity(Intent.createChooser(intent, null))
        } catch (e: ActivityNotFoundException) {
            Logger.e(e)
        }
    }

    /**
     * Always opens on the schedule tab, with the event title falling back to the argument name.
     */
    private fun openMyVisits(eventItem: MyVisitView) {
        val context = context ?: return
        val eventId = viewModel.eventId ?: return
        val title = viewModel.getEventTitle() ?: eventName
        MyVisitsActivity.createIntent(context, eventId, title, eventItem.config, MyVisitTabType.SCHEDULE, eventItem.color).also {
            startActivity(it)
        }
    }

    private fun startScan() {
        // A user who is not attending is only joined on this tap; the scanner opens on a later
        // tap, once the state shows attendance.
        if (showJoinEventIfNeeded())
            return
        ScanActivity.newIntent(requireContext(), ScanMode.QR_CODE, eventName, viewModel.eventId).also {
            startActivity(it)
        }
    }

    /**
     * A user who does not attend the event is signed up to it first; returns true while that
     * happens, so the action that asked (the join button, a scan) goes no further this time.
     */
    private fun showJoinEventIfNeeded(): Boolean {
        // When eventId is null this returns false without joining, so the caller carries on as if
        // the user were attending.
        if (state.isAttending) return false
        viewModel.joinPublicEvent(viewModel.eventId ?: return false)
        return true
    }

    /**
     * Links that point to this event are handled by isEventUniversalLink, which may open a screen
     * itself, and are never passed to DeepLinkHandler. A bare /event/{slug} link therefore opens
     * nothing and leaves the user on this screen. fromSponsor is passed on as showTitle; redirect
     * items pass their displayToolbar flag here.
     */
    private fun openEventLink(url: String, title: String?, fromSponsor: Boolean) {
        if (url.isEventUniversalLink())
            return
        DeepLinkHandler.openLinkInFragment(this, url, title, showTitle = fromSponsor)
    }

    private fun showInfoDialog(advertisement: Advertisement) {
        val eventId = viewModel.eventId ?: return
        // The advertisement dialog is shown only for an event the view model reports as saved.
        if (viewModel.isEventSaved(eventId)) {
            AdvertisementDialogFragment.newInstance(advertisement, eventId).show(childFragmentManager, null)
        }
    }

    private fun showBadgeDialog(logoUrl: String, eventName: String) {
        BadgeDialogFragment.newInstance(logoUrl, eventName).show(childFragmentManager, null)
    }

    // Opens links of the form /event/{slug}/{type}/{id}[/{categoryId}] inside this screen
    private fun String.isEventUniversalLink(): Boolean {
        if (!DeepLinkHandler.isUniversalLink(this)) {
            return false
        }
        val path = toUri().pathSegments
        // Example: with slug "summit", the link path /event/summit/products/42/7 splits into
        // [event, summit, products, 42, 7] and calls openCarouselOrItem with productsId 42 and
        // categoryId 7. Exactly two segments means the event itself. Three segments, a different
        // slug or an unknown type give false. Only products links pass on the fifth segment.
        if (path.size >= 2 && path.first() == "event" && path[1] == viewModel.getEventSlug()) {
            if (path.size == 2) {
                return true
            }
            if (path.size < 4) {
                return false
            }
            val type = path[2]
            val id = path[3]
            val categoryId = path.getOrNull(4)
            // The result is whether something opened, so a well-formed link still counts as
            // invalid when the event id or context is missing.
            return when (type) {
                "products" -> openCarouselOrItem(productsId = id, categoryId = categoryId)
                "people" -> openCarouselOrItem(peopleId = id)
                "person" -> openCarouselOrItem(personId = id)
                "product" -> openCarouselOrItem(productId = id)
                "exhibitor" -> openCarouselOrItem(exhibitorId = id)
                "planning" -> openCarouselOrItem(planningItemId = id)
                "bravano" -> openCarouselOrItem(bravanoId = id)
                "plannings" -> openCarouselOrItem(planningId = id)
                else -> false
            }
        }
        return false
    }

    private fun maybeOpenCarousel() {
        if (carouselLaunched) {
            return
        }
        // Every id from the arguments is passed on, and the priority rules of openCarouselOrItem
        // decide which one opens.
        carouselLaunched = openCarouselOrItem(
            eventArgs.exhibitorId,
            eventArgs.planningItemId,
            eventArgs.productId,
            eventArgs.personId,
            eventArgs.productsId,
            eventArgs.categoryId,
            eventArgs.bravanoId,
            eventArgs.planningId,
            eventArgs.peopleId,
            eventArgs.chatroomId
        )
    }

    /**
     * Single-item ids win and go straight to their carousel or detail screen, in the order
     * product, planning item, exhibitor, person. List ids are tried in the order products,
     * bravano, planning, people, chatroom.
     */
    private fun openCarouselOrItem(exhibitorId: String? = null,
                                   planningItemId: String? = null,
                                   productId: String? = null,
                                   personId: String? = null,
                                   productsId: String? = null,
                                   categoryId: String? = null,
                                   bravanoId: String? = null,
                                   planningId: String? = null,
                                   peopleId: String? = null,
                                   chatroomId: String? = null): Boolean {
        // Returns false only when the event id or context is missing, or when no id at all is
        // given. Any non-null id leads to a screen or an item being opened.
        val eventId = viewModel.eventId ?: return false
        val context = context ?: return false
        val carouselActivityIntent = when {
            productId != null -> {
                ProductCarouselActivity.createIntent(context, productId, eventId)
            }
            planningItemId != null -> {
                ProgramCarouselActivity.createIntentFromId(context, planningItemId)
            }
            exhibitorId != null -> {
                // The exhibitor carousel holds just this one exhibitor, starts at position 0 and
                // is tinted with the primary color.
                BravanoActivity.createIntent(context, BravanoActivity.createBundle(ExhibitorFragmentFactory.fromExhibitorIds(eventId, listOf(exhibitorId)), 0), getColoring().primaryColor)
            }
            personId != null -> {
                // The carousel gets a single placeholder user that holds only the id; its other
                // fields are empty, null or false.
                PeopleCarouselActivity.createIntent(context, listOf(SimpleUser(personId, "", "", null, null, null, null, false, null)), 0, eventId)
            }
            else -> null
        }
        if (carouselActivityIntent != null) {
            startActivity(carouselActivityIntent)
            return true
        }
        // Try to find event item at top level
        val itemId = productsId ?: bravanoId ?: planningId ?: peopleId ?: chatroomId
        var eventItem: EventItem? = itemId?.let { id ->
            viewModel.state.sections
                .filterIsInstance<BannerContent>()
                .firstOrNull()
                ?.items
                ?.find { it.viewId == id }
        }
        if (eventItem is ProductsView) {
            // The category from the link replaces the item's own, even when it is null; a products
            // link with no category clears a category the section item had.
            eventItem = eventItem.copy(categoryId = categoryId)
        }
        if (eventItem != null) {
            openItem(eventItem)
            return true
        }
        val color = getColoring().primaryColor
        // When the id is not among the section items, a minimal item is built with an empty name
        // and the primary color, so the target still opens with the same priority order.
        val fallbackItem = when {
            productsId != null -> ProductsView(productsId, categoryId, "", color, null)
            bravanoId != null -> BravanoView(bravanoId, "", color, null)
            planningId != null -> PlanningView(planningId, "", color, null, false)
            peopleId != null -> PeopleView(peopleId, "", color, null)
            chatroomId != null -> ChatroomView(chatroomId, "", color, null, emptyList())
            else -> return false
        }
        openItem(fallbackItem)
        return true
    }

    /**
     * openExhibitorDetail passes the start position within the factory's id list as the second
     * argument.
     */
    private fun openBravano(bravanoFactory: ExhibitorFragmentFactory, exhibitorId: Int) {
        val bundle = BravanoActivity.createBundle(bravanoFactory, exhibitorId)
        val directions = EventDirections.actionBravano()
        findNavController().navigate(directions.actionId, bundle)
    }
}
