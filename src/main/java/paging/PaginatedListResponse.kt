package paging

/**
 * One page of a list paged by number: the zero-based page, the list's total, how many pages it
 * has and the page's items.
 */
data class PaginatedListResponse<T>(
    val page: Int,
    val total: Int,
    val pagesCount: Int,
    val items: List<T>
) {
    val hasNext: Boolean
        get() = page + 1 < pagesCount
}
