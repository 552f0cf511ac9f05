/*
 * An EditText that turns typed '@' queries into mention spans tied to a Participant. While the
 * cursor follows an '@' that is not inside an existing mention, each text change reports the
 * partial name through Callbacks.onMentionQuery. insertMention then writes '@name ' and marks the
 * name part with a ParticipantSpan. After every edit, fixSpans checks that each span still covers
 * exactly its '@name', and selection changes keep the cursor out of a mention's middle.
 * getTextMessage returns the plain text together with each mention's offsets.
 */
package com.dravono.apps.feature.chat.chatroom

import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.util.AttributeSet
import android.text.style.CharacterStyle
import androidx.appcompat.widget.AppCompatEditText
import app.chat.model.Mention
import app.chat.model.Participant
import app.text.SetupProvider
import app.text.SimpleTextWatcher
import logging.Logger
import theme.Coloring

class MessageInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {

    var coloring: Coloring

    var callbacks: Callbacks? = null

    init {
        // The cast throws if the application is not a SetupProvider. ParticipantSpan reads this
        // value on each draw, so a new coloring shows on the next redraw.
        coloring = (context.applicationContext as SetupProvider).coloring

        addTextChangedListener(object : SimpleTextWatcher() {

            override fun afterTextChanged(s: Editable) {
                fixSpans()
            }
        })
    }

    private fun findMentionStart(text: Spannable, selectionStart: Int): Int {
        if (selectionStart < 0) return -1

        for (i in selectionStart - 1 downTo 0) {
            if (text.getSpans(i, i, ParticipantSpan::class.java).isNotEmpty()) return -1

            if (text[i] == '@') return i
        }
        return -1
    }

    private fun fixSpans() {
        val currentText = text ?: return

        currentText
            .getSpans(0, currentText.length, ParticipantSpan::class.java)
            .forEach { span ->
                val start = currentText.getSpanStart(span)
                var end = currentText.getSpanEnd(span)

                val desiredLength = span.participant.name.length + 1

                if (desiredLength < end - start) {
                    Logger.log("Span too long: start:$start, end:$end, desiredLength:$desiredLength")
                    end--
                    currentText.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else if (desiredLength > end - start) {
                    if (currentText.length >= start + desiredLength &&
                        currentText.subSequence(start, start + desiredLength).toString() ==
                        "@${span.participant.name}"
                    ) {
                        end = start + desiredLength
                        Logger.log("Still contains the full participant name!")
                        currentText.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } else {
                        Logger.log("Span too short: start:$start, end:$end, desiredLength:$desiredLength")
                        currentText.removeSpan(span)
                        currentText.delete(start, end)
                    }
                }
            }
    }

    private fun notifyMentionQuery(text: Spannable) {
        val start = findMentionStart(text, selectionStart)
        if (start < 0) {
            callbacks?.onSpanCleared()
            return
        }

        val query = if (start == selectionStart - 1) {
            ""
        } else {
            text.subSequence(start + 1, selectionStart)
        }

        callbacks?.onMentionQuery(text, query, start)
    }

    fun insertMention(participant: Participant) {
        val currentText = text ?: return

        var start = findMentionStart(currentText, selectionStart)

        val mentionText = "@${participant.name} "

        val span = ParticipantSpan(participant)

        // Without a pending '@', the mention is appended at the end. Otherwise it replaces the '@'
        // and the query after it. Example: 'hi @jo' with the cursor at 6 and name Joe becomes 'hi
        // @Joe ', with the span on 3 to 7 and the space left outside.
        if (start < 0) {
            start = currentText.length
            currentText.append(mentionText)
        } else {
            currentText.replace(start, selectionStart, mentionText)
        }

        val end = start + mentionText.length

        currentText.setSpan(span, start, end - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        callbacks?.onSpanCleared()
    }

    /**
     * Each Mention's start and end are the span's offsets, which index directly into the returned
     * string.
     */
    fun getTextMessage(): Pair<String, List<Mention>> {
        val text = text ?: SpannableString("")
        val mentions = text
            .getSpans(0, text.length, ParticipantSpan::class.java).map { span ->
                val start = text.getSpanStart(span)
                val end = text.getSpanEnd(span)

                Mention(start, end, span.participant)
            }

        return text.toString() to mentions
    }

    /**
     * A selection edge inside a mention moves to whichever end of the mention lies nearer its
     * midpoint, and only the first span found is used. Example: a span from 3 to 7 has midpoint 5,
     * so a cursor at 4 moves to 3, and one at 5 or 6 moves to 7.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)

        val currentText = text ?: return

        val span = currentText.getSpans(selStart, selEnd, ParticipantSpan::class.java).firstOrNull() ?: return
        val start = currentText.getSpanStart(span)
        val end = currentText.getSpanEnd(span)

        var newSelectionStart = selStart
        var newSelectionEnd = selEnd

        if (selStart >= start) {
            if (selStart < (start + end) / 2) {
                newSelectionStart = start
            } else {
                newSelectionStart = end
            }
        }

        if (selEnd <= end) {
            if (selEnd < (start + end) / 2) {
                newSelectionEnd = start
            } else {
                newSelectionEnd = end
            }
        }

        setSelection(newSelectionStart, newSelectionEnd)
    }

    /**
     * Every change, including those made by insertMention and fixSpans, reports the current
     * mention query.
     */
    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)

        if (text is Spannable) {
            notifyMentionQuery(text)
        }
    }

    private inner class ParticipantSpan(val participant: Participant) : CharacterStyle() {

        override fun updateDrawState(tp: TextPaint) {
            tp.color = coloring.indicatorColor
        }
    }

    /**
     * onMentionQuery passes the index of the '@' as mentionStart. onSpanCleared follows an
     * insertion, or any change that leaves the cursor no longer after a pending '@'.
     */
    interface Callbacks {

        fun onMentionQuery(text: CharSequence, query: CharSequence, mentionStart: Int)
        fun onSpanCleared()
    }
}
