/*
 * Hosts a navigation graph in a fragment and takes its toolbar from the current primary fragment
 * instead of owning one. onCreate either builds a new NavHostFragment or reuses the one the
 * fragment manager restored. Either way, observeNavHost reports every primary-fragment change to
 * onPrimaryFragmentChanged. If that fragment has a view, its ToolbarProvider toolbar is installed
 * at once. Otherwise the activity observes the fragment's lifecycle and installs the toolbar at
 * the fragment's ON_START. navigationReady is set the first time a toolbar update happens through
 * either path.
 */
package com.dravono.apps.core.ui.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.annotation.NavigationRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.dravono.apps.core.R

abstract class ToolbarLessNavActivity<S: ViewState, VM: BaseEventViewModel<S>> : MvvmActivity<S, VM>(), LifecycleObserver {
    private var toolbar: Toolbar? = null
    private var currentFragment: Fragment? = null
    private var navigationReady: Boolean = false
    private var startArgs: Bundle? = null
    @LayoutRes
    open val layoutRes = R.layout.activity_nav_base

    override fun getToolbar(): Toolbar? = toolbar

    override fun onSupportNavigateUp(): Boolean {
        // This falls back to the default up behaviour when the nav controller cannot go up from
        // the current destination.
        return getNavController().navigateUp() || super.onSupportNavigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
        // A non-null saved state means the host fragment may already be restored, so it is
        // observed instead of being replaced with a new one.
        val restoredNavHost = savedInstanceState?.let {
            supportFragmentManager.findFragmentById(R.id.nav_fragment) as? NavHostFragment
        }
        if (restoredNavHost == null) setupNavHost() else observeNavHost(restoredNavHost)
    }

    /**
     * Sets up the [NavHostFragment] and sets up a [FragmentManager.OnBackStackChangedListener]
     * to update the toolbar. This listener should fire when going forward or backward in the
     * fragment stack so the toolbar should always update.
     */
    protected fun setupNavHost() {
        val navHostFragment = NavHostFragment.create(getNavGraph(), getStartDestinationArgs())
        // Listeners are attached only in runOnCommit, once the new host is in the fragment
        // manager.
        supportFragmentManager.beginTransaction()
            .replace(R.id.nav_fragment, navHostFragment)
            .setPrimaryNavigationFragment(navHostFragment)
            .runOnCommit { observeNavHost(navHostFragment) }
            .commit()
    }

    private fun observeNavHost(navHostFragment: NavHostFragment) {
                navHostFragment.childFragmentManager.addOnBackStackChangedListener {
                    onPrimaryFragmentChanged(navHostFragment.childFragmentManager.primaryNavigationFragment)
                }
                // A screen that replaces the first one (popping it) leaves the back stack as it was.
                navHostFragment.childFragmentManager.addFragmentOnAttachListener { _, _ ->
                    onPrimaryFragmentChanged(navHostFragment.childFragmentManager.primaryNavigationFragment)
                }
                // The fragment that is already primary when observing starts is reported here,
                // since the listeners only fire on later changes.
                onPrimaryFragmentChanged(navHostFragment.childFragmentManager.primaryNavigationFragment)
    }

    /**
     * This runs when the observed current fragment reaches ON_START. It covers a primary fragment
     * whose view did not yet exist when it was reported.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onFragmentViewCreated() {
        updateToolbar(currentFragment)
        if (!navigationReady) markNavigationReady()
    }

    private fun updateToolbar(newPrimaryFragment: Fragment?) {
        val newToolbar: Toolbar?
        if (newPrimaryFragment is ToolbarProvider) {
            if ((supportActionBar as Any?) === newPrimaryFragment.findToolbar()) {
                return
            }

            setSupportActionBar(newPrimaryFragment.findToolbar())
            toolbar = (newPrimaryFragment.findToolbar())
            newToolbar = newPrimaryFragment.findToolbar()
        } else {
            newToolbar = null
            setSupportActionBar(null)
            toolbar = null
        }
        // Subclasses receive the installed toolbar, or null when the fragment provides none.
        onToolbarSet(newToolbar)
    }

    protected open fun onToolbarSet(toolbar: Toolbar?) {
        // noop
    }

    open fun onPrimaryFragmentChanged(primaryFragment: Fragment?) {
        // Without a view, the toolbar is left for the ON_START callback, which the observer
        // registration below sets up.
        if (primaryFragment?.view != null) {
            updateToolbar(primaryFragment)
            // this is first-start
            if (!navigationReady) markNavigationReady()
        }
        // Moving the observer from the old fragment to the new one means only the current primary
        // fragment triggers onFragmentViewCreated.
        currentFragment?.lifecycle?.removeObserver(this)
        currentFragment = primaryFragment
        currentFragment?.lifecycle?.addObserver(this)
    }

    open fun markNavigationReady() {
        navigationReady = true
    }

    /**
     * @return the NavController of the nav host fragment.
     */
    fun getNavController(): NavController =
        Navigation.findNavController(this, R.id.nav_fragment)

    /**
     * The graph is requested only when a fresh host is created in setupNavHost, not when a
     * restored host is reused.
     */
    @NavigationRes
    protected abstract fun getNavGraph(): Int

    /**
     * Override to supply arguments for the start destination.
     *
     * @return the Nav start destination args.
     */
    protected open fun getStartDestinationArgs(): Bundle? = startArgs
}
