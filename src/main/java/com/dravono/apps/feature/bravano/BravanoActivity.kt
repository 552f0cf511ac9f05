package com.dravono.apps.feature.bravano

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.core.ui.base.DefaultViewModel
import com.dravono.apps.core.ui.base.ToolbarActivity
import com.dravono.apps.core.ui.base.ViewState
import com.dravono.apps.core.ui.base.carousel.FragmentFactory

/**
 * Hosts the exhibitor details carousel. The extras are the carousel's arguments plus the toolbar
 * title colour.
 */
class BravanoActivity : ToolbarActivity<ViewState, DefaultViewModel>() {

    companion object {
        private const val EXTRA_COLOR = "color"

        fun createBundle(factory: FragmentFactory, position: Int): Bundle =
            ExhibitorDetailsArgs(position, factory).toBundle()

        fun createIntent(context: Context, bundle: Bundle, color: Int): Intent =
            Intent(context, BravanoActivity::class.java)
                .putExtras(bundle)
                .putExtra(EXTRA_COLOR, color)
    }

    private val extrasLazy: Bundle by lazy { intent.extras!! }

    override fun getScreenName(): String = "ExhibitorCarousel"

    override fun getNavGraphRes(): Int = R.navigation.nav_bravano_carousel

    override fun getNavArgs(): Bundle? = extrasLazy

    override fun createViewModel(): DefaultViewModel =
        ViewModelProvider(this, viewModelFactory).get(DefaultViewModel::class.java)

    override fun renderViewState(state: ViewState) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        // The toolbar of app_bar is the action bar, so the window supplies none.
        setTheme(R.style.AppTheme_NoActionBar)
        super.onCreate(savedInstanceState)
        if (intent.hasExtra(EXTRA_COLOR)) setToolbarTitleColor(intent.getIntExtra(EXTRA_COLOR, 0))
        initNavHost()
    }
}
