/*
 * Connects a bottom navigation bar to a NavController and adds redirects driven by a stored
 * selected event id and by guest mode. init must run before any other method, because it sets the
 * lateinit controller and bar reference, works out the redirect tabs, may redirect at once and
 * installs the select and reselect listeners. A tab selection navigates with single-top and a pop
 * back to the graph's start destination, then redirectIfNeeded may push event details or the
 * suggested list on top. The redirect flag held by navCommunicator stops event details from being
 * pushed again, and onDestinationChanged keeps the checked menu item in step with the back stack.
 */
package com.dravono.apps.android.ui.main

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.annotation.Keep
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.ui.AppBarConfiguration
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.ui.home.event.EventFragmentArgs
import com.dravono.apps.android.ui.home.general.model.EventGroupType
import com.dravono.apps.android.ui.home.list.EventListFragmentArgs
import com.dravono.apps.core.data.AuthRepository
import com.dravono.apps.core.data.PreferencesManager
import java.lang.ref.WeakReference

@Keep
class BottomBarNavigator(
    private val preferencesManager: PreferencesManager,
    private val accessRepository: AuthRepository,
    private val navCommunicator: FirstEventRedirectState
) : NavController.OnDestinationChangedListener {

    private lateinit var navController: NavController
    /**
     * Held weakly so this listener does not keep the view alive; once it is cleared,
     * onDestinationChanged unregisters this listener.
     */
    private lateinit var navBarRef: WeakReference<BottomNavigationView>

    /**
     * When true, opening event details also pops generalFragment inclusively, so back does not
     * return to it.
     */
    var disableEventList = false
    private var redirectTabs: List<Int> = emptyList()

    /**
     * Descends through nested graphs by their start ids until it reaches a non-graph node; the !!
     * throws if a start id is missing from its graph.
     */
    private fun findStartDestination(graph: NavGraph): NavDestination {
        var startDestination: NavDestination = graph
        while (startDestination is NavGraph) {
            val parent = startDestination
            startDestination = parent.findNode(parent.startDestination)!!
        }
        return startDestination
    }

    private fun getNavBar(): BottomNavigationView? {
        return navBarRef.get()
    }

    /**
     * Climbs parent graphs, so a menu item whose id is a nested graph matches any screen inside
     * it; a null destination gives false.
     */
    private fun matchDestination(destination: NavDestination?, @IdRes destId: Int): Boolean {
        var currentDestination = destination
        while (currentDestination?.id != destId && currentDestination?.parent != null) {
            currentDestination = currentDestination.parent
        }
        return currentDestination?.id == destId
    }

    private fun navigateToEventDetails(eventId: String) {
        val args = EventFragmentArgs.Builder()
            .setEventId(eventId)
            .build()
            .toBundle()

        val builder = NavOptions.Builder()
        if (disableEventList) {
            builder.setPopUpTo(R.id.generalFragment, true)
        }

        navController.navigate(R.id.eventFragment, args, builder.build())
        navCommunicator.setRedirected(true)
    }

    private fun navigateToSuggestedEvents() {
        val args = EventListFragmentArgs.Builder(EventGroupType.SUGGESTED)
            .build()
            .toBundle()

        val builder = NavOptions.Builder().setPopUpTo(R.id.generalFragment, true);
        navController.navigate(R.id.eventListFragment, args, builder.build())
    }

    private fun onNavDestinationSelected(
        @IdRes itemId: Int,
        args: Bundle? = null
    ): Boolean {
        // Popping to the start destination, not inclusively, keeps one tab entry above the start
        // screen instead of stacking tabs.
        var builder = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setEnterAnim(R.anim.nav_default_enter_anim)
            .setExitAnim(R.anim.nav_default_exit_anim)
            .setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
            .setPopExitAnim(R.anim.nav_default_pop_exit_anim)
            .setPopUpTo(findStartDestination(navController.graph).id, false)

        try {
            builder = builder.setPopUpTo(findStartDestination(navController.graph).id, false)
        } catch (ignore: IllegalArgumentException) {
        }

        val options = builder.build()
        // False when the id is unknown to the graph; the item-selected listener returns this, so
        // the bar only checks items that navigated.
        return try {
            navController.navigate(itemId, args, options)
            true
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    private fun redirectIfNeeded(
        @IdRes itemId: Int,
        isReselect: Boolean
    ) {
        val currentDestId = navController.currentDestination?.id
        // These destinations never trigger a redirect.
        if (currentDestId == R.id.meFragment ||
            currentDestId == R.id.chatListFragment ||
            currentDestId == R.id.notificationsFragment ||
            currentDestId == R.id.nav_custom
        ) {
            return
        }

        val selectedEventId = preferencesManager.selectedEventId
        // Redirects to event details only on a fresh selection, with a stored id, and only if
        // navigateToEventDetails has not already set the redirected flag.
        val redirectToEvent = !isReselect && selectedEventId != null && !navCommunicator.isRedirected()

        // Guests always get the suggested list; event details are pushed on top of it only when
        // redirectToEvent holds.
        if (accessRepository.isInGuestMode()) {
            navigateToSuggestedEvents()
            if (!redirectToEvent) return
        }

        if (redirectToEvent) {
            navigateToEventDetails(selectedEventId!!)
        } else if (currentDestId != R.id.generalFragment) {
            onNavDestinationSelected(itemId)
        }
    }

    fun init(
        bottomNavView: BottomNavigationView,
        navController: NavController,
        config: AppBarConfiguration,
        redirectToEventIfSelected: Boolean
    ) {
        this.navBarRef = WeakReference(bottomNavView)
        this.navController = navController

        // For top-level ids {general, event, chatList, me}, redirectTabs becomes {chatList, me}.
        redirectTabs =
            config.topLevelDestinations.filter { it != R.id.generalFragment && it != R.id.eventFragment }

        if (redirectToEventIfSelected) {
            redirectIfNeeded(R.id.nav_event, false)
        }

        bottomNavView.setOnNavigationItemSelectedListener { item ->
            val result = onNavDestinationSelected(item.itemId)
            // Runs after navigation, so the check sees the newly selected destination.
            redirectIfNeeded(item.itemId, false)
            result
        }
        bottomNavView.setOnNavigationItemReselectedListener { item ->
            redirectIfNeeded(item.itemId, true)
        }

        val controller = this.navController
        controller.addOnDestinationChangedListener(this)
    }

    /**
     * Returns true and consumes back only from a redirect tab with a stored event, which goes to
     * the event tab and then to its details; otherwise false leaves back to the caller.
     */
    fun onBackPressed(): Boolean {
        val selectedEvent = preferencesManager.selectedEventId
        if (selectedEvent != null) {
            val currentDestId = navController.currentDestination?.id
            if (redirectTabs.contains(currentDestId)) {
                onNavDestinationSelected(R.id.nav_event)
                navigateToEventDetails(selectedEvent)
                return true
            }
        }
        return false
    }

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        val navBar = getNavBar()
        if (navBar == null) {
            controller.removeOnDestinationChangedListener(this)
            return
        }

        // When the back stack changes, check the menu items that match the current
        // destination, if possible.
        val menu = navBar.menu
        for (h in 0 until menu.size()) {
            val item = menu.getItem(h)
            if (matchDestination(destination, item.itemId)) {
                item.isChecked = true
            }
        }
    }
}
