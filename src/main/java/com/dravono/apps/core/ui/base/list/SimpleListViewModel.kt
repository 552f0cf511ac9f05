/*
 * Paging view model whose state is only the merged item list, starting empty.
 */
package com.dravono.apps.core.ui.base.list

abstract class SimpleListViewModel<ITEM> : PagingViewModel<ITEM, ListState<ITEM>>() {

    private val emptyState = ListState<ITEM>(emptyList())

    override fun onItemsLoaded(items: List<ITEM>) {
        setState(ListState(items))
    }

    override fun getInitialState(): ListState<ITEM> = emptyState
}
