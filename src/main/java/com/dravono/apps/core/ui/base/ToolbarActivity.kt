/*
 * Hosts a navigation graph under a shared app bar layout and keeps the support action bar set to
 * the toolbar each screen should use. initNavHost inflates the graph, lets subclasses adjust it in
 * configureGraph and sets it with getNavArgs(). It then picks a toolbar for each fragment view
 * created in the nav host. A ToolbarProvider fragment that has a toolbar gets its own; every other
 * case gets the default toolbar from the app_bar layout.
 */
package com.dravono.apps.core.ui.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import core.R

abstract class ToolbarActivity<S : ViewState, VM : BaseEventViewModel<S>> : MvvmActivity<S, VM>(), TextListener {

    private var toolbar: Toolbar? = null
    private var pendingTitle: String? = null
    private var navArgs: Bundle? = null

    protected abstract fun getNavGraphRes(): Int

    open fun setToolbar(toolbar: Toolbar?) {
        // Acts only on a real change, so repeated resolveToolbar calls for the same toolbar leave
        // the action bar, menu and title alone.
        if (this.toolbar != toolbar) {
            this.toolbar = toolbar

            // Read before the switch: the latest title from onTextChanged wins, otherwise the
            // activity title is carried over to the new toolbar.
            val title = pendingTitle ?: title

            setSupportActionBar(getToolbar())
            supportActionBar?.setDisplayHomeAsUpEnabled(true)

            getToolbarTitleColor()?.let { color ->
                toolbar?.setTitleTextColor(color)
            }

            invalidateOptionsMenu()

            val headerFrame = findViewById<View>(R.id.toolbarLayout)
            // The default header frame is visible only while the tb toolbar is in use, so a
            // fragment's own toolbar hides it.
            headerFrame.visibility = if (toolbar == findViewById<View>(R.id.tb)) View.VISIBLE else View.GONE

            // Posted so the title is set after the action bar setup above has run.
            toolbar?.post {
                setToolbarTitle(toolbar, title)
            }
        }
    }

    fun setupDefaultToolbar() {
        setToolbar(findViewById<Toolbar?>(R.id.tb))
    }

    override fun getToolbar(): Toolbar? = toolbar

    override fun onSupportNavigateUp() = getNavController().navigateUp() || super.onSupportNavigateUp()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_bar)

        setupDefaultToolbar()
    }

    fun getNavController(): NavController {
        return Navigation.findNavController(this, R.id.nav_host_fragment)
    }

    override fun onTextChanged(title: String) {
        // Kept so a later toolbar switch in setToolbar shows this title instead of the activity
        // title.
        pendingTitle = title
        getToolbar()?.post {
            applyTitle(title)
        }
    }

    private fun applyTitle(title: String) {
        getToolbar()?.setTitle(title)
    }

    protected open fun getNavArgs(): Bundle? = navArgs

    /** Optional hook: configure the NavGraph before it is set on NavHostFragment. */
    open protected fun configureGraph(graph: NavGraph) {
        // no-op
    }

    /** Optional hook: called after the NavHostFragment is ready and NavController exists. */
    open protected fun onNavHostReady(hostFragment: NavHostFragment) {
        // no-op
    }

    protected fun initNavHost() {
        val fragment =
                supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        val navController = fragment.navController
        val graph = navController.navInflater.inflate(getNavGraphRes())
        configureGraph(graph)

        // Registered before setGraph so the start destination's view creation is already seen;
        // false limits the callback to direct children of the nav host.
        fragment.childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                super.onFragmentViewCreated(fm, f, v, savedInstanceState)
                resolveToolbar(f)
            }
        }, false)

        navController.setGraph(graph, getNavArgs())

        onNavHostReady(fragment)

        // Handles a primary fragment whose view existed before the callback was registered; a null
        // primary fragment falls back to the default toolbar.
        resolveToolbar(fragment.childFragmentManager.primaryNavigationFragment)
    }

    private fun resolveToolbar(fragment: Fragment?) {
        if (fragment is ToolbarProvider && fragment.findToolbar() != null) {
            setToolbar(fragment.findToolbar())
        } else {
            setupDefaultToolbar()
        }
    }

    companion object {
        private fun setToolbarTitle(toolbar: Toolbar, title: CharSequence?) {
            toolbar.setTitle(title)
        }
    }
}
