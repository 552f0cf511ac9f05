/*
 * Shows a dialog in one of two layouts, picked by a minimal flag in its arguments bundle. The
 * companion factories write the bundle, and the lazy properties read it back the first time they
 * are used. In the full layout, the message text and an optional title are filled in from string
 * resources. In the minimal layout, the window is shrunk to wrap its content and no text views are
 * touched. In both layouts, onResume looks up the view with id loader and shows it.
 */
package com.dravono.apps.core.ui.base.generic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import app.text.setTextResOrHide
import com.dravono.apps.core.R
import com.dravono.apps.core.ui.base.BaseDialogFragment
import com.dravono.apps.core.ui.widget.DravonoLoader

class MessageDialogFragment : BaseDialogFragment() {

    /**
     * This is null only when no arguments were set, and a missing key reads as 0 from getInt.
     */
    private val messageRes by lazy { arguments?.getInt(ARG_MESSAGE) }
    private val titleRes by lazy { arguments?.getInt(ARG_TITLE) }
    /**
     * Only createMinimal writes this key, so dialogs built with create read it as false.
     */
    private val minimal by lazy { arguments?.getBoolean(ARG_MINIMAL) ?: false }

    override fun dismiss() {
        // Only dismiss while the fragment is still attached to a fragment manager.
        if (fragmentManager != null) {
            super.dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(if (minimal) R.layout.dialog_message_minimal else R.layout.dialog_message, container, false)

    override fun onResume() {
        super.onResume()
        requireView().findViewById<DravonoLoader>(R.id.loader).show()
    }

    override fun onStart() {
        super.onStart()
        if (minimal) {
            // This is done in onStart because the dialog's window exists by then, so it can be
            // resized to wrap its content.
            dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (minimal) {
            // The minimal layout is left as inflated, so the message and title views are never
            // looked up.
            return
        }

        val messageText = requireView().findViewById<TextView>(R.id.messageText)
        messageText.setTextResOrHide(messageRes)

        // -1 marks a dialog without a title
        titleRes?.takeUnless { it == -1 }?.also {
            requireView().findViewById<TextView>(R.id.titleText).setText(it)
        } ?: run {
            requireView().findViewById<TextView>(R.id.titleText).visibility = View.GONE
        }
    }

    companion object {
        fun create(messageRes: Int, titleRes: Int? = null, cancelable: Boolean = false) = MessageDialogFragment().apply {
            isCancelable = cancelable
            // A null titleRes is stored as -1, the value onViewCreated reads as no title; for
            // example, create(R.string.x) stores title -1.
            arguments = bundleOf(ARG_TITLE to (titleRes ?: -1), ARG_MESSAGE to messageRes)
        }

        fun createMinimal(cancelable: Boolean = false) = MessageDialogFragment().apply {
            isCancelable = cancelable
            arguments = bundleOf(ARG_MINIMAL to true)
        }

        private const val ARG_MINIMAL = "minimal"
        private const val ARG_MESSAGE = "message"
        private const val ARG_TITLE = "title"
    }
}
