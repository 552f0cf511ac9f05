package com.dravono.apps.android.ui.notification.request

import com.dravono.apps.core.ui.base.ViewState
import model.InputItem

/**
 * What a request list renders: the requests listed so far, how many there are in all and unseen,
 * and whether a page is loading.
 */
interface RequestListState<T : InputItem> : ViewState {
    val items: List<T>
    val totalCount: Int
    val unseenCount: Int
    val isLoading: Boolean
}
