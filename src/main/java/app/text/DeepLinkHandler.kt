package app.text

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.dravono.apps.core.ui.base.InputValidator
import com.dravono.apps.core.ui.base.MvvmActivity
import com.dravono.apps.core.ui.web.web.WebViewActivity
import logging.Logger

object DeepLinkHandler {

    /**
     * Both lists stay empty until registerLinkPatterns runs, so before that no URL counts as
     * supported.
     */
    private var universalLinkPatterns: List<Regex> = emptyList()
    private var deepLinkPatterns: List<Regex> = emptyList()

    fun buildEventUrl(eventId: String): String {
        return "eventapp://events/$eventId"
    }

    /**
     * See [openLinkInFragment] for description.
     */
    fun openLinkInView(
        view: View,
        url: String,
        title: String? = null,
        openExternally: Boolean = false,
        forceWebView: Boolean = false
    ): Boolean {
        return when {
            // A view that is an InputValidator and accepts a supported link handles it itself, and
            // nothing is opened.
            isSupportedLink(url) && (view as? InputValidator)?.isValid(url) == true -> true
            view.context.findActivity() is MvvmActivity<*, *> -> {
                openLinkInActivity(view.context.findActivity() as MvvmActivity<*, *>, url, title, openExternally, forceWebView)
            }
            else -> false
        }
    }

    /**
     * Translates the [url] to the corresponding navigator screen or opens the WebView screen
     * if there is no corresponding action.
     * Returns false only if there is no [MvvmActivity] to open the link from.
     *
     * If you don't want to open the link in our WebView set the [openExternally] to true.
     * If you want to open the url in the WebView instead of the app screens, set [forceWebView] to true.
     */
    fun openLinkInFragment(
        fragment: Fragment,
        url: String,
        title: String? = null,
        openExternally: Boolean = false,
        forceWebView: Boolean = false,
        showTitle: Boolean = true
    ): Boolean {
        return when {
            // The fragment gets the same chance as the view to handle the link before an activity
            // is looked up.
            isSupportedLink(url) && (fragment as? InputValidator)?.isValid(url) == true -> true
            fragment.activity is MvvmActivity<*, *> -> {
                openLinkInActivity(fragment.activity as MvvmActivity<*, *>, url, title, openExternally, forceWebView, showTitle)
            }
            else -> false
        }
    }

    fun openLinkInActivity(
        activity: MvvmActivity<*, *>,
        url: String,
        title: String? = null,
        openExternally: Boolean = false,
        forceWebView: Boolean = false,
        showTitle: Boolean = true
    ): Boolean {
        val isSupportedLink = isSupportedLink(url)
        // Order matters: the validator comes first, then in-app navigation, then the external app,
        // and the WebView last. forceWebView skips both the navigator and the external app.
        return when {
            isSupportedLink && (activity as? InputValidator)?.isValid(url) == true -> true
            !forceWebView && isSupportedLink -> {
                activity.startActivity(activity.coreUINavigator.createDeepLinkIntent(activity, url))
                true
            }
            !forceWebView && openExternally -> {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                true
            }
            else -> {
                activity.startActivity(WebViewActivity.createIntent(activity.applicationContext, url, title, showTitle))
                true
            }
        }
    }

    /**
     * [deepLinks] - A deep link is a link that takes the user to a
     * specific content inside the app. Deep links use a custom scheme.
     * [universalLinks] - Universal links are URLs that are used by both the website and the app
     *
     * Each `{placeholder}` in a link matches a single path segment.
     */
    fun registerLinkPatterns(deepLinks: List<String>, universalLinks: List<String>) {
        val deepLinksString = StringBuilder("Initiating deep links and universal links setup. \nSupported deep links:\n")
        // Each call replaces the previously registered patterns instead of adding to them.
        deepLinkPatterns = deepLinks.map {
            deepLinksString.append("\t* $it\n")
            it.replace("""\{.*?\}""".toRegex(), "((?!/).)*") + "$"
        }.map(::Regex)
        deepLinksString.append("Supported universal links:\n\n")
        universalLinkPatterns = universalLinks.map {
            deepLinksString.append("\t* $it\n")
            it.replace("""\{.*?\}""".toRegex(), "((?!/).)*") + "$"
        }.map(::Regex)

        Logger.debug(deepLinksString.toString())
    }

    fun isDeepLink(url: String): Boolean = deepLinkPatterns.any { it.matches(url) }

    /**
     * Universal links are checked before deep links; either one makes a URL supported.
     */
    fun isSupportedLink(url: String): Boolean = isUniversalLink(url) || isDeepLink(url)

    fun isUniversalLink(url: String): Boolean = universalLinkPatterns.any { it.matches(url) }

}
