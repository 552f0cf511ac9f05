/*
 * Binds a plain text message whose text view is itself the bubble, so the base class applies tint,
 * corners and clicks to the text. The mention listener is set once at construction from the fixed
 * callbacks; bind sets the message, its style and the text, link, mention and highlight colors.
 */
package chat.ui

import android.view.View
import android.view.ViewGroup
import app.chat.model.TextMessage
import app.text.withAlpha
import com.dravono.apps.feature.chat.ChatViewIds
import com.dravono.apps.feature.chat.LayoutResources
import com.dravono.apps.feature.chat.chatroom.TextMessageTextView
import theme.Coloring

class PlainTextMessageViewHolder private constructor(
	view: View,
	override val callbacks: Callbacks
) : MessageViewHolder<TextMessage>(view) {
	interface Callbacks : MessageViewHolder.Callbacks, TextMessageTextView.Callbacks

	private val messageText: TextMessageTextView = view.findViewById(ChatViewIds.text)

	override val bubble: TextMessageTextView get() = messageText

	init {
		messageText.setOnMentionClickedListener(callbacks)
	}

	override fun bind(item: TextMessage, coloring: Coloring) {
		super.bind(item, coloring)
		messageText.setMessage(item)
		messageText.applyTextStyle()

		// Mention color is primary on outgoing bubbles, whose text uses the contrast color, and
		// the view's default text color otherwise; the highlight is primary with alpha 80.
		val incomingTextColor: Int
		if (item.status.isOutgoing) {
			incomingTextColor = coloring.colorPrimary
			messageText.setTextColor(coloring.contrastColor)
			messageText.setLinkTextColor(coloring.contrastColor)
		} else incomingTextColor = messageText.textColors.defaultColor

		messageText.setMentionColors(incomingTextColor, coloring.colorPrimary)
		messageText.setHighlightColor(coloring.colorPrimary.withAlpha(80))
	}

	companion object Factory {
		fun create(parent: ViewGroup, inverse: Boolean, callbacks: Callbacks): PlainTextMessageViewHolder {
			val layout = if (inverse) LayoutResources.plainTextMessageInverse else LayoutResources.plainTextMessage
			val view = inflate(parent, layout, inverse)
			return PlainTextMessageViewHolder(view, callbacks)
		}
	}
}
