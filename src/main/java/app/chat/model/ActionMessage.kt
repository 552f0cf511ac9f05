package app.chat.model

import time.DateTime

/**
 * A message that offers the reader an action: its text and a button, which the room handles.
 */
data class ActionMessage(
    private val info: MessageInfo,
    val text: String,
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
