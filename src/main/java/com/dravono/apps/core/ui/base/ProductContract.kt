package com.dravono.apps.core.ui.base

/**
 * A view model whose content can be dropped and loaded again, for example after the user logs in
 * or joins the event.
 */
interface ProductContract {
    fun reset()

    fun reload() = reset()
}
