package com.dravono.apps.feature.chat.chatroom

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import app.chat.model.Mention
import app.chat.model.TextContent
import com.dravono.apps.feature.chat.ChatStyles

/**
 * Shows a message's text with its mentions as tappable spans; a tap on a mention goes to the
 * listener. Changing the mention colours redraws the message shown.
 */
class TextMessageTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface OnMentionClickedListener {
        fun onMentionSpanClicked(mention: Mention)
    }

    /** What message holders listen with. */
    interface Callbacks : OnMentionClickedListener

    private var listener: OnMentionClickedListener? = null
    private var message: TextContent? = null
    private val spanBuilder = MentionSpanBuilder(currentTextColor, currentTextColor)

    init {
        movementMethod = LinkMovementMethod.getInstance()
    }

    fun setOnMentionClickedListener(listener: OnMentionClickedListener?) {
        this.listener = listener
    }

    fun setMessage(message: TextContent) {
        this.message = message
        text = spanBuilder.buildSpannable(message) { listener?.onMentionSpanClicked(it) }
    }

    /** Mentions are drawn in textColor over highlightColor. */
    fun setMentionColors(textColor: Int, highlightColor: Int) {
        spanBuilder.textColor = textColor
        spanBuilder.highlightColor = highlightColor
        message?.let(::setMessage)
    }

    fun setColors(textColor: Int, highlightColor: Int) = setMentionColors(textColor, highlightColor)

    /** The chat's message text style. */
    fun applyTextStyle() {
        TextViewCompat.setTextAppearance(this, ChatStyles.TextAppearance_TextSmall)
    }
}
