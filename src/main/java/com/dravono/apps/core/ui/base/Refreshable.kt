package com.dravono.apps.core.ui.base

/** A view model whose state can be loaded again on request, as on pull-to-refresh. */
interface Refreshable {
    fun loadState()
}
