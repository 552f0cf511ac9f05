/*
 * Hosts the welcome screen: a ViewPager2 of onboarding pages that advances on its own when the
 * current page's animation ends, plus buttons for login, the legal page and guest mode. On each
 * page change the animation-end listener moves from the previous fragment to the newly selected
 * one, whose animation restarts, so only the visible page drives the auto-advance. The guest
 * button's visibility follows WelcomeViewState from the view model.
 */
package com.dravono.apps.feature.login.welcome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2
import com.dravono.apps.core.ui.base.MvvmActivity
import com.dravono.apps.core.ui.web.web.WebViewActivity
import com.dravono.apps.feature.login.LoginNavigator
import com.dravono.apps.feature.login.LoginWebViewActivity
import com.dravono.apps.feature.login.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_welcome.*
import androidx.transition.TransitionManager

class WelcomeActivity : MvvmActivity<WelcomeViewState, WelcomeViewModel>(), OnboardingPageFragment.OnAnimationEndListener {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, WelcomeActivity::class.java).apply {
                // NEW_TASK with CLEAR_TASK leaves this activity alone in its task, so Back exits
                // instead of returning to an earlier screen.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
        }
    }

    @Inject
    lateinit var navigtor: LoginNavigator

    /**
     * Page whose fragment holds the listener; read before being overwritten so the old page can be
     * detached.
     */
    private var currentPage = 0

    private val pagerAdapter: WelcomePagerAdapter by lazy {
        WelcomePagerAdapter(this)
    }

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Detach first so a late animation end on the page being left cannot advance the
            // pager.
            pagerAdapter.getFragmentAt(currentPage)?.listener = null
            currentPage = position
            pagerAdapter.getFragmentAt(position)?.also {
                it.listener = this@WelcomeActivity
                it.restartAnimation()
            }
        }
    }

    override fun onLoggedOut(loggedOut: Boolean) {
    }

    override fun createViewModel() = ViewModelProviders.of(this, viewModelFactory)[WelcomeViewModel::class.java]

    override fun renderViewState(state: WelcomeViewState) {
        // Animates the guest button appearing or disappearing within root.
        TransitionManager.beginDelayedTransition(root)
        guestButton.isVisible = state.isGuestModeEnabled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        viewPager.adapter = pagerAdapter
        // Keeps every page created, so getFragmentAt can return a fragment for any position.
        viewPager.offscreenPageLimit = pagerAdapter.itemCount
        viewPager.registerOnPageChangeCallback(pageChangeListener)
        pageIndicator.setViewPager(viewPager)

        loginButton.setOnClickListener {
            openLogin()
        }

        legalText.setOnClickListener {
            openLegalPage()
        }

        guestButton.setOnClickListener {
            continueAsGuest()
        }
    }

    override fun onAnimationFinished() {
        // Ignores ends that arrive while the user drags or the pager settles, so auto-advance does
        // not fight a manual swipe.
        if (viewPager.scrollState != ViewPager2.SCROLL_STATE_IDLE) return
        val currentItem = viewPager.currentItem
        // Wraps after the last page: with 4 pages, item 3 goes to 0 and item 1 goes to 2.
        val nextItem = if (currentItem < pagerAdapter.itemCount - 1) currentItem + 1 else 0
        viewPager.setCurrentItem(nextItem)
    }

    private fun openLogin() {
        startActivity(LoginWebViewActivity.createIntent(this, config, null, false))
    }

    private fun openLegalPage() {
        startActivity(
            WebViewActivity.createIntent(
                applicationContext,
                getString(R.string.url_legal),
                getString(R.string.title_legal)
            )
        )
    }

    private fun continueAsGuest() {
        viewModel.clearAccess()
        startActivity(navigtor.createGuestIntent(this))
    }

}
