/*
 * Shows an image message whose bubble is the image view itself, loading the picture from the
 * message URL with placeholder and error drawables and rounded corners. Corner radii arrive
 * through applyCornerRadii and are reduced to one value per corner before the load. Tapping a
 * received or sent image goes to Callbacks.onImageClick, while any other status keeps the base
 * detail toggle.
 */
package chat.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dravono.apps.feature.chat.ChatViewIds
import com.dravono.apps.feature.chat.DrawableResources
import com.dravono.apps.feature.chat.LayoutResources
import app.chat.model.ImageMessage
import app.chat.model.MessageStatus
import app.text.RoundedCornersTransformation
import app.text.loadImageWithListener

internal class ChatImageViewHolder private constructor(
    view: View,
    override val callbacks: Callbacks
) : MessageViewHolder<ImageMessage>(view) {

    private var highlighted: Boolean = false

    /**
     * Declared before the init block so that bubble, which returns this view, is already set when
     * init turns on outline clipping.
     */
    private val imageView: ImageView = view.findViewById(ChatViewIds.image)

    init {
        bubble.clipToOutline = true
    }

    override fun applyCornerRadii(item: ImageMessage, cornersRadiiInDp: FloatArray) {
        // cornersRadiiInDp must hold at least seven values, since indices 0, 2, 4 and 6 are read.
        bubble.loadImageWithListener(
            item.url,
            DrawableResources.imagePlaceholder,
            DrawableResources.imageError,
            listOf(
                // One radius taken from each x/y pair of the eight-value corner array
                RoundedCornersTransformation(
                    cornersRadiiInDp[0],
                    cornersRadiiInDp[2],
                    cornersRadiiInDp[4],
                    cornersRadiiInDp[6]
                )
            )
        )
    }


    override fun toggleDetails(item: ImageMessage) {
        if (item.status in listOf(MessageStatus.RECEIVED, MessageStatus.SENT)) {
            callbacks.onImageClick(item)
        } else {
            super.toggleDetails(item)
        }
    }

    internal companion object Factory {
        fun create(parent: ViewGroup, isOwn: Boolean, callbacks: Callbacks): ChatImageViewHolder {
            return ChatImageViewHolder(
                view = inflate(parent, LayoutResources.imageMessage, isOwn),
                callbacks = callbacks
            )
        }
    }

    override val bubble: ImageView get() = imageView

    override val shouldTintBackground: Boolean get() = highlighted

    internal interface Callbacks : MessageViewHolder.Callbacks {
        fun onImageClick(message: ImageMessage)
    }
}
