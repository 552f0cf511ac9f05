package web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProviders
import com.dravono.apps.core.ui.base.DefaultViewModel
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.core.ui.base.ViewState
import com.dravono.apps.core.ui.web.web.WebViewFragment
import res.IdRes

/**
 * The main screen's custom web tab (nav_custom): the page its navigation arguments name ("url",
 * "title"), with its history, which Back walks before leaving the tab.
 */
class NavWebFragment : ViewModelFragment<ViewState, DefaultViewModel>() {

    private val page: WebViewFragment?
        get() = childFragmentManager.findFragmentById(IdRes.fragmentContainer) as? WebViewFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = IdRes.fragmentContainer }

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
