/*
 * Shows an event's My visits screen as horizontally swiped pages, one per entry of the tab list
 * carried in the intent's config, with a tab strip linked to the pager. Extras written by
 * createIntent are read lazily and feed both the pager adapter and the tab icons, so page i and
 * tab icon i come from the same list position. A page-change callback fades the icons of the two
 * neighbouring tabs while swiping and resets them once scrolling stops, leaving the selected icon
 * opaque and the rest dimmed. A coloring change updates the adapter, the indicator and the icons
 * together.
 */
package com.dravono.apps.feature.myvisits

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import app.text.setupTabs
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType
import com.dravono.apps.core.data.db.room.model.event.MyVisitsConfig
import com.dravono.apps.core.ui.base.ActivityViewBindingDelegate
import com.dravono.apps.core.ui.base.MvvmActivity
import com.dravono.apps.core.ui.base.DefaultViewModel
import com.dravono.apps.core.ui.base.ViewState
import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.feature.myvisits.databinding.ActivityMyVisitsBinding
import com.dravono.apps.feature.myvisits.export.ExportDialogFactory
import theme.Coloring

/**
 * Activity displaying the My visits tabs configured for an event.
 */
class MyVisitsActivity : MvvmActivity<ViewState, DefaultViewModel>() {

    override fun createViewModel(): DefaultViewModel =
        ViewModelProvider(this, viewModelFactory).get(DefaultViewModel::class.java)
    override fun renderViewState(state: ViewState) = Unit

    /**
     * Each extra is read on first access; a missing required extra makes the !! throw a
     * NullPointerException at that point.
     */
    private val eventId: String by lazy {
        intent.extras?.getString("event_id")!!
    }

    private val eventName: String by lazy {
        intent.extras?.getString("event_name")!!
    }

    private val visitsConfig: MyVisitsConfig by lazy {
        intent.extras?.getSerializable("visits_config")!! as MyVisitsConfig
    }

    private val defaultTab: MyVisitTabType by lazy {
        intent.extras?.getSerializable("default_tab")!! as MyVisitTabType
    }

    /**
     * getInt yields 0 when the key is absent, so this is null only when the intent has no extras
     * at all.
     */
    private val colorArg: Int? by lazy {
        intent.extras?.getInt("color")
    }

    private val binding by ActivityViewBindingDelegate(this, ActivityMyVisitsBinding::inflate)
    override fun getToolbar(): Toolbar = binding.toolbarView

    /**
     * Built on first use from the extras, so it needs the same extras as the properties above.
     */
    private val adapter by lazy {
        MyVisitsPagerAdapter(this, supportFragmentManager, lifecycle, eventId, eventName, visitsConfig.tabs)
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        // The adapter reads this only when it creates a page, so pages that already exist keep the
        // color they were built with.
        adapter.coloring = coloring
        binding.tabLayout.setSelectedTabIndicatorColor(coloring.primaryColor)
        // The icons are rebuilt because getTabIcon tints from appColoringManager rather than from
        // the coloring argument.
        applyTabIcons()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_visits)

        setSupportActionBar(getToolbar())
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.my_visits_screen_title)

        binding.viewPager.adapter = adapter
        // Keeps up to four pages on each side of the current one alive instead of recreating them
        // on every swipe.
        binding.viewPager.offscreenPageLimit = 4
        binding.tabLayout.setupTabs(binding.viewPager)
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                // Once the swipe settles, the icon alphas snap to exactly 255 and 75, because the
                // last onPageScrolled call may leave them at values in between.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    updateTabAlphas()
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // The last page has no right neighbour to fade into; with 3 tabs, position 2 gives
                // 3 > 2 and returns.
                if ((position + 1) > (adapter.itemCount - 1)) {
                    return
                }
                // The current icon fades while the next one brightens: at offset 0.5 both get 165,
                // and at offset 0 they get 255 and 75, the same values updateTabAlphas uses.
                binding.tabLayout.getTabAt(position)?.icon?.alpha = 255 - (180 * positionOffset).toInt()
                binding.tabLayout.getTabAt(position + 1)?.icon?.alpha = 75 + (180 * positionOffset).toInt()
            }
        })
        // Jumps to the default tab without animation; indexOfTab returns -1 if that tab is not in
        // the list.
        binding.viewPager.setCurrentItem(adapter.indexOfTab(defaultTab), false)
        // Runs after the default page is selected so that the alphas mark the correct tab as
        // current.
        applyTabIcons()

        // A color of 0 means no color was passed
        if (colorArg != 0) {
            setToolbarTitleColor(colorArg)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_my_visits, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.exportAction -> {
                if (baseContext != null) {
                    // The export dialog gets the event id and name and is shown without a fragment
                    // tag.
                    ExportDialogFactory.instance.create(eventId, eventName).show(supportFragmentManager, null)
                    return true
                }
            }
        }
        // Any other item, such as the home-up arrow, is left to the base class.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Icons are assigned by position in visitsConfig.tabs, the list the adapter pages from, and
     * the alphas are applied afterwards because the new drawables replace the old ones.
     */
    private fun applyTabIcons() {
        val tabs = visitsConfig.tabs
        for (i in 0 until binding.tabLayout.tabCount) {
            val tabType = tabs[i]
            binding.tabLayout.getTabAt(i)?.apply {
                icon = getTabIcon(tabType)
            }
        }
        updateTabAlphas()
    }

    /**
     * The when covers every MyVisitTabType value, so adding a value requires an icon before this
     * compiles.
     */
    private fun getTabIcon(type: MyVisitTabType) = getDrawable(
        when (type) {
            MyVisitTabType.SCHEDULE -> R.drawable.drawable_tab_schedule
            MyVisitTabType.MEETINGS -> R.drawable.drawable_tab_meetings
            MyVisitTabType.PEOPLE -> R.drawable.drawable_tab_people
            MyVisitTabType.BRAVANO -> R.drawable.drawable_tab_bravano
            MyVisitTabType.PRODUCTS -> R.drawable.drawable_tab_products
            MyVisitTabType.MY_VIDEOS -> R.drawable.drawable_tab_videos
        }
    )?.apply {
        setColorFilter(appColoringManager.coloring.primaryColor, tintMode)
    }

    /**
     * Alpha 255 marks the selected tab and 75 the others, the two end points the swipe fade moves
     * between.
     */
    private fun updateTabAlphas() {
        for (i in 0 until binding.tabLayout.tabCount) {
            binding.tabLayout.getTabAt(i)?.apply {
                if (position != binding.viewPager.currentItem) {
                    icon?.alpha = 75
                } else {
                    icon?.alpha = 255
                }
            }
        }
    }

    /**
     * SRC_IN keeps the drawable's shape and replaces its color with the primary color.
     */
    private val tintMode = PorterDuff.Mode.SRC_IN

    companion object {

        /**
         * Returns an intent to start the My visits activity.
         *
         * @param context        the context object
         * @param eventId        the id of the event
         * @param eventName      the name of the event
         * @param visitsConfig   the configuration of the tabs ([MyVisitsConfig])
         * @param defaultTab     the tab which should be displayed by default
         * @param color          the color for the toolbar title, 0 for none
         */
        fun createIntent(
            context: Context,
            eventId: String,
            eventName: String,
            visitsConfig: MyVisitsConfig,
            defaultTab: MyVisitTabType,
            color: Int = 0
        ): Intent {
            // The keys must match the ones the lazy properties read; the config and tab type
            // travel as Serializable values, and a color of 0 means no title color.
            val args = bundleOf(
                "event_id" to eventId,
                "event_name" to eventName,
                "visits_config" to visitsConfig,
                "default_tab" to defaultTab,
                "color" to color
            )
            return Intent(context, MyVisitsActivity::class.java).apply {
                putExtras(args)
            }
        }
    }
}
