/*
 * Binds a chat message with a comments button inside the shared message row: base bind first, then
 * the text, a button showing the unread count beside a comments icon, and outgoing colors. Its
 * Callbacks extends the plain text holder's and adds onMessageClick, fired by the button, so one
 * listener object handles mentions, retries and comment taps. Outgoing messages use contrast text,
 * primary mentions and the theme color on icon and title; incoming ones keep default text colors
 * with a primary highlight.
 */
package chat.ui

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.text.getColorCompat
import app.text.itemContext
import app.text.prependIcon
import app.text.toColorStateList
import app.text.withAlpha
import com.dravono.apps.feature.chat.ChatViewIds
import com.dravono.apps.feature.chat.ColorResources
import com.dravono.apps.feature.chat.DrawableResources
import com.dravono.apps.feature.chat.LayoutResources
import com.dravono.apps.feature.chat.chatroom.TextMessageTextView
import app.chat.model.ChatMessage
import theme.Coloring

class TextMessageViewHolder(
	view: View,
	override val callbacks: Callbacks
) : MessageViewHolder<ChatMessage>(view) {
	interface Callbacks : PlainTextMessageViewHolder.Callbacks {
		fun onMessageClick(item: ChatMessage)
	}

	private val avatar2: ImageView = view.findViewById(ChatViewIds.actionIcon)
	private val senderName2: TextView = view.findViewById(ChatViewIds.actionTitle)
	private val messageText: TextMessageTextView = view.findViewById(ChatViewIds.text)
	private val actionButton: Button = view.findViewById(ChatViewIds.actionButton)

	init {
		// Registered once, since callbacks is fixed for the holder's whole life.
		messageText.setOnMentionClickedListener(callbacks)
	}

	override fun bind(item: ChatMessage, coloring: Coloring) {
		super.bind(item, coloring)
		messageText.setMessage(item)

		// Own messages use the primary color for count and icon; others use the commentsUnread
		// resource color.
		val unreadColor = if (item.isOwn) coloring.colorPrimary else itemContext.getColorCompat(ColorResources.commentsUnread)
		// With an unreadCount of 3 the button shows the icon followed by 3; with 0 or below only
		// the icon is shown, prepended to an empty string.
		actionButton.text = if (item.unreadCount > 0) item.unreadCount.toString().prependIcon(itemContext, DrawableResources.commentsIcon, unreadColor)
		else "".prependIcon(itemContext, DrawableResources.commentsIcon, unreadColor, "")
		actionButton.setTextColor(unreadColor)
		actionButton.setOnClickListener { callbacks.onMessageClick(item) }

		if (item.status.isOutgoing) {
			messageText.setTextColor(coloring.contrastColor)
			messageText.setLinkTextColor(coloring.contrastColor)
			messageText.setMentionColors(coloring.colorPrimary, coloring.colorPrimary)
			avatar2.imageTintList = coloring.color.toColorStateList()
			senderName2.setTextColor(coloring.color)
		} else messageText.setMentionColors(messageText.textColors.defaultColor, coloring.colorPrimary)

		messageText.setHighlightColor(coloring.colorPrimary.withAlpha(80))
	}

	companion object Factory {
		fun create(parent: ViewGroup, inverse: Boolean, callbacks: Callbacks): TextMessageViewHolder {
			val layout = if (inverse) LayoutResources.textMessageInverse else LayoutResources.textMessage
			val view = inflate(parent, layout, inverse)
			return TextMessageViewHolder(view, callbacks)
		}
	}
}
