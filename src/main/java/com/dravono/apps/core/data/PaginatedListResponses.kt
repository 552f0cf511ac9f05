package com.dravono.apps.core.data

import com.dravono.apps.android.coreapi.fragment.PageInfo
import com.dravono.apps.android.coreapi.fragment.PageInfoBis
import pagination.CursorPaginatedListResponse

/**
 * One page of items with the cursors of this PageInfoBis. Without a totalCount the total is the
 * number of items; a null receiver gives one page with no neighbours.
 */
fun <T> PageInfoBis?.toPaginatedListResponse(
    items: List<T>,
    totalCount: Int? = null
): CursorPaginatedListResponse<T> {
    return CursorPaginatedListResponse(
        this?.hasNextPage ?: false,
        this?.hasPreviousPage ?: false,
        this?.startCursor,
        this?.endCursor,
        totalCount ?: items.size,
        0,
        items
    )
}

/**
 * One page of items read from this PageInfo (see CursorPaginatedListResponse.from); a given
 * totalCount takes the place of totalEdges.
 */
fun <T> PageInfo?.toPaginatedListResponse(
    items: List<T>,
    totalCount: Int? = null
): CursorPaginatedListResponse<T> {
    val page = CursorPaginatedListResponse.from(this, items)
    return if (totalCount == null) page else page.copy(totalCount = totalCount)
}
