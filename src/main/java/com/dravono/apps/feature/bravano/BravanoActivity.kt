package com.dravono.apps.feature.bravano

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.core.ui.base.DefaultViewModel
import com.dravono.apps.core.ui.base.ToolbarActivity
import com.dravono.apps.core.ui.base.ViewState
import com.dravono.apps.core.ui.base.carousel.FragmentFactory
import com.dravono.apps.feature.bravano.list.BravanoFragmentArgs

/**
 * Hosts an event's exhibitor list (extras: the list's arguments) or the exhibitor details carousel
 * (extras: the carousel's arguments plus the toolbar title colour).
 */
class BravanoActivity : ToolbarActivity<ViewState, DefaultViewModel>() {

    companion object {
        private const val EXTRA_COLOR = "color"

        fun createBundle(factory: FragmentFactory, position: Int): Bundle =
            ExhibitorDetailsArgs(position, factory).toBundle()

        /** The exhibitor list of the event's view viewId, under the label name, in color. */
        fun createListArguments(viewId: String, eventId: String, title: String, name: String, color: Int): Bundle =
            BravanoFragmentArgs(viewId, eventId, title, name, color).toBundle()

        fun createIntent(context: Context, bundle: Bundle, color: Int): Intent =
            Intent(context, BravanoActivity::class.java)
                .putExtras(bundle)
                .putExtra(EXTRA_COLOR, color)
    }

    private val extrasLazy: Bundle by lazy { intent.extras!! }

    override fun getScreenName(): String = "ExhibitorCarousel"

    override fun getNavGraphRes(): Int =
        if (extrasLazy.containsKey("viewId")) R.navigation.nav_bravano else R.navigation.nav_bravano_carousel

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
