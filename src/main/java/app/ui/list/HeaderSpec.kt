package app.ui.list

/**
 * A section header row: the text it shows.
 */
interface HeaderSpec {
    fun getText(): String
}
