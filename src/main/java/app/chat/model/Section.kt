package app.chat.model

import app.program.ProgramCard

/**
 * A row of a chat room's details. Sealed; subclasses must live in this package and module.
 */
sealed class Section {

    /** What the channel is about. */
    sealed class Info : Section() {

        /** The sessions the channel belongs to. */
        data class Program(val card: ProgramCard) : Info()
    }

    /** A row shown while the details load. */
    object Placeholder : Section()
}
