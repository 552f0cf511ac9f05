/*
 * Shows the contacts screen: a list driven by ContactsViewModel state, a debounced search box, a
 * speed-dial button that starts card or QR scans or manual entry, and an offline-scans menu item
 * with a count badge. Each ContactsViewState passed to renderViewState updates the adapter, scroll
 * bar, refresh and empty views, export feedback, badge and menu visibility. Coloring changes go
 * through onColoringChanged to the same views and both adapters. The two adapters are created in
 * onAttach, before any view exists, and attached in onViewCreated. The search subscription and the
 * list's adapter binding are released in onDestroyView.
 */
package com.dravono.apps.android.ui.contacts

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jakewharton.rxbinding4.appcompat.SearchViewQueryTextEvent
import com.jakewharton.rxbinding4.appcompat.queryTextChangeEvents
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.core.ui.widget.ColorableLottieAnimationView
import com.dravono.apps.core.ui.widget.LottieEmptyView
import com.dravono.apps.feature.people.PeopleCarouselActivity
import com.dravono.apps.feature.people.PeopleDirections
import com.dravono.apps.feature.scan.base.ScanActivity
import com.dravono.apps.feature.scan.base.ScanMode
import com.turingtechnologies.materialscrollbar.CustomIndicator
import com.turingtechnologies.materialscrollbar.DragScrollBar
import com.turingtechnologies.materialscrollbar.FastScrollerUtil
import decoration.ContactsItemDecoration
import download.DownloadManager
import app.text.colorSwipeRefreshLayout
import app.text.colorTaggedViews
import app.text.getColorCompat
import app.text.hideKeyboard
import app.text.showToast
import app.text.showToastResource
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import app.contacts.ContactItem
import app.contacts.ContactTag
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView
import uk.co.markormesher.android_fab.SpeedDialMenuCloseListener
import uk.co.markormesher.android_fab.SpeedDialMenuOpenListener
import theme.Coloring
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ContactsFragment : ViewModelFragment<ContactsViewState, ContactsViewModel>(), ToolbarProvider {

    val title: String = "Contacts"
    /**
     * Read by onCreateOptionsMenu to show or hide the offline-scan item, and changed only in
     * updateOfflineScanVisibility, which also asks for the menu to be rebuilt.
     */
    private var offlineScanVisible: Boolean = false

    @Inject
    lateinit var communicator: ContactsCommunicator

    @Inject
    lateinit var downloadManager: DownloadManager
    /**
     * Set only by showOfflineBadge while the menu is built, so code that runs before that must
     * check isInitialized, as showOfflineCount does.
     */
    lateinit var offlineBadge: Badge

    private lateinit var fabAdapter: ContactsFabAdapter
    private lateinit var adapter: ContactsAdapter
    /**
     * Holds the one live search subscription. It is replaced each time the search item is selected
     * and disposed with the view.
     */
    private var searchDisposable: Disposable? = null

    override fun findToolbar(): Toolbar? = view?.findViewById(R.id.toolbarView)

    /**
     * Both adapters are built here rather than with the view, so they outlive view recreation.
     * Only ContactItem rows open a person, and other row types are ignored. Open-person events
     * from the communicator narrow the list by setting the filter to the event's tag.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        setHasOptionsMenu(true)
        fabAdapter = ContactsFabAdapter(context)
        adapter = ContactsAdapter(context).apply {
            itemClickListener = { item, _ ->
                if (item is ContactItem) {
                    onPersonClicked(item)
                }
            }
        }
        communicator.observeOpenPerson().observe(this) {
            viewModel.updateFilter(it.tag)
        }
    }

    override fun createViewModel(): ContactsViewModel =
        ViewModelProviders.of(this, viewModelFactory)[ContactsViewModel::class.java]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_contacts, container, false)
    }

    /**
     * The offline-scan item gets a custom action view, so its taps reach the inner ImageView's
     * listener rather than onOptionsItemSelected. Its visibility is applied last, from
     * offlineScanVisible.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_fragment_contacts, menu)
        menu.findItem(R.id.actionOfflineScan).setActionView(R.layout.contacts_menu_offline_scan)
        val offlineButton = menu.findItem(R.id.actionOfflineScan).actionView!!.findViewById<ImageView>(R.id.offlineButton)
        offlineButton.setColorFilter(getColoring().textColor, PorterDuff.Mode.SRC_IN)
        showOfflineBadge(offlineButton)
        offlineButton.setOnClickListener {
            val action = PeopleDirections.actionOpenOfflineScans()
            findNavController().navigate(action)
        }
        menu.findItem(R.id.actionOfflineScan).isVisible = offlineScanVisible
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Branches that handle themselves return early, so only the offline-scan and sort-order
        // actions reach the navigate call below.
        val action = when (item.itemId) {
            R.id.actionOfflineScan -> PeopleDirections.actionOpenOfflineScans()
            R.id.actionSearch -> {
                // If the action view is not a SearchView, the selection is consumed without
                // subscribing.
                val searchView = item.actionView as? SearchView ?: return true
                // Disposing first keeps repeated selections of the search item from stacking
                // subscriptions.
                searchDisposable?.dispose()
                // debounce waits for 500 ms of quiet, so typing "ann" quickly sends one query
                // "ann" rather than three. Debounce emits off the main thread, hence observeOn
                // before the view and view model are touched.
                searchDisposable = searchView.queryTextChangeEvents()
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onNext = ::onQueryEvent)
                return true
            }
            R.id.actionSortOrder -> PeopleDirections.actionSortMode()
            R.id.actionExportContacts -> {
                viewModel.eventExportContacts()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }

        findNavController().navigate(action)
        return true
    }

    override fun onResume() {
        super.onResume()
        viewModel.trackProfileProperty()
        viewModel.refreshViewState()
    }

    /**
     * The adapter lives longer than the view, so the list's reference to it is cleared here, and
     * the search stream is stopped before the views it feeds go away.
     */
    override fun onDestroyView() {
        searchDisposable?.dispose()
        searchDisposable = null
        view?.findViewById<RecyclerView>(R.id.rvContacts)?.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rvContacts = view.findViewById<RecyclerView>(R.id.rvContacts)
        rvContacts.adapter = adapter
        rvContacts.layoutManager = LinearLayoutManager(view.context)
        // The decoration is given the adapter so it can draw from the adapter's data.
        rvContacts.addItemDecoration(ContactsItemDecoration(adapter))
        FastScrollerUtil.initHeaderScroller(rvContacts)

        // The drag scroll bar follows the same list and uses the current primary colour and the
        // regular font for its indicator.
        view.findViewById<DragScrollBar>(R.id.dragScrollView).apply {
            setRecyclerView(rvContacts)
            setHandleColor(getColoring().primaryColor)
            val builder = CustomIndicator(view.context)
            builder.setTypeface(
                    ResourcesCompat.getFont(view.context, R.font.font_regular)
            )
            this.setIndicator(builder, true)
        }

        setupSpeedDial()

        // Tapping a tag row opens the contacts with that tag, separate from the person-click
        // handler set in onAttach.
        adapter.onContactClick = {
            openContactTag(it)
        }

        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            viewModel.eventRefreshContacts()
        }
        findToolbar()?.setPopupTheme(R.style.PopupMenuTheme)
    }

    /**
     * The helper button opens fabAdd's speed dial, and each dial entry passes its index to
     * startScan. Opening plays SpeedDialAnimation forward and closing plays it reversed.
     */
    private fun setupSpeedDial() {
        view!!.findViewById<FloatingActionButton>(R.id.fabHelper).setOnClickListener {
            view!!.findViewById<uk.co.markormesher.android_fab.FloatingActionButton>(R.id.fabAdd).openSpeedDialMenu()
        }
        view!!.findViewById<uk.co.markormesher.android_fab.FloatingActionButton>(R.id.fabAdd).setSpeedDialMenuAdapter(fabAdapter)
        fabAdapter.setListener {
            startScan(it)
        }
        view!!.findViewById<uk.co.markormesher.android_fab.FloatingActionButton>(R.id.fabAdd).setContentCoverColour(requireContext().getColorCompat(R.color.contact_fab_background))
        view!!.findViewById<uk.co.markormesher.android_fab.FloatingActionButton>(R.id.fabAdd).setOnSpeedDialMenuOpenListener(object : SpeedDialMenuOpenListener {
            override fun onOpen(floatingActionButton: uk.co.markormesher.android_fab.FloatingActionButton) {
                view!!.findViewById<uk.co.markormesher.android_fab.FloatingActionButton>(R.id.fabAdd).startAnimation(SpeedDialAnimation())
            }
        })
        view!!.findViewById<uk.co.markormesher.android_fab.FloatingActionButton>(R.id.fabAdd).setOnSpeedDialMenuCloseListener(object : SpeedDialMenuCloseListener {
            override fun onClose(floatingActionButton: uk.co.markormesher.android_fab.FloatingActionButton) {
                view!!.findViewById<uk.co.markormesher.android_fab.FloatingActionButton>(R.id.fabAdd).startAnimation(SpeedDialAnimation(true))
            }
        })
        // Running the reversed animation at setup leaves the closed state: interpolatedTime ends
        // at 0, so fabAdd's icon is at rotation 0 and alpha 1 and fabHelper is GONE.
        view!!.findViewById<uk.co.markormesher.android_fab.FloatingActionButton>(R.id.fabAdd).startAnimation(SpeedDialAnimation(true))
    }

    /**
     * Every view lookup here uses view!!, so this needs the view to exist. The dial menu is
     * rebuilt after fabAdapter gets the new coloring so its entries are drawn again with it.
     */
    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        adapter.coloring = coloring
        fabAdapter.setColoring(coloring)
        (view as? ViewGroup)?.apply {
            colorTaggedViews(coloring)
        }
        view!!.findViewById<DragScrollBar>(R.id.dragScrollView).setHandleColor(coloring.primaryColor)
        view!!.findViewById<FloatingActionButton>(R.id.fabHelper).backgroundTintList = ColorStateList.valueOf(coloring.primaryColor)
        view!!.findViewById<uk.co.markormesher.android_fab.FloatingActionButton>(R.id.fabAdd).setButtonBackgroundColour(coloring.primaryColor)
        view!!.findViewById<uk.co.markormesher.android_fab.FloatingActionButton>(R.id.fabAdd).rebuildSpeedDialMenu()
        view!!.findViewById<LottieEmptyView>(R.id.emptyPlaceholder).applyColoring(coloring)
        view!!.findViewById<ColorableLottieAnimationView>(R.id.emptyLottieAnimation).applyColoring(coloring)
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).colorSwipeRefreshLayout(coloring)
    }

    override fun renderViewState(viewState: ContactsViewState) {
        adapter.setItems(viewState.contactItems, viewState.hasNewData)

        view!!.findViewById<DragScrollBar>(R.id.dragScrollView).apply {
            // Fast scrolling is only offered for longer lists: with 24 items the bar is hidden,
            // and with 25 it shows.
            this.setScrollBarHidden(viewState.contactItems.size < 25)
        }

        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = viewState.isRefreshing

        // The full loader appears only while refreshing with nothing to show. With items present,
        // only the swipe spinner indicates the refresh.
        view!!.findViewById<View>(R.id.loader).isVisible = viewState.isRefreshing && viewState.contactItems.isEmpty()

        // Without a filter an empty list shows the placeholder, with one it shows the no-result layout
        view!!.findViewById<View>(R.id.emptyPlaceholder).isVisible = viewModel.filterValue.isNullOrBlank() && viewState.isRefreshing.not() && viewState.contactItems.isEmpty()

        view!!.findViewById<View>(R.id.noResultLayout).isVisible = (viewModel.filterValue.isNullOrBlank().not() && viewState.isRefreshing.not() && viewState.contactItems.isEmpty())

        // New data resets the list to the top so the user sees it from the first row.
        if (viewState.hasNewData) {
            view!!.findViewById<RecyclerView>(R.id.rvContacts).scrollToPosition(0)
        }

        viewState.showExportSuccess?.let {
            context?.showToast(it)
        }

        // A present export URL starts a download through DownloadManager and shows a long toast
        // with the export description.
        viewState.exportUrl?.let {
            downloadManager.download(it, getString(R.string.export_contact_description))
            context?.showToastResource(R.string.export_contact_description, Toast.LENGTH_LONG)
        }
        showOfflineCount(viewState.offlineCount)

        // The offline-scan item is wanted only when at least one offline scan is counted.
        updateOfflineScanVisibility(viewState.offlineCount > 0)
    }


    /**
     * Mode 0 scans a card, 1 scans a QR code, 2 opens the form of a contact entered by hand.
     */
    private fun startScan(scanMode: Int) {
        // Mode 2 navigates and returns at once. Any mode other than 0, 1 or 2 returns from inside
        // the when without starting an activity.
        if (scanMode == 2) return findNavController().navigate(R.id.action_create_contact)
        startActivity(
            when(scanMode) {
                0 -> ScanActivity.createIntent(requireContext(), ScanMode.CARD, null, null)
                1 -> ScanActivity.createIntent(requireContext(), ScanMode.QR_CODE, null, null)
                else -> return
            }
        )
    }

    /**
     * Only a submitted query hides the keyboard, but every debounced event, submitted or not,
     * passes its text to the view model.
     */
    private fun onQueryEvent(searchViewQueryTextEvent: SearchViewQueryTextEvent) {
        if (searchViewQueryTextEvent.isSubmitted) {
            view?.hideKeyboard()
        }
        viewModel.updateQuery(searchViewQueryTextEvent.queryText.toString())
    }

    /**
     * The carousel gets only ContactItem rows, so the index is counted among those rather than
     * adapter positions. For example, with rows [tag, A, B], tapping B gives index 1. If no id
     * matches, the index is -1.
     */
    private fun onPersonClicked(item: ContactItem) {
        val context = context ?: return
        val allItems = adapter.items.mapNotNull { it as? ContactItem }
        val currentIndex = allItems.indexOfFirst { it.id == item.id }
        startActivity(PeopleCarouselActivity.createIntent(context, allItems, currentIndex, null))
    }

    private fun openContactTag(contactTag: ContactTag) {
        val action = PeopleDirections.actionTagContacts(contactTag.name)
        findNavController().navigate(action)
    }

    /**
     * A hide animation flips the interpolator so interpolatedTime runs from 1 down to 0, playing
     * the show animation backwards over the same 200 ms.
     */
    private inner class SpeedDialAnimation(hide: Boolean = false) : Animation() {
        init {
            if (hide) {
                interpolator = Interpolator { input -> 1f - input }
            }

            duration = 200L
        }

        /**
         * At 0, fabAdd's icon is upright and opaque and fabHelper is hidden at -180 degrees. At 1,
         * the icon has turned 180 degrees and faded out, while fabHelper is upright and opaque.
         * For example, at 0.5 both sit half-turned at half alpha.
         */
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            val rotation = 180f * interpolatedTime

            view!!.findViewById<uk.co.markormesher.android_fab.FloatingActionButton>(R.id.fabAdd).iconWrapper.rotation = rotation
            view!!.findViewById<uk.co.markormesher.android_fab.FloatingActionButton>(R.id.fabAdd).iconWrapper.alpha = 1f - interpolatedTime
            // fabHelper stays visible for any nonzero progress and becomes GONE only when the time
            // reaches 0.
            view!!.findViewById<FloatingActionButton>(R.id.fabHelper).visibility = if (interpolatedTime > 0) View.VISIBLE else View.GONE
            view!!.findViewById<FloatingActionButton>(R.id.fabHelper).rotation = rotation - 180f
            view!!.findViewById<FloatingActionButton>(R.id.fabHelper).alpha = interpolatedTime
        }
    }

    /**
     * A new badge is bound to the menu button each time the menu is built. If the view model
     * already holds state, its count is shown at once instead of waiting for the next render.
     */
    private fun showOfflineBadge(view: View) {
        val context = context ?: return
        val offlineBadge = QBadgeView(context)
                .setBadgeBackgroundColor(context.getColorCompat(R.color.orange))
                .bindTarget(view)
                .setShowShadow(false)

        this.offlineBadge = offlineBadge
        if (viewModel.hasState()) showOfflineCount(viewModel.state.offlineCount)
    }

    /**
     * Counts above 10 show as the text "10+", so 12 gives "10+", while 7 is shown as the number 7.
     */
    private fun showOfflineCount(offlineCount: Int) {
        if (::offlineBadge.isInitialized) {
            // The badge shows at most "10+"
            if (offlineCount > 10) {
                offlineBadge.setBadgeText(String.format("%d+", 10))
            } else {
                offlineBadge.setBadgeNumber(offlineCount)
            }
        }
    }

    /**
     * An unchanged value returns early, so the menu is only rebuilt when visibility actually
     * flips. A rebuild runs onCreateOptionsMenu again, which reads offlineScanVisible and creates
     * a new badge.
     */
    private fun updateOfflineScanVisibility(visible: Boolean) {
        if (offlineScanVisible == visible) {
            return
        }
        viewModel.refreshViewState()
        if (visible != offlineScanVisible) {
            activity?.invalidateOptionsMenu()
        }
        offlineScanVisible = visible
    }
}
