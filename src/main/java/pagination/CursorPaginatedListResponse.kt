package pagination

import com.dravono.apps.android.coreapi.fragment.PageInfo
import paging.Page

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
    val unseenCount: Int?,
    val items: List<T>
) {
    companion object {
        /**
         * The whole list as a single page.
         */
        fun <T> just(items: List<T>) = CursorPaginatedListResponse(false, false, null, null, items.size, 0, items)

        /**
         * A page read from a PageInfo: its next cursor is the end cursor and totalEdges the total.
         * A null pageInfo gives one page with no neighbours and a total of 0.
         */
        fun <T> from(pageInfo: PageInfo?, items: List<T>) = CursorPaginatedListResponse(
            pageInfo?.hasNextPage ?: false,
            pageInfo?.hasPreviousPage ?: false,
            null,
            pageInfo?.nextCursor,
            pageInfo?.totalEdges ?: 0,
            0,
            items
        )
    }

    /** This page as a paging.Page, its items mapped by transform. */
    fun <R> toPage(transform: (T) -> R): Page<R> =
        Page(hasNextPage, hasPreviousPage, startCursor, endCursor, totalCount, null, items.map(transform))

    /** The same page as the paged lists take it: the end cursor asks for the next page. */
    fun toPage(): Page<T> = toPage { it }
}
