/*
 * A full-screen dialog that shows a swipeable set of image URIs, with a tab strip of thumbnails
 * and a title. newInstance packs the URIs, the start position and the title into arguments.
 * onAttach loads the URIs into a shared ImagePagerAdapter, onViewCreated wires both the ViewPager2
 * and the TabLayout to it, and onStart sizes and styles the dialog window. onColoringChanged needs
 * the view to exist, because it calls requireView to recolor the tab indicator.
 */
package com.dravono.apps.core.ui.utils.fragment

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import app.text.getColorCompat
import app.text.setupTabs
import com.google.android.material.tabs.TabLayout
import com.dravono.apps.core.R
import com.dravono.apps.core.ui.base.AbstractViewModelFragment
import theme.Coloring

class ImageCarouselDialogFragment : AbstractViewModelFragment() {

    /**
     * Created with the fragment, so it survives view recreation. The pager pages and the tab
     * thumbnails both read from it.
     */
    private val adapter = ImagePagerAdapter()

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        requireView().findViewById<TabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(coloring.accentColor)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast relies on newInstance having stored the list under "uris". requireArguments
        // throws if the fragment has no arguments.
        @Suppress("UNCHECKED_CAST") val uris = requireArguments().getSerializable("uris") as List<Uri>
        adapter.setItems(uris)
        // Tapping any page dismisses the dialog.
        adapter.itemClickListener = { _, _ ->
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_image_carousel, container, false)

    override fun onStart() {
        super.onStart()
        // Without a context the window is left unstyled.
        val context = this.context ?: return

        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(context.getColorCompat(R.color.image_carousel_background)))
        // Clearing FLAG_FULLSCREEN keeps the status bar shown even though the window fills the
        // screen.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        dialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.title).text = arguments?.getString("title")

        val viewPager = requireView().findViewById<ViewPager2>(R.id.viewPager)
        viewPager.adapter = adapter
        // Keeps up to five pages on each side of the current one created and bound.
        viewPager.offscreenPageLimit = 5
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // false jumps straight to the start page with no scroll animation. It comes after the
        // adapter is set so that the position exists.
        viewPager.setCurrentItem(requireArguments().getInt("initial_position"), false)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Rebinds the newly selected page so that its image is loaded again.
                adapter.notifyItemChanged(position)
            }
        })

        val tabLayout = requireView().findViewById<TabLayout>(R.id.tabLayout)
        // Each tab's custom view is a thumbnail that createPageView builds for the same position.
        tabLayout.setupTabs(viewPager) { tab, position ->
            tab.customView = adapter.createPageView(view.context, position)
        }

        requireView().findViewById<ImageButton>(R.id.closeButton).setOnClickListener(::onCloseClicked)

    }

    companion object {
        fun newInstance(
            uris: List<Uri>, initialPosition: Int, title: String
        ): ImageCarouselDialogFragment = ImageCarouselDialogFragment().apply {
            // These keys must match the ones read in onAttach and onViewCreated.
            arguments = bundleOf("uris" to uris, "initial_position" to initialPosition, "title" to title)
        }
    }
}
