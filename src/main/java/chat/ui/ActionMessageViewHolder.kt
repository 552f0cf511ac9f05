/*
 * Renders an action message inside the shared message row: the base class binds bubble, time and
 * avatar, then this holder fills the subtitle and sends button taps to onAction. Outgoing messages
 * get the contrast color for subtitle text and links, and the theme color for the icon and title.
 * Instances come from Factory.create, which picks the normal or inverse content layout and nests
 * it through MessageViewHolder.inflate.
 */
package chat.ui

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.chat.model.ActionMessage
import app.text.toColorStateList
import com.dravono.apps.feature.chat.ChatViewIds
import com.dravono.apps.feature.chat.LayoutResources
import theme.Coloring

class ActionMessageViewHolder(
	view: View,
	override val callbacks: Callbacks
) : MessageViewHolder<ActionMessage>(view) {
	interface Callbacks : MessageViewHolder.Callbacks {
		fun onAction(message: ActionMessage)
	}

	private val iconView: ImageView = view.findViewById(ChatViewIds.actionIcon)
	private val titleText: TextView = view.findViewById(ChatViewIds.actionTitle)
	private val subtitleText: TextView = view.findViewById(ChatViewIds.text)
	private val actionButton: Button = view.findViewById(ChatViewIds.actionButton)

	override fun bind(item: ActionMessage, coloring: Coloring) {
		super.bind(item, coloring)

		subtitleText.text = item.text
		// The listener captures this item and is replaced on each bind, so a recycled holder
		// reports the message it currently shows.
		actionButton.setOnClickListener { callbacks.onAction(item) }

		if (item.status.isOutgoing) {
			subtitleText.setTextColor(coloring.contrastColor)
			subtitleText.setLinkTextColor(coloring.contrastColor)
			iconView.imageTintList = coloring.color.toColorStateList()
			titleText.setTextColor(coloring.color)
		}
	}

	companion object Factory {
		fun create(parent: ViewGroup, inverse: Boolean, callbacks: Callbacks): ActionMessageViewHolder {
			val layout = if (inverse) LayoutResources.actionMessageInverse else LayoutResources.actionMessage
			val view = inflate(parent, layout, inverse)
			return ActionMessageViewHolder(view, callbacks)
		}
	}
}
