/*
 * Message that carries a file's name, URL and MIME type, while its id, position, status, date,
 * participant and reactions are all read from the wrapped MessageInfo each time they are asked
 * for.
 */
package app.chat.model

import time.DateTime

data class FileMessage(
    private val info: MessageInfo,
    val fileName: String,
    val url: String,
    val mimeType: String,
) : Message() {

    override val id: String get() = info.id
    override val position: MessagePosition get() = info.position
    override val status: MessageStatus get() = info.status
    override val date: DateTime get() = info.date

    override fun participant() = info.participant()

    override fun reaction() = info.reaction()
    override fun reactions() = info.reactions()
    /**
     * Returns a copy with only the metadata replaced, so the file name, URL and MIME type carry
     * over unchanged.
     */
    override fun withInfo(info: MessageInfo): Message = copy(info = info)
}
