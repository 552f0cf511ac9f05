package com.dravono.apps.feature.chat.chatroom

import app.chat.model.CallRoom
import app.chat.model.FileMessage
import app.chat.model.ImageMessage
import app.chat.model.Mention
import app.chat.model.MessageInfo
import app.chat.model.MessagePosition
import app.chat.model.MessageStatus
import app.chat.model.Notice
import app.chat.model.Participant
import app.chat.model.QuestionMessage
import app.chat.model.Reaction
import app.chat.model.SystemMessage
import app.chat.model.TextMessage
import app.chat.model.UnsupportedCallRoom
import app.chat.model.VideoCallMessage
import app.chat.model.VonageCallRoom
import app.chat.model.WherebyCallRoom
import com.dravono.apps.android.chatapi.fragment.MessageFragment
import com.dravono.apps.android.chatapi.fragment.UserFragment
import com.dravono.apps.android.chatapi.fragment.VideoCallRoom
import com.dravono.apps.android.chatapi.type.MessageType
import com.dravono.apps.android.chatapi.type.VoteState
import com.dravono.apps.feature.chat.ChatAccountCommunicator

/**
 * Turns the chat API's messages and users into the chat model. Whether a message is the current
 * account's own, and which reaction is its own, is read against the account chosen in
 * ChatAccountCommunicator.
 */
class ChatRoomHelper(
    private val accountCommunicator: ChatAccountCommunicator
) {

    fun map(fragment: MessageFragment): Notice? = convertToMessage(fragment)

    /**
     * A message without an author is a system notice; an author of an unknown kind gives null, so
     * callers drop the message. Files come before calls and calls before text: a message carrying
     * a file is a file message whatever its text.
     */
    fun convertToMessage(fragment: MessageFragment): Notice? {
        val user = fragment.user?.fragments?.userFragment
            ?: return SystemMessage(fragment.id, fragment.createdAt, fragment.content ?: "", MessagePosition.SINGLE)
        val author = convertToSender(user) ?: return null
        val ownId = accountCommunicator.currentAccount?.id
        val reactions = fragment.reactions.map { Reaction(it.name, it.char_, it.count) }
        val ownReaction = fragment.reactions
            .firstOrNull { reaction -> reaction.channelUsers.any { it.userId == ownId } }
            ?.let { own -> reactions.first { it.sequence == own.name } }
        val status = if (author.id == ownId) MessageStatus.SENT else MessageStatus.RECEIVED
        val info = MessageInfo(fragment.id, author, fragment.createdAt, status, MessagePosition.SINGLE, reactions, ownReaction)

        val file = fragment.files.firstOrNull()?.file?.fragments?.fileFragment
        val videoCallRoom = fragment.videoCallRoom?.fragments?.videoCallRoom
        val mentions = fragment.mentions.mapNotNull { mention ->
            convertToSender(mention.user.fragments.userFragment)?.let {
                Mention(mention.position.start, mention.position.end, it)
            }
        }
        return when {
            file != null && file.contentType.startsWith("image/") -> ImageMessage(info, file.downloadUrl)
            file != null -> FileMessage(info, file.name, file.downloadUrl, file.contentType)
            videoCallRoom != null -> VideoCallMessage(info, toCallRoom(videoCallRoom), videoCallRoom.hasEnded)
            fragment.type == MessageType.QUESTION ->
                QuestionMessage(info, fragment.content ?: "", fragment.ownVote == VoteState.UP, fragment.score, mentions)
            else -> TextMessage(info, fragment.content ?: "", mentions)
        }
    }

    fun convertToSender(user: UserFragment): Participant? = Participant.create(user)

    /**
     * Vonage rooms carry their session data; Whereby rooms their url. A room with neither cannot be
     * joined from here.
     */
    fun toCallRoom(room: VideoCallRoom): CallRoom {
        val vonage = room.joinVideoCall?.asVideoCallJoinDataVonage
        val whereby = room.joinVideoCall?.asVideoCallJoinDataWhereBy
        return when {
            vonage != null -> VonageCallRoom(
                room.id, vonage.sessionId, vonage.token, vonage.apiKey,
                room.participants.mapNotNull { convertToSender(it.user.fragments.userFragment) },
                room.hasEnded
            )
            whereby != null -> WherebyCallRoom(room.id, whereby.url, room.hasEnded)
            room.url != null -> WherebyCallRoom(room.id, room.url, room.hasEnded)
            else -> UnsupportedCallRoom(room.id, room.hasEnded)
        }
    }
}
