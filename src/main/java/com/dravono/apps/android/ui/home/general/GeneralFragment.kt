/*
 * Shows the home events list: the presenter supplies GeneralViewState, and each render updates the
 * loading indicators, hands the sections to SectionsAdapter and may navigate straight to an event.
 * Clicks from the nested holders arrive through SectionsAdapter.Callbacks and become navigation
 * actions. A redirect flag from FirstEventRedirectState is observed from attach to detach, and
 * while it is true the automatic opening is skipped. When the first section is an event group,
 * each render restarts a two-second timer that may show a one-time hint dialog over the first
 * event card.
 */
package com.dravono.apps.android.ui.home.general

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.text.colorSwipeRefreshLayout
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.ui.home.general.model.EventGroupType
import com.dravono.apps.android.ui.home.general.model.EventItemSize as EventViewType
import com.dravono.apps.android.ui.home.general.vh.EventGroupViewHolder
import com.dravono.apps.android.ui.home.general.vh.EventViewHolder
import com.dravono.apps.android.ui.main.FirstEventRedirectState
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.feature.people.mask.NoMask
import com.dravono.apps.feature.people.person.MaskedPersonCommunicator
import dialog.ViewSnapshotDialog
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import kotlinx.android.synthetic.main.fragment_general.*
import logging.Logger
import homeitems.EventGroup
import homeitems.EventItem
import theme.Coloring
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class GeneralFragment : ViewModelFragment<GeneralViewState, GeneralPresenter>(), ToolbarProvider, SectionsAdapter.Callbacks {

    // region ViewModel configuration

    override fun getScreenName(): String = "EventsList"

    override fun createViewModel(): GeneralPresenter = ViewModelProvider(this, viewModelFactory).get(GeneralPresenter::class.java)

    // endregion

    @Inject
    lateinit var maskedPersonCommunicator: MaskedPersonCommunicator
    @Inject
    lateinit var communicator: FirstEventRedirectState

    private val adapter = SectionsAdapter(this)
    /**
     * The pending hint countdown is disposed and cleared on every render and on pause, so at most
     * one countdown is pending at a time.
     */
    private var hintTimer: Disposable? = null

    /**
     * Subscription to the redirect flag, held from attach until detach.
     */
    private var redirectDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_general, container, false)
    }

    override fun findToolbar(): Toolbar? {
        return view?.findViewById(R.id.toolbarView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findToolbar()?.setTitle(R.string.common_events)

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        // Pull-to-refresh only calls loadEvents, while onResume calls onRefresh first and then
        // loadEvents.
        swipeRefresh.setOnRefreshListener { viewModel.loadEvents() }
    }

    override fun onResume() {
        super.onResume()
        appColoringManager.resetToDefault()
        // Every resume triggers a refresh and a reload, so the list is fetched again whenever the
        // screen comes back to the foreground.
        viewModel.onRefresh()
        viewModel.loadEvents()
        maskedPersonCommunicator.setMask(NoMask.INSTANCE)
    }

    override fun onPause() {
        hintTimer?.dispose()
        hintTimer = null
        super.onPause()
    }

    override fun renderViewState(state: GeneralViewState) {
        // The single-big-event redirect is checked on every state, before the loading indicators
        // and adapter are updated.
        openOnlyBigEvent(state)
        swipeRefresh.isRefreshing = state.isLoading
        // The full-screen loader appears only for a load with nothing to show yet. When sections
        // are already present, only the swipe indicator marks the reload.
        if (state.isLoading && state.sections.isEmpty()) {
            loader.show()
        } else {
            loader.hide()
        }

        adapter.setItems(state.sections)

        // Each render cancels any pending countdown, so the hint is attempted two seconds after
        // the last render whose first section is an EventGroup. For example, renders at 0 s and 1
        // s give a single attempt at 3 s.
        hintTimer?.dispose()
        hintTimer = null
        if (state.sections.firstOrNull() is EventGroup) {
            scheduleEventHint()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The previous subscription is disposed first, so a repeated attach does not leave two
        // subscriptions writing the flag.
        redirectDisposable?.dispose()
        // Each emitted value overwrites isHintSuppressed, and true makes openOnlyBigEvent return
        // early.
        redirectDisposable = communicator.observeRedirected().subscribeBy(
            onNext = { shouldSkipHint -> isHintSuppressed = shouldSkipHint },
        )
    }

    override fun onDetach() {
        redirectDisposable?.dispose()
        redirectDisposable = null
        super.onDetach()
    }

    private fun scheduleEventHint() {
        // The timer and its completion both run on the main thread, where displayEventHint reads
        // view positions and shows a dialog.
        hintTimer = addViewDisposable(
            Completable.timer(DELAY_HINT_IN_SEC, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { Logger.d(it, "Error displaying event hint!") },
                    onComplete = ::displayEventHint,
                )
        )
    }

    /**
     * This is set only from the redirect observable and read only by openOnlyBigEvent, where true
     * skips the automatic opening.
     */
    private var isHintSuppressed: Boolean = false
    private fun openOnlyBigEvent(state: GeneralViewState) {
        if (isHintSuppressed) return
        val eventsList = (state.sections.firstOrNull() as? EventGroup)?.events ?: return
        // Only the first section counts, and only if it is an EventGroup. For example, types [BIG,
        // SMALL, CARD] open the BIG event, while [BIG, BIG, SMALL] or [SMALL, CARD] open nothing.
        if (eventsList.isNotEmpty() && eventsList.count { it.type == EventViewType.BIG } == 1) {
            // With exactly one big event in the first group, that event is opened directly
            eventsList.single { it.type == EventViewType.BIG }.let {
                // The shared redirect flag is set to true on FirstEventRedirectState before
                // navigating to the single big event.
                communicator.setRedirected(true)
                openEventDetails(eventId = it.id, eventName = it.name)
            }
        }
    }

    /**
     * This is shared by the automatic redirect, item clicks and the hint dialog, and each passes
     * the event's id and name as navigation arguments.
     */
    private fun openEventDetails(eventId: String, eventName: String) {
        findNavController().navigate(
            GeneralFragmentDirections.actionEventDetails()
                .setEventId(eventId)
                .setEventName(eventName)
        )
    }

    override fun onEventClicked(event: EventItem) {
        openEventDetails(eventId = event.id, eventName = event.name)
    }

    override fun onJoinClicked() {
        findNavController().navigate(GeneralFragmentDirections.actionJoinEvent())
    }

    override fun onSeeMoreClicked(type: EventGroupType) {
        val direction = GeneralFragmentDirections.actionSeeMore(type)
        findNavController().navigate(direction)
    }

    override fun onShowMoreClicked() {
        val navDirections = GeneralFragmentDirections.externalUrl()
            .setUrl(getString(R.string.general_organizing_event_url))
        findNavController().navigate(navDirections)
    }

    /**
     * Changes the color of SwipeRefreshLayout indicator when coloring has changed
     *
     * @param coloring new coloring object with updated value
     */
    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        // change refresh indicator color
        swipeRefresh.colorSwipeRefreshLayout(coloring)
    }

    private fun displayEventHint() {

        // the hint is shown only once during the app life
        if (hintShown) return

        // inner list of the first section, if that section is an event group
        val eventsList =
            (recyclerView.findViewHolderForAdapterPosition(0) as? EventGroupViewHolder)?.recyclerView

        // the first item of that list may not be an event
        val eventViewHolder = (eventsList?.findViewHolderForAdapterPosition(0) as? EventViewHolder)
                ?: return

        // gets the Y coordinate of first item
        val firstEventTopY = IntArray(2)
        eventViewHolder.itemView.getLocationOnScreen(firstEventTopY)
        // gets the Y top coordinate of viewport
        val viewportTopY = IntArray(2)
        // Both arrays receive the on-screen [x, y] position, so index 1 is the top Y. Any vertical
        // offset, such as a scrolled list, skips the hint for this attempt.
        swipeRefresh.getLocationOnScreen(viewportTopY)
        // the hint is shown only when the first event's top is aligned with the viewport's top
        if (viewportTopY[1] != firstEventTopY[1]) return

        val snapshotDialog = ViewSnapshotDialog.create(R.layout.layout_select_event_hint)
        snapshotDialog.show(childFragmentManager, null)
        snapshotDialog.prepare(eventViewHolder.itemView)
        // Tapping the hint dismisses it and opens the same event that a direct click on the card
        // would.
        snapshotDialog.clickListener = View.OnClickListener { _ ->
            snapshotDialog.dismiss()
            openEventDetails(eventId = eventViewHolder.item.id, eventName = eventViewHolder.item.name)
        }

        // This is set only after the dialog is shown, so any early return above leaves it false
        // and a later render can try again.
        hintShown = true
    }

    /**
     * Companion state belongs to the class, not to a fragment instance, so hintShown persists when
     * the fragment is recreated.
     */
    companion object {
        /**
         * Whether the "select event" hint has already been shown during the app life.
         */
        private var hintShown = false

        /**
         * Delay in seconds before the "select event" hint is shown.
         */
        private const val DELAY_HINT_IN_SEC = 2L
    }
}
