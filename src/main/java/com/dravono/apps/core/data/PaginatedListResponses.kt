package com.dravono.apps.core.data

import com.dravono.apps.android.coreapi.fragment.PageInfoBis
import pagination.CursorPaginatedListResponse

/**
 * One page of a cursor-paginated core API list. A null pageInfo gives a single page with no
 * neighbours; the total defaults to the page's own size.
 */
fun <T> PageInfoBis?.toPaginatedListResponse(
    items: List<T>,
    totalCount: Int = items.size
): CursorPaginatedListResponse<T> = CursorPaginatedListResponse(
    this?.hasNextPage ?: false,
    this?.hasPreviousPage ?: false,
    this?.startCursor,
    this?.endCursor,
    totalCount,
    0,
    items
)
