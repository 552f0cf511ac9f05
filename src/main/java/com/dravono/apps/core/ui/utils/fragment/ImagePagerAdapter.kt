/*
 * A list adapter of image URIs that supplies two kinds of views: full carousel pages bound through
 * ImageViewHolder, and standalone tab thumbnails from createPageView. Both pick a loader by URI
 * scheme. Schemes starting with "http" (http and https) go through loadScaledImage with an error
 * drawable, and anything else goes to setImageURI. Pages load at a square size equal to the screen
 * width with rounded corners, while thumbnails have zoom turned off.
 */
package com.dravono.apps.core.ui.utils.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.text.dpToPx
import app.text.inflate
import app.text.itemContext
import app.text.loadScaledImage
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.BaseViewHolder
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.github.chrisbanes.photoview.PhotoView
import com.dravono.apps.core.R
import theme.Coloring

class ImagePagerAdapter : BaseListAdapter<Uri, ImagePagerAdapter.ImageViewHolder>() {

    @SuppressLint("InflateParams")
    fun createPageView(context: Context, position: Int): View =
        LayoutInflater.from(context).inflate(R.layout.item_image_carousel_tab, null, false).apply {
            val image = findViewById<PhotoView>(R.id.image)
            image.isZoomable = false
            image.clipToOutline = true

            val url = items[position]
            // A URI with no scheme and one with a non-http scheme both end up in setImageURI.
            if (items[position].scheme != null) {
                if (items[position].scheme?.startsWith("http") == true) {
                    image.loadScaledImage(items[position].toString(), errorImage = R.drawable.image_error)
                } else {
                    image.setImageURI(items[position])
                }
            } else {
                image.setImageURI(items[position])
            }
        }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.bind(items[position], coloring)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder =
        ImageViewHolder(parent.inflate(R.layout.item_image_carousel_page))

    class ImageViewHolder(view: View) : BaseViewHolder<Uri>(view) {

        private val image = view.findViewById<PhotoView>(R.id.image)
        // Converts 8 dp to pixels once per holder for the RoundedCorners transformation.
        private val cornerRadius = itemContext.dpToPx(8f)

        init {
            image.clipToOutline = true
        }

        override fun bind(item: Uri, coloring: Coloring) {
            if (item.scheme?.startsWith("http") == true) {
                // The target is square and as wide as the screen; on a screen 1080 px wide it is
                // 1080 by 1080.
                image.loadScaledImage(
                    url = item.toString(),
                    errorImage = R.drawable.image_error,
                    size = Size(
                        itemContext.resources.displayMetrics.widthPixels,
                        itemContext.resources.displayMetrics.widthPixels
                    ),
                    bitmapTransformationList = listOf(RoundedCorners(cornerRadius))
                )
            } else {
                image.setImageURI(item)
            }
        }
    }
}
