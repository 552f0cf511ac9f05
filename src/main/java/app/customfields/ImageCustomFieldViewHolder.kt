/*
 * Binds an image field to an ImageView by loading its URL with a placeholder and forwarding taps
 * to ImageCallbacks with that URL, while clickability and focusability follow whether the URL is
 * non-null.
 */
package app.customfields

import android.view.View
import android.widget.ImageView
import app.text.loadImage
import res.Drawables
import res.IdRes
import theme.Coloring

class ImageCustomFieldViewHolder(
    view: View,
    private val callbacks: ImageCallbacks
) : CustomFieldViewHolder<ImageCustomField>(view) {

  private val imageView: ImageView = view.findViewById(IdRes.image)

  override fun bind(item: ImageCustomField, coloring: Coloring) {
    super.bind(item, coloring)

    imageView.loadImage(item.imageUrl, Drawables.placeholder)
    // Only a null URL disables taps, so a blank URL stays clickable and is passed to onImageClick.
    imageView.isClickable = item.imageUrl != null
    imageView.isFocusable = item.imageUrl != null
    // Each bind replaces the listener, so a reused holder reports the current item's URL.
    imageView.setOnClickListener {
      item.imageUrl?.let { url -> callbacks.onImageClick(url) }
    }
  }

  interface ImageCallbacks {
    fun onImageClick(url: String)
  }

}
