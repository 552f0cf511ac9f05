/*
 * Shows a filter sheet of day pages in a pager with a tab per page, fed by ListState updates from
 * ProgramFilterViewModel. onAttach reads the InputItem arguments, initializes the view model and
 * starts a refresh. onViewCreated wires the pager, the tabs and the ProgramCommunicator streams.
 * renderViewState then toggles the skeleton and error views, picks the tab mode, loads the adapter
 * and moves to a chosen page. The shown day's date is kept in selectedProgram across each adapter
 * rebuild, so the same day can be shown again after a refresh.
 */
package com.dravono.apps.feature.sessions.list

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.aggregation.AggregationDateValue
import app.aggregation.AggregationValue
import app.aggregation.TextAggregation
import androidx.core.content.ContextCompat.getColor as getColorCompat
import app.text.setupTabs
import app.util.DateProvider
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.tabs.TabLayout
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType
import com.dravono.apps.core.ui.base.TextListener
import com.dravono.apps.core.ui.base.filter.FilterSheetFragment
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.viewBinding
import com.dravono.apps.core.ui.widget.SwapTextView
import com.dravono.feature.sessions.R
import com.dravono.feature.sessions.databinding.FragmentProgramFilterBinding
import time.DateTime
import javax.inject.Inject
import com.dravono.apps.feature.myvisits.MyVisitsNavigator
import theme.Coloring
import subscriptions.RxSubscriptions

class ProgramFilterFragment : FilterSheetFragment<ListState<AggregationValue>, ProgramFilterViewModel>(),
    TabLayout.OnTabSelectedListener {

    companion object

    private val binding by viewBinding(FragmentProgramFilterBinding::bind)

    @Inject
    lateinit var dateProvider: DateProvider

    @Inject
    lateinit var programCommunicator: ProgramCommunicator

    @Inject
    lateinit var navigator: MyVisitsNavigator

    /**
     * Assigned in onAttach; reading it earlier throws, and the lazy adapter reads it too.
     */
    private lateinit var args: InputItem
    /**
     * Date of the day page shown when the last refresh started; stays null until the pager has
     * been positioned at least once.
     */
    private var selectedProgram: DateTime? = null
    /**
     * False until renderViewState has moved the pager, so refreshAdapter never reads currentItem
     * from a pager that has not been positioned.
     */
    private var isPagerPositionSet = false
    /**
     * Reads getColoring() on every access, so each use gets the current coloring.
     */
    private val coloring: Coloring @JvmName("currentColoring") get() = getColoring()

    override val titleRes: Int
        @StringRes
        get() = R.string.program_filter_title


    /**
     * Lazy because it needs args, which exist only after onAttach; its first use is the
     * refreshAdapter call there.
     */
    private val adapter by lazy {
        SessionDayAdapter(
            childFragmentManager,
            lifecycle,
            args.viewId,
            args.eventId
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setHasOptionsMenu(true)
        args = InputItem.fromBundle(requireArguments())
        viewModel.initialize(args.viewId, args.eventId, filterCommunicator)
        // isPagerPositionSet is still false here, so this call keeps selectedProgram unchanged and
        // only queues the reload.
        refreshAdapter()
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(
            R.menu.program_filter_menu,
            menu
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_filter -> {
                openSchedule()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The schedule item shows only while the view model holds a my-visits config.
        menu.findItem(R.id.menu_filter)?.isVisible = viewModel.myVisitsConfig != null
    }

    private fun openSchedule() {
        // Returns quietly without opening anything if the context, event id or config is missing.
        val context = context ?: return
        val eventId = viewModel.eventId ?: return
        val config = viewModel.myVisitsConfig ?: return
        val intent = navigator.openMyVisits(
            context,
            eventId,
            viewModel.eventName,
            config,
            MyVisitTabType.SCHEDULE,
            0
        )
        startActivity(intent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_program_filter,
            container,
            false
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )

        (activity as? TextListener)?.onTextChanged(args.label)

        applyHighlightColor(args.highlightColor)
        binding.content.offscreenPageLimit = 2
        binding.content.adapter = adapter
        // Each tab gets its custom view from the adapter; the tab color handlers below look up
        // tab_title and tab_subtitle inside that view.
        binding.tabLayout.setupTabs(binding.content) { tab, position ->
            tab.setCustomView(adapter.createItemView(view.context, position, coloring))
        }
        binding.tabLayout.addOnTabSelectedListener(this)

        // Reset for the new view, whose pager starts on page 0; without this, refreshAdapter could
        // take page 0 as the user's choice.
        isPagerPositionSet = false
        // The relay replays its latest value and the value is ignored, so this runs refreshAdapter
        // once as soon as each view subscribes, even when the value is the initial false.
        addViewDisposable(RxSubscriptions.subscribe(programCommunicator.refreshes) {
            refreshAdapter()
        })
        addViewDisposable(RxSubscriptions.subscribe(programCommunicator.scrolls) {
            // A true scroll flag (page position 1) turns off swiping in this pager; false turns it
            // back on.
            binding.content.isUserInputEnabled = !it
        })

        // Posted so it runs after layout, when the tab layout's height is known.
        binding.tabLayout.post {
            // Stretch the tab strip to the laid-out height of the tab layout
            val tabStrip = binding.tabLayout.getChildAt(0)
            // Tab strips whose layout params are not FrameLayout params keep their height.
            if (tabStrip.layoutParams is FrameLayout.LayoutParams) {
                val tabStripNewLayoutParams = tabStrip.layoutParams as FrameLayout.LayoutParams
                tabStripNewLayoutParams.height = binding.tabLayout.height
            }
        }
    }

    override fun renderViewState(state: ListState<AggregationValue>) {
        // The skeleton shows only for a load with nothing to show yet; a reload over existing
        // items keeps the pages visible.
        if (state.isLoading && state.items.isEmpty()) {
            binding.skeleton.root.visibility = View.VISIBLE
            view?.findViewById<ShimmerFrameLayout>(R.id.shimmer)?.startShimmer()
        } else {
            binding.skeleton.root.visibility = View.GONE
        }

        // Empty and not loading: a null error shows the empty message, any error shows the error
        // message; otherwise the error view is hidden.
        if (state.items.isEmpty() && !state.isLoading) {
            if (state.error == null) {
                showError(
                    R.string.program_empty_anim,
                    R.string.program_empty_title,
                    R.string.program_empty_message
                )
            } else {
                showError(
                    R.string.program_error_anim,
                    R.string.program_error_title,
                    R.string.program_error_message
                )
            }
        } else {
            binding.errorView.isVisible = false
        }

        // With zero or one item there is nothing to switch between, so the tabs are hidden.
        binding.tabLayout.isVisible = state.items.size > 1

        // Few tabs fit at fixed width; otherwise let the tab layout decide
        val hasTextAggregations = state.items.filterIsInstance<TextAggregation>().isNotEmpty()
        // && binds tighter than ||: with text aggregations, 3 items give MODE_FIXED and 4 give
        // MODE_AUTO; without them, 5 items give MODE_FIXED and 6 give MODE_AUTO.
        binding.tabLayout.tabMode =
            if (hasTextAggregations && state.items.size < 4 || !hasTextAggregations && state.items.size < 6) {
                TabLayout.MODE_FIXED
            } else {
                TabLayout.MODE_AUTO
            }

        adapter.setItems(state.items)
        // Jumps without animation; the flag is set afterwards, so later refreshes read the page
        // chosen here.
        binding.content.setCurrentItem(
            findSelectedTabIndex(),
            false
        )
        isPagerPositionSet = true
    }

    // Prefers the previously selected day, then days matching the current time
    private fun findSelectedTabIndex(): Int {
        val days = adapter.items.filterIsInstance<AggregationDateValue>()
        // With no date items the first page is used.
        if (days.isEmpty()) {
            return 0
        }
        val dates = days.map { it.date }
        // The chosen day is the one that contains now.
        val now = dateProvider.now()
        // An absent selection, or a date no longer in the list, gives -1 and falls through to the
        // date checks.
        var idx = selectedProgram?.let { dates.indexOf(it) } ?: -1
        if (idx >= 0) {
            return idx
        }
        // The day's own date is tried before its date in the zone of the current time.
        idx = dates.indexOfFirst { it.toLocalDate() == now.toLocalDate() }
        if (idx >= 0) {
            return idx
        }
        // Converts to now's zone before comparing: a day at 02:00 on the 5th at UTC+3 is 23:00 on
        // the 4th at UTC, so it matches a now on the 4th in UTC even though the check above saw
        // the 5th.
        idx = dates.indexOfFirst { it.withZoneSameInstant(now.zone).toLocalDate() == now.toLocalDate() }
        if (idx >= 0) {
            return idx
        }
        // No match at all selects the first page.
        return 0
    }

    private fun showError(
        @StringRes anim: Int,
        @StringRes title: Int,
        @StringRes message: Int
    ) {
        binding.errorView.visibility = View.VISIBLE
        binding.errorView.animFile = getString(anim)
        binding.errorView.title = getString(title)
        binding.errorView.setMessage(getString(message))
        // Cleared, so a view reused after an earlier error shows no action text.
        binding.errorView.actionText = null
        binding.errorView.playAnimation()
    }

    /**
     * Selecting the current tab again does nothing.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        findTabTitleView(tab)?.setTextColor(coloring.color)
        findTabSubtitleView(tab)?.setTextColor(coloring.color)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        // An unselected title goes back to tab_text while its subtitle keeps the coloring color,
        // so only the title marks the selection.
        findTabTitleView(tab)?.setTextColor(getColorCompat(
            requireContext(),
            R.color.tab_text
        ))
        findTabSubtitleView(tab)?.setTextColor(coloring.color)
    }

    /**
     * Null when the tab has no custom view or the view lacks this id.
     */
    private fun findTabTitleView(tab: TabLayout.Tab): SwapTextView? {
        return tab.customView?.findViewById(R.id.tab_title)
    }

    private fun findTabSubtitleView(tab: TabLayout.Tab): SwapTextView? {
        return tab.customView?.findViewById(R.id.tab_subtitle)
    }

    override fun createViewModel(): ProgramFilterViewModel {
        return ViewModelProvider(
            this,
            viewModelFactory
        ).get(ProgramFilterViewModel::class.java)
    }

    override fun createContentFragment(): Fragment? {
        // No separate content fragment; the pages come from the pager adapter.
        return null
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        // Only the indicator follows a coloring change at once; tab text picks up the new color on
        // the next selection change.
        binding.tabLayout.setSelectedTabIndicatorColor(coloring.color)
    }

    private fun refreshAdapter() {
        // The current page is read only when pages exist and the pager position has been set.
        // Otherwise selectedProgram keeps its previous value.
        if (adapter.itemCount > 0 && isPagerPositionSet) {
            // A page that is not a date item sets selectedProgram to null.
            val item = adapter.items[binding.content.currentItem]
            selectedProgram = (item as? AggregationDateValue)?.date
        }
        Handler(Looper.getMainLooper()).post {
            // Detaching and reattaching the same adapter makes the pager rebuild its pages; the
            // view model refresh then emits a state, and renderViewState reselects the page
            // through findSelectedTabIndex.
            binding.content.adapter = null
            binding.content.adapter = adapter
            viewModel.refresh()
        }
    }

    fun setPagingEnabled(value: Boolean) {
        // Writes the same flag as the scrolls subscription, so whichever runs last decides.
        binding.content.isUserInputEnabled = value
    }
}
