package app.chat.model

import time.DateTime

/**
 * A file the user picked and that is still being sent; fileUri points at it on the device.
 */
data class LocalFileMessage(
    private val info: MessageInfo,
    val fileUri: String,
) : Message() {

    override val id: String get() = info.id
    override val position: MessagePosition get() = info.position
    override val status: MessageStatus get() = info.status
    override val date: DateTime get() = info.date

    override fun participant(): Participant = info.participant()
    override fun reaction(): Reaction? = info.reaction()
    override fun reactions(): List<Reaction> = info.reactions()
    override fun withInfo(info: MessageInfo): Message = copy(info = info)
}
