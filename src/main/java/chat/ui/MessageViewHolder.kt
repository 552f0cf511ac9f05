/*
 * Base class for chat message rows: subclasses nest their content in a shared frame via
 * Factory.inflate and call super.bind before binding their own views. bind shapes the bubble
 * corners from group position and direction, and shows spaces, sender name, time, sending loader,
 * retry link, reactions and avatar by position and status. Clicks go to Callbacks. Several views
 * are nullable lookups because a layout may lack them; subclasses can swap the bubble view or turn
 * off incoming tinting.
 */
package chat.ui

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.transition.TransitionManager
import app.chat.model.Message
import app.chat.model.MessagePosition
import app.chat.model.MessageStatus
import app.chat.model.Reaction
import app.text.dpToPx
import app.text.getColorCompat
import app.text.inflateView
import app.text.itemContext
import app.text.loadScaledImage
import app.text.toColorStateList
import app.ui.adapter.BaseViewHolder
import app.util.CornerRadii
import app.util.nullIfBlank
import com.dravono.apps.core.ui.widget.DravonoLoader
import com.dravono.apps.feature.chat.ChatViewIds
import com.dravono.apps.feature.chat.ColorResources
import com.dravono.apps.feature.chat.LayoutResources
import core.CoreDrawables
import date.DateFormatStyle
import theme.Coloring

abstract class MessageViewHolder<MESSAGE : Message>(view: View) : BaseViewHolder<MESSAGE>(view) {

	interface Callbacks {
		/**
		 * The result is returned from the bubble's long-click listener, so returning true consumes
		 * the press.
		 */
		fun onItemLongClick(item: Message, view: View): Boolean
		fun onAvatarClick(item: Message)
		fun onRetry(item: Message)
	}

	private val bubbleView = view.findViewById<View>(ChatViewIds.messageBubble)
	private val avatar = view.findViewById<ImageView>(ChatViewIds.messageAvatar)
	private val senderName = view.findViewById<TextView>(ChatViewIds.messageSenderName)
	private val timeText = view.findViewById<TextView>(ChatViewIds.messageTime)
	private val sendingLoader = view.findViewById<DravonoLoader>(ChatViewIds.messageLoading)
	private val retryView: TextView? = view.findViewById(ChatViewIds.messageRetry)
	private val reactionsText: TextView? = view.findViewById(ChatViewIds.messageReactions)
	private val topSpace = view.findViewById<Space>(ChatViewIds.messageSpaceAbove)
	private val bottomSpace = view.findViewById<Space>(ChatViewIds.messageSpaceBelow)

	/**
	 * Subclasses may override this to make another view receive the tint, corners and click
	 * listeners.
	 */
	protected open val bubble: View? get() = bubbleView

	protected abstract val callbacks: Callbacks

	/**
	 * When true, incoming bubbles get the theme color as background tint; outgoing bubbles are not
	 * tinted here.
	 */
	protected open val shouldTintBackground: Boolean = true

	private val cornerRadius = 8f
	private val smallCornerRadius = 3f
	/**
	 * Radii are dp values, 8 for normal and 3 for small corners, converted to pixels later;
	 * outgoing messages put the small corners on the left side and incoming ones on the right, so
	 * bubbles in one group look joined.
	 */
	private fun resolveCornerRadii(item: MESSAGE) = if (item.status.isOutgoing) outgoingCornerRadii(item.position)
	else incomingCornerRadii(item.position)

	private fun outgoingCornerRadii(position: MessagePosition) = when (position) {
		MessagePosition.SINGLE -> CornerRadii.create(cornerRadius)
		MessagePosition.TOP -> CornerRadii.create(cornerRadius, bottomLeft = smallCornerRadius)
		MessagePosition.MIDDLE -> CornerRadii.of(smallCornerRadius, cornerRadius, cornerRadius, smallCornerRadius)
		MessagePosition.BOTTOM -> CornerRadii.create(cornerRadius, topLeft = smallCornerRadius)
	}

	private fun incomingCornerRadii(position: MessagePosition) = when (position) {
		MessagePosition.SINGLE -> CornerRadii.create(cornerRadius)
		MessagePosition.TOP -> CornerRadii.create(cornerRadius, bottomRight = smallCornerRadius)
		MessagePosition.MIDDLE -> CornerRadii.of(cornerRadius, smallCornerRadius, smallCornerRadius, cornerRadius)
		MessagePosition.BOTTOM -> CornerRadii.create(cornerRadius, topRight = smallCornerRadius)
	}

	/**
	 * Sorts an array copy, leaving item.reactions unchanged, then appends emoji, label and a space
	 * for each reaction, so two reactions yield emoji1label1 emoji2label2 with a trailing space.
	 */
	private fun buildReactionsText(item: MESSAGE): String? {
		val reactionsText = StringBuilder()
		val orderedReactions = item.reactions.toTypedArray<Reaction>().apply {
			sortWith(ReverseOrderComparator())
		}.toList()
		orderedReactions.forEach { reaction ->
			reactionsText.append(reaction.emoji)
			reactionsText.append(reaction.label)
			reactionsText.append(' ')
		}
		return reactionsText.toString().nullIfBlank()
	}

	/**
	 * A tap on a failed message retries it instead of toggling; the time can be toggled only for
	 * messages not last in their group, since bind already shows it on the last one.
	 */
	protected open fun toggleDetails(item: MESSAGE) {
		if (item.status == MessageStatus.SENDING_ERROR) {
			callbacks.onRetry(item)
			return
		}
		if (!item.position.isLastInGroup && timeText != null) {
			TransitionManager.beginDelayedTransition(itemView.parent as ViewGroup)
			timeText.isVisible = !timeText.isVisible
		}
	}

	protected fun handleLongClick(item: MESSAGE) = callbacks.onItemLongClick(item, itemView)

	/**
	 * mutate stops these per-item radii from changing other views that share the drawable's state;
	 * backgrounds that are not a GradientDrawable keep their shape. Each dp value goes through
	 * dpToPx.
	 */
	protected open fun applyCornerRadii(item: MESSAGE, cornersRadiiInDp: FloatArray) {
		(bubble?.background?.mutate() as? GradientDrawable)?.also {
			it.cornerRadii = cornersRadiiInDp.map { radius: Float -> itemContext.dpToPx(radius).toFloat() }.toFloatArray()
		}
	}

	override fun bind(item: MESSAGE, coloring: Coloring) {
		super.bind(item, coloring)

		if (!item.status.isOutgoing && shouldTintBackground) bubble?.backgroundTintList = coloring.color.toColorStateList()
		applyCornerRadii(item, resolveCornerRadii(item))

		topSpace.isVisible = item.position.isFirstInGroup
		bottomSpace.isVisible = item.position.isLastInGroup

		senderName?.isVisible = item.position.isFirstInGroup
		senderName?.text = item.from.name

		// The time appears under the last message of a group unless sending failed, where the
		// retry view is shown instead.
		timeText?.isVisible = item.position.isLastInGroup && item.status != MessageStatus.SENDING_ERROR
		timeText?.text = dependencies.formatWithStyle(item.date, DateFormatStyle.TIME_ONLY)

		bubble?.setOnClickListener { toggleDetails(item) }
		bubble?.setOnLongClickListener { handleLongClick(item) }

		sendingLoader?.isVisible = item.status == MessageStatus.SENDING
		sendingLoader?.indeterminateTintList = coloring.colorPrimary.toColorStateList()

		retryView?.isVisible = item.status == MessageStatus.SENDING_ERROR
		retryView?.setOnClickListener { callbacks.onRetry(item) }


		reactionsText?.isVisible = item.reactions.isNotEmpty()
		reactionsText?.text = buildReactionsText(item)
		// With an own reaction, reactions get 18% primary blended over white. Otherwise the
		// tint is cleared, so a recycled view does not keep the previous message's tint.
		if (item.ownReaction != null) reactionsText?.backgroundTintList = ColorUtils.blendARGB(itemContext.getColorCompat(ColorResources.pureWhite), coloring.colorPrimary, 0.18f).toColorStateList()
		else reactionsText?.backgroundTintList = null

		// isInvisible keeps the avatar's space so bubbles in a group stay aligned, while only the
		// last one shows the picture.
		avatar?.isInvisible = !item.position.isLastInGroup
		avatar?.setOnClickListener { callbacks.onAvatarClick(item) }
		avatar?.loadScaledImage(item.from.image, CoreDrawables.avatarPlaceholder)
	}

	// Orders reactions by label, highest first
	class ReverseOrderComparator<T : Reaction> : Comparator<T> {
		/**
		 * Swapping the arguments reverses natural order; because compareValues ranks null lowest,
		 * any null label would sort last.
		 */
		override fun compare(lhs: T, rhs: T) = compareValues(rhs.label, lhs.label)
	}

	protected companion object Factory {
		/**
		 * Nests the given content layout into the messageContainer frame of the outer row, which
		 * is chosen by inverse, and returns the outer view so both base and subclass ids resolve
		 * from it.
		 */
		fun inflate(parent: ViewGroup, layout: Int, inverse: Boolean): View {
			val view = parent.inflateView(if (inverse) LayoutResources.messageItemInverse else LayoutResources.messageItem)
			val bubble = view.findViewById<FrameLayout>(ChatViewIds.messageContainer)
			bubble.inflateView(layout, true)
			return view
		}
	}
}
