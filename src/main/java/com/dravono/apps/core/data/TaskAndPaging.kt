/*
 * Turns a Play services Task into an RxJava Single and builds Page objects from the two page-info
 * fragment types of the GraphQL API.
 */
package com.dravono.apps.core.data

import com.google.android.gms.tasks.Task
import com.dravono.apps.android.coreapi.fragment.PageInfo
import com.dravono.apps.android.coreapi.fragment.PageInfoBis
import io.reactivex.rxjava3.core.Single
import paging.Page

fun <T> Task<T>.asSingle(): Single<T> {
    return Single.create<T> { emitter ->
    this.addOnSuccessListener { result ->
      emitter.onSuccess(result)
    }
    // The Task's failure exception is passed on unchanged as the Single's error.
    this.addOnFailureListener { it -> emitter.onError(it) }
  }
}

fun <T> toPageFromInfo(
  pageInfo: PageInfo?,
  data: List<T>
): Page<T> {
  // A null pageInfo gives no next or previous page and a total of 0. Only nextCursor is taken as a
  // cursor, and null fills the slot where toPageFromBis passes startCursor.
  return Page(
    pageInfo?.hasNextPage ?: false,
    pageInfo?.hasPreviousPage ?: false,
    null,
    pageInfo?.nextCursor,
    pageInfo?.totalEdges ?: 0,
    null,
    data
  )
}

fun <T> toPageFromBis(
  pageInfo: PageInfoBis?,
  data: List<T>,
  totalCount: Int = -1
): Page<T> {
  // A negative totalCount, including the default -1, falls back to the list size. For example, 20
  // items with the default give 20, while an explicit 150 gives 150.
  val resolvedTotal = if (totalCount < 0) data.size else totalCount
  return Page(
    pageInfo?.hasNextPage ?: false,
    pageInfo?.hasPreviousPage ?: false,
    pageInfo?.startCursor,
    pageInfo?.endCursor,
    resolvedTotal,
    null,
    data
  )
}
