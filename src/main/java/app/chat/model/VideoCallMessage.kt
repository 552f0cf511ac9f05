/*
 * Message that announces a video call room, while its id, position, status, date, participant and
 * reactions come from the wrapped MessageInfo.
 */
package app.chat.model

import time.DateTime

data class VideoCallMessage(
    private val info: MessageInfo,
    val callRoom: CallRoom,
    val hasEnded: Boolean,
) : Message() {

    override val id: String get() = info.id
    override val position: MessagePosition get() = info.position
    override val status: MessageStatus get() = info.status
    override val date: DateTime get() = info.date

    override fun participant(): Participant = info.participant()

    override fun reaction(): Reaction? = info.reaction()
    override fun reactions(): List<Reaction> = info.reactions()
    /**
     * A copy with new metadata keeps the same call room and the same ended flag.
     */
    override fun withInfo(info: MessageInfo): Message = copy(info = info)
}
