/*
 * Chat message holding text and its mentions, while its id, position, status, date, participant
 * and reactions are read through the wrapped MessageInfo on every access.
 */
package app.chat.model

import time.DateTime

data class TextMessage(
    private val info: MessageInfo,
    override val text: String,
    override val mentions: List<Mention>,
) : ChatMessage() {

    override val id: String get() = info.id
    override val position: MessagePosition get() = info.position
    override val status: MessageStatus get() = info.status
    override val date: DateTime get() = info.date

    override fun participant(): Participant = info.participant()

    override fun reaction(): Reaction? = info.reaction()
    override fun reactions(): List<Reaction> = info.reactions()
    /**
     * Swapping the metadata keeps the text and mentions, so the copy shows the same content with
     * new info.
     */
    override fun withInfo(info: MessageInfo): Message = copy(info = info)
}
