package com.dravono.apps.core.ui.base.list

import com.dravono.apps.core.ui.base.ViewState

/**
 * A list screen's content: the items shown and whether they are being refreshed.
 */
interface ListContent<T> : ViewState {

  val items: List<T>

  val isRefreshing: Boolean
}
