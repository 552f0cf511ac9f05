package app.chat.model

import time.DateTime

/**
 * A question asked in a live room: score is its number of votes, didVote whether the current
 * account voted for it.
 */
data class QuestionMessage(
    private val info: MessageInfo,
    override val text: String,
    val didVote: Boolean,
    val score: Int,
    override val mentions: List<Mention>,
) : ChatMessage() {

    override val id: String get() = info.id
    override val position: MessagePosition get() = info.position
    override val status: MessageStatus get() = info.status
    override val date: DateTime get() = info.date

    override val isLiked: Boolean get() = didVote
    override val likesCount: Int get() = score

    override fun participant(): Participant = info.participant()
    override fun reaction(): Reaction? = info.reaction()
    override fun reactions(): List<Reaction> = info.reactions()
    override fun withInfo(info: MessageInfo): Message = copy(info = info)

    fun withStatus(status: MessageStatus): QuestionMessage = copy(info = info.copy(status = status))
}
