/*
 * Shows a file message as a text bubble holding the file name, using the own or the other layout
 * depending on isOwn. Highlighted statuses use the theme's text color. Received or sent messages
 * open through onMessageClick, and any other status falls back to the base detail toggle.
 */
package chat.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dravono.apps.feature.chat.ChatViewIds
import com.dravono.apps.feature.chat.LayoutResources
import app.chat.model.FileMessage
import app.chat.model.MessageStatus
import theme.Coloring

internal class ChatTextViewHolder private constructor(
    view: View,
    override val callbacks: Callbacks
) : MessageViewHolder<FileMessage>(view) {

    private val statusText = view.findViewById<TextView>(ChatViewIds.messageText)
    /**
     * Captured at construction, before any bind, so that non-highlighted rows on a recycled holder
     * get back the layout's original colors instead of keeping an earlier highlight color.
     */
    private val defaultTextColors = statusText.textColors

    override fun bind(item: FileMessage, coloring: Coloring) {
        super.bind(item, coloring)
        statusText.text = item.fileName

        if (item.status.isHighlighted) {
            statusText.setTextColor(coloring.textColor())
        } else {
            statusText.setTextColor(defaultTextColors)
        }
    }


    override fun toggleDetails(item: FileMessage) {
        if (item.status in listOf(MessageStatus.RECEIVED, MessageStatus.SENT)) {
            callbacks.onMessageClick(item)
        } else {
            super.toggleDetails(item)
        }
    }

    internal companion object Factory {
        fun create(parent: ViewGroup, isOwn: Boolean, callbacks: Callbacks): ChatTextViewHolder {
            return ChatTextViewHolder(
                view = inflate(
                    parent,
                    if (isOwn) LayoutResources.textMessageOwn else LayoutResources.textMessageOther,
                    isOwn
                ),
                callbacks = callbacks
            )
        }
    }

    internal interface Callbacks : MessageViewHolder.Callbacks {
        fun onMessageClick(message: FileMessage)
    }
}
