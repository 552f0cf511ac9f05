/*
 * Shows the page at the Uri passed to newInstance in a full-size dialog with a close button. The
 * Uri is read lazily from the arguments, the window is stretched in onStart, and the WebView loads
 * the page in onViewCreated.
 */
package com.dravono.apps.core.ui.utils.fragment

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import androidx.core.os.bundleOf
import com.dravono.apps.core.R
import com.dravono.apps.core.ui.base.AbstractViewModelFragment

/**
 * A web page over the current screen, with a close button; the pages it links to open inside it.
 */
class WebViewDialogFragment : AbstractViewModelFragment() {

    /**
     * Throws if the arguments lack the Uri, so build the fragment only through newInstance.
     */
    private val uri: Uri by lazy { requireArguments().getParcelable(KEY_URI)!! }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_web_view, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, once the dialog's window exists; it is stretched to the whole screen.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<WebView>(R.id.webView).apply {
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps followed links inside this WebView instead of opening
            // them elsewhere.
            webViewClient = WebViewClient()
            loadUrl(uri.toString())
        }
        view.findViewById<ImageButton>(R.id.closeButton).setOnClickListener { dismiss() }
    }

    companion object {
        private const val KEY_URI = "key_uri"

        fun newInstance(uri: Uri): WebViewDialogFragment = WebViewDialogFragment().apply {
            arguments = bundleOf(KEY_URI to uri)
        }
    }
}
