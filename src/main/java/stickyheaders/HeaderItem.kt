package stickyheaders

/** A list row that starts a section; StickyHeaderDecoration keeps the current one pinned on top. */
interface HeaderItem {
    val text: String
}
