package app.list

/**
 * A list row that shows one text.
 */
interface TextItem {
    val text: String
}
