/*
 * Hosts a single WebView built in code and reports its loading and closing to an optional
 * WebViewListener. newInstance stores the title, URL and the secure and toolbar flags in the
 * arguments. onCreateView builds the WebView and its clients, onViewCreated applies the arguments
 * to the activity and then loads the URL or restores the saved history, and onDestroyView destroys
 * the WebView. canGoBack and goBack let the host route its back press into the page's history.
 */
package com.dravono.apps.core.ui.web.web

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * Shows one web page and keeps the pages the user opens from it inside, with their history. The
 * title goes to the host's action bar; a secure context keeps the window out of screenshots.
 */
class WebViewFragment : Fragment() {

    interface WebViewListener {
        fun onDismiss()
        fun onCancel()
        fun onExit()
        fun onClose()
        fun onBack()
        fun onProgressChanged(progress: Int)

        /** True when the host handles the URL itself and the page must not load it. */
        fun shouldOverrideUrl(url: String): Boolean
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_URL = "url"
        private const val ARG_SECURE_CONTEXT = "secure_context"
        private const val ARG_DISPLAY_TOOLBAR = "display_toolbar"

        /**
         * isSecureContext has no default and sits between defaulted parameters, so callers pass it
         * by name.
         */
        fun newInstance(
            title: String? = null,
            url: String? = null,
            isSecureContext: Boolean,
            displayToolbar: Boolean = true
        ) = WebViewFragment().apply {
            arguments = bundleOf(
                ARG_TITLE to title,
                ARG_URL to url,
                ARG_SECURE_CONTEXT to isSecureContext,
                ARG_DISPLAY_TOOLBAR to displayToolbar
            )
        }
    }

    /**
     * May be null or replaced at any time; every callback checks it at the moment of the call.
     */
    private var listener: WebViewListener? = null
    private var webView: WebView? = null

    fun setListener(listener: WebViewListener?) {
        this.listener = listener
    }

    /**
     * False whenever no view exists, before onCreateView or after onDestroyView.
     */
    fun canGoBack(): Boolean = webView?.canGoBack() == true

    fun goBack() {
        webView?.goBack()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = WebView(requireContext())
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.webViewClient = object : WebViewClient() {
            // Returns true only when a listener exists and claims the URL; with no listener every
            // link loads in this WebView.
            @Suppress("OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
                listener?.shouldOverrideUrl(url) == true

            // Progress is reported as 0 when a page starts and 100 when it finishes, with the
            // chrome client's values in between.
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                listener?.onProgressChanged(0)
            }

            override fun onPageFinished(view: WebView, url: String?) {
                listener?.onProgressChanged(100)
            }
        }
        view.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                listener?.onProgressChanged(newProgress)
            }

            override fun onCloseWindow(window: WebView) {
                listener?.onClose()
            }
        }
        webView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        val activity = requireActivity()
        args.getString(ARG_TITLE)?.let { activity.title = it }
        if (!args.getBoolean(ARG_DISPLAY_TOOLBAR, true)) {
            (activity as? AppCompatActivity)?.supportActionBar?.hide()
        }
        if (args.getBoolean(ARG_SECURE_CONTEXT)) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        // After recreation the saved back/forward history is restored instead of reloading the
        // URL; a null URL loads nothing.
        if (savedInstanceState != null) {
            webView?.restoreState(savedInstanceState)
        } else {
            args.getString(ARG_URL)?.let { webView?.loadUrl(it) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Puts the WebView's history into the same bundle that onViewCreated restores from.
        webView?.saveState(outState)
    }

    override fun onDestroyView() {
        // Destroyed and cleared, so canGoBack and goBack do nothing without a view.
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }
}
