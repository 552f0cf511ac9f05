package app.program

/**
 * Rows of a program list. Add a view type to ProgramAdapter for any new subclass.
 */
sealed class ProgramItem {
    abstract val id: String
}
