package app.chat.model

/**
 * A message someone wrote, as opposed to a system notice. Each kind keeps its MessageInfo and
 * answers these from it; withInfo gives the same message with other info.
 */
abstract class Message : Notice() {

    abstract val position: MessagePosition
    abstract val status: MessageStatus

    abstract fun participant(): Participant
    abstract fun reaction(): Reaction?
    abstract fun reactions(): List<Reaction>
    abstract fun withInfo(info: MessageInfo): Message

    val author: Participant get() = participant()
    val from: Participant get() = participant()
    val ownReaction: Reaction? get() = reaction()
    val reaction: Reaction? get() = reaction()
    val reactions: List<Reaction> get() = reactions()

    /**
     * The same message with other reactions, e.g. the expected result of a reaction shown before
     * the server answers.
     */
    fun copy(reactions: List<Reaction> = this.reactions(), ownReaction: Reaction? = this.reaction()): Message =
        withInfo(MessageInfo(id, participant(), date, status, position, reactions, ownReaction))
}
