/*
 * Turns a text message into a SpannableString whose mention ranges are clickable and colored.
 * buildSpannable first checks every mention's bounds and overlap, then attaches one MentionSpan
 * per mention over its start and end offsets. Each span forwards clicks to the caller's callback
 * and repaints its own text.
 */
package com.dravono.apps.feature.chat.chatroom

import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.chat.model.Mention
import app.chat.model.TextContent
import logging.Logger

class MentionSpanBuilder(
    var textColor: Int,
    var highlightColor: Int
) {

    fun buildSpannable(
        message: TextContent,
        onMentionClicked: (Mention) -> Unit
    ): SpannableString {
        val spannableString = SpannableString(message.text)
        // Invalid mentions are only logged; the text is then returned without spans
        if (hasValidMentions(message).not()) {
            return spannableString
        }

        message.mentions.forEach { mention ->
            val start: Int = mention.start
            val end: Int = mention.end

            // End is exclusive in setSpan, so a mention with start 2 and end 6 styles characters 2
            // to 5.
            spannableString.setSpan(
                MentionSpan(mention, onMentionClicked, highlightColor, textColor),
                start,
                end, 0)
        }

        return spannableString
    }

    private fun hasValidMentions(message: TextContent): Boolean {
        // End may equal the text length, since span ends are exclusive.
        val maxIndex = message.text.length
        message.mentions.forEachIndexed { index, mention ->
            if (mention.start < 0 || mention.end > maxIndex) {
                Logger.error("Mention: $mention, starts before 0 index or finishes after the last index")
                return false
            }
            // check overlap
            for ((otherIndex, otherMention) in message.mentions.withIndex()) {
                // Each pair is compared once, with the earlier mention's range as the reference.
                if (index < otherIndex) {
                    // Both ranges are inclusive, so touching mentions count as overlapping: 0..5
                    // and 5..9 are rejected because 5 lies in 0..5.
                    if (otherMention.start in mention.start..mention.end
                        || otherMention.end in mention.start..mention.end
                    ) {
                        Logger.error("Two mentions overlap: $mention and $otherMention")
                        return false
                    }
                }
            }
        }
        return true
    }

    private class MentionSpan(
            private val mention: Mention,
            private val onMentionClicked: (Mention) -> Unit,
            highlightColor: Int,
            private val color: Int
    ) : ClickableSpan() {

        override fun onClick(widget: View) {
            onMentionClicked(mention)
        }

        /**
         * Drops the default link underline and uses the given color; the background color is
         * fixed, whatever the constructor receives.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.color = color
            ds.bgColor = 0x2CFFFFFF
        }
    }
}
