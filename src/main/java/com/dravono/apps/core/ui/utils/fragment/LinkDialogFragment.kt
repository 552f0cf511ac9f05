package com.dravono.apps.core.ui.utils.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import app.text.DeepLinkHandler
import com.dravono.apps.core.R
import com.dravono.apps.core.ui.base.AbstractViewModelFragment

/**
 * Asks before leaving the current screen for a link: it shows the address, and opening it goes
 * where the app sends such a link (one of its screens, or the web page).
 */
class LinkDialogFragment : AbstractViewModelFragment() {

    private val uri: Uri by lazy { requireArguments().getParcelable(KEY_URI)!! }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_link, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.linkText).text = uri.toString()
        view.findViewById<Button>(R.id.openButton).setOnClickListener {
            // The host screen opens the link, since this dialog closes right after.
            DeepLinkHandler.openLinkInFragment(parentFragment ?: this, uri.toString())
            dismiss()
        }
        view.findViewById<Button>(R.id.cancelButton).setOnClickListener { dismiss() }
    }

    companion object {
        private const val KEY_URI = "key_uri"

        fun newInstance(uri: Uri): LinkDialogFragment = LinkDialogFragment().apply {
            arguments = bundleOf(KEY_URI to uri)
        }
    }
}
