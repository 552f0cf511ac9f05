/*
 * Shows one product card. bind fills in the name, the joined price values and the image. It sets
 * the favorite button from the bookmark state, tints the button and color bar with the theme's
 * primary color, and wires clicks to the listener. create chooses between the compact and regular
 * card layouts; createSelectable and createDefault inflate the two list layouts. colorBar and
 * divider are nullable and skipped when the inflated layout lacks them.
 */
package com.dravono.apps.core.ui.adapter.product.recycler

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.text.inflateView
import app.text.loadImage
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.core.ui.utils.SparkButton
import core.R
import theme.Coloring

class ProductViewHolder private constructor(view: View, private val callbacks: ProductClickListener) :
    BaseViewHolder<Product>(view) {

    private val image = view.findViewById<ImageView>(R.id.image)
    private val nameText = view.findViewById<TextView>(R.id.name)
    private val priceText = view.findViewById<TextView>(R.id.price)
    private val favoriteButton = view.findViewById<SparkButton>(R.id.btn_favorite)
    private val colorBar: View? = view.findViewById(R.id.color_bar)
    private val divider: View? = view.findViewById(R.id.divider)

    init {
        // Clipping to the outline makes a shaped background crop the loaded picture as well.
        image.clipToOutline = true
    }

    override fun bind(item: Product, coloring: Coloring) {
        super.bind(item, coloring)
        nameText.text = item.name
        // A null or empty list leaves the price text null. Otherwise values are joined with ", ",
        // so [a, b] shows as "a, b".
        priceText.text = item.bravano?.ifEmpty { null }?.joinToString()
        // Hidden on the first row and shown on later ones. An unattached holder reports position
        // -1, which also hides it.
        divider?.visibility = if (adapterPosition > 0) View.VISIBLE else View.GONE
        image.loadImage(item.image, placeholder = R.drawable.bg_placeholder, errorDrawableRes = R.drawable.ic_http_error)

        favoriteButton.setColors(coloring.primaryColor, coloring.primaryColor)
        favoriteButton.setActiveImageTint(coloring.primaryColor)
        favoriteButton.isChecked = item.isBookmarked
        // Listeners are replaced on every bind so they capture this item, not one from an earlier
        // use of a recycled row.
        itemView.setOnClickListener { callbacks.onProductClick(item) }
        favoriteButton.setOnClickListener {
            // isBookmarked comes from the item captured at bind time. Repeated taps before the
            // next bind see the same value, so the animation can play more than once.
            if (!item.isBookmarked) {
                favoriteButton.playAnimation()
            }
            callbacks.onBookmarkClick(item)
        }
        colorBar?.setBackgroundColor(coloring.primaryColor)
    }

    companion object {
        fun create(parent: ViewGroup, callbacks: ProductClickListener, compact: Boolean = false): ProductViewHolder {
            return ProductViewHolder(
                parent.inflateView(if (compact) R.layout.view_card_product_compact else R.layout.view_card_product),
                callbacks
            )
        }

        fun createSelectable(parent: ViewGroup, callbacks: ProductClickListener): ProductViewHolder {
            return ProductViewHolder(
                parent.inflateView(R.layout.view_card_product_list_selectable),
                callbacks
            )
        }

        fun createDefault(parent: ViewGroup, callbacks: ProductClickListener): ProductViewHolder {
            return ProductViewHolder(
                parent.inflateView(R.layout.view_card_product_list),
                callbacks
            )
        }
    }

    /**
     * Implemented by ProductAdapter, which forwards both events to its own callbacks.
     */
    interface ProductClickListener {
        fun onProductClick(product: Product)
        fun onBookmarkClick(product: Product)
    }
}
