package ui

/**
 * A list row that shows one title, such as a section header.
 */
interface DisplayItem {
    val title: String?
}
