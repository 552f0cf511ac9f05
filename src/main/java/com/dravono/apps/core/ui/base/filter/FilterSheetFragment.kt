/*
 * Hosts a filter panel inside a bottom sheet above a content fragment, and moves the sheet between
 * hidden, collapsed and expanded. Filter lists from the FilterCommunicator relays are debounced
 * and then show or hide the sheet. Label lists set the subtitle, and search queries decide whether
 * the reset button shows. While the sheet is dragged, the header's colours, alphas, corner radius
 * and height are interpolated from the slide offset. The content container's bottom padding is
 * animated between 0 and the header height whenever the sheet is hidden or shown.
 */
package com.dravono.apps.core.ui.base.filter

import android.animation.ArgbEvaluator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment

import app.text.dpToPx
import app.text.getColorCompat
import app.text.setPressedTextColor
import app.text.toColorStateList

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dravono.apps.android.coreapi.fragment.EventFilter
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.core.ui.base.ViewState
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.core.ui.widget.ButtonUnderlined

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy

import java.util.concurrent.TimeUnit

import res.R

import theme.Coloring

/**
 * Subclasses supply the content fragment, title and subtitle. filterCommunicator must be assigned
 * before onViewCreated, which subscribes to its relays at once.
 */
@Suppress("SameParameterValue")
abstract class FilterSheetFragment<S: ViewState, VM: BaseEventViewModel<S>>: ViewModelFragment<S, VM>(), ToolbarProvider {
    protected fun applyHighlightColor(highlightColor: Int) {
        // Blends only 2% of the given colour into the filter background, so the result is 98%
        // background. The stored value becomes the collapsed-end colour that applySlideOffset
        // fades from.
        this.highlightColor = ColorUtils.blendARGB(requireContext().getColorCompat(R.attr.filterBackgroundColor), highlightColor, .02f)
        view?.findViewById<ConstraintLayout>(R.id.filter_sheet_header)?.setBackgroundColor(this.highlightColor)
    }

    /**
     * When this returns null, setupChildFragments adds no content fragment.
     */
    abstract fun createContentFragment(): Fragment?

    open val subtitle: Int? = null

    /** The sheet's title. */
    open val titleRes: Int = R.string.filters_title

    /**
     * The pending debounce timer; each new filter list disposes it before starting another.
     */
    private var timerSubscription: Disposable? = null
    private var contentFragment: Fragment? = null
    lateinit var filterCommunicator: FilterCommunicator
    private lateinit var filterFragment: FilterFragment
    private lateinit var behavior: BottomSheetBehavior<*>
    private var optionsMenu: Menu? = null
    /**
     * The fragment instance outlives its view, so this carries the hidden state into the next
     * onViewCreated, which hides the sheet again.
     */
    private var wasHiddenOnDestroy = false

    /**
     * Clears the search in the filter panel and puts back the default subtitle text; overrides can
     * clear more.
     */
    protected open fun resetFilters() {
        filterFragment.clearSearch()
        requireView().findViewById<TextView>(R.id.filter_sheet_subtitle).setText(getString(R.string.discover_filters_text))
    }

    private fun shouldShowFilterButton(): Boolean {
        // The reset button shows only when the sheet is not collapsed and either a label is
        // selected or the query has non-blank text. For example, an expanded sheet with query "  "
        // and no labels gives false.
        return behavior.state != BottomSheetBehavior.STATE_COLLAPSED && (hasActiveFilters || !searchQuery.isNullOrBlank())
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        view?.findViewById<ButtonUnderlined>(R.id.filter_sheet_reset_button)?.let {
            it.setPressedTextColor(coloring.getTextColor())
        }
        view?.findViewById<Button>(R.id.filter_sheet_show_button)?.run {
            backgroundTintList = coloring.getTextColor().toColorStateList()
        }
    }

    /**
     * Back is consumed only to collapse an expanded sheet. This needs behavior, which is set in
     * onViewCreated.
     */
    override fun isBackNavigationEnabled(): Boolean {
        if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            setSheetState(BottomSheetBehavior.STATE_COLLAPSED)
            return true
        }
        return false
    }

    override fun findToolbar(): Toolbar? {
        return view?.findViewById<Toolbar>(R.id.toolbar)
    }

    /**
     * The content container is the view whose bottom padding the show and hide animations change.
     */
    private fun findBottomSheet(): ViewGroup? {
        return view?.findViewById<ViewGroup>(R.id.content_container)
    }

    /**
     * Every item except action_always_visible is toggled. Showing them also invalidates the
     * activity menu so it is rebuilt. Until onCreateOptionsMenu has stored a menu, this does
     * nothing.
     */
    private fun hideMenuItems(hide: Boolean) {
        optionsMenu?.let { menu ->
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                if (item.itemId != R.id.action_always_visible) {
                    item.isVisible = !hide
                }
            }
            if (!hide) {
                activity?.invalidateOptionsMenu()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        optionsMenu = menu
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Looks up fragments by tag first, so a restored child manager reuses its fragments instead of
     * adding duplicates. All additions go into one committed transaction.
     */
    private fun setupChildFragments() {
        val transaction = childFragmentManager.beginTransaction()
        if (!this::filterFragment.isInitialized) {
            filterFragment = (childFragmentManager.findFragmentByTag("filters") as? FilterFragment) ?: FilterFragment.create()
        }
        if (!filterFragment.isAdded) {
            transaction.add(R.id.filters_container, filterFragment, "filters")
        }
        // The callbacks are assigned on every call, even to a reused fragment, because they refer
        // to this instance's current behavior and view.
        filterFragment.run {
            showAction = { setSheetState(BottomSheetBehavior.STATE_COLLAPSED) }
            // If the sheet is expanded, this collapses it itself and returns false; otherwise it
            // returns true. Menu items are restored either way.
            collapseAllowed = {
                val collapsed = behavior.state == BottomSheetBehavior.STATE_EXPANDED
                if (collapsed) {
                    toggleSheetState()
                }
                hideMenuItems(false)
                !collapsed
            }
            // Hides the menu items and refreshes the reset button's visibility, and always allows
            // the expansion.
            expandAllowed = {
                hideMenuItems(true)
                this@FilterSheetFragment.view?.findViewById<ButtonUnderlined>(R.id.filter_sheet_reset_button)?.visibility = if (shouldShowFilterButton()) View.VISIBLE else View.GONE
                true
            }
        }
        if (contentFragment == null) {
            contentFragment = (childFragmentManager.findFragmentByTag("content")) ?: createContentFragment()
        }
        contentFragment?.takeIf { !it.isAdded }?.let {
            transaction.add(R.id.content_container, it, "content")
        }
        transaction.commit()
    }

    private fun hideSheet() {
        // Does nothing without a container, or if the sheet is already hidden.
        val bottomSheet = findBottomSheet() ?: return
        if (behavior.state == BottomSheetBehavior.STATE_HIDDEN) {
            return
        }
        // Set before requesting STATE_HIDDEN, because BottomSheetBehavior only hides a sheet that
        // is hideable.
        behavior.isHideable = true
        setSheetState(BottomSheetBehavior.STATE_HIDDEN)

        // Shrinks the bottom padding of the content while the sheet goes away
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                // Padding falls linearly from fullHeight to 0; for example, with fullHeight 120 at
                // interpolatedTime 0.25 it is 90.
                bottomSheet.setPadding(0, 0, 0, (fullHeight - fullHeight * interpolatedTime).toInt())
            }
        }
        animation.duration = animationDuration
        // Cancels a show animation that may still be running, so two padding animations never
        // overlap.
        bottomSheet.clearAnimation()
        bottomSheet.startAnimation(animation)
    }

    /**
     * Debounces the filter lists: each new list cancels the pending one, so only the last list
     * within 300 ms decides. An empty list hides the sheet and any other list shows it.
     */
    private fun scheduleFilterUpdate(filters: List<EventFilter>) {
        timerSubscription?.dispose()
        timerSubscription = Single.timer(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = {
                if (filters.isEmpty()) {
                    hideSheet()
                } else {
                    showSheet()
                }
            })
    }

    /**
     * Set by onSelectedFilters and read by shouldShowFilterButton together with searchQuery, which
     * the search relay updates.
     */
    private var hasActiveFilters = false
    private var searchQuery: String? = null
    private fun onSelectedFilters(labels: List<String>) {
        hasActiveFilters = labels.isNotEmpty()
        view?.findViewById<ButtonUnderlined>(R.id.filter_sheet_reset_button)?.visibility = if (shouldShowFilterButton()) View.VISIBLE else View.GONE
        if (labels.isEmpty()) {
            val text = getString(subtitle ?: R.string.discover_filters_text)
            view?.findViewById<TextView>(R.id.filter_sheet_subtitle)?.text = text
        } else {
            // joinToString uses ", " by default, so ["A", "B"] is shown as "A, B".
            view?.findViewById<TextView>(R.id.filter_sheet_subtitle)?.text = labels.joinToString()
        }
    }

    private val argbEvaluator = ArgbEvaluator()
    /**
     * The lazy colours are resolved on first use and need the fragment to be attached.
     */
    private val startColor by lazy { requireContext().getColorCompat(R.attr.filterTextColor) }
    private val endColor by lazy { requireContext().getColorCompat(R.attr.filterAccentColor) }
    /**
     * Stays 0 until applyHighlightColor runs in onViewCreated.
     */
    private var highlightColor = 0
    private val animationDuration = 100L
    private var cornerRadius = 0
    /**
     * The collapsed header height, which is also the content's bottom padding while the sheet is
     * visible.
     */
    private val fullHeight by lazy { resources.getDimensionPixelSize(R.dimen.filter_sheet_header_height) }
    private fun getToolbarHeight() = findToolbar()?.height ?: 0
    /**
     * slideOffset is 0 when collapsed and 1 when expanded, so colours move from the text and
     * highlight colours to the accent and background colours.
     */
    private fun applySlideOffset(slideOffset: Float) {
        val foregroundColor = argbEvaluator.evaluate(slideOffset, startColor, endColor) as Int
        val backgroundColor = argbEvaluator.evaluate(slideOffset, highlightColor, requireContext().getColorCompat(R.attr.filterBackgroundColor)) as Int
        view?.findViewById<TextView>(R.id.filter_sheet_title)?.setTextColor(foregroundColor)
        view?.findViewById<TextView>(R.id.filter_sheet_subtitle)?.setTextColor(foregroundColor)
        view?.findViewById<ConstraintLayout>(R.id.filter_sheet_header)?.setBackgroundColor(backgroundColor)
        view?.findViewById<View>(R.id.filter_sheet_header_background)?.setBackgroundColor(backgroundColor)

        // The title and subtitle cross-fade across the two halves of the slide. At 0.75 the title
        // alpha is 0.5 and the subtitle's is 0; at 0.25 the title's is 0 and the subtitle's is
        // 0.5.
        view?.findViewById<TextView>(R.id.filter_sheet_title)?.alpha = (2.0f * slideOffset - 1).coerceAtLeast(0f)
        view?.findViewById<TextView>(R.id.filter_sheet_subtitle)?.alpha = (1.0f - 2.0f * slideOffset).coerceAtLeast(0f)
        view?.findViewById<View>(R.id.filter_sheet_shadow)?.alpha = (1.0f - slideOffset).coerceAtLeast(0f)
        view?.findViewById<View>(R.id.filter_sheet_icon)?.alpha = (1.0f - 2.0f * slideOffset).coerceAtLeast(0f)
        view?.findViewById<Button>(R.id.filter_sheet_show_button)?.alpha = (1.0f - 2.0f * slideOffset).coerceAtLeast(0f)
        view?.findViewById<ButtonUnderlined>(R.id.filter_sheet_reset_button)?.alpha = (2.0f * slideOffset - 1).coerceAtLeast(0f)

        // Once its alpha reaches 0, at an offset of 0.5 or more, the show button is set to GONE so
        // it no longer takes touches.
        view?.findViewById<Button>(R.id.filter_sheet_show_button)?.run {
            visibility = if (alpha > 0) View.VISIBLE else View.GONE
        }
        view?.findViewById<ButtonUnderlined>(R.id.filter_sheet_reset_button)?.run {
            visibility = if (shouldShowFilterButton() && alpha > 0) View.VISIBLE else View.GONE
        }

        // Corners go from cornerRadius at 0 down to 0 at 0.5 and beyond; at 0.25 they are half the
        // radius.
        view?.findViewById<CardView>(R.id.filter_sheet_card)?.radius = (cornerRadius * (1 - 2.0f * slideOffset)).coerceAtLeast(0f)
        view?.findViewById<ConstraintLayout>(R.id.filter_sheet_header)?.layoutParams?.apply {
            // The header shrinks from fullHeight to the toolbar height. With fullHeight 120, a
            // toolbar of 56 and offset 0.5, it is 120 - 64 × 0.5 = 88.
            height = (fullHeight - (fullHeight - getToolbarHeight()) * slideOffset).toInt()
        }
        // Changing the layout params in place does not relayout the view, so an explicit request
        // is needed.
        view?.findViewById<ConstraintLayout>(R.id.filter_sheet_header)?.requestLayout()
    }

    private fun showSheet() {
        val bottomSheet = findBottomSheet() ?: return
        // Acts only on a hidden sheet. It collapses the sheet, then makes it non-hideable so it
        // cannot be dragged away.
        if (behavior.state != BottomSheetBehavior.STATE_HIDDEN) {
            return
        }
        setSheetState(BottomSheetBehavior.STATE_COLLAPSED)
        behavior.isHideable = false

        // Grows the bottom padding of the content back to the header height
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                bottomSheet.setPadding(0, 0, 0, (fullHeight * interpolatedTime).toInt())
            }
        }
        animation.duration = animationDuration
        bottomSheet.clearAnimation()
        bottomSheet.startAnimation(animation)
    }

    /**
     * Flips only between collapsed and expanded; dragging, settling and hidden states are left
     * alone.
     */
    private fun toggleSheetState() {
        if (behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            setSheetState(BottomSheetBehavior.STATE_EXPANDED)
        } else if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            setSheetState(BottomSheetBehavior.STATE_COLLAPSED)
        }
    }

    private fun setSheetState(newState: Int) {
        behavior.state = newState
        // The shadow is shown in every state except hidden.
        view?.findViewById<View>(R.id.filter_sheet_shadow)?.visibility = if (newState == BottomSheetBehavior.STATE_HIDDEN) View.GONE else View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_abstract_filter, container, false)
    }

    override fun onDestroyView() {
        // Read before the view goes away; onViewCreated uses it to hide the sheet again.
        wasHiddenOnDestroy = behavior.state == BottomSheetBehavior.STATE_HIDDEN
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cornerRadius = view.context.dpToPx(8.0f)
        // behavior must be set before hideSheet and the child-fragment callbacks, which all read
        // it.
        behavior = BottomSheetBehavior.from(view.findViewById<View>(R.id.bottom_sheet))
        if (wasHiddenOnDestroy) {
            hideSheet()
        }
        setupChildFragments()
        // Focuses the search and returns false, so the touch still goes on to normal handling.
        view.findViewById<View>(R.id.filter_sheet_touch_area)?.setOnTouchListener { _, _ ->
            filterFragment.focusSearch()
            false
        }
        listOf<View>(
            requireView().findViewById(R.id.filter_sheet_header),
            requireView().findViewById(R.id.filter_sheet_title),
            requireView().findViewById(R.id.filter_sheet_subtitle)
        ).forEach {
            it.setOnClickListener {
                toggleSheetState()
            }
        }
        view.findViewById<Button>(R.id.filter_sheet_show_button)?.setOnClickListener {
            setSheetState(BottomSheetBehavior.STATE_EXPANDED)
        }
        view.findViewById<ButtonUnderlined>(R.id.filter_sheet_reset_button)?.setOnClickListener {
            resetFilters()
        }

        view.findViewById<TextView>(R.id.filter_sheet_title).text = getString(titleRes)
        view.findViewById<TextView>(R.id.filter_sheet_subtitle).text = getString(R.string.discover_filters_text)

        // Starts the header's collapsed colour from the accent colour.
        applyHighlightColor(view.context.getColorCompat(R.attr.filterAccentColor))

        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                applySlideOffset(slideOffset)
            }

            @SuppressLint("SwitchIntDef")
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Snaps the views to exact end values when the sheet settles collapsed or
                // expanded. Other states keep the last slide values.
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        applySlideOffset(0f)
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        applySlideOffset(1f)
                    }
                }
            }
        })

        // The subscriptions are registered with addViewDisposable. Each filter list goes through
        // the debounce, and each label list goes to onSelectedFilters.
        addViewDisposable(filterCommunicator.filtersRelay.subscribeBy(onNext = { scheduleFilterUpdate(it) }))
        addViewDisposable(filterCommunicator.selectedFiltersLabelsRelay.subscribeBy(onNext = ::onSelectedFilters))
        addViewDisposable(filterCommunicator.searchRelay.subscribeBy(onNext = {
            searchQuery = it.query
            this.view?.findViewById<ButtonUnderlined>(R.id.filter_sheet_reset_button)?.visibility = if (shouldShowFilterButton()) View.VISIBLE else View.GONE
        }))
        // Reserves the header height at the bottom of the content; the hide and show animations
        // move this padding between 0 and fullHeight.
        findBottomSheet()?.apply {
            setPadding(0, 0, 0, fullHeight)
        }
    }
}
