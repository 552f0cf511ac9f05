/*
 * Binds a ChatMessage to a question row. Child views are looked up once when the holder is built,
 * and bind fills in the name, avatar, time and text and a like button tinted by the message's like
 * state. Text and accent colours come from the passed Coloring. Clicks go out through
 * QuestionCallbacks: the like button calls onMessageClicked, and the name and avatar call
 * onMentionClicked. Mentions inside the text reach the same callbacks object, because it doubles
 * as the text view's mention listener. Factory.create inflates the row layout and builds the
 * holder.
 */
package com.dravono.apps.feature.chat.chatroom.question

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.chat.model.ChatMessage
import app.chat.model.Message
import app.text.appendIcon
import app.text.getColorCompat
import app.text.getItemContext
import app.text.inflate
import app.text.loadImage
import app.text.prependIcon
import app.text.withAlpha
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.feature.chat.ChatViewIds
import com.dravono.apps.feature.chat.ColorResources
import com.dravono.apps.feature.chat.DrawableResources
import com.dravono.apps.feature.chat.LayoutResources
import com.dravono.apps.feature.chat.chatroom.TextMessageTextView
import de.hdodenhof.circleimageview.CircleImageView
import theme.Coloring

class QuestionViewHolder(
    view: View,
    private val callbacks: QuestionCallbacks
) : BaseViewHolder<ChatMessage>(view) {

    private val separatorView = view.findViewById<View>(ChatViewIds.separator)
    private val userImage = view.findViewById<CircleImageView>(ChatViewIds.userImage)
    private val nameView = view.findViewById<TextView>(ChatViewIds.userName)
    private val timeView = view.findViewById<TextView>(ChatViewIds.messageTime)
    private val likeButton = view.findViewById<Button>(ChatViewIds.likeButton)
    private val messageView = view.findViewById<TextMessageTextView>(ChatViewIds.messageText)

    /**
     * Set once here rather than in bind, because the callbacks object is fixed for the holder's
     * whole life.
     */
    init {
        messageView.setOnMentionClickedListener(callbacks)
    }

    override fun bind(item: ChatMessage, coloring: Coloring) {
        nameView.text = item.sender.name
        userImage.loadImage(item.sender.image, DrawableResources.userPlaceholder)
        timeView.text = dependencies.formatTime(item.createdAt)
        messageView.setMessage(item)

        // Liked messages use the theme accent; others use the inactive like colour resource.
        val likeIconColor = if (item.isLiked) coloring.accentColor else getItemContext().getColorCompat(ColorResources.likeIconInactive)
        // A count of 3 shows "3" followed by the icon. A count of zero shows only the icon on
        // empty text, so no "0" appears.
        likeButton.text = if (item.likesCount > 0) {
            item.likesCount.toString().appendIcon(
                getItemContext(),
                iconDrawableResId = DrawableResources.likeIcon,
                tint = likeIconColor
            )
        } else {
            "".prependIcon(
                getItemContext(),
                DrawableResources.likeIcon,
                likeIconColor,
                ""
            )
        }

        nameView.setTextColor(coloring.textColor)
        messageView.setTextColor(coloring.textColor)
        messageView.setColors(coloring.accentColor, coloring.accentColor)

        // The listeners are set again on every bind so that, once the holder is recycled, they
        // capture the current item rather than an earlier one.
        likeButton.setOnClickListener { callbacks.onMessageClicked(item) }

        // The first row has no divider; every later row shows one above its content.
        separatorView.visibility = if (adapterPosition > 0) View.VISIBLE else View.GONE

        val mentionViews = listOf(
            nameView,
            userImage
        )
        mentionViews.forEach { view ->
            view.setOnClickListener { callbacks.onMentionClicked(item) }
        }

        // The selection highlight comes from the accent colour through withAlpha(80), so it
        // follows the theme on each bind.
        val alphaHighlightColor = coloring.accentColor.withAlpha(80)
        messageView.highlightColor = alphaHighlightColor
    }

    companion object Factory {
        fun create(parent: ViewGroup, callbacks: QuestionCallbacks): QuestionViewHolder {
            return QuestionViewHolder(
                parent.inflate(LayoutResources.questionItem),
                callbacks
            )
        }
    }

    /**
     * Extends the text view's mention listener, so a single object handles in-text mentions as
     * well as like and sender clicks.
     */
    interface QuestionCallbacks : TextMessageTextView.OnMentionClickedListener {
        fun onMessageClicked(item: ChatMessage)
        fun onMentionClicked(message: Message)
    }
}
