/*
 * Binds a SummaryItem to a product summary card showing a title, an optional category, a main
 * image, up to four thumbnails, and a favorite button and a spark button that both reflect the
 * bookmark state. Views are looked up once when the holder is built. Each bind reloads the images,
 * recolors from the given Coloring and registers fresh click listeners, because the listeners
 * capture the current item. Image clicks report an index into one combined list of the main image
 * followed by the additional images, and both buttons report through onBookmarkToggled.
 */
package com.dravono.apps.android.ui.product

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.navigation.ViewIds
import app.text.getColorCompat
import app.text.itemContext
import app.text.loadScaledImage
import app.text.setTextOrHide
import app.text.toColorStateList
import app.ui.adapter.BaseViewHolder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.utils.SparkButton
import theme.Coloring

class ProductSummaryViewHolder(
    view: View,
    private val callbacks: ProductSummaryCallbacks
) : BaseViewHolder<SummaryItem>(view) {

    private val titleView: TextView = view.findViewById(ViewIds.title)
    private val categoryView: TextView = view.findViewById(ViewIds.category)

    private val mainImageView: ImageView = view.findViewById(ViewIds.imageMain)
    private val image1View: ImageView = view.findViewById(ViewIds.image1)
    private val image2View: ImageView = view.findViewById(ViewIds.image2)
    private val image3View: ImageView = view.findViewById(ViewIds.image3)
    private val image4View: ImageView = view.findViewById(ViewIds.image4)
    private val imagesOverlayView: View = view.findViewById(ViewIds.imagesOverlay)

    private val favoriteButton: FloatingActionButton = view.findViewById(ViewIds.favoriteButton)
    private val bookmarkButton: SparkButton = view.findViewById(ViewIds.bookmarkButton)

    /**
     * Keeps the layout's own foreground so that bind can put it back after an earlier bind
     * replaced it with a tinted copy.
     */
    private var mainForeground: Drawable? = mainImageView.foreground

    init {
        // Clips each thumbnail to its view outline, so image content stays inside the outline
        // shape.
        listOf(image1View, image2View, image3View, image4View).forEach { it.clipToOutline = true }
    }

    interface ProductSummaryCallbacks {
        /**
         * Invoked when any of the product images is clicked
         *
         * @param index of the image in the images list that is clicked
         */
        fun onImageClicked(index: Int, images: List<String>)

        /**
         * Invoked when the favorite or bookmark button is clicked
         */
        fun onBookmarkToggled()
    }

    override fun bind(item: SummaryItem, coloring: Coloring) {
        super.bind(item, coloring)

        titleView.text = item.title
        categoryView.setTextOrHide(item.categoryName)

        val placeholderRes =  R.drawable.ic_no_image
        val errorRes = R.drawable.ic_broken_image

        mainImageView.loadScaledImage(item.imageUrl, placeholderRes, errorRes)

        // The favorite button shows the added icon in the highlight color when bookmarked, and the
        // add icon in blue-gray otherwise.
        val iconRes = if (item.isBookmarked) R.drawable.ic_tag_added else R.drawable.ic_tag_add
        val iconTint = if (item.isBookmarked) coloring.highlightColor() else itemContext.getColorCompat(R.color.blue_gray)
        favoriteButton.setImageResource(iconRes)
        favoriteButton.setImageTintList(iconTint.toColorStateList())

        bookmarkButton.setColors(coloring.highlightColor(), coloring.highlightColor())
        bookmarkButton.setActiveImageTint(coloring.highlightColor())
        // The checked state always comes from the item, so a recycled holder does not keep the
        // previous item's state.
        bookmarkButton.setChecked(item.isBookmarked)

        // A null list is treated like an empty one, which hides all four thumbnails.
        val images = item.additionalImages ?: emptyList()

        image1View.bindImage(images.getOrNull(0), placeholderRes, errorRes)
        image2View.bindImage(images.getOrNull(1), placeholderRes, errorRes)
        image3View.bindImage(images.getOrNull(2), placeholderRes, errorRes)
        image4View.bindImage(images.getOrNull(3), placeholderRes, errorRes)

        // There are only four thumbnail slots, so the overlay appears only when there are more
        // images than fit, for example five or more.
        imagesOverlayView.visibility = if (images.size > 4) View.VISIBLE else View.GONE

        // Without a main image, the foreground is a new mutated copy taken from the constant
        // state, so setTint changes only this copy and not the saved mainForeground or drawables
        // that share its state; with an image, the saved original is restored.
        if (item.imageUrl.isNullOrEmpty()) {
            val grayFilter = ContextCompat.getColor(itemContext, R.color.transparent)
            mainImageView.foreground = mainForeground?.constantState?.newDrawable(itemContext.resources)?.mutate()
            mainImageView.foreground?.setTint(grayFilter)
        } else {
            mainImageView.foreground = mainForeground
        }

        // main image first, followed by the additional images
        val allImages = listOfNotNull(item.imageUrl) + (item.additionalImages ?: emptyList())

        fun onMainImageClick(view: View) {
            // Clicks on the main image are ignored when it has no URL, because then index 0 of
            // allImages is not the main image.
            if (!item.imageUrl.isNullOrEmpty()) {
                callbacks.onImageClicked(0, allImages)
            }
        }

        // Thumbnail n reports the index of its image in allImages, where the main image, when
        // present, takes index 0.
        val offset = allImages.size - images.size
        // For example, with a main image and additional images [b, c], allImages is [main, b, c]
        // and offset is 1, so thumbnail 1 reports index 1 (b); without a main image, offset is 0.
        fun onImage1Click(view: View) = callbacks.onImageClicked(offset, allImages)
        fun onImage2Click(view: View) = callbacks.onImageClicked(offset + 1, allImages)
        fun onImage3Click(view: View) = callbacks.onImageClicked(offset + 2, allImages)
        fun onImage4Click(view: View) = callbacks.onImageClicked(offset + 3, allImages)

        fun onImagesOverlayClick(view: View) {
            // The overlay sits over the fourth thumbnail and reports the same index as that
            // thumbnail, so the viewer opens there and the remaining images follow.
            callbacks.onImageClicked(offset + 3, allImages)
        }

        fun onBookmarkClick(view: View) {
            // isChecked is read before the callback runs, so the animation plays only on the way
            // from unbookmarked to bookmarked.
            if (!bookmarkButton.isChecked) {
                bookmarkButton.playAnimation()
            }
            callbacks.onBookmarkToggled()
        }

        mainImageView.setOnClickListener(::onMainImageClick)
        image1View.setOnClickListener(::onImage1Click)
        image2View.setOnClickListener(::onImage2Click)
        image3View.setOnClickListener(::onImage3Click)
        image4View.setOnClickListener(::onImage4Click)
        imagesOverlayView.setOnClickListener(::onImagesOverlayClick)

        // bind to favorite and bookmark
        listOf(favoriteButton, bookmarkButton)
            .forEach { it.setOnClickListener(::onBookmarkClick) }

        // The title color is reapplied on every bind because Coloring can differ between binds.
        titleView.setTextColor(coloring.textColor())
    }

    /**
     * A missing URL makes the view INVISIBLE rather than GONE, so the thumbnail still takes up its
     * space and the row stays aligned; loading is skipped, so any earlier image stays behind the
     * hidden view.
     */
    private fun ImageView.bindImage(url: String?, placeholderRes: Int?, errorRes: Int?) {
        if (url == null) {
            this.visibility = View.INVISIBLE
            return
        }
        this.visibility = View.VISIBLE

        loadScaledImage(url, placeholderRes, errorRes)
    }
}
