/*
 * A dialog fragment that shows one image full screen over a transparent background, with a close
 * button. newInstance stores the URI and an optimizeLoad flag in arguments, and lazy properties
 * read them the first time they are used. onViewCreated picks the loader: URLs with an http scheme
 * go through loadImageOptimized or loadImage depending on the flag, and other URIs go to
 * PhotoView.setImageURI. onStart makes the window fill the screen and stops outside touches from
 * cancelling it.
 */
package com.dravono.apps.core.ui.utils.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.os.bundleOf
import app.text.loadImage
import app.text.loadImageOptimized
import com.github.chrisbanes.photoview.PhotoView
import com.dravono.apps.core.R
import com.dravono.apps.core.ui.base.AbstractViewModelFragment

class SingleImageDialogFragment : AbstractViewModelFragment() {

    /**
     * Read once on first use. The !! throws if the arguments hold no URI under KEY_URI.
     */
    private val uri: Uri by lazy { requireArguments().getParcelable(KEY_URI)!! }
    /**
     * Defaults to true when the key is absent, the same as newInstance's default.
     */
    private val optimizeLoad: Boolean by lazy { requireArguments().getBoolean(KEY_OPTIMIZE_LOAD, true) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dialog_image, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // A transparent background leaves only the layout's own content visible around the image.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCanceledOnTouchOutside(false)
    }

    private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (uri.scheme?.startsWith("http") == true) {
            // The same R.id.image view is looked up as a PhotoView below; PhotoView extends
            // ImageView, so both lookups work.
            val imageView = requireView().findViewById<ImageView>(R.id.image)
            if (optimizeLoad) {
                imageView.loadImageOptimized(uri.toString(), errorDrawableRes = R.drawable.image_error)
            } else {
                imageView.loadImage(uri.toString(), errorDrawableRes = R.drawable.image_error)
            }
        } else {
            requireView().findViewById<PhotoView>(R.id.image).setImageURI(uri)
        }

        requireView().findViewById<ImageButton>(R.id.closeButton).setOnClickListener(::onCloseClicked)
    }

    companion object {
        private const val KEY_URI = "key_uri"
        private const val KEY_OPTIMIZE_LOAD = "key_optimize_load"
        /**
         * optimizeLoad defaults to true, the same default that the lazy read falls back to.
         */
        fun newInstance(sourceUri: Uri, optimizeLoad: Boolean = true): SingleImageDialogFragment =
            SingleImageDialogFragment().apply {
                arguments = bundleOf(
                    KEY_URI to sourceUri,
                    KEY_OPTIMIZE_LOAD to optimizeLoad
                )
            }
    }
}
