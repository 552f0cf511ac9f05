package app.chat.model

/**
 * Sealed with no members; subclasses must live in this package and module.
 */
sealed class Section
