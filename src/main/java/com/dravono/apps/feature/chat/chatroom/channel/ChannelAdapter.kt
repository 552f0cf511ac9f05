/*
 * Gives each row a view type and a holder, and sends taps back to the listener. getItemViewType
 * packs the row's kind and whether it is outgoing into one number. onCreateViewHolder splits that
 * number again to choose the holder and its side. onBindViewHolder then hands the row to that
 * holder. Every message holder gets the same callbacks object, which forwards its events to the
 * Listener.
 */
package com.dravono.apps.feature.chat.chatroom.channel

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.model.ActionMessage
import app.chat.model.ChatMessage
import app.chat.model.FileMessage
import app.chat.model.Header
import app.chat.model.ImageMessage
import app.chat.model.ListItem
import app.chat.model.Mention
import app.chat.model.Message
import app.chat.model.Notice
import app.chat.model.SystemMessage
import app.chat.model.TextMessage
import app.chat.model.VideoCallMessage
import app.text.getLayoutInflater
import app.ui.adapter.BaseListAdapter
import chat.ui.ActionMessageViewHolder
import chat.ui.CallMessageViewHolder
import chat.ui.ChatImageViewHolder
import chat.ui.ChatTextViewHolder
import chat.ui.DividerViewHolder
import chat.ui.MessageViewHolder
import chat.ui.PlainTextMessageViewHolder
import chat.ui.TextMessageViewHolder
import databinding.DividerBinding

/**
 * A channel's rows: messages (own ones mirrored), system notices, and day headers. Taps on the
 * rows go to the listener.
 */
class ChannelAdapter(private val listener: Listener) : BaseListAdapter<ListItem, RecyclerView.ViewHolder>() {

    /**
     * Implemented by the screen hosting the channel; each method receives the row's own model, so
     * no lookup by position is needed.
     */
    interface Listener {
        fun onActionMessageClicked(message: ActionMessage)
        /** A message that could not be sent was tapped, to send it again. */
        fun onMessageReply(message: Message)
        fun onMessageAuthorClicked(message: Message)
        fun onMessageLongClicked(message: Message, view: View): Boolean
        fun onImageClicked(message: ImageMessage)
        fun onFileClicked(message: FileMessage)
        fun onMentionClicked(mention: Mention)
        fun onVideoCallMessageClicked(message: VideoCallMessage)
        fun onMessageSelected(message: ChatMessage)
    }

    /**
     * One object implements all five holder callback interfaces, so every holder can be given the
     * same instance. Two onMessageClick overloads are told apart by argument type: a ChatMessage
     * goes to onMessageSelected, a FileMessage to onFileClicked.
     */
    private val callbacks = object : TextMessageViewHolder.Callbacks, ActionMessageViewHolder.Callbacks,
        CallMessageViewHolder.Callbacks, ChatImageViewHolder.Callbacks, ChatTextViewHolder.Callbacks {
        override fun onItemLongClick(item: Message, view: View) = listener.onMessageLongClicked(item, view)
        override fun onAvatarClick(item: Message) = listener.onMessageAuthorClicked(item)
        override fun onRetry(item: Message) = listener.onMessageReply(item)
        override fun onMentionSpanClicked(mention: Mention) = listener.onMentionClicked(mention)
        override fun onMessageClick(item: ChatMessage) = listener.onMessageSelected(item)
        override fun onAction(message: ActionMessage) = listener.onActionMessageClicked(message)
        override fun onJoinCall(item: VideoCallMessage) = listener.onVideoCallMessageClicked(item)
        override fun onImageClick(message: ImageMessage) = listener.onImageClicked(message)
        override fun onMessageClick(message: FileMessage) = listener.onFileClicked(message)
    }

    /** The day header of the row at position: the first header at or after it (rows run newest first). */
    fun getHeader(position: Int): Header? =
        if (position < 0) null else items.drop(position).firstOrNull { it is Header } as? Header

    /**
     * A TextMessage is matched before the ChatMessage branch, so the order of branches decides
     * which holder it gets. Only message branches add own. Headers, system notices and unsupported
     * rows always keep even types.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        val own = if (item is Message && item.status.isOutgoing) 1 else 0
        return when (item) {
            is Header -> TYPE_HEADER
            is SystemMessage -> TYPE_SYSTEM
            is TextMessage -> TYPE_TEXT + own
            is ChatMessage -> TYPE_QUESTION + own
            is ActionMessage -> TYPE_ACTION + own
            is VideoCallMessage -> TYPE_CALL + own
            is ImageMessage -> TYPE_IMAGE + own
            is FileMessage -> TYPE_FILE + own
            else -> TYPE_UNSUPPORTED
        }
    }

    /**
     * The low bit is the outgoing flag and the rest is the kind. For an outgoing image, 18 + 1 =
     * 19; 19 % 2 is 1, so own is true, and 19 - 1 = 18 selects TYPE_IMAGE.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val own = viewType % 2 == 1
        return when (viewType - viewType % 2) {
            // Only the header gets its own holder. System notices and unsupported rows share
            // DividerViewHolder.
            TYPE_HEADER, TYPE_SYSTEM, TYPE_UNSUPPORTED ->
                if (viewType == TYPE_HEADER) HeaderHolder(DividerBinding.inflate(parent.getLayoutInflater(), parent, false))
                else DividerViewHolder.create(parent)
            TYPE_TEXT -> PlainTextMessageViewHolder.create(parent, own, callbacks)
            TYPE_QUESTION -> TextMessageViewHolder.create(parent, own, callbacks)
            TYPE_ACTION -> ActionMessageViewHolder.create(parent, own, callbacks)
            TYPE_CALL -> CallMessageViewHolder.create(parent, own, callbacks)
            TYPE_IMAGE -> ChatImageViewHolder.create(parent, own, callbacks)
            else -> ChatTextViewHolder.create(parent, own, callbacks)
        }
    }

    /**
     * The generic cast cannot be checked at run time. The safe cast leaves a holder that is not a
     * MessageViewHolder unbound instead of throwing.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is Header -> (holder as HeaderHolder).bind(item)
            is SystemMessage -> (holder as DividerViewHolder).bind(item)
            is Message -> (holder as? MessageViewHolder<Message>)?.bind(item, coloring)
            // a message kind this screen cannot show keeps an empty divider
            is Notice -> Unit
        }
    }

    /**
     * Reuses the divider layout and shows the day's text in it.
     */
    private class HeaderHolder(private val binding: DividerBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(header: Header) {
            binding.text.text = header.text
        }
    }

    /**
     * Kinds are two apart so that kind + 1, the outgoing variant, never equals the next kind.
     * TYPE_FILE has no branch of its own in onCreateViewHolder and falls to ChatTextViewHolder.
     */
    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_SYSTEM = 2
        const val TYPE_UNSUPPORTED = 4
        const val TYPE_TEXT = 10
        const val TYPE_QUESTION = 12
        const val TYPE_ACTION = 14
        const val TYPE_CALL = 16
        const val TYPE_IMAGE = 18
        const val TYPE_FILE = 20
    }
}
