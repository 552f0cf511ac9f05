package web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import com.dravono.apps.core.ui.base.DefaultViewModel
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.core.ui.base.ViewState
import com.dravono.apps.core.ui.web.web.WebViewFragment
import res.IdRes
import res.LayoutRes

/**
 * The main screen's custom web tab (nav_custom): the page its navigation arguments name ("url",
 * "title"), with its history, which Back walks before leaving the tab. Its toolbar, as every
 * destination of the main screen has, is the main screen's action bar while it shows.
 */
class NavWebFragment : ViewModelFragment<ViewState, DefaultViewModel>(), ToolbarProvider {

    private val page: WebViewFragment?
        get() = childFragmentManager.findFragmentById(IdRes.fragmentContainer) as? WebViewFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutRes.activityWebView, container, false)

    override fun findToolbar(): Toolbar? = view?.findViewById(IdRes.toolbarView)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            val page = WebViewFragment.newInstance(arguments?.getString("title"), arguments?.getString("url"), isSecureContext = false)
            childFragmentManager.beginTransaction().replace(IdRes.fragmentContainer, page).commitNow()
        }
    }

    fun canGoBack(): Boolean = page?.canGoBack() == true

    fun goBack() {
        page?.goBack()
    }

    override fun renderViewState(state: ViewState) = Unit

    override fun createViewModel(): DefaultViewModel =
        ViewModelProviders.of(this, viewModelFactory).get(DefaultViewModel::class.java)
}
