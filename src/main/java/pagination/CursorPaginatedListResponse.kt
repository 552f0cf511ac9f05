package pagination

/**
 * One page of a cursor-paginated list: the page's items, the cursors around it and the list's
 * totals.
 */
data class CursorPaginatedListResponse<T>(
    val hasNextPage: Boolean,
    val hasPreviousPage: Boolean,
    val startCursor: String?,
    val endCursor: String?,
    val totalCount: Int,
    val unseenCount: Int,
    val items: List<T>
) {
    companion object {
        /**
         * The whole list as a single page.
         */
        fun <T> just(items: List<T>) = CursorPaginatedListResponse(false, false, null, null, items.size, 0, items)
    }
}
