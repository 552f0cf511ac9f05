package app.program

/**
 * Rows of a program list. Add a view type to ProgramAdapter for any new subclass.
 */
sealed class ProgramItem {
    open val id: String get() = diffId()

    /**
     * The id the list's diff compares; rows without an id of their own give one here.
     */
    open fun diffId(): String = id
}
