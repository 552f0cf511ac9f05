/*
 * Hosts a ViewPager2 of child pages built from a FragmentFactory and keeps the toolbar title and
 * the floating action button in step with the page under the user. Page-change callbacks
 * registered in onViewCreated feed onPageScrolled and onPageSelected, which look up live child
 * fragments through the adapter and pass their titles to updateTitle. updateTitle fades the title
 * view out, then posts a delayed runnable on a shared Handler that hands the text to the hosting
 * activity, using lastTitle and titleShown to skip repeats. The adapter is lateinit and assigned
 * in onViewCreated, so the pager helpers may only run after the view exists.
 */
package com.dravono.apps.core.ui.base.carousel

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dravono.apps.core.ui.base.TextListener
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.ViewModelFragment2
import core.R
import app.text.dpToPx
import app.text.setFabShown
import kotlinx.android.synthetic.main.fragment_carousel.*
import theme.Coloring

abstract class CarouselFragment2 : ViewModelFragment2(), ToolbarProvider {

    //##########################################################################
    // ABSTRACT
    //##########################################################################

    abstract val startPosition: Int
    /**
     * Its count decides whether neighbouring pages peek in, and it builds the adapter's pages.
     */
    abstract val fragmentFactory: FragmentFactory


    /**
     * Defaults to toolbarEnabled, which is always true; an override returning false picks the
     * layout without a toolbar and makes findToolbar return null, so updateTitle stops after the
     * button step.
     */
    protected open fun shouldShowToolbar() = toolbarEnabled
    /**
     * Called only from animatePageSwitch, after the single remaining page has faded out and been
     * removed.
     */
    open fun onPageTransitionEnd() {
        // Do nothing
    }


    //##########################################################################
    // PROPERTIES
    //##########################################################################

    private lateinit var adapter: FragmentCarouselAdapter
    /**
     * Null until the first onPageSelected; lets the next selection tell the old page it is no
     * longer visible.
     */
    private var selectedPosition: Int? = null
    private val toolbarEnabled = true
    /**
     * Together with lastTitle, holds the last title and animate flag passed to updateTitle; a call
     * with the same pair returns early, so per-frame scroll callbacks do not restart the fade.
     */
    private var titleShown = true
    private var lastTitle = ""
    /**
     * Shared so each title update can cancel the one still pending.
     */
    private val handler = Handler()
    /**
     * Lazy because it needs a context; compared with a page's carousel position to decide whether
     * the button shows.
     */
    private val windowHeight: Int by lazy {
        (requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.height
    }


    //##########################################################################
    // CAROUSEL
    //##########################################################################

    private fun selectCurrentPage() {
        // With a start position of 0 nothing is replayed here, so the first page's selection comes
        // only from the pager's own callback.
        if (startPosition != 0) {
            onPageSelected(viewPager.currentItem)
        }
    }


    //##########################################################################
    // PAGER
    //##########################################################################

    private fun onPageScrolled(
        position: Int, positionOffset: Float, positionOffsetPixels: Int
    ) {

        // The fragment whose title is shown is chosen according to the position offset.
        val direction = if (positionOffset < 0.5f) 0 else 1
        // Example: position 2 with offset 0.3 handles page 2, with offset 0.7 page 3, so the title
        // switches halfway through a swipe.
        val positionToHandle = position + direction

        // A page not yet created yields null and leaves the title unchanged.
        val fragment = adapter.getExistingFragment(positionToHandle)
        if (fragment != null) {
            updateTitle(
                fragment.getCarouselTitle(),
                animate = canAnimatePage(positionToHandle),
                position
            )
        }
    }

    private fun onPageSelected(position: Int) {
        // Local copy so the mutable property can be smart-cast.
        val selectedPosition = selectedPosition
        // Reselecting the same position does not mark the page invisible.
        if (selectedPosition != null && selectedPosition != position) {

            adapter.getExistingFragment(selectedPosition)?.let {
                it.onUserVisibilityChanged(false)
            }

        }
        // Stored even when the fragment does not exist yet.
        this.selectedPosition = position
        // The listener captures this position, so later offsets from the page rerun updateTitle
        // for it.
        adapter.getExistingFragment(position)
            ?.let { fragment ->

                fragment.onUserVisibilityChanged(true)

                // Setup the listener that updated the Toolbar title
                fragment.setOnPageSelected { positionOffset ->
                    updateTitle(
                        fragment.getCarouselTitle(),
                        animate = canAnimatePage(position),
                        position,
                        positionOffset
                    )
                }

                // Update the Toolbar title with the currently selected fragment
                updateTitle(fragment.getCarouselTitle(), animate = canAnimatePage(position), position)

            }
    }

    private fun canAnimatePage(position: Int): Boolean {
        // A missing fragment counts as animatable; a page with its carousel enabled gets animate
        // false.
        val fragment = adapter.getExistingFragment(position) ?: return true
        return fragment.isCarouselEnabled.not()
    }

    /**
     * Offset defaults to 0, which lets the button show for callers that pass none.
     */
    private fun updateTitle(title: String, animate: Boolean, position: Int, offset: Int = 0) {
        val fragment = adapter.getExistingFragment(position)
        val top = fragment?.getCarouselPosition() ?: 0

        // Shown only when animate is true, offset is at most 0 and the page's position exceeds
        // twice the window height; with a 2000 px window the position must exceed 4000. A missing
        // fragment gives 0, so the button hides.
        view?.findViewById<FloatingActionButton>(R.id.fab)?.let { fab ->
            fab.setFabShown(animate && offset <= 0 && top > windowHeight * 2)
        }

        // The button step runs before this, so it still applies when there is no toolbar.
        val toolbar = findToolbar() ?: return
        // The first TextView child of the toolbar is treated as the title.
        val titleView = toolbar.children.filterIsInstance<TextView>().firstOrNull() ?: return
        if (lastTitle == title && animate == titleShown) return

        // Fade-out runs in both branches.
        titleView.animate().setDuration(100L).alpha(0f)

        // In the non-animated branch the text is handed to the activity but alpha is not restored,
        // so the title view stays faded out.
        val applyTitleBlock = if (animate.not()) {
            Runnable {
                // No fade-in for this page
                (activity as? TextListener)?.onTextChanged(title)
            }
        } else {
            Runnable {
                // Have the title be displayed before animating it.
                (activity as? TextListener)?.onTextChanged(title)
                titleView.animate().setDuration(100L).alpha(1f)
            }
        }

        // Updates arriving within 100 ms collapse to the last one.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(applyTitleBlock, 100L)

        // Recorded at once, before the delayed runnable runs.
        lastTitle = title
        titleShown = animate

    }

    override fun findToolbar(): Toolbar? {
        if (shouldShowToolbar().not()) return null
        return view?.findViewById(R.id.toolbar)
    }

    fun animatePageSwitch() {

        val currentPosition = viewPager.currentItem
        // Captured before removal; with one page no neighbour animates and onPageTransitionEnd
        // fires after removal.
        val isLastAttendee = adapter.itemCount == 1
        var toPosition = currentPosition
        val fadeTime = 250L

        // Select the new position
        toPosition = when {
            // Prefers the next page, else the previous; with 3 items at position 2 the target is
            // 1.
            currentPosition < (adapter.itemCount - 1) -> currentPosition + 1
            currentPosition > 0 -> currentPosition - 1
            else -> currentPosition
        }

        // Current fragment
        adapter.getExistingFragment(viewPager.currentItem)
            ?.view?.let { it ->
                it.animate()
                    .translationY(-it.height.toFloat())
                    .alpha(0f)
                    .setDuration(fadeTime)
                    .withEndAction {
                        // Removes the page that was faded out, then restores
                        // translation and alpha so the view is not left offset and transparent.
                        adapter.removeItem(currentPosition)
                        it.translationY = 0f
                        it.alpha = 1f
                        if (isLastAttendee) {
                            onPageTransitionEnd()
                        }
                    }
            }

        // Next fragment
        adapter.getExistingFragment(toPosition)
            ?.view
            ?.takeIf { isLastAttendee.not() }
            ?.let { it ->
                val toLeft = toPosition < viewPager.currentItem
                // The neighbour slides one page width toward the removed page's slot, then its
                // translation is reset at the end.
                val nextPageTranslation = if (toLeft) it.width else -it.width
                it.animate()
                    .translationX(nextPageTranslation.toFloat())
                    .alpha(1f)
                    .setDuration(fadeTime)
                    .withEndAction {
                        it.translationX = 0f
                    }
            }
    }

    /** True while the pager is being dragged or settles on a page. */
    fun isPageScrolling(): Boolean = viewPager.scrollState != ViewPager2.SCROLL_STATE_IDLE

    /** True when [page] is the page the pager shows. */
    fun isPageShown(page: CarouselFragment<*, *>): Boolean =
        adapter.getExistingFragment(viewPager.currentItem) === page

    /**
     * Hides with GONE, then focuses and invalidates the current page's view.
     */
    fun setToolbarHidden(hidden: Boolean) {
        findToolbar()?.let { toolbar ->
            toolbar.visibility = if (hidden) View.GONE else View.VISIBLE
        }
        adapter.getExistingFragment(viewPager.currentItem)
            ?.view
            ?.requestFocus()
        adapter.getExistingFragment(viewPager.currentItem)?.view?.invalidate()
    }


    //##########################################################################
    // VIEW LIFE CYCLE
    //##########################################################################

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout choice must match shouldShowToolbar, since findToolbar looks up the toolbar
        // by id in this view.
        return inflater.inflate(
            if (shouldShowToolbar())
                R.layout.fragment_carousel_with_toolbar
            else
                R.layout.fragment_carousel, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clears the activity's title text before any page reports one.
        if (shouldShowToolbar()) {
            (activity as? TextListener)?.onTextChanged("")
        }
        // Peeking only applies with more than one page.
        if (1 < fragmentFactory.count) {
            // Show peek on previous / next page
            val offsetPx = view.context.dpToPx(16f)
            // Margin is half the padding; if dpToPx gives 32, pages sit 16 px apart inside 32 px
            // side padding.
            viewPager.setPageTransformer(MarginPageTransformer(offsetPx / 2))

            (viewPager.children
                .first { it is RecyclerView } as? RecyclerView)
                ?.apply {
                    // Padding on the pager's inner RecyclerView with clipping off lets
                    // neighbouring pages draw at the edges.
                    setPadding(offsetPx, 0, offsetPx, 0)
                    clipToPadding = false
                    clipChildren = false
                }
        }
        // Must be assigned before the callbacks and the button listener can use it.
        adapter = FragmentCarouselAdapter(fragmentFactory, childFragmentManager, lifecycle)
        // Keeps one page on each side alive, which lets onPageScrolled and animatePageSwitch find
        // neighbour fragments.
        viewPager.offscreenPageLimit = 1
        viewPager.adapter = adapter
        // False jumps without a smooth scroll.
        viewPager.setCurrentItem(startPosition, false)

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                this@CarouselFragment2.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                this@CarouselFragment2.onPageSelected(position)
            }

        })

        // Asks the currently shown page to refresh its data.
        fab.setOnClickListener {
            val position = viewPager.currentItem
            adapter.getExistingFragment(position)?.refreshCarouselData()
        }

        // Posted so selection replay runs after this setup returns.
        viewPager.post {
            selectCurrentPage()
        }
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        // The button tint follows the theme's accent colour.
        fab.backgroundTintList = ColorStateList.valueOf(coloring.accentColor())
    }
}
