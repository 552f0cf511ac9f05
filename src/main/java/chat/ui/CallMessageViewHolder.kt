/*
 * Shows a video call entry: after the base bind, it sets a title naming the caller and a formatted
 * timestamp, and switches between a join button and an ended marker by hasEnded. Join taps go to
 * Callbacks.onJoinCall, and the button is tinted with the primary color. The constructor is
 * private, so holders come only from Factory.create, which nests the same call layout for both
 * inverse and normal rows.
 */
package chat.ui

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import app.chat.model.VideoCallMessage
import app.text.formatTimestamp
import app.text.itemContext
import app.text.toColorStateList
import com.dravono.apps.feature.chat.ChatViewIds
import com.dravono.apps.feature.chat.LayoutResources
import com.dravono.apps.feature.chat.StringResources
import theme.Coloring

class CallMessageViewHolder private constructor(
	view: View,
	override val callbacks: Callbacks
) : MessageViewHolder<VideoCallMessage>(view) {
	interface Callbacks : MessageViewHolder.Callbacks {
		fun onJoinCall(item: VideoCallMessage)
	}

	private val titleText: TextView = view.findViewById(ChatViewIds.actionTitle)
	private val joinButton: Button = view.findViewById(ChatViewIds.callJoin)
	private val callEndedButton: Button = view.findViewById(ChatViewIds.callEnded)
	private val durationText: TextView = view.findViewById(ChatViewIds.callDuration)

	/**
	 * Turns off the base class's theme tint for incoming bubbles, so the call layout keeps its own
	 * background.
	 */
	override val shouldTintBackground = false

	override fun bind(item: VideoCallMessage, coloring: Coloring) {
		super.bind(item, coloring)

		titleText.text = itemContext.getString(StringResources.callMessageTitle, item.from.name)
		durationText.text = item.date.formatTimestamp(itemContext)

		// The two flags are opposites, so exactly one of the join and ended buttons is visible for
		// any item.
		joinButton.isVisible = !item.hasEnded
		callEndedButton.isVisible = item.hasEnded
		joinButton.setOnClickListener { callbacks.onJoinCall(item) }
		joinButton.backgroundTintList = coloring.colorPrimary.toColorStateList()
	}

	companion object Factory {
		fun create(parent: ViewGroup, inverse: Boolean, callbacks: Callbacks): CallMessageViewHolder {
			val view = inflate(parent, LayoutResources.messageItemCall, inverse)
			return CallMessageViewHolder(view, callbacks)
		}
	}
}
