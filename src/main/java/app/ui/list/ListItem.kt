package app.ui.list

/**
 * A row of a list with sticky section headers.
 */
interface ListItem {
    fun diffId(): String

    /** The text a header row shows; null for other rows. */
    fun getTitleText(): String? = null

    fun isSticky(): Boolean = false

    /** Grid columns the row takes; null keeps the layout's default. */
    fun getSpanSize(): Int? = null
}
